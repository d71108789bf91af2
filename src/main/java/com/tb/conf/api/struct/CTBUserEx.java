package com.tb.conf.api.struct;

import java.util.ArrayList;

/**
 * 会议中的用户信息, as the engine reports it.
 * status bits: 0x04 hand up, 0x10 has a mic, 0x20 has a camera, 0x80 audio requested,
 * 0x100 audio open, 0x80000 has a speaker, 0x200000 audio device fault, 0x400000 app in background.
 * permission bits: 1 send audio, 2 send video, 4 annotate.
 * wClientType: 1 Windows, 2 PSTN phone, 3 mobile.
 */
public class CTBUserEx {
	public short uid;
	public String name;
	public String displayName;
	// 注册用户名
	public String szRegUsername;
	// 用于排序和显示的名称
	public String szSortName;
	public String strHeadPortrait;
	public int status;
	public int permission;
	public int weight;
	public short wClientType;
	public int nPrimaryChannelId;
	// 各视频通道的状态
	public ArrayList<RosterVideoStatusEx> listVideoInfo = new ArrayList<RosterVideoStatusEx>();
	// 绑定的电话用户, null if none
	public CTBUserEx objBindPstn;

	/** Channel of the USB (built-in) camera. */
	private static final int CHANNEL_USB = 1;

	public RosterVideoStatusEx GetVideoInfoByChannelId(int nChannelId) {
		for (RosterVideoStatusEx info : listVideoInfo) {
			if (info.channelId == nChannelId) {
				return info;
			}
		}
		return null;
	}

	public boolean HasAudio() {
		return (status & 0x10) != 0;
	}

	public boolean IsAudioReq() {
		return (status & 0x80) != 0;
	}

	public boolean IsAudioEnabled() {
		return (status & 0x100) != 0;
	}

	public boolean IsHandup() {
		return (status & 0x04) != 0;
	}

	public boolean HasPermissionSendAudio() {
		return (permission & 1) != 0;
	}

	public boolean HasPermissionSendVideo() {
		return (permission & 2) != 0;
	}

	public boolean IsWindowsClient() {
		return wClientType == 1;
	}

	public boolean IsPstnUser() {
		return wClientType == 2;
	}

	public boolean IsMobileClient() {
		return wClientType == 3;
	}

	public boolean IsUsePstnAudioMode() {
		return objBindPstn != null;
	}

	/** Video channel status bits: 0x200 requested, 0x400 open. */
	public boolean IsVideoReq_USB() {
		RosterVideoStatusEx info = GetVideoInfoByChannelId(CHANNEL_USB);
		return info != null && (info.status & 0x200) != 0;
	}

	public boolean IsVideoEnabled_USB() {
		RosterVideoStatusEx info = GetVideoInfoByChannelId(CHANNEL_USB);
		return info != null && (info.status & 0x400) != 0;
	}
}
