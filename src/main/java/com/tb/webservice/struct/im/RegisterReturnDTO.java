/*
 * Receives the user registration reply XML; only result and error are read.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 用户注册的返回结果 (result/error only).
 */
public class RegisterReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public RegisterReturnDTO() {
	}

	public RegisterReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Returns this; a non-zero getResult afterwards marks failure.
	 */
	public RegisterReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}
}
