/*
 * Video refusal message: reads jid and msg, then lets VideoNotify read rid, ts and roomId.
 */
package com.talvetor.echat.video.notify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   视频拒绝消息
 */
public class VideoRefuseNotify extends VideoNotify{
	
	public String jid;
	public String msg;
	
	
	@Override
	public InstantMessage parse(String msg) throws JSONException {
		
		JSONObject object = new JSONObject(msg);
		return parseJSONObject(object);
	}

	
	@Override
	public InstantMessage parseJSONObject(JSONObject object) throws JSONException {
		
		this.jid = object.optString("jid");
		// Filled from the "msg" key; the parse parameter named msg is only the raw text.
		this.msg = object.optString("msg");
		
		return super.parseJSONObject(object);
	}
	
}
