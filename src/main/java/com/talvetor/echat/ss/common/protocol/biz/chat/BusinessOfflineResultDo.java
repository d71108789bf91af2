/*
 * Result object for an offline-message range query that holds a total count, start and end message
 * ids, and a ruid. It maps to the BUSINESS_CHAT_OFFLINE_RESULT message type, and toJSON writes all
 * four numbers under their field names.
 */
package com.talvetor.echat.ss.common.protocol.biz.chat;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线消息条目及当前消息范围查询结果
 * 
 */
public class BusinessOfflineResultDo extends AbstractBizDO {
	/**
	 * 总条数
	 */
	private long count;

	/**
	 * 结束消息ID
	 */
	private long endId;

	/**
	 * 用户ID
	 */
	private long ruid;

	/**
	 * 起始消息ID
	 */
	private long startId;

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getEndId() {
		return endId;
	}

	public void setEndId(long endId) {
		this.endId = endId;
	}

	public long getRuid() {
		return ruid;
	}

	public void setRuid(long ruid) {
		this.ruid = ruid;
	}

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.BUSINESS_CHAT_OFFLINE_RESULT;
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// Fields that were never set are written as 0, because they are primitive longs.
		JSONObject json = new JSONObject();
		json.put("count", this.count);
		json.put("endId", this.endId);
		json.put("ruid", this.ruid);
		json.put("startId", this.startId);
		return json;
	}
}
