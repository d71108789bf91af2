/*
 * Request to leave one group, sent as GROUP_QUIT (4008) with the group ID as the only field.
 */
package com.talvetor.echat.ss.common.protocol.biz.group;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出群
 */
public class GroupQuitDO extends AbstractBizDO {
	/**
	 * 群ID
	 */
	private long gid;

	public void setGid(long gid) {
		this.gid = gid;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.GROUP_QUIT;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// Without setGid the body carries gid 0.
		JSONObject json = new JSONObject();
		json.put("gid", gid);
		return json;
	}
}
