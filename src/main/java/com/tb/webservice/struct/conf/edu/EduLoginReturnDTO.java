/*
 * Receives the education login reply; json2Object discards the parsed object, so only result and
 * error survive.
 */
package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 教育版登录的返回结果 (JSON, result/error only).
 */
public class EduLoginReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public EduLoginReturnDTO() {
	}

	public EduLoginReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Check getResult afterwards to tell success from failure.
	 */
	public EduLoginReturnDTO json2Object(String szJson) {
		formatJson(szJson);
		return this;
	}
}
