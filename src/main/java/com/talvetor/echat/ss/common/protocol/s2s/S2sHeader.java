package com.talvetor.echat.ss.common.protocol.s2s;

import com.talvetor.echat.ss.common.item.JID;

/**
 * 服务器间透传的报文头：来源JID、来源客户端通道、目标JID与目标主机
 */
public class S2sHeader {
	/* 消息来源 */
	private JID fromJid;
	/* 来源客户端所在的通道 */
	private String clientChannelId;
	/* 消息目标 */
	private JID toJid;
	/* 目标主机 */
	private String toHost;

	public S2sHeader(JID fromJid, String clientChannelId) {
		this.fromJid = fromJid;
		this.clientChannelId = clientChannelId;
	}

	public JID getFromJid() {
		return fromJid;
	}

	public String getClientChannelId() {
		return clientChannelId;
	}

	public void setToJid(JID toJid) {
		this.toJid = toJid;
	}

	public String getToHost() {
		return toHost;
	}

	public void setToHost(String toHost) {
		this.toHost = toHost;
	}

	/**
	 * The JIDs are shared with the copy; all four fields are carried over.
	 */
	public S2sHeader copy() {
		S2sHeader header = new S2sHeader(fromJid, clientChannelId);
		header.setToJid(toJid);
		header.setToHost(toHost);
		return header;
	}
}
