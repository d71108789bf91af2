/*
 * Base video notification message: parse turns the text into a JSONObject and calls
 * parseJSONObject. Subclasses override parseJSONObject to read their own keys and then call this
 * version for rid, ts and roomId. The other InstantMessage methods return null, false or 60,
 * except getDate.
 */
package com.talvetor.echat.video.notify;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoNotify implements InstantMessage {
	
	public static final int TYPE_VIDEO_PAGE_POP = 1;
	public static final int TYPE_VIDEO_ENTRY = 2;
	public static final int TYPE_VIDEO_OPS = 3;
	public static final int TYPE_VIDEO_CLOSE = 4;
	public static final int TYPE_VIDEO_INFO = 5;
	public static final int TYPE_VIDEO_REFUSE = 6;
	
	public String rid;
	public long ts;
	public long roomId;//视频房间号
	public int videoType;
	
	JSONObject object = null;
	
	
	public InstantMessage parseJSONObject(JSONObject object) throws JSONException{
		
		this.rid = object.optString("rid");
		this.ts = object.optLong("ts");
		// Missing keys leave rid as an empty string and ts and roomId as 0.
		this.roomId = object.optLong("roomId");
		return this;
	}
	
	
	@Override
	public InstantMessage parse(String msg) throws JSONException {
		
		JSONObject object = new JSONObject(msg);
		
		// Dispatches to the subclass override, so subclasses need not redeclare parse.
		return parseJSONObject(object);
	}

	@Override
	public String getModule() {
		return null;
	}

	@Override
	public String getMedia() {
		return null;
	}

	@Override
	public String getContext() {
		return null;
	}

	@Override
	public String getDate() {
		// Returns ts as a decimal string; a message without ts gives "0".
		return String.valueOf(this.ts);
	}

	@Override
	public int getTransferType() {
		return 60;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public boolean isShowByNotification() {
		return false;
	}

	@Override
	public String getNotificationContent(Context context) {
		return null;
	}

}
