/*
 * Video invite notify: parse reads the text as JSON and stores provider plus initial and entry
 * info before VideoNotify reads its own fields.
 */
package com.talvetor.echat.video.notify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频邀请通知
 */
public class VideoEntryNotify extends VideoNotify {

	public String provider;
	/**
	 * 初始信息
	 */
	public String initInfo;
	/**
	 * 接入信息
	 */
	public String enterInfo;

	@Override
	public InstantMessage parseJSONObject(JSONObject obj) throws JSONException {
		this.provider = obj.optString("provider");
		// The appInitInfo key fills initInfo; missing keys give "".
		this.initInfo = obj.optString("appInitInfo");
		this.enterInfo = obj.optString("enterInfo");
		return super.parseJSONObject(obj);
	}

	@Override
	public InstantMessage parse(String context) throws JSONException {
		JSONObject obj = new JSONObject(context);
		return parseJSONObject(obj);
	}
}
