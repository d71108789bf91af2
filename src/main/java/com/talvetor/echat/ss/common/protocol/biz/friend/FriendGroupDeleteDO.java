/*
 * Deletes one friend group by id, sent under FRIEND_GROUP_DELETE.
 */
package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除好友分组
 */
public class FriendGroupDeleteDO extends AbstractBizDO {
	/**
	 * 分组ID
	 */
	private long friendGroupId;

	public void setFriendGroupId(long friendGroupId) {
		this.friendGroupId = friendGroupId;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIEND_GROUP_DELETE;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// The key is friendGroupId, without the s of friendsGroupId in FriendGroupUpdateDO; keep
		// each spelling as it is.
		json.put("friendGroupId", friendGroupId);
		return json;
	}
}
