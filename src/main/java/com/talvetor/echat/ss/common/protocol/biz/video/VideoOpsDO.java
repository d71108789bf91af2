/*
 * Call control message tagged VEDIO_OPS, carrying sender and recipient strings, an action and two
 * separate room ids, all written to JSON under their field names.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoOpsDO extends AbstractBizDO {

	/**
	 * Values for action; setAction accepts any string, so these are not enforced.
	 */
	public final static String REJECT = "reject";

	public final static String CANCEL = "cancel";

	private String sid;

	private String rid;

	private Long roomId;

	private String action;
	
	/**
	 * Kept apart from roomId and serialized under its own videoRoomId key; either may be null and
	 * is then omitted.
	 */
	private Long videoRoomId;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public String getSid() {
		return sid;
	}

	public String getRid() {
		return rid;
	}

	public Long getRoomId() {
		return roomId;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	public Long getVideoRoomId() {
		return videoRoomId;
	}

	public void setVideoRoomId(Long videoRoomId) {
		this.videoRoomId = videoRoomId;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_OPS;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("rid", rid);
		json.put("sid", sid);
		json.put("roomId", roomId);
		json.put("action", action);
		json.put("videoRoomId", videoRoomId);
		return json;
	}

}
