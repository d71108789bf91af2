/*
 * Holds a video room information message: parseJSONObject copies room, business and member fields
 * from a JSON object and builds the member list through VideoMemberInfoEntity. It then hands the
 * same object to VideoNotify, which fills rid, ts and the base roomId. toString writes these
 * fields back out as a JSON string, using the keys that parseJSONObject reads.
 */
package com.talvetor.echat.video.notify;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   在消息收发页时，视频信息的消息实体类
 */
public class VideoInfoNotify extends VideoNotify {
	/**
	 * Declared as int here, so it hides the base class's long roomId; parseJSONObject fills both
	 * from the same "roomId" key, and toString writes this one.
	 */
	public int roomId;
	public String bizType;
	public String bizId;
	public String provider;
	public String roomType;
	public int members;
	public int meetTimeOut;
	public ArrayList<VideoMemberInfoEntity> memberInfos;
	public String initInfo;
	public String enterInfo;
	
	@Override
	public InstantMessage parseJSONObject(JSONObject object) throws JSONException {
		
		this.roomId = object.optInt("roomId");
		this.bizType = object.optString("bizType");
		this.bizId = object.optString("bizId");
		this.provider = object.optString("provider");
		this.roomType = object.optString("roomType");
		this.members = object.optInt("members");
		this.meetTimeOut = object.optInt("meetTimeOut");
		
		// memberInfos keeps its previous value when the key is absent or is not an array; an
		// element that is not an object makes getJSONObject throw JSONException out of this
		// method.
		JSONArray array = object.optJSONArray("memberInfos");
		if (array != null) {
			ArrayList<VideoMemberInfoEntity> list = new ArrayList<VideoMemberInfoEntity>();
			for (int i = 0; i < array.length(); i++) {
				list.add(new VideoMemberInfoEntity().parseFromJSON(array.getJSONObject(i)));
			}
			this.memberInfos = list;
		}
		
		// Read from "appInitInfo", or from "initInfo" as toString writes it.
		this.initInfo = object.optString("appInitInfo", object.optString("initInfo"));
		this.enterInfo = object.optString("enterInfo");
		// Called last, so the base reads rid, ts and roomId and returns this same object.
		return super.parseJSONObject(object);
	}
	@Override
	public InstantMessage parse(String msg) throws JSONException {
		JSONObject object = new JSONObject(msg);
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
		return "";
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
	@Override
	public String toString() {
		
		JSONObject object = new JSONObject();
		try {
			object.put("roomId", this.roomId);
			object.put("bizType", this.bizType);
			object.put("bizId", this.bizId);
			object.put("provider", this.provider);
			object.put("roomType", this.roomType);
			object.put("members", this.members);
			object.put("meetTimeOut", this.meetTimeOut);
			object.put("enterInfo", this.enterInfo);
			object.put("initInfo", this.initInfo);
			
			// An empty array is written when memberInfos is null, so the "memberInfos" key is
			// always present in the output.
			JSONArray array = new JSONArray();
			if (memberInfos != null) {
				for (VideoMemberInfoEntity videoMemberInfoEntity : memberInfos) {
					
					JSONObject obj = new JSONObject();
					obj.put("uid", videoMemberInfoEntity.uid);
					obj.put("name", videoMemberInfoEntity.name);
					obj.put("photo", videoMemberInfoEntity.photo);
					obj.put("role", videoMemberInfoEntity.role);
					array.put(obj);
				}
			}
			object.put("memberInfos", array);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return object.toString();
	}
}
