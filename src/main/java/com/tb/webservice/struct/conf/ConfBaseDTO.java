package com.tb.webservice.struct.conf;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 会议类请求参数的基类. Sent as it is, it asks for the site's virtual room list; the subclasses add
 * what their call needs in the public fields. siteUrl is the site name without http(s)://.
 */
public class ConfBaseDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	public String siteUrl;
	// 用户名
	public String userName;
	// 显示名, Base64 encoded when sent to join or create
	public String meetingDN;
	public String meetingTopic;
	public String meetingId;
	public String meetingPwd;
	// 虚拟房间
	public String vrID;
	public String vrPwd;
	public String username;
	public String userPwd;

	private String mszOption = "";

	public ConfBaseDTO(String webServiceUrl, String siteUrl) {
		super(webServiceUrl);
		this.siteUrl = siteUrl;
	}

	public String getOption() {
		return mszOption;
	}

	public void setOption(String option) {
		mszOption = option;
	}
}
