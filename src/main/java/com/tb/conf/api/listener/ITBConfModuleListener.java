/*
 * Main conference callbacks: join and leave results, users coming and going, audio, video, status
 * and permission changes for the own user and for others, host and presenter changes, sync info
 * and point-to-point messages. Users arrive as CTBUserEx, whose status and permission fields hold
 * the bit flags these events change.
 */
package com.tb.conf.api.listener;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;

/**
 * 会议事件回调 (through TBConfModuleSink or straight from TBConfMgr). The boolean results go back
 * to the dispatcher.
 */
public interface ITBConfModuleListener {
	// 加入会议结果, result 0 is success
	boolean TbConfSink_OnMeetingJoined(int result, boolean bRejoin, int recordPort);

	// 离开会议; bRejoin true means the engine is reconnecting
	boolean TbConfSink_OnMeetingLeft(int result, boolean bRejoin);

	boolean TbConfSink_OnUserJoined(CTBUserEx user);

	boolean TbConfSink_OnUserLeft(CTBUserEx user, boolean bNormalExitConf);

	// 被主持人请出会议
	boolean TbConfSink_OnMyKickoutByHost();

	boolean OnMyAudioEnabled();

	boolean OnMyAudioDisabled();

	boolean OnMyVideoEnabled(byte byDevType, int nChannel);

	boolean OnMyVideoDisabled(byte byDevType, int nChannel);

	/**
	 * Both old and new values are passed, so a receiver can find which bits changed; for example
	 * (oldStatus ^ newStatus) & 0x100 is non-zero when the audio-open bit of CTBUserEx flipped.
	 */
	boolean TbConfSink_OnMyStatusChanged(int oldStatus, int newStatus);

	boolean TbConfSink_OnMyPermissionChanged(int oldPermission, int newPermission);

	boolean OnMyVideoStatusChanged(byte byDevType, int nChannel, int oldStatus, int newStatus);

	// 用户信息有变化
	boolean OnUserUpdate(CTBUserEx user);

	boolean OnUserVideoEnabled(CTBUserEx user, byte byDevType, int nChannel);

	/**
	 * bUserLeft tells whether the video closed because the user left.
	 */
	boolean OnUserVideoDisabled(CTBUserEx user, byte byDevType, int nChannel, boolean bUserLeft);

	boolean TbConfSink_OnRecvModifyHost(short uidOld, short uidNew);

	/**
	 * Both changes pass the old and new uid; the presenter change also passes the new presenter's
	 * primary channel.
	 */
	boolean TbConfSink_OnRecvModifyPresenter(short uidOld, short uidNew, int nPrimaryChannelId);

	boolean OnRecvModifyGlobalControl(int controlOld, int controlNew);

	boolean OnRecvConfSynchrChanged();

	/**
	 * The previous TBSyncInfo comes along, so module, document, page and region can be compared.
	 */
	boolean TbConfSink_OnSyncInfoChanged(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo);

	// 收到点对点消息
	boolean TbConfSink_OnRecvMsgData(int dwMsg, short uidReceiver, short uidSender, String displayName,
			int dwParam1, int dwParam2, int dwParam3, int nDataLen, byte[] data);

	void TbConfSink__OnUserAppBackground(CTBUserEx user);

	void TbConfSink__OnUserAppForeground(CTBUserEx user);
}
