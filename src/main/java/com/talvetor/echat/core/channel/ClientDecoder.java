/*
 * Splits the inbound byte stream into frames whose first four bytes give the whole frame length,
 * and parses each full frame into a Packet. A buffer holding exactly the four-byte value 4 is
 * treated as a heartbeat ping. The ping is consumed and the same value is written back, with a
 * listener logging the outcome.
 */
package com.talvetor.echat.core.channel;

import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.ss.server.netty.PacketUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.EmptyByteBuf;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.util.List;

/**
 * socket解码器
 */
public class ClientDecoder extends LengthFieldBasedFrameDecoder {

    private static final EchatLogger log = EchatLoggerFactory.getLogger(ClientDecoder.class);

    private final HeartBeatListener heartBeatListener;
    private final Integer ping = 4;
    private static final int maxLength = Integer.MAX_VALUE;

    public ClientDecoder() {
        // The length field sits at offset 0 and is 4 bytes long. The adjustment is -4 because the
        // length counts its own bytes, and nothing is stripped, so the frame keeps its header. For
        // example, a field of 20 yields a 20-byte frame.
        super(maxLength, 0, 4, -4, 0);
        this.heartBeatListener = new HeartBeatListener();
    }

    private class HeartBeatListener implements ChannelFutureListener {
        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
            if (future.isSuccess()) {
                log.d("send heartbeat success.");
            } else {
                log.d("send heartbeat failed.");
            }
        }
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        Packet p = null;
        // Checked before framing because a ping would otherwise be read as a 4-byte frame; getInt
        // peeks without moving the reader index.
        if (in.readableBytes() == 4 && in.getInt(in.readerIndex()) == ping) {
            log.d("decode:heartbeat");
            int message = in.readInt();
            if (message == ping) {
                ChannelFuture future = ctx.channel().writeAndFlush(ping);
                future.addListener(heartBeatListener);
            }
        } else {
            // The superclass returns null until a whole frame has arrived; this method then
            // returns null too, so nothing is passed on.
            ByteBuf buff = (ByteBuf) super.decode(ctx, in);
            if (buff == null) {
                log.d("decode:null");
            } else if (in instanceof EmptyByteBuf) {
                log.d("decode:empty packet");
            } else {
                buff.markReaderIndex();
                // Reads the length with mark and reset, so PacketUtil.parse sees the frame from
                // its first byte.
                int total_length = buff.readInt();
                buff.resetReaderIndex();

                if (buff.readableBytes() >= total_length) {
                    p = PacketUtil.parse(buff);
                    if (p != null) {
                        log.d("decode: " + p.toJSONString());
                    } else {
                        log.d("decode: parse null packet");
                    }
                }
                // The frame is a retained slice of the cumulation buffer; parse has copied what it
                // needs.
                buff.release();
            }
        }
        return p;
    }

    @Override
    protected void decodeLast(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws
            Exception {

        super.decodeLast(ctx, in, out);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
    }
}
