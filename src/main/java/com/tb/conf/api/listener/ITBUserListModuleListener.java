/*
 * Every user-list event plus two getters the dispatcher reads. Own-user events pass only the new
 * value, events for other users pass the whole CTBUserEx, and host or presenter changes pass
 * nothing, so the receiver has to look up roles itself.
 */
package com.tb.conf.api.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * 用户列表事件回调. The dispatcher also reads the user list through the two getters.
 */
public interface ITBUserListModuleListener {
	/**
	 * In ConfUsersEvent this is fetched from TBConfMgr on each call rather than stored.
	 */
	CTBUserEx getSelfUserInfo();

	/**
	 * In ConfUsersEvent the own uid resolves here too, and an unknown uid gives null.
	 */
	CTBUserEx getConfUserInfoByUid(short uid);

	boolean TbConfSink_OnUserJoined(CTBUserEx user);

	/**
	 * Unlike the ITBConfModuleListener variant, there is no normal-exit flag.
	 */
	boolean TbConfSink_OnUserLeft(CTBUserEx user);

	boolean OnMyMicDeviceInsert();

	boolean OnMyMicDeviceRemove();

	boolean OnMySpeakerDeviceInsert();

	boolean OnMySpeakerDeviceRemove();

	boolean OnMyVideoDeviceInsert(byte byDevType, int nChannel);

	boolean OnMyVideoDeviceRemove(byte byDevType, int nChannel);

	boolean OnMyVideoStatusChanged(byte byDevType, int nChannel, int oldStatus, int newStatus);

	boolean onRecvMyWeightChanged(int newWeight);

	boolean onRecvMyStatusChanged(int oldStatus, int newStatus, int dwHandupTimestamp);

	boolean onRecvMyPermissionChanged(int newPermission);

	boolean onRecvMyNicknameChanged(String szNewName);

	boolean onRecvUserWeightChanged(CTBUserEx user);

	boolean onRecvUserStatusChanged(CTBUserEx user, int statusOld);

	boolean onRecvUserPermissionChanged(CTBUserEx user);

	boolean onRecvUserNicknameChanged(CTBUserEx user);

	boolean OnUserVideoStatusChanged(CTBUserEx user, byte byDevType, int nChannel, int oldStatus, int newStatus);

	boolean OnUserAudioDeviceInsert(CTBUserEx user);

	boolean OnUserAudioDeviceRemove(CTBUserEx user);

	boolean OnUserVideoDeviceInsert(CTBUserEx user, byte byDevType, int nChannel);

	boolean OnUserVideoDeviceRemove(CTBUserEx user, byte byDevType, int nChannel);

	boolean onRecvModifyHost();

	boolean onRecvModifyPresenter();
}
