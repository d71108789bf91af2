/*
 * Holds one participant of a multi-party video call, read from and written to JSON with the same
 * four keys.
 */
package com.talvetor.echat.video.notify;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *  用户多方视频时 所需参与者的信息的  实体类
 *
 */
public class VideoMemberInfoEntity implements Serializable {
	
	public String uid;
	public String name;
	public String photo;
	public String role;
	
	/**
	 * Missing keys become empty strings; it returns this so it can follow new in one expression.
	 */
	public VideoMemberInfoEntity parseFromJSON(JSONObject object) {
		
		uid = object.optString("uid");
		name = object.optString("name");
		photo = object.optString("photo");
		role = object.optString("role");
		
		return this;
	}
	
	public JSONObject toJSON() {
		
		JSONObject object = new JSONObject();
		
		try {
			object.put("uid", uid);
			object.put("name", name);
			object.put("photo", photo);
			object.put("role", role);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
