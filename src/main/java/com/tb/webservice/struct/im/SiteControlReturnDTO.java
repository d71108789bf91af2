/*
 * Receives the site permission reply; permission entries beyond result and error are not stored.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 站点权限的返回结果 (result/error only).
 */
public class SiteControlReturnDTO extends BaseResultDTO {
	private static final long serialVersionUID = 1L;

	public SiteControlReturnDTO() {
	}

	public SiteControlReturnDTO(int result, String szError) {
		setResult(result);
		setError(szError);
	}

	/**
	 * Returns this whether or not the XML parsed.
	 */
	public SiteControlReturnDTO formatFromXml(String szXml) {
		formatXml(szXml);
		return this;
	}
}
