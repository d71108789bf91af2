/*
 * Stands in for the hospital API server behind RetrofitUtils (and the H5 pages it hands out), which
 * can't be had here. It listens on 127.0.0.1 at the port of the manifest's API_URL_RELEASE and
 * answers each POST with the envelope that RetrofitUtils' converter reads: {"code":0,"flag":0,...}
 * on success, {"code","flag","message"} on failure. Every POST must carry the "sign" header that
 * com.talvetor.guahao.Security.Security makes (HMAC-SHA256 of authentication + body, keyed by the
 * manifest's ApiKey), or it is answered with code -5. GET serves the H5 pages registered with page().
 *
 * Each job adds its endpoints in its own class standin.*Routes (public, with a no-argument
 * constructor, implementing ApiServer.Routes): start() installs every such file found in
 * stubs/standin. State lives in memory; seed data is read from stubs/data (seed()).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

public class ApiServer {

    /** One endpoint: the payload of a successful answer (code and flag 0 are added when absent). */
    public interface Route {
        JSONObject answer(JSONObject body, String token) throws Failure, JSONException;
    }

    /** One job's endpoints and pages, registered on the server by install. */
    public interface Routes {
        void install(ApiServer server) throws IOException, JSONException;
    }

    /** A failed call, answered as {"code","flag","message"}. */
    public static class Failure extends Exception {
        public final int code;
        public final int flag;

        public Failure(int code, int flag, String message) {
            super(message);
            this.code = code;
            this.flag = flag;
        }
    }

    private static ApiServer running;

    /** Signed-in accounts: token -> userId (the IM stand-in checks log-ins against it). */
    public final ConcurrentHashMap<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** Where the server answers, e.g. http://127.0.0.1:18480 (no trailing slash). */
    public final String base;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, String> pages = new ConcurrentHashMap<String, String>();
    private final SecretKeySpec key;
    private final HttpServer http;

    /** The one server of this class loader, started with every *Routes class on first call. */
    public static synchronized ApiServer start() throws Exception {
        if (running == null) {
            // each Robolectric sandbox of a test run has its own copy of this class: the newest takes the port
            Object old = System.getProperties().get(ApiServer.class.getName());
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
            ApiServer server = new ApiServer(manifestValue("API_URL_RELEASE"), manifestValue("ApiKey"));
            String[] files = new File(root(), "stubs/standin").list();
            for (String f : files) {
                if (f.endsWith("Routes.java")) {
                    Class<?> c = Class.forName("standin." + f.substring(0, f.length() - 5));
                    ((Routes) c.newInstance()).install(server);
                }
            }
            server.http.start();
            System.getProperties().put(ApiServer.class.getName(), server.http);
            running = server;
        }
        return running;
    }

    private ApiServer(String base, String apiKey) throws IOException {
        this.base = base;
        this.key = new SecretKeySpec(apiKey.getBytes("UTF-8"), "HmacSHA256");
        URI uri = URI.create(base);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if ("POST".equals(exchange.getRequestMethod())) {
                        post(exchange);
                    } else {
                        get(exchange);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public void register(String path, Route route) {
        routes.put(path, route);
    }

    /** The answer of the endpoint registered at path, for a stand-in that asks another in-process. */
    public JSONObject call(String path, JSONObject body, String token) throws Failure, JSONException {
        return routes.get(path).answer(body, token);
    }

    /** An endpoint that reads the exchange itself (a multipart upload carries no sign); it closes it. */
    public void handle(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** The userId signed in with token; a call without a valid token fails with code -2. */
    public String user(String token) throws Failure {
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            throw new Failure(-2, 1, "请先登录");
        }
        return userId;
    }

    /** Serves a page titled title at every path (with query) that starts with prefix. */
    public void page(String prefix, String title) {
        pages.put(prefix, title);
    }

    private void post(HttpExchange exchange) throws IOException, JSONException {
        Route route = routes.get(exchange.getRequestURI().getPath());
        if (route == null) {
            send(exchange, 404, "text/plain", "no such endpoint");
            return;
        }
        String body = new String(read(exchange.getRequestBody()), "UTF-8");
        String token = exchange.getRequestHeaders().getFirst("authentication");
        token = token == null ? "" : token;
        JSONObject answer;
        if (!sign(token + body).equals(exchange.getRequestHeaders().getFirst("sign"))) {
            answer = failure(-5, 1, "签名不符");
        } else {
            try {
                answer = route.answer(body.trim().isEmpty() ? new JSONObject() : new JSONObject(body), token);
                if (!answer.has("code")) {
                    answer.put("code", 0);
                }
                if (!answer.has("flag")) {
                    answer.put("flag", 0);
                }
            } catch (Failure f) {
                answer = failure(f.code, f.flag, f.getMessage());
            } catch (JSONException e) {
                answer = failure(-3, 1, "参数异常");
            }
        }
        send(exchange, 200, "application/json;charset=UTF-8", answer.toString());
    }

    private void get(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString();
        String prefix = null;
        for (String p : pages.keySet()) {
            if (path.startsWith(p) && (prefix == null || p.length() > prefix.length())) {
                prefix = p;
            }
        }
        if (prefix == null) {
            send(exchange, 404, "text/plain", "no such page");
            return;
        }
        String title = pages.get(prefix);
        send(exchange, 200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1><p>" + path.replace("<", "&lt;")
                + "</p></body></html>");
    }

    private static JSONObject failure(int code, int flag, String message) throws JSONException {
        return new JSONObject().put("code", code).put("flag", flag).put("message", message);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes("UTF-8"));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The project's root: the tests and the start command run from there. */
    public static File root() {
        return new File(System.getProperty("user.dir"));
    }

    /** A seed data file of stubs/data, e.g. seed("api-seed.json"). */
    public static JSONObject seed(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(root(), "stubs/data/" + name).toPath()), "UTF-8"));
    }

    /** A meta-data value of the app's manifest, e.g. ApiKey or PUSH_ECHAT_PORT. */
    public static String manifestValue(String name) throws Exception {
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(root(), "src/main/AndroidManifest.xml")).getElementsByTagName("meta-data");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            if (name.equals(e.getAttribute("android:name"))) {
                return e.getAttribute("android:value");
            }
        }
        throw new IllegalStateException("no meta-data " + name + " in the manifest");
    }
}
