/*
 * Invitation of several parties to a video room, tagged VEDIO_MUTILINVITE: like the one-to-one
 * invite it carries sender, recipient string, provider, business id and type and model, and adds
 * room info; fetchFrom resolves only the sender to a JID.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.item.JID;
import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMutilInviteDO extends AbstractBizDO {
	private String sid;
	/**
	 * rid is only serialized; this class does not turn it into a JID, so it is carried as plain
	 * text in the body.
	 */
	private String rid;
	private String provider;
	private String bizId;
	private String bizType;
	private String roomInfo;
	private String model;

	public String getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(String roomInfo) {
		this.roomInfo = roomInfo;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getSid() {
		return sid;
	}

	public String getRid() {
		return rid;
	}

	public String getProvider() {
		return provider;
	}

	public String getBizId() {
		return bizId;
	}

	public String getBizType() {
		return bizType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_MUTILINVITE;
	}

	@Override
	public JID fetchFrom() {
		// A null or empty sid yields no sender address.
		return sid == null || sid.isEmpty() ? null : new JID(sid);
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("sid", sid);
		json.put("rid", rid);
		json.put("provider", provider);
		json.put("bizId", bizId);
		json.put("bizType", bizType);
		// roomInfo is an opaque string written unchanged; null values are dropped by org.json.
		json.put("roomInfo", roomInfo);
		json.put("model", model);

		return json;
	}

}
