/*
 * Stands in for the video signalling of the EChat IM server (the requests that
 * com.talvetor.echat.video.echat.EChat sends and the pushes 7100-7104 that VideoMessageHandler
 * reads), which can't be had here. install() registers the video request types on an ImServer
 * (ImServer.on); the rooms live in memory, and every answer is computed from them:
 * - invite (7100) and multi-invite (7105, rid: the callees' ids joined by ",") make a room with the
 *   caller as master, open its conference on the ConfWebService stand-in and push 7100 to each
 *   callee; the answer (roomId, provider "tb", members, appInitInfo and enterInfo) is the room as
 *   the caller sees it, and each push the room as that callee sees it;
 * - accept (7101) answers the callee's enter information and pushes 7101 to the master. Ops (7102):
 *   the master's "cancel" or "timeout_cancel" end the call and push 7102 close_r_invote to those
 *   still invited; a callee's "reject" or "timeout_reject" push 7104 to the master; "onvideo" (the
 *   callee is in another call) pushes 7102 close_s_invote, busy, to the master;
 * - hang up (7103, "close", "tel_close", "error_close") ends a two-party call, or a multi-party call
 *   when the master leaves, and pushes 7103 (closeRoom, the call's length in notes) to the others;
 *   "sys_close" only acknowledges;
 * - member status notices (7302) keep who is in the conference; status check (7200), room info
 *   (7300), existing-call info (7303) and entering an existing call (7106) answer from the rooms.
 * Names and photos of the members come from stubs/data/video_users.json; the photos are served by
 * a small HTTP server on loopback from stubs/data/video/. call() is the invite made on a user's
 * behalf (the doctor's side of a consultation), request() any request of a user not connected.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvetor.echat.ss.common.protocol.Packet;
import com.talvetor.echat.ss.common.protocol.biz.video.VideoInfoResultDO;
import com.talvetor.echat.ss.common.protocol.biz.video.VideoStatusResultDO;
import com.talvetor.echat.ss.common.protocol.constant.MsgType;
import com.tb.conf.api.core.confctrl.TBConfModuleMacros;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class VideoRooms {

    public static final int INVITE = MsgType.VEDIO_INVITE.getVal(), ACCEPT = MsgType.VEDIO_ACCEPT.getVal(),
            OPS = MsgType.VEDIO_OPS.getVal(), HANG_UP = MsgType.VEDIO_HANGUP.getVal(),
            REFUSE = MsgType.VEDIO_REFUSE.getVal(), MULTI_INVITE = MsgType.VEDIO_MUTILINVITE.getVal(),
            ENTER_EXIST = MsgType.VEDIO_ADD_MEETING.getVal(), STATUS_CHECK = MsgType.VEDIO_STATUS_CHECK.getVal(),
            INFO_QUERY = MsgType.VEDIO_INFO_QUERY.getVal(), MEMBER_NOTICE = MsgType.VEDIO_MEMBER_STATUS_NOTICE.getVal(),
            EXIST_INFO = MsgType.VEDIO_MEETING_INFO_QUERY.getVal();
    private static final int MODULES = TBConfModuleMacros.module_audio | TBConfModuleMacros.module_video
            | TBConfModuleMacros.module_docshare | TBConfModuleMacros.module_whiteboard | TBConfModuleMacros.module_userlist;
    private static final int[] TYPES = {INVITE, ACCEPT, OPS, HANG_UP, MULTI_INVITE, ENTER_EXIST, STATUS_CHECK,
            INFO_QUERY, MEMBER_NOTICE, EXIST_INFO};
    private static VideoRooms running;

    public static class Member {
        public final String uid;
        public final String role;
        /** invited, accepted, refused or left */
        public String state;
        /** in the conference, as the member's notices tell */
        public boolean inConference;

        Member(String uid, String role, String state) {
            this.uid = uid;
            this.role = role;
            this.state = state;
        }
    }

    public static class Room {
        public final long id;
        public final String type;
        public final String model;
        public final String bizType;
        public final String bizId;
        public final String master;
        public final Map<String, Member> members = new LinkedHashMap<String, Member>();
        public boolean open = true;
        long startedAt;

        Room(long id, String type, String model, String bizType, String bizId, String master) {
            this.id = id;
            this.type = type;
            this.model = model;
            this.bizType = bizType;
            this.bizId = bizId;
            this.master = master;
        }
    }

    private final ImServer im;
    private final ConfWebService conf;
    private final JSONObject users;
    private final HttpServer photos;
    private final Map<Long, Room> rooms = new HashMap<Long, Room>();
    private final Map<String, List<JSONObject>> pushes = new HashMap<String, List<JSONObject>>();
    /** one id sequence per process, since the engine stand-in's rooms are shared in it */
    private static final AtomicLong NEXT_ID = new AtomicLong(5001);

    private VideoRooms(ImServer im, ConfWebService conf) throws IOException, JSONException {
        this.im = im;
        this.conf = conf;
        users = ApiServer.seed("video_users.json");
        photos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        photos.createContext("/photo/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                File f = new File(ApiServer.root(), "stubs/data/video/"
                        + new File(ex.getRequestURI().getPath()).getName());
                byte[] bytes = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(f.isFile() ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        photos.start();
    }

    /** Answers the video requests on im, with the conferences of the calls on conf. */
    public static synchronized VideoRooms install(ImServer im, ConfWebService conf) throws IOException, JSONException {
        final VideoRooms rooms = new VideoRooms(im, conf);
        ImServer.Handler handler = new ImServer.Handler() {
            @Override
            public String answer(ImServer server, String userId, Packet<?> request) throws JSONException {
                String data = request.getStrData();
                return rooms.request(userId, request.getHeader().getMessageType(),
                        data.isEmpty() ? new JSONObject() : new JSONObject(data)).toString();
            }
        };
        for (int type : TYPES) {
            im.on(type, handler);
        }
        running = rooms;
        return rooms;
    }

    /** The rooms installed last, or null. */
    public static synchronized VideoRooms running() {
        return running;
    }

    public void stop() {
        photos.stop(0);
    }

    /**
     * The doctor's side calling: an invite of callee by caller, as its app would send it; returns the
     * answer the caller gets (roomId 0 and msg when refused).
     */
    public JSONObject call(String callerId, String calleeId, String model, String bizType, String bizId)
            throws JSONException {
        return request(callerId, INVITE, new JSONObject().put("sid", callerId + "/android_doctor").put("rid", calleeId)
                .put("provider", "tb").put("model", model).put("bizType", bizType).put("bizId", bizId));
    }

    public Room room(long roomId) {
        synchronized (im) {
            return rooms.get(roomId);
        }
    }

    /** What was pushed to the user, oldest first: {"type", "body"}. */
    public List<JSONObject> pushes(String userId) {
        synchronized (im) {
            List<JSONObject> list = pushes.get(userId);
            return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
        }
    }

    /** The answer to one video request of a user (locked as the IM server locks its handlers). */
    public JSONObject request(String user, int type, JSONObject req) throws JSONException {
        synchronized (im) {
            return answer(user, type, req);
        }
    }

    private JSONObject answer(String user, int type, JSONObject req) throws JSONException {
        if (type == INVITE || type == MULTI_INVITE) {
            return invite(user, type, req);
        }
        if (type == STATUS_CHECK) {
            String rid = uid(req.optString("rid"));
            Room busy = busyRoom(rid);
            VideoStatusResultDO status = new VideoStatusResultDO();
            status.setJid(rid);
            status.setStatus(busy != null ? "busy" : im.isOnline(rid) ? "free" : "offline");
            status.setRoomId(busy == null ? 0 : (int) busy.id);
            return status.toJSON();
        }
        if (type == EXIST_INFO) {
            for (Room r : rooms.values()) {
                if (r.open && r.bizType.equals(req.optString("bizType")) && r.bizId.equals(req.optString("bizId"))) {
                    return info(r, user);
                }
            }
            return new JSONObject().put("roomId", 0);
        }
        Room r = rooms.get(req.optLong("roomId"));
        if (r == null) {
            return fail("房间不存在");
        }
        Member me = r.members.get(user);
        if (type == INFO_QUERY) {
            VideoInfoResultDO info = new VideoInfoResultDO();
            info.setRoomId(r.id);
            info.setBizType(r.bizType);
            info.setBizId(r.bizId);
            info.setProvider("tb");
            info.setRoomType(r.type);
            info.setMembers(inConference(r));
            info.setMeetTimeOut(r.open ? 60 : 0);
            return info.toJSON();
        }
        if (type == ENTER_EXIST) {
            if (!r.open) {
                return fail("通话已结束");
            }
            if (me == null) {
                r.members.put(user, new Member(user, "slave", "accepted"));
            } else {
                me.state = "accepted";
            }
            return info(r, user).put("f", true);
        }
        if (me == null) {
            return fail("不是通话成员");
        }
        if (type == MEMBER_NOTICE) {
            Member m = r.members.get(uid(req.optString("jid")));
            if (m != null) {
                m.inConference = "enter".equals(req.optString("action"));
            }
            return ok();
        }
        if (type == ACCEPT) {
            if (!r.open || !"invited".equals(me.state)) {
                return fail("通话已结束");
            }
            me.state = "accepted";
            if (r.startedAt == 0) {
                r.startedAt = System.currentTimeMillis();
            }
            push(r.master, ACCEPT, entry(r, r.master).put("sid", user));
            return entry(r, user).put("f", true);
        }
        if (type == OPS) {
            String action = req.optString("action");
            if ("cancel".equals(action) || "timeout_cancel".equals(action)) {
                end(r, null);
                for (Member m : r.members.values()) {
                    if ("invited".equals(m.state)) {
                        m.state = "left";
                        push(m.uid, OPS, new JSONObject().put("roomId", r.id).put("action", "close_r_invote")
                                .put("msg", name(user) + "已取消通话"));
                    }
                }
            } else if ("reject".equals(action) || "timeout_reject".equals(action) || "onvideo".equals(action)) {
                me.state = "refused";
                if ("onvideo".equals(action)) {
                    push(r.master, OPS, new JSONObject().put("roomId", r.id).put("action", "close_s_invote")
                            .put("msg", name(user) + "正在通话中"));
                } else {
                    push(r.master, REFUSE, new JSONObject().put("roomId", r.id).put("jid", user)
                            .put("msg", name(user) + "拒绝了您的邀请"));
                }
                boolean waiting = false;
                for (Member m : r.members.values()) {
                    waiting |= m != r.members.get(r.master) && ("invited".equals(m.state) || "accepted".equals(m.state));
                }
                if (!waiting) {
                    end(r, null);
                }
            }
            return ok();
        }
        if (type == HANG_UP) {
            String notes = durationNote(r);
            me.state = "left";
            if (r.open && !"sys_close".equals(req.optString("action"))
                    && ("p2p".equals(r.type) || r.master.equals(user))) {
                end(r, user);
            }
            return ok().put("notes", notes);
        }
        return fail("不支持的请求");
    }

    private JSONObject invite(String user, int type, JSONObject req) throws JSONException {
        List<String> callees = new ArrayList<String>();
        for (String rid : req.optString("rid").split(",")) {
            if (uid(rid).length() > 0 && !uid(rid).equals(user)) {
                callees.add(uid(rid));
            }
        }
        if (callees.isEmpty() || (type == INVITE && callees.size() > 1)) {
            return new JSONObject().put("roomId", 0).put("msg", "没有可邀请的成员");
        }
        Room r = new Room(NEXT_ID.getAndIncrement(), type == INVITE ? "p2p" : "multi", req.optString("model", "video"),
                req.optString("bizType"), req.optString("bizId"), user);
        r.members.put(user, new Member(user, "master", "accepted"));
        for (String callee : callees) {
            r.members.put(callee, new Member(callee, "slave", "invited"));
        }
        rooms.put(r.id, r);
        conf.open(String.valueOf(r.id), r.bizType + " " + r.bizId);
        for (String callee : callees) {
            push(callee, INVITE, info(r, callee).put("sid", req.optString("sid", user))
                    .put("msg", name(user) + "邀请您" + ("voice".equals(r.model) ? "语音通话" : "视频通话")));
        }
        return info(r, user);
    }

    /** Ends the call: 7103 to those in it but by, the conference closed for joins. */
    private void end(Room r, String by) throws JSONException {
        r.open = false;
        synchronized (conf) {
            conf.room(String.valueOf(r.id)).closed = true;
        }
        if (by == null) {
            return;
        }
        for (Member m : r.members.values()) {
            if (!m.uid.equals(by) && "accepted".equals(m.state)) {
                m.state = "left";
                push(m.uid, HANG_UP, new JSONObject().put("roomId", r.id).put("closeRoom", true)
                        .put("msg", name(by) + "已挂断").put("notes", durationNote(r)));
            }
        }
    }

    private void push(String user, int type, JSONObject body) throws JSONException {
        body.put("ts", System.currentTimeMillis());
        List<JSONObject> list = pushes.get(user);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            pushes.put(user, list);
        }
        list.add(new JSONObject().put("type", type).put("body", body));
        im.push(user, type, body.toString());
    }

    /** The room as user sees it: members, and the conference's init and enter information. */
    private JSONObject info(Room r, String user) throws JSONException {
        JSONArray list = new JSONArray();
        int count = 0;
        for (Member m : r.members.values()) {
            JSONObject u = directory(m.uid);
            list.put(new JSONObject().put("uid", m.uid).put("name", u.optString("name", m.uid))
                    .put("photo", photo(u)).put("role", m.role));
            count += "refused".equals(m.state) || "left".equals(m.state) ? 0 : 1;
        }
        return entry(r, user).put("roomType", r.type).put("model", r.model).put("bizType", r.bizType)
                .put("bizId", r.bizId).put("members", count).put("meetTimeOut", 60).put("memberInfos", list);
    }

    private JSONObject entry(Room r, String user) throws JSONException {
        JSONObject init = new JSONObject().put("sitename", conf.siteUrl()).put("module", String.valueOf(MODULES))
                .put("hasHost", true).put("conferenceMode", 0);
        JSONObject enter = new JSONObject().put("meetingId", String.valueOf(r.id)).put("displayname", name(user))
                .put("username", user).put("meetingPassword", "").put("userType", r.master.equals(user) ? 1 : 2);
        return new JSONObject().put("roomId", r.id).put("provider", "tb").put("appInitInfo", init.toString())
                .put("enterInfo", enter.toString());
    }

    private Room busyRoom(String uid) {
        for (Room r : rooms.values()) {
            Member m = r.members.get(uid);
            if (r.open && m != null && ("invited".equals(m.state) || "accepted".equals(m.state))) {
                return r;
            }
        }
        return null;
    }

    private static int inConference(Room r) {
        int n = 0;
        for (Member m : r.members.values()) {
            n += m.inConference ? 1 : 0;
        }
        return n;
    }

    private String durationNote(Room r) {
        long s = r.startedAt == 0 ? 0 : (System.currentTimeMillis() - r.startedAt) / 1000;
        return String.format("通话时长%02d:%02d", s / 60, s % 60);
    }

    private JSONObject directory(String uid) {
        JSONObject u = users.optJSONObject(uid);
        return u == null ? new JSONObject() : u;
    }

    private String name(String uid) {
        return directory(uid).optString("name", uid);
    }

    /** The photo URL of a user of the directory, as the members' infos carry it. */
    public String photoOf(String uid) {
        return photo(directory(uid));
    }

    private String photo(JSONObject u) {
        return u.optString("photo").isEmpty() ? ""
                : "http://127.0.0.1:" + photos.getAddress().getPort() + "/photo/" + u.optString("photo");
    }

    /** The user id of a jid such as 10086/d_android_client. */
    private static String uid(String jid) {
        return jid.split("/")[0];
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("f", true);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("f", false).put("msg", msg);
    }
}
