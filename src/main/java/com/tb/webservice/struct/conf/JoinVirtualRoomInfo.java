/*
 * Sets the room id and password, the account's lowercase username and password, and the display
 * name in meetingDN; userName and meetingId stay null.
 */
package com.tb.webservice.struct.conf;

/**
 * 加入虚拟房间的请求参数 (joinVirtualRoom).
 */
public class JoinVirtualRoomInfo extends ConfBaseDTO {
	private static final long serialVersionUID = 1L;

	public JoinVirtualRoomInfo(String webServiceUrl, String siteUrl, String vrID, String vrPwd,
			String username, String userPwd, String userDisplayName) {
		super(webServiceUrl, siteUrl);
		this.vrID = vrID;
		this.vrPwd = vrPwd;
		this.username = username;
		this.userPwd = userPwd;
		this.meetingDN = userDisplayName;
	}
}
