package com.tb.webservice.struct.yl;

import java.io.Serializable;

/**
 * webservice请求参数的基类: every request carries the address of the service it goes to.
 */
public class BaseDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mszWebServiceUrl;

	public BaseDTO(String webServiceUrl) {
		mszWebServiceUrl = webServiceUrl;
	}

	public String getWebServiceUrl() {
		return mszWebServiceUrl;
	}
}
