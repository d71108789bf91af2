/*
 * Status query about one user, sent under FRIENDS_APPLY_STATUS_QUERY.
 */
package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友申请状态查询
 */
public class FriendApplyStatusQueryDO extends AbstractBizDO {
	/**
	 * 对方用户ID
	 */
	private long uid;

	public void setUid(long uid) {
		this.uid = uid;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIENDS_APPLY_STATUS_QUERY;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// Sent as a JSON number, 0 when setUid was never called.
		json.put("uid", uid);
		return json;
	}
}
