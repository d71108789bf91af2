/*
 * Query for one group's offline messages between two message IDs, sent as GROUP_OFFLINE_MSG_QUERY
 * (4032) as a flat object of three numbers.
 */
package com.talvetor.echat.ss.common.protocol.biz.group;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论组离线消息查询：一个群内 startId 到 endId 的消息
 */
public class OfflineGroupMsgQueryDO extends AbstractBizDO {
	/**
	 * 起始消息ID
	 */
	private long startId;
	/**
	 * 结束消息ID
	 */
	private long endId;
	/**
	 * 群ID
	 */
	private long gid;

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public void setEndId(long endId) {
		this.endId = endId;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.GROUP_OFFLINE_MSG_QUERY;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// All three longs go out as given, or as 0 when not set; no order between startId and
		// endId is enforced here.
		JSONObject json = new JSONObject();
		json.put("startId", startId);
		json.put("endId", endId);
		json.put("gid", gid);
		return json;
	}
}
