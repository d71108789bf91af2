/*
 * Carries the user id, user type and meeting start time for the class-info request, all fixed at
 * construction and read back through getters.
 */
package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 教育版课堂信息的请求参数 (tbRequest 10002).
 */
public class EduGetClassInfoDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String mszUserId;
	private int mnUserType;
	private String mszMeetingStartTime;

	/**
	 * meetingStartTime is kept as text, exactly as given, with no parsing or format check.
	 */
	public EduGetClassInfoDTO(String webServiceUrl, String userId, int userType, String meetingStartTime) {
		super(webServiceUrl);
		mszUserId = userId;
		mnUserType = userType;
		mszMeetingStartTime = meetingStartTime;
	}

	public String getUserId() {
		return mszUserId;
	}

	public int getUserType() {
		return mnUserType;
	}

	public String getMeetingStartTime() {
		return mszMeetingStartTime;
	}
}
