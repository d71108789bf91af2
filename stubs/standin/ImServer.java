/*
 * Stands in for the EChat IM server behind com.talvetor.echat (EChatChannel connects to it at the
 * manifest's PUSH_ECHAT_SERVER and PUSH_ECHAT_PORT), which can't be had here. Netty on 127.0.0.1,
 * with the project's own frames: PacketUtil.parse reads them, ClientEncoder writes them, and a
 * frame of 4 bytes alone is the heartbeat (ping and pong).
 * - Log-in (USER_FAST_LOGIN): the token must be one of the map's keys, issued to the user of the
 *   jid; the answer, with the request's message id, is {"f":true} or {"f":false}. One channel per
 *   user: a second log-in of the same user kicks the older channel with USER_S2S_REPEAT_LOGIN.
 * - push() sends a packet to the user's channel, asking for a QoS acknowledgement, or keeps it for
 *   the user while offline. After the next log-in the kept messages are announced (chat 2004,
 *   group 4031, notice 9007, business 8004) and paged out 20 at a time as the client asks.
 * - Chat and business chat from a client are delivered the same way to the receiver (rid); log-out
 *   unbinds the user. A session that ends has its connection closed: after the log-out answer, or a
 *   second after the 1005 to a kicked channel. Other request types are answered by the Handler registered with on(), with
 *   the request's message id; a request no one handles gets no answer.
 * State lives in memory only.
 */
package standin;

import com.talvetor.echat.core.channel.ClientEncoder;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.ss.common.protocol.biz.IBizDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;
import com.talvetor.echat.ss.common.protocol.constant.QosLevel;
import com.talvetor.echat.ss.server.netty.PacketUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.AttributeKey;

public class ImServer {

    /** Answers one request type for a logged-in user: the strData of the answer, or null for none. */
    public interface Handler {
        String answer(ImServer server, String userId, Packet<?> request) throws JSONException;
    }

    private static final int PAGE = 20;
    private static final int PING_SECONDS = 60;
    private static final int KICK_CLOSE_SECONDS = 1;
    private static final AttributeKey<String> USER = AttributeKey.valueOf("user");

    private final int port;
    private final Map<String, String> tokens;
    private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
    private final Map<String, Channel> online = new HashMap<String, Channel>();
    private final Map<String, Box> boxes = new HashMap<String, Box>();
    private final Map<String, Integer> logins = new HashMap<String, Integer>();
    private final Map<String, Integer> pongs = new HashMap<String, Integer>();
    private final Set<Integer> acks = new HashSet<Integer>();
    private final List<Packet<?>> received = new ArrayList<Packet<?>>();
    /** Ids of the server's own packets, far above the client's (10001 and up). */
    private final AtomicInteger ids = new AtomicInteger(100000000);
    private NioEventLoopGroup group;
    private Channel listener;

    /** What a user missed while offline; one id sequence per user keeps each stream ascending. */
    private static class Box {
        long seq;
        final List<JSONObject> chat = new ArrayList<JSONObject>();
        final Map<Long, List<JSONObject>> groups = new TreeMap<Long, List<JSONObject>>();
        final List<JSONObject> notices = new ArrayList<JSONObject>();
        final List<JSONObject> business = new ArrayList<JSONObject>();
    }

    public ImServer(int port, Map<String, String> tokens) {
        this.port = port;
        this.tokens = tokens;
    }

    public ImServer start() throws InterruptedException {
        group = new NioEventLoopGroup(2);
        listener = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(final SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, -4, 0));
                        ch.pipeline().addLast(new ClientEncoder());
                        ch.pipeline().addLast(new Inbound());
                        ch.eventLoop().scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                ping(ch);
                            }
                        }, PING_SECONDS, PING_SECONDS, TimeUnit.SECONDS);
                    }
                }).bind("127.0.0.1", port).sync().channel();
        return this;
    }

    public void stop() {
        listener.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }

    /** Registers the answer to a request type, for the jobs that need one (video calls, ...). */
    public synchronized void on(int type, Handler handler) {
        handlers.put(type, handler);
    }

    /**
     * Sends strData (JSON) to the user's channel with a new message id, asking for an
     * acknowledgement, and returns that id; for a user not connected it is kept (chat, group
     * GROUP_MSG with "gid", business chat, or else a notice) and 0 is returned.
     */
    public synchronized int push(String userId, int type, String json) throws JSONException {
        Channel ch = online.get(userId);
        if (ch != null) {
            int id = ids.incrementAndGet();
            write(ch, type, id, QosLevel.ONCE_SECCUSS, json);
            return id;
        }
        Box box = box(userId);
        long id = ++box.seq;
        if (type == MsgType.CHAT.getVal()) {
            box.chat.add(new JSONObject(json).put("id", id));
        } else if (type == MsgType.GROUP_MSG.getVal()) {
            JSONObject item = new JSONObject(json).put("id", id);
            List<JSONObject> list = box.groups.get(item.getLong("gid"));
            if (list == null) {
                list = new ArrayList<JSONObject>();
                box.groups.put(item.getLong("gid"), list);
            }
            list.add(item);
        } else if (type == MsgType.BUSINESS_CHAT.getVal()) {
            box.business.add(new JSONObject(json).put("hisId", id));
        } else {
            box.notices.add(new JSONObject().put("id", id).put("type", type).put("json", json));
        }
        return 0;
    }

    /** Sends a heartbeat ping to the user's channel. */
    public synchronized void ping(String userId) {
        ping(online.get(userId));
    }

    /** Closes the user's channel, as a dropped network would. */
    public synchronized void drop(String userId) {
        online.get(userId).close();
    }

    public synchronized boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    /** The remote address of the user's channel, or null. */
    public synchronized String connectionOf(String userId) {
        Channel ch = online.get(userId);
        return ch == null ? null : ch.remoteAddress().toString();
    }

    public synchronized int logins(String userId) {
        Integer n = logins.get(userId);
        return n == null ? 0 : n;
    }

    public synchronized int pongs(String userId) {
        Integer n = pongs.get(userId);
        return n == null ? 0 : n;
    }

    public synchronized boolean acked(int messageId) {
        return acks.contains(messageId);
    }

    /** Messages kept for the user and not yet paged out. */
    public synchronized int pending(String userId) {
        Box box = box(userId);
        int n = box.chat.size() + box.notices.size() + box.business.size();
        for (List<JSONObject> list : box.groups.values()) {
            n += list.size();
        }
        return n;
    }

    /** The packets received of one type, oldest first. */
    public synchronized List<Packet<?>> received(int type) {
        List<Packet<?>> list = new ArrayList<Packet<?>>();
        for (Packet<?> p : received) {
            if (p.getHeader().getMessageType() == type) {
                list.add(p);
            }
        }
        return list;
    }

    private Box box(String userId) {
        Box box = boxes.get(userId);
        if (box == null) {
            box = new Box();
            boxes.put(userId, box);
        }
        return box;
    }

    private void ping(Channel ch) {
        if (ch != null && ch.isActive()) {
            ch.writeAndFlush(ch.alloc().buffer(4).writeInt(4));
        }
    }

    private static ChannelFuture write(Channel ch, int type, int id, QosLevel qos, String json) {
        Packet<IBizDO> p = qos == QosLevel.ONCE ? PacketUtil.createDefaultPacket(type, json)
                : PacketUtil.createDefaultPacketNeedAck(type, json);
        p.getHeader().setMessageId(id);
        return ch.writeAndFlush(p);
    }

    private class Inbound extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) throws Exception {
            synchronized (ImServer.this) {
                String user = ctx.channel().attr(USER).get();
                if (frame.readableBytes() == 4) {
                    pongs.put(user, pongs(user) + 1);
                    return;
                }
                Packet<?> p = PacketUtil.parse(frame);
                received.add(p);
                handle(ctx.channel(), user, p);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            synchronized (ImServer.this) {
                String user = ctx.channel().attr(USER).get();
                if (user != null && online.get(user) == ctx.channel()) {
                    online.remove(user);
                }
            }
        }
    }

    private void handle(Channel ch, String user, Packet<?> p) throws JSONException {
        int type = p.getHeader().getMessageType();
        int id = p.getHeader().getMessageId();
        JSONObject req = p.getStrData().isEmpty() ? new JSONObject() : new JSONObject(p.getStrData());
        if (type == MsgType.USER_FAST_LOGIN.getVal()) {
            login(ch, p, req);
            return;
        }
        if (type == MsgType.ACK.getVal()) {
            acks.add(id);
            return;
        }
        if (user == null || online.get(user) != ch) {
            return; // not logged in on this channel: no answer
        }
        String answer = null;
        int answerType = type;
        Box box = box(user);
        if (type == MsgType.USER_LOGOUT.getVal()) {
            online.remove(user);
            ch.attr(USER).set(null);
            answer = new JSONObject().put("f", true).toString();
        } else if (type == MsgType.CHAT.getVal() || type == MsgType.BUSINESS_CHAT.getVal()) {
            String rid = req.getString("rid").split("/")[0];
            int sent = push(rid, type, req.put("sid", user).put("ts", System.currentTimeMillis()).toString());
            answer = new JSONObject().put("f", true).put("rid", rid).put("online", sent != 0).toString();
        } else if (type == MsgType.CHAT_OFFLINE_QUERY.getVal()) {
            answerType = MsgType.CHAT_OFFLINE_QUERY_RESULT.getVal();
            answer = page(box.chat, "id", req).toString();
        } else if (type == MsgType.GROUP_OFFLINE_MSG_QUERY.getVal()) {
            answerType = MsgType.GROUP_OFFLINE_MSG_QUERY_RESULT.getVal();
            List<JSONObject> list = box.groups.get(req.getLong("gid"));
            answer = page(list == null ? new ArrayList<JSONObject>() : list, "id", req).toString();
        } else if (type == MsgType.NOTICE_OFFLINE_QUERY.getVal()) {
            answerType = MsgType.NOTICE_OFFLINE_QUERY_RESULT.getVal();
            answer = page(box.notices, "id", req).toString();
        } else if (type == MsgType.BUSINESS_CHAT_OFFLINE_QUERY.getVal()) {
            answerType = MsgType.BUSINESS_CHAT_OFFLINE_QUERY_RESULT.getVal();
            answer = page(box.business, "hisId", req).toString();
        } else if (handlers.containsKey(type)) {
            answer = handlers.get(type).answer(this, user, p);
        }
        if (answer != null) {
            ChannelFuture written = write(ch, answerType, id, QosLevel.ONCE, answer);
            if (type == MsgType.USER_LOGOUT.getVal()) {
                written.addListener(ChannelFutureListener.CLOSE);
            }
        }
    }

    private void login(Channel ch, Packet<?> p, JSONObject req) throws JSONException {
        String user = req.optString("jid").split("/")[0];
        boolean ok = user.length() > 0 && user.equals(tokens.get(req.optString("token")));
        write(ch, MsgType.USER_FAST_LOGIN.getVal(), p.getHeader().getMessageId(), QosLevel.ONCE,
                new JSONObject().put("f", ok).toString());
        if (!ok) {
            return;
        }
        Channel older = online.get(user);
        if (older != null && older != ch) {
            older.attr(USER).set(null);
            write(older, MsgType.USER_S2S_REPEAT_LOGIN.getVal(), ids.incrementAndGet(), QosLevel.ONCE,
                    new JSONObject().put("jid", req.optString("jid")).toString());
            // closed a moment later, once the client has taken in the 1005 and dropped its log-in
            final Channel kicked = older;
            older.eventLoop().schedule(new Runnable() {
                @Override
                public void run() {
                    kicked.close();
                }
            }, KICK_CLOSE_SECONDS, TimeUnit.SECONDS);
        }
        online.put(user, ch);
        ch.attr(USER).set(user);
        logins.put(user, logins(user) + 1);
        announce(ch, box(user));
    }

    /** Tells a user who just logged in what was kept, one announcement per kind. */
    private void announce(Channel ch, Box box) throws JSONException {
        if (!box.chat.isEmpty()) {
            write(ch, MsgType.CHAT_OFFLINE_RESULT.getVal(), ids.incrementAndGet(), QosLevel.ONCE,
                    range(box.chat, "id").toString());
        }
        if (!box.groups.isEmpty()) {
            JSONArray list = new JSONArray();
            for (Map.Entry<Long, List<JSONObject>> e : box.groups.entrySet()) {
                list.put(range(e.getValue(), "id").put("gid", e.getKey()));
            }
            write(ch, MsgType.GROUP_OFFLINE_MSG_RESULT.getVal(), ids.incrementAndGet(), QosLevel.ONCE,
                    new JSONObject().put("list", list).toString());
        }
        if (!box.notices.isEmpty()) {
            JSONArray list = new JSONArray().put(range(box.notices, "id").put("group", "notice"));
            write(ch, MsgType.NOTICE_OFFLINE_RESULT_NEW.getVal(), ids.incrementAndGet(), QosLevel.ONCE,
                    new JSONObject().put("list", list).toString());
        }
        if (!box.business.isEmpty()) {
            write(ch, MsgType.BUSINESS_CHAT_OFFLINE_RESULT.getVal(), ids.incrementAndGet(), QosLevel.ONCE,
                    range(box.business, "hisId").put("ruid", ch.attr(USER).get()).toString());
        }
    }

    private static JSONObject range(List<JSONObject> list, String key) throws JSONException {
        return new JSONObject().put("count", list.size()).put("startId", list.get(0).getLong(key))
                .put("endId", list.get(list.size() - 1).getLong(key));
    }

    /** Up to 20 kept items with startId <= key <= endId, handed out and so no longer kept. */
    private static JSONObject page(List<JSONObject> kept, String key, JSONObject req) throws JSONException {
        JSONArray out = new JSONArray();
        Iterator<JSONObject> it = kept.iterator();
        while (it.hasNext() && out.length() < PAGE) {
            JSONObject item = it.next();
            long id = item.getLong(key);
            if (id >= req.optLong("startId") && id <= req.optLong("endId")) {
                out.put(item);
                it.remove();
            }
        }
        return new JSONObject().put("list", out);
    }
}
