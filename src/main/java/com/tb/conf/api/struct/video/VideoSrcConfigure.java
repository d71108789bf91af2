/*
 * Holds the width and height of the video source as plain public fields.
 */
package com.tb.conf.api.struct.video;

/**
 * 视频源(摄像头)分辨率.
 */
public class VideoSrcConfigure {
	public int nWidth;
	public int nHeight;
}
