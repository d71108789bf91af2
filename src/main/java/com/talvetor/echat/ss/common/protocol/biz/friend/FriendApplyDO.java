/*
 * Friend request body sent under FRIENDS_APPLY, carrying the target JID text and the note.
 */
package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友申请
 */
public class FriendApplyDO extends AbstractBizDO {
	/**
	 * 被申请用户JID
	 */
	private String rid;
	/**
	 * 申请附言
	 */
	private String msg;

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIENDS_APPLY;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// put removes the key for a null value, so an unset rid or msg is left out of the body.
		json.put("rid", rid);
		json.put("msg", msg);
		return json;
	}
}
