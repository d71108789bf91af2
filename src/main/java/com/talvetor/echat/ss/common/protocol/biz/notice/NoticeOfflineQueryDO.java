/*
 * Query for offline system notices of one message group between two message IDs, sent as
 * NOTICE_OFFLINE_QUERY (9005).
 */
package com.talvetor.echat.ss.common.protocol.biz.notice;

import com.talvetor.echat.ss.common.protocol.biz.AbstractBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线系统消息查询：一个分组内 startId 到 endId 的消息
 */
public class NoticeOfflineQueryDO extends AbstractBizDO {
	/**
	 * 起始消息ID
	 */
	private long startId;
	/**
	 * 结束消息ID
	 */
	private long endId;
	/**
	 * 消息分组
	 */
	private String group;

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public void setEndId(long endId) {
		this.endId = endId;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	@Override
	public MsgType supportMsgType() {
		return MsgType.NOTICE_OFFLINE_QUERY;
	}

	/**
	 * A group that was not set is left out.
	 */
	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// startId and endId always go out, as 0 when not set, so only the group key can be missing
		// from the body.
		json.put("startId", startId);
		json.put("endId", endId);
		json.put("group", group);
		return json;
	}
}
