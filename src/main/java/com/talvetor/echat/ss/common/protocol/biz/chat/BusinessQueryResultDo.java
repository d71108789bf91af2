/*
 * Business object with no fields that only ties itself to the BUSINESS_CHAT_OFFLINE_QUERY_RESULT
 * message type; its toJSON returns null instead of a JSON object.
 */
package com.talvetor.echat.ss.common.protocol.biz.chat;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线消息查询结果
 * 
 */
public class BusinessQueryResultDo extends AbstractBizDO {

	@Override
	public MsgType supportMsgType() {
		return MsgType.BUSINESS_CHAT_OFFLINE_QUERY_RESULT;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		return null;
	}
}
