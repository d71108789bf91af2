/*
 * Message that pops up a video room: parseJSONObject copies session, business, room and member
 * fields from JSON, then lets VideoNotify fill rid, ts and roomId. The raw text passed to the
 * constructor is kept in oriString. toString writes oriString first, then serializes the parsed
 * fields, including the base roomId, back to a JSON string.
 */
package com.talvetor.echat.video.notify;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   在消息收发页时，弹出视频房间的消息实体类
 */
public class VideoPagePopNotify extends VideoNotify implements Serializable{
	
	/**
	 * Java serialization stores only the fields declared in this class; rid, ts and roomId belong
	 * to the non-serializable VideoNotify and come back at their defaults after deserialization.
	 */
	public String model;
	public String bizId;
	public String bizType;
	public String sid;
	public String msg;
	public String provider;
	public String creatModel;
	public String roomType;
	public String initInfo;
	public String enterInfo;
	public ArrayList<VideoMemberInfoEntity> memberInfos;//参与此次会议的用户信息
	
	
	public String oriString;
	
	
	/**
	 * parse does not change oriString, so it holds only what the constructor received.
	 */
	public VideoPagePopNotify(String oriStr){
		this.oriString = oriStr;
	}
	
	@Override
	public InstantMessage parseJSONObject(JSONObject object) throws JSONException {
		
		this.sid = object.optString("sid");
		this.msg = object.optString("msg");
		this.provider = object.optString("provider");
		this.creatModel = object.optString("creatModel");
		this.bizId = object.optString("bizId");
		this.bizType = object.optString("bizType");
		this.roomType = object.optString("roomType");
		this.model = object.optString("model");
		
		// memberInfos stays as it was if the key is missing, and an element that is not an object
		// throws JSONException.
		JSONArray array = object.optJSONArray("memberInfos");
		if (array != null) {
			ArrayList<VideoMemberInfoEntity> list = new ArrayList<VideoMemberInfoEntity>();
			for (int i = 0; i < array.length(); i++) {
				list.add(new VideoMemberInfoEntity().parseFromJSON(array.getJSONObject(i)));
			}
			this.memberInfos = list;
		}
		
		// Filled only from the "appInitInfo" key.
		this.initInfo = object.optString("appInitInfo");
		this.enterInfo = object.optString("enterInfo");
		
		return super.parseJSONObject(object);
	}
	
	@Override
	public InstantMessage parse(String msg) throws JSONException {
		JSONObject object = new JSONObject(msg);
		return parseJSONObject(object);
	}
	@Override
	public String toString() {
		
		JSONObject object = new JSONObject();
		try {
			object.put("oriString", this.oriString);
			object.put("sid", this.sid);
			object.put("msg", this.msg);
			object.put("provider", this.provider);
			object.put("creatModel", this.creatModel);
			object.put("roomId", this.roomId);
			object.put("bizType", this.bizType);
			object.put("bizId", this.bizId);
			object.put("roomType", this.roomType);
			object.put("enterInfo", this.enterInfo);
			object.put("initInfo", this.initInfo);	
			object.put("model", this.model);
			
			// An empty array is written when memberInfos is null.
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
