package com.talvetor.echat.ss.common.protocol.biz.group;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除群成员
 */
public class GroupDelMemDO extends AbstractBizDO {
	/**
	 * 群ID
	 */
	private long gid;
	/**
	 * 成员用户ID
	 */
	private List<Long> uidList;

	public void setGid(long gid) {
		this.gid = gid;
	}

	public void setUidList(List<Long> uidList) {
		this.uidList = uidList;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.GROUP_DEL_MEM;
	}

	/**
	 * uidList is written as a JSON array of numbers, and left out when not set.
	 */
	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("gid", gid);
		if (uidList != null) {
			json.put("uidList", new JSONArray(uidList));
		}
		return json;
	}
}
