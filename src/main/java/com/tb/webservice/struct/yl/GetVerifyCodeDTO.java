/*
 * Holds the phone number the code is requested for and an option text, both set once in the
 * constructor and read back through getters.
 */
package com.tb.webservice.struct.yl;

/**
 * 获取验证码的请求参数
 */
public class GetVerifyCodeDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mPhoneNumber;
	private String mOption;

	public GetVerifyCodeDTO(String webServiceUrl, String phoneNumber, String option) {
		super(webServiceUrl);
		mPhoneNumber = phoneNumber;
		mOption = option;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getOption() {
		return mOption;
	}
}
