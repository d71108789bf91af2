/*
 * Request, tagged VEDIO_INFO_QUERY, for details of one video room, identified by its room id.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoQueryDO extends AbstractBizDO {
	private Long roomId;

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public Long getRoomId() {
		return roomId;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_INFO_QUERY;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// If roomId was never set it is null and org.json omits it, yielding an empty object.
		json.put("roomId", roomId);
		return json;
	}

}
