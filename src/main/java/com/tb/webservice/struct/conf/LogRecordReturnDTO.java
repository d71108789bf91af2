/*
 * Receives the log report reply JSON.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 日志上报的返回结果 (JSON, result/error only).
 */
public class LogRecordReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public LogRecordReturnDTO() {
	}

	public LogRecordReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Calling it again overwrites result and error with the values from the new text.
	 */
	public LogRecordReturnDTO json2Object(String szJson) {
		formatJson(szJson);
		return this;
	}
}
