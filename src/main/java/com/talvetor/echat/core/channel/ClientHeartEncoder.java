package com.talvetor.echat.core.channel;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 心跳编码器: the heartbeat reply is the Integer 4, written as the 4-byte frame 00 00 00 04 (a
 * frame holding only its own length).
 */
public class ClientHeartEncoder extends MessageToByteEncoder<Integer> {

    @Override
    protected void encode(ChannelHandlerContext ctx, Integer ping, ByteBuf out) throws Exception {
        out.writeInt(ping);
    }
}
