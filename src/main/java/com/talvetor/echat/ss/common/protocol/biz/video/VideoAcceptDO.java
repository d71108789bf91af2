/*
 * Accept reply to a video call, tagged VEDIO_ACCEPT: sid and rid name the sender and recipient,
 * and fetchFrom and fetchTo turn them into JID routing addresses, while the room id, action, room
 * info and provider travel only in the JSON body.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.item.JID;
import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAcceptDO extends AbstractBizDO {

	private String sid;
	private String rid;
	private Long roomId;
	private String action;
	private String roomInfo;
	private String provider;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setRoomInfo(String roomInfo) {
		this.roomInfo = roomInfo;
	}

	public String getSid() {
		return sid;
	}

	public String getRid() {
		return rid;
	}

	public Long getRoomId() {
		return roomId;
	}

	public String getAction() {
		return action;
	}

	public String getRoomInfo() {
		return roomInfo;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_ACCEPT;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	@Override
	public JID fetchTo() {
		// Only null gives no recipient; an empty rid is still wrapped in a JID.
		return rid == null ? null : new JID(rid);
	}

	@Override
	public JID fetchFrom() {
		// Unlike fetchTo, an empty sid also counts as no sender.
		return sid == null || sid.isEmpty() ? null : new JID(sid);
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("sid", sid);
		json.put("rid", rid);
		// A null roomId is dropped from the object by org.json, not written as null.
		json.put("roomId", roomId);
		json.put("action", action);
		json.put("roomInfo", roomInfo);
		json.put("provider", provider);
		return json;
	}

}
