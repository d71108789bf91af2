/*
 * Removes one friend: sent under FRIEND_DELETE, with the body holding only ruid.
 */
package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除好友
 */
public class FriendDeleteDO extends AbstractBizDO {
	/**
	 * 好友用户ID
	 */
	private long ruid;

	public void setRuid(long ruid) {
		this.ruid = ruid;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIEND_DELETE;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// 0 when setRuid was never called; nothing here checks the value.
		json.put("ruid", ruid);
		return json;
	}
}
