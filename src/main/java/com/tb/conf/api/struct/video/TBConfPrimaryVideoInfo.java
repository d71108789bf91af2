package com.tb.conf.api.struct.video;

/**
 * 会议主视频: the user and channel shown as the meeting's primary video.
 */
public class TBConfPrimaryVideoInfo {
	public short uid;
	public int nChannelId;
}
