package com.talvetor.echat.core.channel;

import com.talvetor.echat.base.Header;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.ss.server.netty.PacketUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * socket编码器: writes a Packet as one frame in the layout PacketUtil.parse reads. Other outbound
 * objects (the Integer heartbeat) pass on to ClientHeartEncoder.
 */
public class ClientEncoder extends MessageToByteEncoder<Packet> {

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) throws Exception {
        Header header = packet.getHeader();
        String strData = packet.getStrData();
        byte[] body = strData == null ? new byte[0] : strData.getBytes(PacketUtil.UTF_8);
        out.writeInt(PacketUtil.HEAD_LENGTH + body.length);
        out.writeShort(header.getMessageType());
        out.writeInt(header.getMessageId());
        out.writeByte(header.getQosLevel());
        out.writeBytes(body);
    }
}
