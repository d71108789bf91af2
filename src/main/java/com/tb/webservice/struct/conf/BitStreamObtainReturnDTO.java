/*
 * Receives the bit-rate fetch reply; the two-argument constructor builds a local result without
 * parsing.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 码率获取的返回结果 (JSON, result/error only).
 */
public class BitStreamObtainReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public BitStreamObtainReturnDTO() {
	}

	public BitStreamObtainReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Returns this even when parsing fails, so callers check getResult.
	 */
	public BitStreamObtainReturnDTO json2Object(String szJson) {
		formatJson(szJson);
		return this;
	}
}
