package com.tb.conf.api.struct.video;

/**
 * 视频窗口属性: which user's channel is shown at which position.
 */
public class VideoWndProperty {
	public short uid;
	public int nChannelId;
	public int nPos;
}
