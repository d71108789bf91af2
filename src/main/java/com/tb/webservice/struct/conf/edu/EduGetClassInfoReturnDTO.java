/*
 * Receives the class-info reply; the class data itself is not stored, because the object
 * formatJson returns is dropped.
 */
package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 教育版课堂信息的返回结果 (JSON, result/error only).
 */
public class EduGetClassInfoReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public EduGetClassInfoReturnDTO() {
	}

	public EduGetClassInfoReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Returns this, not null, even when the JSON is invalid.
	 */
	public EduGetClassInfoReturnDTO json2Object(String szJson) {
		formatJson(szJson);
		return this;
	}
}
