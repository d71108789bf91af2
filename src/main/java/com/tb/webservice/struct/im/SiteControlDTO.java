/*
 * Holds the site name and option text for the site-permission request; both are fixed at
 * construction and only readable through getters.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 获取站点权限的请求参数 (getSitePermission).
 */
public class SiteControlDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mszSiteName;
	private String mszOption;

	public SiteControlDTO(String webServiceUrl, String siteName, String option) {
		super(webServiceUrl);
		mszSiteName = siteName;
		mszOption = option;
	}

	public String getSiteName() {
		return mszSiteName;
	}

	public String getOption() {
		return mszOption;
	}
}
