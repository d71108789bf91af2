/*
 * Request parameters for a password change. The service URL goes to BaseDTO; the phone number, old
 * and new password and option are stored as passed, without checks, and are only read back through
 * getters.
 */
package com.tb.webservice.struct.yl;

/**
 * 修改密码的请求参数
 */
public class ModifyPwdDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mPhoneNumber;
	private String mOldPwd;
	private String mNewPwd;
	private String mOption;

	public ModifyPwdDTO(String webServiceUrl, String phoneNumber, String oldPwd, String newPwd, String option) {
		super(webServiceUrl);
		mPhoneNumber = phoneNumber;
		mOldPwd = oldPwd;
		mNewPwd = newPwd;
		mOption = option;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getOldPwd() {
		return mOldPwd;
	}

	public String getNewPwd() {
		return mNewPwd;
	}

	public String getOption() {
		return mOption;
	}
}
