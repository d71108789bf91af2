package com.talvetor.echat.ss.common.protocol.biz.user;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出登录。The user is the one logged in on the channel, so the body is an empty object.
 */
public class UserLogoutDO extends AbstractBizDO {

	@Override
	public MsgType supportMsgType() {
		return MsgType.USER_LOGOUT;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		return new JSONObject();
	}
}
