/*
 * QoS levels of a packet; getVal gives the byte that PacketUtil.createHeader puts into the header.
 */
package com.talvetor.echat.ss.common.protocol.constant;

/**
 * 报文的服务质量级别，作为报文头的一个字节传输
 */
public enum QosLevel {
	ONCE((byte) 0), // 只发送一次，不需要确认
	ONCE_SECCUSS((byte) 1); // 接收方须回复同一messageId的ACK

	private byte val;

	private QosLevel(byte val) {
		this.val = val;
	}

	public byte getVal() {
		return val;
	}
}
