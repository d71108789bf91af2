/*
 * Sets whether this user receives the messages of one group, sent as GROUP_SHIELD (4009).
 */
package com.talvetor.echat.ss.common.protocol.biz.group;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群消息屏蔽设置
 */
public class GroupShieldDO extends AbstractBizDO {
	/**
	 * 群ID
	 */
	private long gid;
	/**
	 * 消息接收状态
	 */
	private int receState;

	public void setGid(long gid) {
		this.gid = gid;
	}

	public void setReceState(int receState) {
		this.receState = receState;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.GROUP_SHIELD;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// The key is receState here, unlike the state key of FriendShieldDO; both ints go out as 0
		// when not set.
		JSONObject json = new JSONObject();
		json.put("gid", gid);
		json.put("receState", receState);
		return json;
	}
}
