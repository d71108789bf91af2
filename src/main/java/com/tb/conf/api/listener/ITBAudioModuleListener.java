/*
 * Audio callbacks in two groups. The boolean ones report meeting-level audio state and requests,
 * and the void TbConfMobileMediaEv ones report one user's audio opening, closing or device
 * problems, each with that user's CTBUserEx.
 */
package com.tb.conf.api.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * 音频事件回调.
 */
public interface ITBAudioModuleListener {
	// 会议录音端口
	boolean TbConfSink_OnMeetingRecordAudioPort(int nPort);

	boolean TbConfMobileMediaEv_OnConfAudioStatusChanged(short uid, boolean bEnabled);

	// 申请语音被主持人拒绝, nMax is the number of speakers allowed
	boolean TbConfSink_OnMyAudioReqRejectByHost(int nMax);

	void TbConfMobileMediaEv_OnUserJoinedCompleted(CTBUserEx user);

	void TbConfMobileMediaEv_UserAudioOpen(CTBUserEx user);

	/**
	 * bUserLeft separates a close caused by the user leaving the meeting from a plain audio close.
	 */
	void TbConfMobileMediaEv_UserAudioClose(CTBUserEx user, boolean bUserLeft);

	void TbConfMobileMediaEv_UserAudioDeviceFault(CTBUserEx user);

	void TbConfMobileMediaEv_UserAudioNoInputDevice(CTBUserEx user);

	void TbConfMobileMediaEv_UserAudioNoOutputDevice(CTBUserEx user);
}
