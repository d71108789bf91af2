/*
 * Video notify for an ended call: parse reads the text as JSON, takes closeRoom, msg and notes,
 * then lets VideoNotify read its own fields.
 */
package com.talvetor.echat.video.notify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中止音视频
 * 
 */
public class VideoCloseNotify extends VideoNotify {
	public String msg;
	/**
	 * 结束原因
	 */
	public String notes;
	/**
	 * 关闭房间
	 */
	public boolean closeRoom = false;

	@Override
	public InstantMessage parse(String context) throws JSONException {
		JSONObject obj = new JSONObject(context);
		return parseJSONObject(obj);
	}

	@Override
	public InstantMessage parseJSONObject(JSONObject obj) throws JSONException {
		// A missing closeRoom means false; a missing msg or notes gives "".
		closeRoom = obj.optBoolean("closeRoom", false);
		msg = obj.optString("msg");
		notes = obj.optString("notes");
		return super.parseJSONObject(obj);
	}

}
