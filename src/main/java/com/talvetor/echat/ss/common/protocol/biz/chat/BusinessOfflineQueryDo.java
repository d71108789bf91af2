/*
 * Body of the business offline query, sent under BUSINESS_CHAT_OFFLINE_QUERY, with the two ids as
 * JSON numbers under startId and endId.
 */
package com.talvetor.echat.ss.common.protocol.biz.chat;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务组件离线消息查询：startId 到 endId 的消息
 */
public class BusinessOfflineQueryDo extends AbstractBizDO {
	/**
	 * 起始消息ID
	 */
	private long startId;
	/**
	 * 结束消息ID
	 */
	private long endId;

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public void setEndId(long endId) {
		this.endId = endId;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.BUSINESS_CHAT_OFFLINE_QUERY;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// Each call builds a new object, and ids never set go out as 0 because long fields start
		// at 0.
		JSONObject json = new JSONObject();
		json.put("startId", startId);
		json.put("endId", endId);
		return json;
	}
}
