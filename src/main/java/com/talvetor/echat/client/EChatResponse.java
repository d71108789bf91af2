/*
 * Carries a message type, an id and a text payload between service and client as a three-key JSON
 * object. toJson builds one from a protocol Packet, and toResponse parses the same keys back.
 */
package com.talvetor.echat.client;

import com.talvetor.echat.base.Header;
import com.talvetor.echat.base.util.EChatStrUtil;
import com.talvetor.echat.ss.common.protocol.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class EChatResponse {

	private int msgType;
	private long messageId;
	private String strData;

	public EChatResponse(int msgType, long messageId, String strData) {
		this.msgType = msgType;
		this.messageId = messageId;
		this.strData = strData;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getStrData() {
		return strData;
	}

	public void setStrData(String strData) {
		this.strData = strData;
	}

	public static String toJson(Packet<?> packet) throws JSONException {
		// A null packet gives an empty string, which toResponse turns into null, so consumers of
		// parsed responses must allow null.
		if (null == packet) {
			return "";
		}
		Header header = packet.getHeader();
		String strData = packet.getStrData();
		EChatResponse response = new EChatResponse(header.getMessageType().shortValue(), header.getMessageId().intValue(), strData);
		return response.toJSON();
	}

	/**
	 * Empty, "null" or "NULL" input returns null, and malformed JSON throws. Missing keys default
	 * through opt*: {"msgType":5} gives msgType 5, messageId 0 and strData "".
	 */
	public static EChatResponse toResponse(String response) throws JSONException {
		if (EChatStrUtil.isEmpty(response)) {
			return null;
		}
		JSONObject json = new JSONObject(response);
		int msgType = json.optInt("msgType");
		long messageId = json.optLong("messageId");
		String strData = json.optString("strData");
		return new EChatResponse(msgType, messageId, strData);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("response: ");
		builder.append("[msgType = ").append(msgType).append(" ; ");
		builder.append("messageId = ").append(messageId).append(" ; ");
		builder.append("strData = ").append(strData).append("]");
		return builder.toString();
	}

	public String toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("msgType", msgType);
		json.put("messageId", messageId);
		// With org.json, putting a null strData removes the key, so a round trip through
		// toResponse yields "".
		json.put("strData", strData);
		return json.toString();
	}
	
	
	
}
