/*
 * Receives the verification-code check reply; the two-argument constructor lets callers report a
 * local failure in the same type.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 校验验证码的返回结果 (result/error only).
 */
public class CheckCodeReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public CheckCodeReturnDTO() {
	}

	public CheckCodeReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Empty result or error elements are skipped and keep their defaults, 0 and empty text.
	 */
	public CheckCodeReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}
}
