/*
 * Result for a status check, tagged VEDIO_STATUS_RESULT, reporting a jid, its status string and a
 * room id.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * video room status check result message do.
 *
 */
public class VideoStatusResultDO extends AbstractBizDO {
	private String jid;
	private String status;
	/**
	 * An int here, where the other video messages use Long, so the room id is never absent: it is
	 * written as 0 until setRoomId is called.
	 */
	private int roomId;

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getJid() {
		return jid;
	}

	public String getStatus() {
		return status;
	}

	public int getRoomId() {
		return roomId;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_STATUS_RESULT;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("jid", jid);
		json.put("status", status);
		json.put("roomId", roomId);
		return json;
	}
}
