/*
 * Bundles the phone number, the new password and the option text for resetting a forgotten
 * password, all set once and read through getters.
 */
package com.tb.webservice.struct.yl;

/**
 * 忘记密码(重置)的请求参数
 */
public class ForgetPwdDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mPhoneNumber;
	private String mPassword;
	private String mOption;

	public ForgetPwdDTO(String webServiceUrl, String phoneNumber, String password, String option) {
		super(webServiceUrl);
		mPhoneNumber = phoneNumber;
		mPassword = password;
		mOption = option;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getOption() {
		return mOption;
	}
}
