/*
 * Extends the message envelope with server-to-server routing data: the S2sHeader, source and
 * target component ids, a target JID and a creation time taken when the object is built. Several
 * accessors read or write through the S2sHeader, so it must be set before they are called.
 * setToJid writes the JID both to this object and to the header when one exists.
 */
package com.talvetor.echat.ss.common.protocol;

import com.talvetor.echat.ss.common.item.JID;
import com.talvetor.echat.ss.common.protocol.biz.IBizDO;
import com.talvetor.echat.ss.common.protocol.s2s.S2sHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class Packet<T extends IBizDO> extends Message<T> {
	/* 服务器透传报文头 */
	private S2sHeader s2sHeader;

	// 源机器组件Id
	private String fromCompId;

	// 目标机器组件Id
	private String toCompId;

	// 消息报文在服务器上的创建时间
	private long createTime = System.currentTimeMillis();

	private JID toJid;

	public S2sHeader getS2sHeader() {
		return s2sHeader;
	}

	public static Packet<IBizDO> createEmptyPacket() {
		Packet<IBizDO> packet = new Packet<IBizDO>();
		return packet;
	}

	public String getFromCompId() {
		return fromCompId;
	}

	public void setFromCompId(String fromCompId) {
		this.fromCompId = fromCompId;
	}

	public String getToCompId() {
		return toCompId;
	}

	public void setToCompId(String toCompId) {
		this.toCompId = toCompId;
	}

	public void setS2sHeader(S2sHeader s2sHeader) {
		this.s2sHeader = s2sHeader;
	}

	public JID getToJid() {
		return toJid;
	}

	public void setToJid(JID toJid) {
		this.toJid = toJid;
		if (s2sHeader != null) {
			s2sHeader.setToJid(toJid);
		}
	}

	public long getCreateTime() {
		return createTime;
	}

	public JID getFromJid() {
		return s2sHeader.getFromJid();
	}

	public String getToHost() {
		return s2sHeader.getToHost();
	}

	public void setToHost(String toHost) {
		s2sHeader.setToHost(toHost);
	}

	public String getClientChannelId() {
		return s2sHeader.getClientChannelId();
	}

	/**
	 * Returns null when no header is set, whereas getFromJid and the other direct accessors need
	 * the header to exist.
	 */
	public S2sHeader copyS2sHeader() {
		return s2sHeader == null ? null : s2sHeader.copy();
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		// Adds only createTime to the header and strData written by Message; the component ids,
		// target JID and S2sHeader are not written.
		JSONObject json = super.toJSON();
		json.put("createTime", createTime);
		return json;
	}
	
	@Override
	public String toJSONString() {
		JSONObject json = null;
		try {
			json = this.toJSON();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
