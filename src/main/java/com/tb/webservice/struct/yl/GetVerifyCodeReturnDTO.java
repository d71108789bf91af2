/*
 * Result code and error text of a verify-code reply. They come from the two-argument constructor
 * or from XML parsed by formatFromXml, which returns this for chaining.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 获取验证码的返回结果 (result/error only).
 */
public class GetVerifyCodeReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public GetVerifyCodeReturnDTO() {
	}

	public GetVerifyCodeReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	public GetVerifyCodeReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}
}
