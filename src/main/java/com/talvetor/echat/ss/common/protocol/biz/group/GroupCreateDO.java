package com.talvetor.echat.ss.common.protocol.biz.group;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群
 */
public class GroupCreateDO extends AbstractBizDO {
	/**
	 * 群名称
	 */
	private String gname;
	/**
	 * 成员用户ID
	 */
	private List<Long> uidList;

	public void setGname(String gname) {
		this.gname = gname;
	}

	public void setUidList(List<Long> uidList) {
		this.uidList = uidList;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.GROUP_CREATE;
	}

	/**
	 * uidList is written as a JSON array of numbers, and left out when not set.
	 */
	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("gname", gname);
		if (uidList != null) {
			json.put("uidList", new JSONArray(uidList));
		}
		return json;
	}
}
