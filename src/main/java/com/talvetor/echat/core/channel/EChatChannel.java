/*
 * Holds one Netty TCP connection to the server address stored in StorageManager, plus the
 * bookkeeping the worker thread needs around it. The worker calls connect(), which closes any
 * earlier socket first, then login() and send(), both of which write only while isActive() holds.
 * login() records each outgoing login message id in loginQueue, and send() keeps type-1 requests
 * in mSendingMap and passes every request to TimeOutWatcher: a delayed timeout after a good write,
 * a login wait after a failed one. isLogin is volatile because the worker and watcher threads read
 * it while setLogin and close change it.
 */
package com.talvetor.echat.core.channel;

import android.util.SparseArray;

import com.talvetor.echat.base.MsgRequest;
import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.base.tracker.EChatTracker;
import com.talvetor.echat.core.EChatHandler;
import com.talvetor.echat.core.worker.EChatWorker;
import com.talvetor.echat.core.worker.TimeOutWatcher;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.storage.StorageManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class EChatChannel {
    private static final EchatLogger log = EchatLoggerFactory.getLogger(EChatChannel.class);

    private volatile boolean isLogin;

    private EChatHandler handler;

    private Bootstrap bootstrap;

    private SocketChannel channel;

    private EChatWorker worker;

    /**
     * Keyed by message id; only requests whose type is 1 are stored here, and EChatWorker.remove
     * deletes entries from it.
     */
    private SparseArray<MsgRequest> mSendingMap;

    private TimeOutWatcher mTimeOutWatcher;

    /**
     * Message ids of login packets written so far, in write order; EChatWorker.removeQ removes ids
     * from it.
     */
    public Queue<Integer> loginQueue = new LinkedList<Integer>();

    private StorageManager storage = StorageManager.getInstance();


    public EChatChannel(EChatWorker worker, EChatHandler handler) {
        this.worker = worker;
        this.handler = handler;
        mSendingMap = new SparseArray<MsgRequest>();
        mTimeOutWatcher = new TimeOutWatcher(handler, this);
    }

    /**
     * Builds the bootstrap; connect() calls this only while bootstrap is null, and each call
     * creates a new NioEventLoopGroup.
     */
    public void init() {
        bootstrap = new Bootstrap()
                .group(new NioEventLoopGroup())
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .handler(new ChannelInitializer() {
                    protected void initChannel(Channel channel) throws Exception {
                        ChannelPipeline pipeline = channel.pipeline();
                        // Fires idle events to the later handlers after 190 s with nothing read,
                        // or 300 s with nothing written, or with nothing read or written.
                        pipeline.addLast(new IdleStateHandler(190, 300, 300, TimeUnit.SECONDS));
                        // client encoder
                        pipeline.addLast(new ClientHeartEncoder());
                        // Outbound writes travel from tail to head, so a packet passes
                        // ClientEncoder before ClientHeartEncoder.
                        pipeline.addLast(new ClientEncoder());
                        // client  decoder
                        pipeline.addLast(new ClientDecoder());
                        // Inbound data goes through idle detection, then ClientDecoder, then
                        // ClientResponseHandler, which gets the shared EChatHandler.
                        pipeline.addLast(new ClientResponseHandler(handler));
                    }
                });

    }


    /**
     * Returns true only if the blocking connect succeeded, the channel is active and it has a
     * nonzero local port; every outcome, including an exception, is reported to EChatTracker.
     */
    public boolean connect() {
        if (bootstrap == null) {
            init();
        }
        boolean result = false;
        try {
            // Drops any earlier socket and resets isLogin, so a new connection starts logged out.
            close();
            EChatTracker.getInstance().startConnect();
            // sync() blocks the calling thread until the attempt ends and rethrows its failure,
            // which lands in the catch below.
            channel = (SocketChannel) bootstrap.remoteAddress(storage.getIp(), storage.getPort()).connect().sync().channel();
            // The local port serves as the channel id; 0 means no local port is bound.
            int channelId = channel.localAddress().getPort();
            if (channelId == 0) {
                result = false;
                EChatTracker.getInstance().connectFinish(result, "channel port == 0");
                log.e("connect failed----channelId ：" + channelId);
            } else {
                if (isActive()) {
                    result = true;
                    EChatTracker.getInstance().connectFinish(result, "channel is active ,channel port == " + channelId);
                    log.e("connect finish--active--channelId : " + channelId);
                } else {
                    result = false;
                    EChatTracker.getInstance().connectFinish(result, "channel is inActive,channel port == " + channelId);
                    log.e("connect finish--inActive--channelId : " + channelId);
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
            log.e("connect exception");
            EChatTracker.getInstance().connectFinish(result, e.getMessage());
        }

        return result;
    }

    /**
     * Returns true once the write is started, not when login succeeds; a failed write calls
     * worker.setLogin(false), which also wakes a worker waiting on the login condition.
     */
    public boolean login(final Packet packet) {
        log.d("header --- " + packet.getHeader().toString());
        log.d("data --- " + packet.getStrData());
        boolean res;
        if (isActive()) {
            EChatTracker.getInstance().startLogin();
            // The id is recorded before the write, so a reply that comes back before the write
            // listener runs is still matched against it.
            loginQueue.add(packet.getHeader().getMessageId());
            channel.writeAndFlush(packet).addListener(new ChannelFutureListener() {
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        log.d("login send success.");
                    } else {
                        worker.setLogin(false);
                        log.e("login send failed.");
                        EChatTracker.getInstance().loginFinish(false, "login packet send failed");
                    }
                }

            });
            res = true;
        } else {
            res = false;
            log.e("channel is null or inactive,login send failed.");
        }
        return res;
    }

    public void send(final MsgRequest request) {
        Packet packet = request.getRequest();
        log.d("header --- " + packet.getHeader().toString());
        log.d("data --- " + packet.getStrData());
        // Type-1 requests are stored by message id before any write, whether or not the channel is
        // active.
        if (request.getType() == 1) {
            mSendingMap.put(request.getMessageId(), request);
        }
        if (isActive()) {
            channel.writeAndFlush(packet).addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        log.d("msg send success.");
                        mTimeOutWatcher.watchDelay(request);
                    } else {
                        log.e("msg send failed.");
                        // Failed writes, like sends on an inactive channel below, go to the
                        // watcher's background thread, which re-sends after login or reports a
                        // timeout.
                        mTimeOutWatcher.watch(request);
                    }
                }

            });
        } else {
            log.e("channel is null or inactive ,msg send failed.");
            mTimeOutWatcher.watch(request);
        }

    }

    public SparseArray<MsgRequest> getmSendingMap() {
        return mSendingMap;
    }

    public Queue<Integer> getLoginQueue() {
        return loginQueue;
    }

    /**
     * Port > 0 matches the check in connect(): an active channel without a local port counts as
     * unusable.
     */
    public boolean isActive() {
        return channel != null && channel.isActive() && channel.localAddress().getPort() > 0;
    }


    /**
     * Errors from disconnect or close are only printed; isLogin is cleared in every case, and the
     * closed channel stays in the field so isActive() turns false.
     */
    public void close() {
        try {
            if (channel != null) {
                channel.disconnect();
                channel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isLogin = false;
        }

    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
