/*
 * Fills the inherited conference fields needed to create a meeting: user name, display name, topic
 * and password. meetingId and the room fields stay null.
 */
package com.tb.webservice.struct.conf;

/**
 * 创建会议的请求参数 (createMoblieConference).
 */
public class CreateConfInfo extends ConfBaseDTO {
	private static final long serialVersionUID = 1L;

	public CreateConfInfo(String webServiceUrl, String siteUrl, String userName, String userDisplayName,
			String meetingTopic, String meetingPwd) {
		super(webServiceUrl, siteUrl);
		this.userName = userName;
		this.meetingDN = userDisplayName;
		this.meetingTopic = meetingTopic;
		this.meetingPwd = meetingPwd;
	}
}
