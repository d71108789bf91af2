package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友分组列表。The groups are those of the logged-in user, so the body is an empty object.
 */
public class FriendGroupListDO extends AbstractBizDO {

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIEND_GROUP_LIST;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		return new JSONObject();
	}
}
