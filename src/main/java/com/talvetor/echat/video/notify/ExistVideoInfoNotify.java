/*
 * Video notify describing a meeting that already exists. parseJSONObject fills business, provider,
 * room and member fields from JSON, then lets VideoNotify read its own fields; toString writes
 * these fields back, with roomId, as a JSON string.
 */
package com.talvetor.echat.video.notify;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExistVideoInfoNotify extends VideoNotify implements Serializable {

	public String bizType;
	public String bizId;
	public String provider;
	public String roomType;
	public int members;
	public String model;
	public ArrayList<VideoMemberInfoEntity> memberInfos;
	public long meetTimeOut;

	@Override
	public InstantMessage parseJSONObject(JSONObject obj) throws JSONException {
		bizType = obj.optString("bizType");
		bizId = obj.optString("bizId");
		provider = obj.optString("provider");
		roomType = obj.optString("roomType");
		members = obj.optInt("members");
		meetTimeOut = obj.optLong("meetTimeOut");
		model = obj.optString("model");

		JSONArray memberInfo = obj.optJSONArray("memberInfos");
		if (memberInfo != null) {
			int length = memberInfo.length();
			ArrayList<VideoMemberInfoEntity> dataList = new ArrayList<VideoMemberInfoEntity>();
			for (int i = 0; i < length; i++) {
				dataList.add(new VideoMemberInfoEntity().parseFromJSON(memberInfo.getJSONObject(i)));
			}
			memberInfos = dataList;
		}
		// Subclass fields are read first, then the superclass's.
		return super.parseJSONObject(obj);
	}

	@Override
	public InstantMessage parse(String context) throws JSONException {
		JSONObject obj = new JSONObject(context);
		return parseJSONObject(obj);
	}
	@Override
	public String toString() {
		// Members are written with only uid, name, photo and role, and a null list becomes an
		// empty array; a JSONException is printed and the partly filled object is still returned.
		JSONObject obj = new JSONObject();
		try {
			obj.put("roomId", roomId);
			obj.put("bizType", bizType);
			obj.put("bizId", bizId);
			obj.put("provider", provider);
			obj.put("roomType", roomType);
			obj.put("members", members);
			obj.put("meetTimeOut", meetTimeOut);
			obj.put("model", model);
			JSONArray memberInfo = new JSONArray();
			if (memberInfos != null) {
				int length = memberInfos.size();
				for (int i = 0; i < length; i++) {
					VideoMemberInfoEntity entity = memberInfos.get(i);
					JSONObject entityObj = new JSONObject();
					entityObj.put("uid", entity.uid);
					entityObj.put("name", entity.name);
					entityObj.put("photo", entity.photo);
					entityObj.put("role", entity.role);
					memberInfo.put(entityObj);
				}
			}
			obj.put("memberInfos", memberInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
