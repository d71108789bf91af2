/*
 * Paged chat-history request sent under CHAT_HIS: the inherited pageNo and pageSize, plus ruid and
 * endTs, all in one JSON object.
 */
package com.talvetor.echat.ss.common.protocol.biz.chat;

import com.talvetor.echat.ss.common.protocol.biz.AbstractPageResultDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与一个用户的聊天历史，分页查询 endTs 之前的消息
 */
public class ChatHisDO extends AbstractPageResultDO {

	private long ruid;

	private long endTs;

	public void setRuid(long ruid) {
		this.ruid = ruid;
	}

	public void setEndTs(long endTs) {
		this.endTs = endTs;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.CHAT_HIS;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// Must run first: super.toJSON replaces json with a new object holding the page fields, so
		// anything put before it would be lost.
		super.toJSON();
		json.put("ruid", ruid);
		json.put("endTs", endTs);
		return json;
	}
}
