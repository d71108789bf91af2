/*
 * Result code and error text of a password-change reply. They come from the constructor or from
 * XML parsed by formatFromXml, which returns this for chaining.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 修改密码的返回结果 (result/error only).
 */
public class ModifyPwdReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public ModifyPwdReturnDTO() {
	}

	public ModifyPwdReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	public ModifyPwdReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}
}
