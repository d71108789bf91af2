/*
 * Receives the education site-configuration reply; only result and error are read, whatever other
 * keys the JSON has.
 */
package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 教育版站点配置的返回结果 (JSON, result/error only).
 */
public class EduSiteControlReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public EduSiteControlReturnDTO() {
	}

	public EduSiteControlReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Returns this so the reply can be parsed where the object is created.
	 */
	public EduSiteControlReturnDTO json2Object(String szJson) {
		formatJson(szJson);
		return this;
	}
}
