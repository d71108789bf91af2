/*
 * Video operation message: reads action and msg, then lets VideoNotify read rid, ts and roomId.
 */
package com.talvetor.echat.video.notify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   视频运营消息
 */
public class VideoOpsNotify extends VideoNotify {
	
	public String action;
	public String msg;
	
	
	@Override
	public InstantMessage parse(String msg) throws JSONException {
		
		JSONObject object = new JSONObject(msg);
		return parseJSONObject(object);
	}

	
	@Override
	public InstantMessage parseJSONObject(JSONObject object) throws JSONException {
		
		this.action = object.optString("action");
		// The field comes from the "msg" key, not from the parse argument of the same name.
		this.msg = object.optString("msg");
		
		return super.parseJSONObject(object);
	}
	
}
