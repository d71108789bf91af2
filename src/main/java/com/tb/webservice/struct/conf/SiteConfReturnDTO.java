/*
 * Receives the site conference list reply; conference entries in the XML are not kept, only result
 * and error.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 站点会议列表的返回结果 (result/error only).
 */
public class SiteConfReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public SiteConfReturnDTO() {
	}

	public SiteConfReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Returns this on success and failure alike.
	 */
	public SiteConfReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}
}
