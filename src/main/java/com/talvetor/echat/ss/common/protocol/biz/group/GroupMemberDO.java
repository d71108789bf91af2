/*
 * Paged member list of one group, sent as GROUP_MEMBER (4005).
 */
package com.talvetor.echat.ss.common.protocol.biz.group;

import com.talvetor.echat.ss.common.protocol.biz.AbstractPageResultDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员列表，分页查询
 */
public class GroupMemberDO extends AbstractPageResultDO {

	private long gid;

	public void setGid(long gid) {
		this.gid = gid;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.GROUP_MEMBER;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// super.toJSON() must run first; its return value is unused, and gid is added to the
		// inherited json field, which is the object returned.
		super.toJSON();
		json.put("gid", gid);
		return json;
	}
}
