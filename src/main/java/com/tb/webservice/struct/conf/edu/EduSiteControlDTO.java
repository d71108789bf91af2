/*
 * Holds only the site name for the education site-configuration request, set once in the
 * constructor beside the inherited service address.
 */
package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 教育版站点配置的请求参数 (tbRequest 10000).
 */
public class EduSiteControlDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mszSiteName;

	public EduSiteControlDTO(String webServiceUrl, String siteName) {
		super(webServiceUrl);
		mszSiteName = siteName;
	}

	public String getSiteName() {
		return mszSiteName;
	}
}
