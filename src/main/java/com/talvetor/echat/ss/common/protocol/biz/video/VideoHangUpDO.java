/*
 * Hang-up message tagged VEDIO_HANGUP, carrying a room id, action and text in its JSON body.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoHangUpDO extends AbstractBizDO {
	/**
	 * Fields are public with no accessors, so callers assign them directly before serializing.
	 */
	public Long roomId;
	public String action;
	public String msg;

	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_HANGUP;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("roomId", roomId);
		json.put("action", action);
		json.put("msg", msg);
		return json;
	}

}
