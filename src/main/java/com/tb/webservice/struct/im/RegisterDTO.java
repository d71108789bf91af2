/*
 * Holds the site url, user name, password and option text for registering a site user; every value
 * is set once in the constructor.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 站点用户注册的请求参数 (userRegister).
 */
public class RegisterDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mszSiteUrl;
	private String mszUserName;
	private String mszPassword;
	private String mszOption;

	/**
	 * siteUrl is kept privately here, separate from the webServiceUrl held by BaseDTO.
	 */
	public RegisterDTO(String webServiceUrl, String siteUrl, String userName, String password, String option) {
		super(webServiceUrl);
		mszSiteUrl = siteUrl;
		mszUserName = userName;
		mszPassword = password;
		mszOption = option;
	}

	public String getSiteUrl() {
		return mszSiteUrl;
	}

	public String getUserName() {
		return mszUserName;
	}

	public String getPassword() {
		return mszPassword;
	}

	public String getOption() {
		return mszOption;
	}
}
