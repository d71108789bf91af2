/*
 * Request to enter an existing video room, tagged VEDIO_ADD_MEETING, whose JSON form holds only
 * the room id.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterExistVideoDO extends AbstractBizDO {
	private long roomId;
	
	
	
	
	public long getRoomId() {
		return roomId;
	}




	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}




	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_ADD_MEETING;
	}

	@Override
	public String toString(){
		return this.toJSONString();
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// roomId is primitive, so an unset room is still sent as 0.
		json.put("roomId", roomId);
		
		return json;
	}

}
