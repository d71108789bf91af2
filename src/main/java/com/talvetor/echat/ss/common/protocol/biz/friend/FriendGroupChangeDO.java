/*
 * Moves one friend from one group to another, sent under FRIEND_GROUP_CHANGE; all three ids travel
 * as JSON numbers.
 */
package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友移动到其它分组
 */
public class FriendGroupChangeDO extends AbstractBizDO {
	/**
	 * 好友用户ID
	 */
	private long ruid;
	/**
	 * 原分组ID
	 */
	private long originalFriendsGroupId;
	/**
	 * 目标分组ID
	 */
	private long targetFriendsGroupId;

	public void setRuid(long ruid) {
		this.ruid = ruid;
	}

	public void setOriginalFriendsGroupId(long originalFriendsGroupId) {
		this.originalFriendsGroupId = originalFriendsGroupId;
	}

	public void setTargetFriendsGroupId(long targetFriendsGroupId) {
		this.targetFriendsGroupId = targetFriendsGroupId;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIEND_GROUP_CHANGE;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// Each id never set goes out as 0; nothing here checks that the original and target groups
		// differ.
		json.put("ruid", ruid);
		json.put("originalFriendsGroupId", originalFriendsGroupId);
		json.put("targetFriendsGroupId", targetFriendsGroupId);
		return json;
	}
}
