/*
 * Result code and error text of a registration reply. They come from the constructor or from XML
 * parsed by formatFromXml, which returns this for chaining.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 用户注册的返回结果 (result/error only).
 */
public class RegistReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public RegistReturnDTO() {
	}

	public RegistReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	public RegistReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}
}
