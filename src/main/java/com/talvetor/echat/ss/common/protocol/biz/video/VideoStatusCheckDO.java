/*
 * Request, tagged VEDIO_STATUS_CHECK, whose JSON body holds only the recipient string rid; no JID
 * routing override is defined here.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * video room status check request do.
 * 
 */
public class VideoStatusCheckDO extends AbstractBizDO {
	private String rid;

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRid() {
		return rid;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_STATUS_CHECK;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// A null rid leaves an empty JSON object.
		json.put("rid", rid);
		return json;
	}

}
