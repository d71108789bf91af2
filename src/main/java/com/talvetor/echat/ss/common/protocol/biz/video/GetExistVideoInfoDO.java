/*
 * Query, tagged VEDIO_MEETING_INFO_QUERY, for the video room tied to a business type and id,
 * serialized as bizType and bizId.
 */
package com.talvetor.echat.ss.common.protocol.biz.video;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class GetExistVideoInfoDO extends AbstractBizDO {

	private String mBizType;
	private String mBizId;

	public String getBizType() {
		return mBizType;
	}

	public void setBizType(String bizType) {
		mBizType = bizType;
	}

	public String getBizId() {
		return mBizId;
	}

	public void setBizId(String bizId) {
		mBizId = bizId;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.VEDIO_MEETING_INFO_QUERY;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// org.json drops a key whose value is null, so an unset bizType or bizId is absent from
		// the output rather than null.
		json.put("bizType", mBizType);
		json.put("bizId", mBizId);
		return json;
	}

}
