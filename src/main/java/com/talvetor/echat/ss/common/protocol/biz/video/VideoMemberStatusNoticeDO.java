/*
 * Notice, tagged VEDIO_MEMBER_STATUS_NOTICE, that a member identified by jid entered or left a
 * video room, sent as jid, action and roomId.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMemberStatusNoticeDO extends AbstractBizDO {
	/**
	 * Action values defined here; setAction stores any string without checking it against them.
	 */
	public final static String VEDIO_STATUS_ENTER = "enter";
	public final static String VEDIO_STATUS_LEFT = "left";
	private Long roomId;
	private String jid;
	private String action;

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Long getRoomId() {
		return roomId;
	}

	public String getJid() {
		return jid;
	}

	public String getAction() {
		return action;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_MEMBER_STATUS_NOTICE;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("jid", jid);
		json.put("action", action);
		// A null roomId leaves the key out of the notice entirely.
		json.put("roomId", roomId);
		return json;
	}

}
