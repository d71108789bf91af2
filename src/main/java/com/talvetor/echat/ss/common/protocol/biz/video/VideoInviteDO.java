/*
 * One-to-one video call invitation, tagged VEDIO_INVITE: sid and rid become the routing JIDs
 * through fetchFrom and fetchTo, and the provider, business id and type, and model go into the
 * JSON body with the two ids.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.item.JID;
import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInviteDO extends AbstractBizDO {
	private String sid;
	private String rid;
	private String provider;
	private String bizId;
	private String bizType;
	private String model;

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
		return MsgType.VEDIO_INVITE;
	}

	@Override
	public JID fetchTo() {
		// A null rid means no recipient; an empty one is not filtered and still builds a JID.
		return rid == null ? null : new JID(rid);
	}

	@Override
	public JID fetchFrom() {
		// Both null and empty sid give no sender.
		return sid == null || sid.isEmpty() ? null : new JID(sid);
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// Each null field is left out of the object by org.json rather than written as null.
		json.put("rid", rid);
		json.put("sid", sid);
		json.put("provider", provider);
		json.put("bizId", bizId);
		json.put("bizType", bizType);
		json.put("model", model);

		return json;
	}

}
