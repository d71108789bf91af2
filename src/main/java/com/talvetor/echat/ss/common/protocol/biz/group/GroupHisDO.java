/*
 * Describes a GROUP_HIS message: the paging fields of AbstractPageResultDO plus a group id and an
 * end timestamp, serialized into the parent's json object.
 */
package com.talvetor.echat.ss.common.protocol.biz.group;

import com.talvetor.echat.ss.common.protocol.biz.AbstractPageResultDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupHisDO extends AbstractPageResultDO {

	private long gid;
	
	private long endTs;

	@Override
	public MsgType supportMsgType() {
		return MsgType.GROUP_HIS;
	}

	public Long getGid() {
		return gid;
	}

	/**
	 * The field is a primitive long, so passing null throws NullPointerException on unboxing.
	 */
	public void setGid(Long gid) {
		this.gid = gid;
	}

	public long getEndTs() {
		return endTs;
	}

	public void setEndTs(long endTs) {
		this.endTs = endTs;
	}

	@Override
	public String toString() {
		return toJSONString();
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		super.toJSON();
		json.put("gid", gid);
		json.put("endTs", endTs);
		return json;
	}

}
