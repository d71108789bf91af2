package com.talvetor.echat.ss.server.netty;

import com.talvetor.echat.base.Header;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.ss.common.protocol.biz.IBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;
import com.talvetor.echat.ss.common.protocol.constant.QosLevel;

import java.nio.charset.Charset;

import io.netty.buffer.ByteBuf;

/**
 * Builds packets and reads them off the wire. A frame is
 * [int32 total length, these 4 bytes included][int16 messageType][int32 messageId][int8 qosLevel]
 * [strData as UTF-8], big-endian; ClientEncoder writes the same layout. A frame of exactly 4 bytes
 * is a heartbeat and never a packet.
 */
public class PacketUtil {

	public static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Bytes in front of strData: length, type, id and qos.
	 */
	public static final int HEAD_LENGTH = 4 + 2 + 4 + 1;

	/**
	 * Type from bizDO.supportMsgType(), qos ONCE, messageId 0 (EChatWorker assigns one when it
	 * queues the packet). strData is left for the caller to fill from the data.
	 */
	public static <T extends IBizDO> Packet<T> createDefaultPacket(T bizDO) {
		Packet<T> packet = new Packet<T>();
		packet.setHeader(createHeader(bizDO.supportMsgType().getVal(), QosLevel.ONCE));
		packet.setData(bizDO);
		return packet;
	}

	/**
	 * A packet whose body is already JSON text, as it comes over the binder.
	 */
	public static Packet<IBizDO> createDefaultPacket(int type, String data) {
		Packet<IBizDO> packet = Packet.createEmptyPacket();
		packet.setHeader(createHeader(type, QosLevel.ONCE));
		packet.setStrData(data);
		return packet;
	}

	/**
	 * Same as createDefaultPacket(type, data), but the receiver must answer with an ACK of the same
	 * messageId.
	 */
	public static Packet<IBizDO> createDefaultPacketNeedAck(int type, String data) {
		Packet<IBizDO> packet = Packet.createEmptyPacket();
		packet.setHeader(createHeader(type, QosLevel.ONCE_SECCUSS));
		packet.setStrData(data);
		return packet;
	}

	/**
	 * An ACK without body. The caller sets the messageId of the packet it acknowledges.
	 */
	public static Packet<?> createAckResponseACK() {
		Packet<IBizDO> packet = Packet.createEmptyPacket();
		packet.setHeader(createHeader(MsgType.ACK.getVal(), QosLevel.ONCE));
		return packet;
	}

	private static Header createHeader(int type, QosLevel qosLevel) {
		Header header = new Header();
		header.setMessageType((short) type);
		header.setQosLevel(qosLevel.getVal());
		return header;
	}

	/**
	 * Reads one whole frame, length prefix included, from the reader index on. Returns null when
	 * the frame is shorter than the fixed head, as a heartbeat is. A frame without body gives an
	 * empty strData.
	 */
	public static Packet<IBizDO> parse(ByteBuf frame) {
		int totalLength = frame.readInt();
		if (totalLength < HEAD_LENGTH) {
			return null;
		}
		Header header = new Header();
		header.setMessageType(frame.readShort());
		header.setMessageId(frame.readInt());
		header.setQosLevel(frame.readByte());
		int bodyLength = totalLength - HEAD_LENGTH;
		String strData = frame.toString(frame.readerIndex(), bodyLength, UTF_8);
		frame.skipBytes(bodyLength);

		Packet<IBizDO> packet = Packet.createEmptyPacket();
		packet.setHeader(header);
		packet.setStrData(strData);
		return packet;
	}
}
