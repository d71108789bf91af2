/*
 * Receives the bit-rate report reply; only result and error are read from the JSON.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 码率上报的返回结果 (JSON, result/error only).
 */
public class BitStreamRecordReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public BitStreamRecordReturnDTO() {
	}

	public BitStreamRecordReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Chains creation and parsing; a failure shows only in getResult, not as an exception.
	 */
	public BitStreamRecordReturnDTO json2Object(String szJson) {
		formatJson(szJson);
		return this;
	}
}
