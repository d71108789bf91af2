/*
 * Fast login by token, sent as USER_FAST_LOGIN (1001) with the JID and the token.
 */
package com.talvetor.echat.ss.common.protocol.biz.user;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用登录token快速登录
 */
public class UserFastLoginDO extends AbstractBizDO {
	/**
	 * 用户ID/登录资源，如 "10086/d_android_client"
	 */
	private String jid;
	/**
	 * 登录凭证
	 */
	private String token;

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.USER_FAST_LOGIN;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// A null jid or token removes that key, since org.json put drops a key given null, so the
		// body can go out without either.
		json.put("jid", jid);
		json.put("token", token);
		return json;
	}
}
