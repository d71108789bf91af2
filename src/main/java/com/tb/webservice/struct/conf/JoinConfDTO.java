/*
 * Fills the inherited conference fields used to join a meeting; the constructor takes the display
 * name last and stores it in meetingDN.
 */
package com.tb.webservice.struct.conf;

/**
 * 加入会议的请求参数 (joinMoblieConference).
 */
public class JoinConfDTO extends ConfBaseDTO {
	private static final long serialVersionUID = 1L;

	public JoinConfDTO(String webServiceUrl, String siteUrl, String userName, String meetingId,
			String meetingPwd, String userDisplayName) {
		super(webServiceUrl, siteUrl);
		this.userName = userName;
		this.meetingId = meetingId;
		this.meetingPwd = meetingPwd;
		this.meetingDN = userDisplayName;
	}
}
