/*
 * Bundles the phone number, the code the user typed and the option for checking a verification
 * code; values are stored unchanged.
 */
package com.tb.webservice.struct.yl;

/**
 * 校验验证码的请求参数; option is the code type and must be numeric text.
 */
public class CheckCodeDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mPhoneNumber;
	private String mVerifyCode;
	private String mOption;

	public CheckCodeDTO(String webServiceUrl, String phoneNumber, String verifyCode, String option) {
		super(webServiceUrl);
		mPhoneNumber = phoneNumber;
		mVerifyCode = verifyCode;
		// option is kept as a String; its numeric form is not checked here.
		mOption = option;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getVerifyCode() {
		return mVerifyCode;
	}

	public String getOption() {
		return mOption;
	}
}
