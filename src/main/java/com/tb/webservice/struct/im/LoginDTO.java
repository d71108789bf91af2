/*
 * Carries the site, user name, password, device type and option text for the site login, all fixed
 * at construction with no setters.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 网站登录的请求参数 (mobileUserLoginIn); deviceType is sent as the login type.
 */
public class LoginDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mszSiteName;
	private String mszUserName;
	private String mszPassword;
	private int mnDeviceType;
	private String mszOption;

	/**
	 * Arguments are stored as given; null or empty values are not checked here and pass through to
	 * the request.
	 */
	public LoginDTO(String webServiceUrl, String siteName, String userName, String password, int deviceType,
			String option) {
		super(webServiceUrl);
		mszSiteName = siteName;
		mszUserName = userName;
		mszPassword = password;
		mnDeviceType = deviceType;
		mszOption = option;
	}

	public String getSiteName() {
		return mszSiteName;
	}

	public String getUserName() {
		return mszUserName;
	}

	public String getPassword() {
		return mszPassword;
	}

	public int getDeviceType() {
		return mnDeviceType;
	}

	public String getOption() {
		return mszOption;
	}
}
