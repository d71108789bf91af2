/*
 * Receives the password-reset reply XML; result and error are its only fields.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 忘记密码的返回结果 (result/error only).
 */
public class ForgetPwdReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public ForgetPwdReturnDTO() {
	}

	public ForgetPwdReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Elements holding other elements are not passed on, so only leaf text such as result and
	 * error is read.
	 */
	public ForgetPwdReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}
}
