/*
 * Chat message payload for the FamilyDoctor business: sender and receiver ids, content, type,
 * hospital and business ids, a timestamp and extra data. It maps to the BUSINESS_CHAT message type
 * and writes every field to JSON under its own name. copy duplicates it, and fetchTo and fetchFrom
 * turn its rid and sid strings into JID objects for routing.
 */
package com.talvetor.echat.ss.common.protocol.biz.chat;

import com.talvetor.echat.ss.common.item.JID;
import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 家庭医生聊天业务数据对象
 */

public class FamilyDoctorChatDO extends AbstractBizDO {
	/**
	 * 目标JID，消息接收方
	 */
	private String rid;
	/**
	 * 源JID，消息发送方
	 */
	private String sid;
	/**
	 * 创建时间
	 */
	private long ts;
	/**
	 * 消息内容
	 */
	private String content;
	/**
	 * 消息类型
	 */
	private int type;
	/**
	 * 关联的医院
	 */
	private String hisId;
	/**
	 * 业务ID
	 */
	private String bizId;
	/**
	 * 业务编号
	 */
	private String bizCode = "FamilyDoctor";
	/**
	 * 消息扩展信息
	 */
	private String data;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getHisId() {
		return hisId;
	}

	public void setHisId(String hisId) {
		this.hisId = hisId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "FamilyDoctorChatDO{" + "rid='" + rid + '\'' + ", sid='" + sid
				+ '\'' + ", ts=" + ts + ", content='" + content + '\''
				+ ", type=" + type + ", hisId='" + hisId + '\'' + ", bizId='"
				+ bizId + '\'' + ", bizCode='" + bizCode + '\'' + ", data='"
				+ data + '\'' + '}';
	}

	@Override
	public FamilyDoctorChatDO copy() {
		// Field-by-field copy; every field is a String, int or long, so the new object shares no
		// mutable state with this one.
		FamilyDoctorChatDO familyDoctorChatDO = new FamilyDoctorChatDO();

		familyDoctorChatDO.setContent(content);
		familyDoctorChatDO.setRid(rid);
		familyDoctorChatDO.setSid(sid);
		familyDoctorChatDO.setTs(ts);
		familyDoctorChatDO.setType(type);
		familyDoctorChatDO.setHisId(hisId);
		familyDoctorChatDO.setBizCode(bizCode);
		familyDoctorChatDO.setBizId(bizId);
		familyDoctorChatDO.setData(data);
		return familyDoctorChatDO;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.BUSINESS_CHAT;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// org.json's put removes the key when given null, so unset string fields such as hisId or
		// data are left out of the output rather than written as null.
		jsonObject.put("hisId", this.hisId);
		jsonObject.put("bizId", this.bizId);
		jsonObject.put("bizCode", this.bizCode);
		jsonObject.put("sid", this.sid);
		jsonObject.put("rid", this.rid);
		jsonObject.put("type", this.type);
		jsonObject.put("content", this.content);
		jsonObject.put("ts", this.ts);
		jsonObject.put("data", this.data);
		return jsonObject;
	}

	@Override
	public JID fetchTo() {
		// A null rid gives a null JID rather than a JID built from null; a non-null rid is passed
		// to JID as it is.
		return rid == null ? null : new JID(rid);
	}

	@Override
	public JID fetchFrom() {
		return sid == null ? null : new JID(sid);
	}
}
