/*
 * Adds a uid, held privately, beside the inherited conference fields, which this constructor
 * leaves unset apart from siteUrl.
 */
package com.tb.webservice.struct.conf;

/**
 * 查询站点会议列表的请求参数 (getSiteConferencegList).
 */
public class SiteConfInfoDTO extends ConfBaseDTO {
	private static final long serialVersionUID = 1L;

	private String mszUid;

	public SiteConfInfoDTO(String webServiceUrl, String siteUrl, String uid) {
		super(webServiceUrl, siteUrl);
		mszUid = uid;
	}

	public String getUid() {
		return mszUid;
	}
}
