/*
 * Group chat message body sent as GROUP_MSG (4004); toJSON writes the five fields as one flat JSON
 * object.
 */
package com.talvetor.echat.ss.common.protocol.biz.group;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊消息
 */
public class GroupChatDO extends AbstractBizDO {
	/**
	 * 群ID
	 */
	private long gid;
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

	public void setGid(long gid) {
		this.gid = gid;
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
		return MsgType.GROUP_MSG;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// gid, ts and type are primitives and go out as 0 when not set, while a null content or
		// recordId drops that key, since org.json put removes a key given null.
		JSONObject json = new JSONObject();
		json.put("gid", gid);
		json.put("content", content);
		json.put("ts", ts);
		json.put("type", type);
		json.put("recordId", recordId);
		return json;
	}
}
