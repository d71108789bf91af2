/*
 * Request body that sets whether messages from one friend are received, sent as FRIEND_SHIELD
 * (3030) with a two-field JSON object.
 */
package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友消息屏蔽设置
 */
public class FriendShieldDO extends AbstractBizDO {
	/**
	 * 好友用户ID
	 */
	private long friendUserId;
	/**
	 * 消息接收状态
	 */
	private int state;

	public void setFriendUserId(long friendUserId) {
		this.friendUserId = friendUserId;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIEND_SHIELD;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// Both fields are primitives, so a value never set goes out as 0 and neither key is ever
		// left out.
		JSONObject json = new JSONObject();
		json.put("friendUserId", friendUserId);
		json.put("state", state);
		return json;
	}
}
