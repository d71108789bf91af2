/*
 * Stands in for the API server's account endpoints: check codes (getcode, verify), register, log in,
 * log out, reset the password, the profile (/user/profile/getinfo.json) and the head image upload
 * (/upload/userheadimage, multipart, served back by GET at the address that getinfo names).
 * Users are seeded from stubs/data/account-seed.json. A check code is made per mobile and type and
 * expires after the seed's checkCodeSeconds; the "SMS" that carries it is this server's log (printed,
 * and kept in sms, newest last), where a test or a person reads it.
 * Passwords come as the app sends them: MD5 hex at log-in, RSA (JniUtils' public key) at register and
 * reset, decrypted with stubs/data/rsa_private.key.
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
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

public class AccountRoutes implements ApiServer.Routes {

    /** The check-code texts sent, newest last, e.g. "13800000001 type 1: 123456". */
    public static final List<String> sms = new CopyOnWriteArrayList<String>();
    /** How long a check code stays valid (from the seed file). */
    public static volatile long codeMillis;

    private static class User {
        String userId, mobile, md5, userName;
        byte[] head;
    }

    private static class Code {
        String code;
        long expires;
    }

    private final Map<String, User> byMobile = new ConcurrentHashMap<String, User>();
    private final Map<String, User> byId = new ConcurrentHashMap<String, User>();
    private final Map<String, Code> codes = new ConcurrentHashMap<String, Code>();
    private final SecureRandom random = new SecureRandom();
    private ApiServer server;
    private PrivateKey key;

    @Override
    public void install(final ApiServer server) throws IOException, JSONException {
        this.server = server;
        JSONObject seed = ApiServer.seed("account-seed.json");
        codeMillis = seed.getLong("checkCodeSeconds") * 1000;
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            add(u.getString("userId"), u.getString("mobile"), md5(u.getString("password")), u.getString("userName"));
        }
        try {
            byte[] der = Base64.getMimeDecoder().decode(Files.readAllBytes(
                    new File(ApiServer.root(), "stubs/data/rsa_private.key").toPath()));
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new IOException(e);
        }

        server.register("/common/checkcode/getcode.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                String mobile = body.getString("mobile");
                int type = body.getInt("type");
                if (!mobile.matches("1\\d{10}")) {
                    throw new ApiServer.Failure(1, 1, "手机号格式不正确");
                }
                if (type == 1 && byMobile.containsKey(mobile)) {
                    throw new ApiServer.Failure(1, 1, "该手机号已注册");
                }
                if (type == 2 && !byMobile.containsKey(mobile)) {
                    throw new ApiServer.Failure(1, 1, "该手机号未注册");
                }
                Code code = new Code();
                code.code = String.format("%06d", random.nextInt(1000000));
                code.expires = System.currentTimeMillis() + codeMillis;
                codes.put(mobile + "/" + type, code);
                String text = mobile + " type " + type + ": " + code.code;
                sms.add(text);
                System.out.println("SMS " + text);
                return new JSONObject().put("message", "验证码已发送");
            }
        });
        server.register("/common/checkcode/verify.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                check(body.getString("mobile"), body.getInt("type"), body.getString("checkCode"), false);
                return new JSONObject();
            }
        });
        server.register("/user/account/register.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                String mobile = body.getString("loginId");
                String password = decrypt(body.getString("password"));
                check(mobile, 1, body.getString("checkCode"), true);
                if (byMobile.containsKey(mobile)) {
                    throw new ApiServer.Failure(1, 1, "该手机号已注册");
                }
                add(String.valueOf(10001 + byId.size()), mobile, md5(password), mobile);
                return new JSONObject().put("message", "注册成功");
            }
        });
        server.register("/user/account/findpassword.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                String mobile = body.getString("mobile");
                String password = decrypt(body.getString("password"));
                check(mobile, 2, body.getString("checkCode"), true);
                User user = byMobile.get(mobile);
                if (user == null) {
                    throw new ApiServer.Failure(1, 1, "该手机号未注册");
                }
                user.md5 = md5(password);
                return new JSONObject().put("message", "密码已重置");
            }
        });
        server.register("/user/account/login.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                User user = byMobile.get(body.getString("loginId"));
                if (user == null || !user.md5.equalsIgnoreCase(body.getString("password"))) {
                    throw new ApiServer.Failure(1, 1, "用户名或密码错误");
                }
                String issued = UUID.randomUUID().toString().replace("-", "");
                server.tokens.put(issued, user.userId);
                return new JSONObject().put("authentication", issued).put("userId", user.userId);
            }
        });
        server.register("/user/account/logout.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                server.user(token);
                server.tokens.remove(token);
                return new JSONObject().put("message", "已退出登录");
            }
        });
        server.register("/user/profile/getinfo.json", new ApiServer.Route() {
            @Override
            public JSONObject answer(JSONObject body, String token) throws ApiServer.Failure, JSONException {
                User user = byId.get(server.user(token));
                return new JSONObject().put("userName", user.userName).put("mobile", user.mobile)
                        .put("headImage", headImage(user));
            }
        });
        server.handle("/upload/userheadimage", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if ("POST".equals(exchange.getRequestMethod())) {
                        upload(exchange);
                    } else {
                        String name = exchange.getRequestURI().getPath();
                        User user = byId.get(name.substring(name.lastIndexOf('/') + 1).replace(".jpg", ""));
                        if (user == null || user.head == null) {
                            ApiServer.send(exchange, 404, "text/plain", "no such image".getBytes("UTF-8"));
                        } else {
                            ApiServer.send(exchange, 200, "image/jpeg", user.head);
                        }
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** The uploaded file (part "file") becomes the head image of the token's user. */
    private void upload(HttpExchange exchange) throws IOException, JSONException {
        String userId = server.tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("authentication")));
        byte[] body = ApiServer.read(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] file = type.contains("boundary=") ? filePart(body, type.substring(type.indexOf("boundary=") + 9)) : null;
        JSONObject answer;
        if (userId == null) {
            answer = new JSONObject().put("code", -2).put("flag", 1).put("message", "请先登录");
        } else if (file == null || file.length == 0) {
            answer = new JSONObject().put("code", 1).put("flag", 1).put("message", "没有上传文件");
        } else {
            User user = byId.get(userId);
            user.head = file;
            answer = new JSONObject().put("code", 0).put("flag", 0).put("headImage", headImage(user));
        }
        ApiServer.send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes("UTF-8"));
    }

    private static byte[] filePart(byte[] body, String boundary) throws IOException {
        String text = new String(body, "ISO-8859-1");
        int name = text.indexOf("name=\"file\"");
        int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        int end = start < 0 ? -1 : text.indexOf("\r\n--" + boundary, start);
        return end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
    }

    private String headImage(User user) {
        return user.head == null ? "" : server.base + "/upload/userheadimage/" + user.userId + ".jpg";
    }

    private void add(String userId, String mobile, String md5, String userName) {
        User user = new User();
        user.userId = userId;
        user.mobile = mobile;
        user.md5 = md5;
        user.userName = userName;
        byMobile.put(mobile, user);
        byId.put(userId, user);
    }

    /** A wrong, expired or used code fails; use takes the code away once it matched. */
    private void check(String mobile, int type, String given, boolean use) throws ApiServer.Failure {
        Code code = codes.get(mobile + "/" + type);
        if (code == null || !code.code.equals(given)) {
            throw new ApiServer.Failure(1, 1, "验证码错误");
        }
        if (System.currentTimeMillis() > code.expires) {
            codes.remove(mobile + "/" + type);
            throw new ApiServer.Failure(1, 1, "验证码已过期，请重新获取");
        }
        if (use) {
            codes.remove(mobile + "/" + type);
        }
    }

    private String decrypt(String base64) throws ApiServer.Failure {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
        } catch (Exception e) {
            throw new ApiServer.Failure(-3, 1, "参数异常");
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
