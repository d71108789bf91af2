/*
 * Single-chat message body sent under MsgType.CHAT. Setters fill five fields, and toJSON writes
 * each one under its own field name. copy() gives an independent object here, since every field is
 * a primitive or an immutable String.
 */
package com.talvetor.echat.ss.common.protocol.biz.chat;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊消息
 */
public class ChatDO extends AbstractBizDO {
	/**
	 * 目标JID，消息接收方
	 */
	private String rid;
	/**
	 * 消息内容
	 */
	private String content;
	/**
	 * 创建时间
	 */
	private long ts;
	/**
	 * 消息类型(文字、图片、语音...)
	 */
	private int type;
	/**
	 * 客户端生成的记录ID
	 */
	private String recordId;

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.CHAT;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// JSONObject.put with a null value removes the key, so an unset rid, content or recordId
		// is left out of the body; ts and type always appear, as 0 when unset.
		json.put("rid", rid);
		json.put("content", content);
		json.put("ts", ts);
		json.put("type", type);
		json.put("recordId", recordId);
		return json;
	}
}
