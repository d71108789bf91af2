/*
 * Video callbacks: subscription results, whether a channel is being sent, host video polling,
 * bitrate checks, video request rejections and per-user video device problems. A down-bitrate
 * change passes the current bitrate, a text payload and a screen mode; an up-bitrate change passes
 * the new bitrate and frame size.
 */
package com.tb.conf.api.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * 视频事件回调.
 */
public interface ITBVideoModuleListener {
	void TbConfMobileMediaEv__OnUserJoinedCompleted(CTBUserEx user);

	// 订阅视频结果
	boolean TbConfMobileMediaEv_OnRecvSubVideoResult(short uid, int nChannelId, byte devType, int result);

	boolean TbConfMobileMediaEv_OnVideoSend(short uid, int nChannelId, boolean bSendData);

	boolean TbConfMobileMediaEv_OnHostVideoPollStatus(boolean online);

	boolean TbConfMobileMediaEv_OnCheckDownBitrateChange(int currentBitrate, String pData, int screenMode);

	boolean TbConfMobileMediaEv_OnCheckUpBitrateChange(int bitrate, int width, int height);

	boolean TbConfSink_OnMyVideoReqRejectByHost(byte byDevType, int nChannel, int nMax);

	boolean OnUserVideoNameChanged(CTBUserEx user, int nChannelId);

	void TbConfMobileMediaEv__UserVideoDeviceFault(CTBUserEx user, int nChannelId);

	void TbConfMobileMediaEv__UserVideoNoDevice(CTBUserEx user);
}
