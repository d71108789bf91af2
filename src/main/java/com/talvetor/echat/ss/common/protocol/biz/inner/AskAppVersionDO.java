/*
 * Asks for the app version, sent as ASK_APP_VERSION (9010) with the user ID and the time of the
 * query.
 */
package com.talvetor.echat.ss.common.protocol.biz.inner;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询应用版本
 */
public class AskAppVersionDO extends AbstractBizDO {
	/**
	 * 用户ID
	 */
	private String uid;
	/**
	 * 查询时间
	 */
	private long ts;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.ASK_APP_VERSION;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// uid is a String here, so a null uid drops the key, while ts goes out as 0 when not set.
		json.put("uid", uid);
		json.put("ts", ts);
		return json;
	}
}
