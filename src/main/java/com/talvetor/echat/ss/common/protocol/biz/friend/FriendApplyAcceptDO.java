/*
 * Answer to a friend request, sent under FRIENDS_APPLY_ACCEPT: who applied, whether it is
 * accepted, and the group to file the friend in.
 */
package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理好友申请：接受或拒绝
 */
public class FriendApplyAcceptDO extends AbstractBizDO {
	/**
	 * 申请人用户ID
	 */
	private long ruid;
	/**
	 * 是否接受
	 */
	private boolean accept;
	/**
	 * 接受后放入的好友分组ID
	 */
	private long gId;

	public void setRuid(long ruid) {
		this.ruid = ruid;
	}

	public void setAccept(boolean accept) {
		this.accept = accept;
	}

	public void setGId(long gId) {
		this.gId = gId;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIENDS_APPLY_ACCEPT;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ruid", ruid);
		// Written as a JSON boolean; false when never set.
		json.put("accept", accept);
		// The key is spelled gId, as the field is; gId goes out as 0 when unset, even if accept is
		// false.
		json.put("gId", gId);
		return json;
	}
}
