/*
 * Holds the user name and password for the education login, fixed at construction and exposed only
 * through getters; neither is checked or changed here.
 */
package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 教育版登录的请求参数 (tbRequest 10001).
 */
public class EduLoginDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mszUserName;
	private String mszPassword;

	public EduLoginDTO(String webServiceUrl, String userName, String password) {
		super(webServiceUrl);
		mszUserName = userName;
		mszPassword = password;
	}

	public String getUserName() {
		return mszUserName;
	}

	public String getPassword() {
		return mszPassword;
	}
}
