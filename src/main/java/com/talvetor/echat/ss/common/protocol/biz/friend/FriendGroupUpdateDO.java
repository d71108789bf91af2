/*
 * Edits a friend group, sent under FRIEND_GROUP_UPDATE: the id picks the group, and the name and
 * sort value go with it.
 */
package com.talvetor.echat.ss.common.protocol.biz.friend;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改好友分组
 */
public class FriendGroupUpdateDO extends AbstractBizDO {
	/**
	 * 分组ID
	 */
	private long friendsGroupId;
	/**
	 * 分组名称
	 */
	private String friendsGroupName;
	/**
	 * 分组排序
	 */
	private int groupSort;

	public void setFriendsGroupId(long friendsGroupId) {
		this.friendsGroupId = friendsGroupId;
	}

	public void setFriendsGroupName(String friendsGroupName) {
		this.friendsGroupName = friendsGroupName;
	}

	public void setGroupSort(int groupSort) {
		this.groupSort = groupSort;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.FRIEND_GROUP_UPDATE;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// The key here is friendsGroupId, unlike friendGroupId in FriendGroupDeleteDO.
		json.put("friendsGroupId", friendsGroupId);
		// A null name drops the key, because put removes it for null; groupSort always appears, as
		// 0 when unset.
		json.put("friendsGroupName", friendsGroupName);
		json.put("groupSort", groupSort);
		return json;
	}
}
