/*
 * Answer to a video room query, tagged VEDIO_INFO_RESULT: setters fill in the room id, business
 * type and id, provider, room type, member count and meeting timeout, and toJSON writes all seven
 * under matching keys.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoResultDO extends AbstractBizDO {
	private String bizType;
	private String bizId;
	private String provider;
	private String roomType;
	/**
	 * members and meetTimeOut are primitive ints, so they default to 0 and always appear in the
	 * JSON, while the String and Long fields vanish when null.
	 */
	private int members;
	private int meetTimeOut;
	private Long roomId;

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public void setMeetTimeOut(int meetTimeOut) {
		this.meetTimeOut = meetTimeOut;
	}

	public Long getRoomId() {
		return roomId;
	}

	public String getBizType() {
		return bizType;
	}

	public String getBizId() {
		return bizId;
	}

	public String getProvider() {
		return provider;
	}

	public String getRoomType() {
		return roomType;
	}

	public int getMembers() {
		return members;
	}

	public int getMeetTimeOut() {
		return meetTimeOut;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_INFO_RESULT;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// Key order here does not fix the order in the output, since a JSONObject keeps no
		// insertion order.
		json.put("roomId", roomId);
		json.put("bizType", bizType);
		json.put("bizId", bizId);
		json.put("provider", provider);
		json.put("roomType", roomType);
		json.put("members", members);
		json.put("meetTimeOut", meetTimeOut);
		return json;
	}

}
