/*
 * Receives decoded packets and channel events from Netty and hands them to EChatHandler. Packets
 * are acknowledged first when their QoS level asks for it, then posted to the main thread. Errors
 * and read-idle timeouts close the channel before they are reported, and activity changes are
 * passed on as ChannelStatus events. With a null handler nothing is reported or closed, though
 * acknowledgements are still sent.
 */
package com.talvetor.echat.core.channel;

import com.talvetor.echat.base.constants.ChannelStatus;
import com.talvetor.echat.base.constants.ExcCode;
import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.base.tracker.EChatTracker;
import com.talvetor.echat.core.EChatHandler;
import com.talvetor.echat.ss.common.exception.EChatException;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.ss.common.protocol.constant.QosLevel;
import com.talvetor.echat.ss.server.netty.PacketUtil;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * socket处理器
 */
public class ClientResponseHandler extends ChannelInboundHandlerAdapter {

    private static final EchatLogger log = EchatLoggerFactory.getLogger(ClientResponseHandler.class);

    private EChatHandler handler;

    public ClientResponseHandler(EChatHandler handler) {
        this.handler = handler;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // super passes the message on to the next inbound handler before it is handled here.
        super.channelRead(ctx, msg);
        if (msg != null && msg instanceof Packet) {
            Packet<?> p = (Packet<?>) msg;
            // Only packets with QoS ONCE_SECCUSS get an ack, which is sent before the result is
            // queued for the manager.
            if (QosLevel.ONCE_SECCUSS.getVal() == p.getHeader().getQosLevel().byteValue()) {
                sendAckResponse(ctx, (Packet<?>) msg);
            }
            if (handler != null) {
                handler.onResult(p);
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        log.e(cause.getMessage());
        if (handler != null) {
            // The channel is closed before the error is queued; closing also makes Netty fire
            // channelInactive on this handler.
            close(ctx);
            handler.onException(new EChatException(ExcCode.CHANNEL_EXC));
            EChatTracker.getInstance().reportException(cause.getMessage());
        }

    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        log.e("channel Inactive");
        if (handler != null) {
            // onEvent is not posted to the main looper, so the manager handles this event on the
            // Netty event-loop thread.
            handler.onEvent(ChannelStatus.CHANNEL_INACTIVE);
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        log.e("channel Active");
        if (handler != null) {
            handler.onEvent(ChannelStatus.CHANNEL_ACTIVE);
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            // Only reader idleness counts; writer and all-idle states are ignored. The channel is
            // closed before the manager is told.
            if (e.state().equals(IdleState.READER_IDLE)) {
                log.e("READER_IDLE");
                if (handler != null) {
                    close(ctx);
                    handler.onEvent(ChannelStatus.CHANNEL_READ_IDLE);
                }
            }
        }
    }

    public void sendAckResponse(ChannelHandlerContext ctx, Packet<?> p) {
        try {
            Packet<?> packet = PacketUtil.createAckResponseACK();
            // The ack reuses the received packet's message id, so it refers to that packet.
            packet.getHeader().setMessageId(p.getHeader().getMessageId());
            if (ctx != null) {
                log.d("sendAckResponse:" + packet.getHeader().toString());
                ChannelFuture future = ctx.channel().writeAndFlush(packet);
                future.addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture channelFuture) throws Exception {
                        if (channelFuture.isSuccess()) {
                            log.d("send Ack success");
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure in building or sending the ack is printed and swallowed, so channelRead
            // still reports the packet.
            e.printStackTrace();
        }
    }

    public void close(ChannelHandlerContext ctx) {
        if (ctx.channel() != null) {
            // Both calls return futures that are not awaited, so the channel may still be closing
            // when the caller continues.
            ctx.channel().disconnect();
            ctx.channel().close();
        }
    }
}
