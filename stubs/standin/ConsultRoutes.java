/*
 * Stands in for the API server's online consultation (/newconsult/consultorder/*.json), its uploads
 * (/newupload/file.json, each stored file served back at /newupload/files/NAME) and, through
 * PayGateway, the payment gateway at the manifest's WY_URL. Orders, their replies and files are
 * seeded from stubs/data/consult-seed.json and kept in memory; every action checks the order's owner
 * and state and changes the state as the server does. Deadlines count from the server's start.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConsultRoutes implements ApiServer.Routes {

    /** The orders by orderKey, as the server keeps them (PayGateway and the tests read them too). */
    static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private static JSONObject seed;
    private static long started;
    private static long lastId;
    private static int uploads;
    private static String base;

    @Override
    public void install(final ApiServer server) throws IOException, JSONException {
        base = server.base;
        started = System.currentTimeMillis();
        seed = ApiServer.seed("consult-seed.json");
        JSONObject seedFiles = seed.getJSONObject("files");
        for (Iterator<String> it = seedFiles.keys(); it.hasNext(); ) {
            String name = it.next();
            files.put(name, Files.readAllBytes(new File(ApiServer.root(), "stubs/data/" + seedFiles.getString(name)).toPath()));
        }
        JSONArray list = seed.getJSONArray("orders");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            orders.put(o.getString("orderKey"), o);
            JSONArray replies = o.getJSONArray("replies");
            for (int j = 0; j < replies.length(); j++) {
                lastId = Math.max(lastId, replies.getJSONObject(j).getLong("consultReplyId"));
            }
        }
        String[] actions = {"detail", "detaillist", "reply", "setread", "countdownconfirm", "isagreefinish",
                "finishbypatient", "cancel", "invitephone", "invitevideo"};
        for (final String action : actions) {
            server.register("/newconsult/consultorder/" + action + ".json", new ApiServer.Route() {
                @Override
                public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                    return ConsultRoutes.answer(action, body, server.user(token));
                }
            });
        }
        server.handle("/newupload/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    upload(server, exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
                } finally {
                    exchange.close();
                }
            }
        });
        try {
            PayGateway.start(server);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The order as the server holds it (for the tests' checks of what the app changed). */
    public static JSONObject order(String orderKey) {
        return orders.get(orderKey);
    }

    /** The doctor's side: stores a doctor's text reply, as the doctor's app would send it. */
    public static synchronized long doctorReply(String orderKey, String content) throws JSONException {
        return addReply(orders.get(orderKey), 1, 0, content, "", "").getLong("consultReplyId");
    }

    private static synchronized JSONObject answer(String action, JSONObject body, String userId)
            throws ApiServer.Failure, JSONException {
        JSONObject o = orders.get(body.getString("orderKey"));
        if (o == null || !userId.equals(o.getString("userId"))) {
            throw new ApiServer.Failure(1, 1, "问诊单不存在");
        }
        boolean open = o.optInt("isPay") == 1 && o.getInt("orderStatus") <= 1;
        boolean chatting = open && o.optInt("acceptStatus") == 2;
        if ("detail".equals(action)) {
            return new JSONObject().put("item", detail(o));
        } else if ("detaillist".equals(action)) {
            return replies(o, body);
        } else if ("setread".equals(action)) {
            o.put("readReplyId", lastReplyId(o));
            return new JSONObject().put("message", "已读");
        } else if ("reply".equals(action)) {
            String content = body.optString("content").trim();
            String images = body.optString("images");
            String voice = body.optString("voiceFile");
            if (!open) {
                throw new ApiServer.Failure(1, 1, o.optInt("isPay") == 0 ? "问诊未支付，不能回复" : "问诊已结束，不能回复");
            }
            if (content.isEmpty() && images.isEmpty() && voice.isEmpty()) {
                throw new ApiServer.Failure(1, 1, "回复内容不能为空");
            }
            JSONObject reply = addReply(o, 0, 0, content, stored(images), stored(voice));
            o.put("readReplyId", reply.getLong("consultReplyId"));
            return new JSONObject().put("item", toApp(reply));
        } else if ("cancel".equals(action)) {
            if (o.getInt("orderStatus") > 1 || chatting) {
                throw new ApiServer.Failure(1, 1, chatting ? "医生已接诊，不能取消问诊" : "问诊已结束，不能取消");
            }
            String reason = body.optString("cancelReason");
            close(o, 4, 0, reason.isEmpty() ? "您已取消问诊" : "您已取消问诊：" + reason);
            return new JSONObject().put("message", "问诊已取消");
        } else if ("finishbypatient".equals(action)) {
            if (!chatting) {
                throw new ApiServer.Failure(1, 1, o.getInt("orderStatus") > 1 ? "问诊已结束" : "医生接诊后才能结束问诊");
            }
            close(o, 2, 7, "您已结束问诊");
            return new JSONObject().put("message", "问诊已结束");
        } else if ("isagreefinish".equals(action)) {
            int agree = body.getInt("operateType");
            if (!chatting || o.optInt("isAlert") != 1 || o.optInt("alertType") != 4) {
                throw new ApiServer.Failure(1, 1, "医生没有申请结束问诊");
            }
            if (agree != 0 && agree != 1) {
                throw new ApiServer.Failure(1, 1, "操作类型有误");
            }
            o.put("isAlert", 0);
            if (agree == 1) {
                close(o, 2, 1, "医生已结束本次问诊");
            } else {
                addReply(o, 99, 18, "您未同意结束问诊，问诊继续", "", "");
            }
            return new JSONObject().put("message", agree == 1 ? "问诊已结束" : "问诊继续");
        } else if ("countdownconfirm".equals(action)) {
            if (o.getInt("orderStatus") == 0 && o.optInt("isPay") == 0) {
                if (secondsLeft(o, "payMinutes") > 0) {
                    throw new ApiServer.Failure(1, 1, "支付时间未到");
                }
                close(o, 4, 0, "超时未支付，问诊已取消");
            } else if (chatting) {
                if (secondsLeft(o, "chatMinutes") > 0) {
                    throw new ApiServer.Failure(1, 1, "问诊时间未到");
                }
                close(o, 2, 5, "本次问诊时间已到");
            } else {
                throw new ApiServer.Failure(1, 1, "当前状态没有倒计时");
            }
            return new JSONObject().put("message", o.getString("orderCloseDesc"));
        } else {
            // invitephone, invitevideo
            boolean phone = "invitephone".equals(action);
            String field = phone ? "phoneApply" : "videoApply";
            String kind = phone ? "电话" : "视频";
            if (!chatting) {
                throw new ApiServer.Failure(1, 1, "医生接诊后，可申请" + kind + "问诊");
            }
            if (o.optInt(field) != 1) {
                throw new ApiServer.Failure(1, 1, o.optInt(field) == 2 ? "已发起申请" : "医生未开通" + kind + "问诊");
            }
            o.put(field, 2);
            addReply(o, 99, 18, "您已发起" + kind + "问诊申请，请等待医生" + (phone ? "来电" : "发起视频"), "", "");
            VideoRooms rooms = VideoRooms.running();
            if (rooms != null) {
                // the doctor's side calls the patient through the IM stand-in
                String doctor = seed.getJSONObject("doctors").getJSONObject(o.getString("doctor")).getString("doctorUserId");
                rooms.call(doctor, userId, phone ? "voice" : "video", "consult", o.getString("orderKey"));
            }
            return new JSONObject().put("message", "已发起申请");
        }
    }

    private static JSONObject detail(JSONObject o) throws JSONException {
        JSONObject item = new JSONObject();
        String[] copied = {"orderKey", "orderStatus", "acceptStatus", "isPay", "content", "orderTime", "fee", "finishType",
                "videoApply", "phoneApply", "videoConsultQueueNum", "isAlert", "alertType", "consultType", "consultTarget",
                "orderCloseDesc"};
        for (String name : copied) {
            item.put(name, o.opt(name));
        }
        item.put("images", absolute(o.optString("images")));
        item.put("voiceFile", "");
        item.put("countDown", secondsLeft(o, "payMinutes"));
        item.put("countDownFinish", secondsLeft(o, "chatMinutes"));
        item.put("orderStatusDesc", statusDesc(o));
        item.put("consultRuleDesc", "医生接诊后" + o.getInt("chatMinutes") / 60 + "小时内可以不限次数追问，到时问诊自动结束。");
        item.put("doctor", seed.getJSONObject("doctors").getJSONObject(o.getString("doctor")));
        item.put("patient", seed.getJSONObject("patients").getJSONObject(o.getString("patient")));
        return item;
    }

    private static String statusDesc(JSONObject o) throws JSONException {
        int status = o.getInt("orderStatus");
        if (status == 2) {
            return "问诊已结束";
        } else if (status == 3) {
            return "问诊已退诊";
        } else if (status == 4) {
            return "问诊已取消";
        } else if (o.optInt("isPay") == 0) {
            return "待支付";
        }
        return o.optInt("acceptStatus") == 2 ? "问诊中" : "等待医生接诊";
    }

    /** One page of the replies from consultReplyId on (all when absent), oldest first. */
    private static JSONObject replies(JSONObject o, JSONObject body) throws JSONException {
        long from = body.has("consultReplyId") ? body.getLong("consultReplyId") : 0;
        int pageNo = Math.max(1, body.getInt("pageNo"));
        int pageSize = Math.max(1, body.getInt("pageSize"));
        List<JSONObject> all = new ArrayList<JSONObject>();
        JSONArray replies = o.getJSONArray("replies");
        for (int i = 0; i < replies.length(); i++) {
            if (replies.getJSONObject(i).getLong("consultReplyId") >= from) {
                all.add(replies.getJSONObject(i));
            }
        }
        Collections.sort(all, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = a.optString("replyTime").compareTo(b.optString("replyTime"));
                return c != 0 ? c : Long.compare(a.optLong("consultReplyId"), b.optLong("consultReplyId"));
            }
        });
        JSONArray items = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            items.put(toApp(all.get(i)));
        }
        return new JSONObject().put("items", items).put("pageNo", pageNo).put("recordCount", all.size())
                .put("pageCount", (all.size() + pageSize - 1) / pageSize)
                .put("doctor", seed.getJSONObject("doctors").getJSONObject(o.getString("doctor")));
    }

    private static JSONObject toApp(JSONObject r) throws JSONException {
        return new JSONObject().put("consultReplyId", r.getLong("consultReplyId")).put("userType", r.getInt("userType"))
                .put("firstConsult", r.optInt("firstConsult")).put("extBizType", r.optInt("extBizType"))
                .put("extBizId", r.optString("extBizId")).put("extBizDesc", r.optString("extBizDesc"))
                .put("content", r.optString("content")).put("images", absolute(r.optString("images")))
                .put("voiceFile", absolute(r.optString("voiceFile"))).put("replyTime", r.getString("replyTime"));
    }

    private static JSONObject addReply(JSONObject o, int userType, int extBizType, String content, String images, String voice)
            throws JSONException {
        JSONObject reply = new JSONObject().put("consultReplyId", ++lastId).put("userType", userType)
                .put("extBizType", extBizType).put("content", content).put("images", images).put("voiceFile", voice)
                .put("replyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.getJSONArray("replies").put(reply);
        return reply;
    }

    private static void close(JSONObject o, int status, int finishType, String desc) throws JSONException {
        o.put("orderStatus", status).put("finishType", finishType).put("orderCloseDesc", desc);
        addReply(o, 99, 19, desc, "", "");
    }

    private static long lastReplyId(JSONObject o) throws JSONException {
        long last = 0;
        JSONArray replies = o.getJSONArray("replies");
        for (int i = 0; i < replies.length(); i++) {
            last = Math.max(last, replies.getJSONObject(i).getLong("consultReplyId"));
        }
        return last;
    }

    static long secondsLeft(JSONObject o, String minutesField) throws JSONException {
        long deadline = started + o.getLong(minutesField) * 60000L;
        return Math.max(0, (deadline - System.currentTimeMillis() + 999) / 1000);
    }

    /** The stored path of an uploaded file's URL (comma separated for several); fails for unknown files. */
    private static String stored(String urls) throws ApiServer.Failure {
        StringBuilder sb = new StringBuilder();
        for (String url : urls.isEmpty() ? new String[0] : urls.split(",")) {
            String path = url.startsWith(base) ? url.substring(base.length()) : url;
            if (!path.startsWith("/newupload/files/") || !files.containsKey(path.substring("/newupload/files/".length()))) {
                throw new ApiServer.Failure(1, 1, "文件不存在");
            }
            sb.append(sb.length() == 0 ? "" : ",").append(path);
        }
        return sb.toString();
    }

    private static String absolute(String paths) {
        StringBuilder sb = new StringBuilder();
        for (String path : paths.isEmpty() ? new String[0] : paths.split(",")) {
            sb.append(sb.length() == 0 ? "" : ",").append(path.startsWith("/") ? base + path : path);
        }
        return sb.toString();
    }

    /** POST /newupload/file.json stores the multipart part "file"; GET /newupload/files/NAME serves it. */
    private static void upload(ApiServer server, HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/newupload/files/")) {
            String name = path.substring("/newupload/files/".length());
            byte[] data = files.get(name);
            if (data == null) {
                ApiServer.send(exchange, 404, "text/plain", "no such file".getBytes("UTF-8"));
            } else {
                ApiServer.send(exchange, 200, name.endsWith(".amr") ? "audio/amr" : name.endsWith(".png") ? "image/png" : "image/jpeg", data);
            }
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            server.user(exchange.getRequestHeaders().getFirst("authentication"));
            if (!"POST".equals(exchange.getRequestMethod()) || !"/newupload/file.json".equals(path)) {
                throw new ApiServer.Failure(-1, 1, "没有这个接口");
            }
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
            String body = new String(ApiServer.read(exchange.getRequestBody()), "ISO-8859-1");
            String name = null;
            for (String part : body.split(boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int at = part.indexOf("name=\"file\"; filename=\"");
                if (head > 0 && at >= 0 && at < head) {
                    String file = part.substring(at + 23, part.indexOf('"', at + 23)).replaceAll("[^A-Za-z0-9._-]", "_");
                    name = ++uploads + "-" + file;
                    files.put(name, part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1"));
                }
            }
            if (name == null) {
                throw new ApiServer.Failure(-1, 1, "没有上传文件");
            }
            answer.put("code", 0).put("flag", 0).put("relativeFilePath", server.base + "/newupload/files/" + name);
        } catch (ApiServer.Failure f) {
            answer.put("code", -1).put("flag", 1).put("errorInfo", f.getMessage());
        }
        ApiServer.send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes("UTF-8"));
    }
}
