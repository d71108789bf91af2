/*
 * Request to change a group's name, sent as GROUP_UPDATE (4016) with gid and gname.
 */
package com.talvetor.echat.ss.common.protocol.biz.group;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改群信息
 */
public class GroupUpdateDO extends AbstractBizDO {
	/**
	 * 群ID
	 */
	private long gid;
	/**
	 * 群名称
	 */
	private String gname;

	public void setGid(long gid) {
		this.gid = gid;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.GROUP_UPDATE;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// A null gname drops its key from the object, since org.json put removes a key given null,
		// while gid always goes out.
		JSONObject json = new JSONObject();
		json.put("gid", gid);
		json.put("gname", gname);
		return json;
	}
}
