/*
 * Start and stop pairs for app-share video and scanner video; only the scanner pair names the
 * sending uid and channel.
 */
package com.tb.conf.api.listener;

/**
 * 标注中的视频播放事件回调 (app-share video and scanner video).
 */
public interface ITBAntVideoListener {
	boolean TbAntSink_OnAsAntStartPlayVideo();

	boolean TbAntSink_OnAsAntStopPlayVideo();

	boolean TbAntSink_OnScanerVideoStartPlayVideo(short uid, int nChannelId);

	boolean TbAntSink_OnScanerVideoStopPlayVideo(short uid, int nChannelId);
}
