/*
 * Thin layer over EChatSDK for video-call requests: each method builds a request object with
 * BizDoCreater from its arguments and passes it to the SDK, adding no state or checks of its own.
 * Most operations come in pairs. One form takes a ResponseHandler and returns nothing; the other
 * blocks and returns the JSONObject reply or throws EChatException. Hang-up and multi-invite exist
 * only in the returning form, while ops and member-status notices exist only with a handler.
 * Callers reach the shared instance through get().
 */
package com.talvetor.echat.video.echat;

import com.talvetor.echat.client.EChatSDK;
import com.talvetor.echat.client.ResponseHandler;
import com.talvetor.echat.ss.common.exception.EChatException;

import org.json.JSONObject;

public class EChat {

	/**
	 * Creates the shared instance on first use; the second null check inside the lock stops two
	 * threads that both saw null from each creating one.
	 */
	public static EChat get() {
		if (_instance == null) {
			synchronized (EChat.class) {
				if (_instance == null) {
					_instance = new EChat();
				}
			}
		}
		return _instance;
	}

	private static EChat _instance;

	public void videoInvite(String sid, String rid, String provider, String bizId, String bizType, String model,
			ResponseHandler handler) {

		EChatSDK.send(BizDoCreater.inviteDO(sid, rid, provider, bizId, bizType, model), handler);
	}

	public JSONObject videoInvite(String sid, String rid, String provider, String bizId, String bizType, String model)
			throws EChatException {
		return EChatSDK.send(BizDoCreater.inviteDO(sid, rid, provider, bizId, bizType, model));
	}

	/**
	 * Unlike the paired methods, this goes through EChatSDK.asyncSend rather than send, and has no
	 * returning form.
	 */
	public void videoOps(Long roomId, String action, Long videoRoomId, ResponseHandler handler) {

		EChatSDK.asyncSend(BizDoCreater.videoOpsDO(roomId, action, videoRoomId), handler);
	}

	public void videoAccept(String sid, String rid, Long roomId, String action, String roomInfo, String provider,
			ResponseHandler handler) {
		EChatSDK.send(BizDoCreater.videoAcceptDO(sid, rid, roomId, action, roomInfo, provider), handler);
	}

	public JSONObject videoAccept(String sid, String rid, Long roomId, String action, String roomInfo, String provider)
			throws EChatException {
		return EChatSDK.send(BizDoCreater.videoAcceptDO(sid, rid, roomId, action, roomInfo, provider));
	}

	public JSONObject videoHangUp(Long roomId, String action, String msg) throws EChatException {
		return EChatSDK.send(BizDoCreater.videoHangUpDo(roomId, action, msg));
	}

	public JSONObject videoMutilInvite(String sid, String rid, String provider, String bizId, String bizType,
			String roomInfo, String model) throws EChatException {
		return EChatSDK.send(BizDoCreater.mutilInviteDO(sid, rid, provider, bizId, bizType, roomInfo, model));
	}

	public void videoStateQuery(String rid, ResponseHandler handler) {
		EChatSDK.send(BizDoCreater.videoStatusCheckDO(rid), handler);
	}

	public JSONObject videoStateQuery(String rid) throws EChatException {
		return EChatSDK.send(BizDoCreater.videoStatusCheckDO(rid));
	}

	public void videoMeetingInfoQuery(Long roomId, ResponseHandler handler) {
		EChatSDK.send(BizDoCreater.videoInfoQueryDO(roomId), handler);
	}

	public JSONObject videoMeetingInfoQuery(Long roomId) throws EChatException {
		return EChatSDK.send(BizDoCreater.videoInfoQueryDO(roomId));
	}

	public void videoMemberStatusNotice(Long roomId, String jid, String action, ResponseHandler handler) {
		EChatSDK.asyncSend(BizDoCreater.memberStatusNoticeDO(roomId, jid, action), handler);

	}

	/**
	 * Takes a primitive long, so unlike the other room-id methods it cannot receive null.
	 */
	public void videoAddExistMeeting(long roomId, ResponseHandler handler) {
		EChatSDK.send(BizDoCreater.enterExistVideoDO(roomId), handler);
	}

	public JSONObject videoAddExistMeeting(long roomId) throws EChatException {
		return EChatSDK.send(BizDoCreater.enterExistVideoDO(roomId));
	}

	public void getExistVideoInfo(String bizType, String bizId, ResponseHandler handler) {
		EChatSDK.send(BizDoCreater.getExistVideoInfoDO(bizType, bizId), handler);
	}

	public JSONObject getExistVideoInfo(String bizType, String bizId) throws EChatException {
		return EChatSDK.send(BizDoCreater.getExistVideoInfoDO(bizType, bizId));
	}
}
