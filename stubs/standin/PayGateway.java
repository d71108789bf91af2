/*
 * Stands in for the payment gateway at WYConstant.WY_URL (the manifest's WY_URL), which can't be
 * had: the consultation order by its key, the pay ways and a prepay id, and the prepay of Alipay
 * and WeChat, which hands back the order string or pay request made from the order and signed here.
 * Every POST must carry the "sign" that WYSecurity makes (FNV-1a 64 over the native library's key
 * and the MD5 of body + "_" + token), else code -5. No money is ever taken: an order stays unpaid.
 * Started by ConsultRoutes with the API stand-in, whose tokens and consultation orders it shares.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the consult payment calls with Alipay and WeChat payment requests built from the
 * consultation orders it shares with ConsultRoutes.
 */
public class PayGateway {
    private static final String SIGN_KEY = "wyguahao-sign-key";
    private static final String MERCHANT_KEY = "consult-merchant-key";

    /** Prepay ids handed out by listpayway.json: prePayId -> orderKey. */
    private static final Map<String, String> prepays = new ConcurrentHashMap<String, String>();

    static void start(final ApiServer api) throws Exception {
        Object old = System.getProperties().get(PayGateway.class.getName());
        if (old instanceof HttpServer) {
            ((HttpServer) old).stop(0);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1",
                URI.create(ApiServer.manifestValue("WY_URL")).getPort()), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String body = new String(ApiServer.read(exchange.getRequestBody()), "UTF-8");
                    String token = exchange.getRequestHeaders().getFirst("authentication");
                    token = token == null ? "" : token;
                    JSONObject answer;
                    if (!sign(md5(body + "_" + token)).equals(exchange.getRequestHeaders().getFirst("sign"))) {
                        answer = new JSONObject().put("code", -5).put("flag", 1).put("message", "签名错误");
                    } else {
                        try {
                            answer = answer(exchange.getRequestURI().getPath(), new JSONObject(body), api.user(token));
                            answer.put("code", 0).put("flag", 0);
                        } catch (ApiServer.Failure f) {
                            answer = new JSONObject().put("code", f.code).put("flag", f.flag).put("message", f.getMessage());
                        }
                    }
                    byte[] bytes = answer.toString().getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    exchange.sendResponseHeaders(500, -1);
                } finally {
                    exchange.close();
                }
            }
        });
        http.start();
        System.getProperties().put(PayGateway.class.getName(), http);
    }

    private static JSONObject answer(String path, JSONObject body, String userId) throws Exception {
        synchronized (ConsultRoutes.class) {
            if ("/consult/consultorder/detailbyorderkey.json".equals(path)) {
                JSONObject o = own(ConsultRoutes.orders.get(body.getString("orderKey")), userId);
                return new JSONObject().put("item", new JSONObject().put("orderKey", o.getString("orderKey"))
                        .put("orderNo", o.getString("orderNo")).put("fee", o.getInt("fee")).put("isPay", o.optInt("isPay")));
            } else if ("/pay/listpayway.json".equals(path)) {
                JSONObject o = null;
                for (JSONObject each : ConsultRoutes.orders.values()) {
                    if (each.getString("orderNo").equals(body.getString("orderNo"))) {
                        o = each;
                    }
                }
                payable(own(o, userId));
                String prePayId = "pp" + o.getString("orderNo") + (prepays.size() + 1);
                prepays.put(prePayId, o.getString("orderKey"));
                return new JSONObject().put("items", new JSONArray().put(new JSONObject().put("payChannel", "alipay"))
                        .put(new JSONObject().put("payChannel", "wxpay")))
                        .put("totalFee", o.getInt("fee")).put("fee", o.getInt("fee")).put("insureFee", 0)
                        .put("remainTime", ConsultRoutes.secondsLeft(o, "payMinutes")).put("prePayId", prePayId)
                        .put("payTitle", "图文问诊").put("payDesc", o.getString("content"));
            }
            String orderKey = prepays.get(body.getString("prePayId"));
            JSONObject o = payable(own(orderKey == null ? null : ConsultRoutes.orders.get(orderKey), userId));
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            if ("/pay/alipay/prepay.json".equals(path)) {
                String bizContent = new JSONObject().put("out_trade_no", o.getString("orderNo"))
                        .put("total_amount", String.format("%.2f", o.getInt("fee") / 100.0))
                        .put("subject", "图文问诊").put("product_code", "QUICK_MSECURITY_PAY").toString();
                // Alipay signs a real app payment order string with RSA2 and the merchant's
                // private key. This stub signs it with HMAC-SHA256 and a fixed key, so Alipay
                // would refuse the string.
                String order = "app_id=2021000000000001&biz_content=" + URLEncoder.encode(bizContent, "UTF-8")
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=HMAC-SHA256&timestamp="
                        + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UTF-8")
                        + "&version=1.0";
                o.put("prepaidWith", "alipay");
                return new JSONObject().put("payData", new JSONObject().put("sign", order + "&sign=" + URLEncoder.encode(hmac(order), "UTF-8")));
            } else if ("/pay/wxpay/prepay.json".equals(path)) {
                JSONObject pay = new JSONObject().put("appid", "wx0000000000000001").put("partnerId", "1900000001")
                        .put("prepayId", "wx" + stamp + o.getString("orderNo")).put("nonceStr", md5(body.getString("prePayId") + stamp).substring(0, 16))
                        .put("timeStamp", stamp);
                String text = "appid=" + pay.getString("appid") + "&noncestr=" + pay.getString("nonceStr") + "&package=Sign=WXPay&partnerid="
                        + pay.getString("partnerId") + "&prepayid=" + pay.getString("prepayId") + "&timestamp=" + stamp;
                o.put("prepaidWith", "wxpay");
                return new JSONObject().put("payData", pay.put("sign", md5(text + "&key=" + MERCHANT_KEY).toUpperCase()));
            }
            throw new ApiServer.Failure(1, 1, "没有这个接口");
        }
    }

    private static JSONObject own(JSONObject o, String userId) throws ApiServer.Failure, JSONException {
        if (o == null || !userId.equals(o.getString("userId"))) {
            throw new ApiServer.Failure(1, 1, "订单不存在");
        }
        return o;
    }

    private static JSONObject payable(JSONObject o) throws ApiServer.Failure, JSONException {
        if (o.optInt("isPay") == 1) {
            throw new ApiServer.Failure(1, 1, "订单已支付");
        }
        if (o.getInt("orderStatus") > 1 || ConsultRoutes.secondsLeft(o, "payMinutes") == 0) {
            throw new ApiServer.Failure(1, 1, "订单已关闭");
        }
        return o;
    }

    private static String sign(String text) throws IOException {
        long h = 0xcbf29ce484222325L;
        for (byte b : (SIGN_KEY + text).getBytes("UTF-8")) {
            h ^= b & 0xFF;
            h *= 0x100000001b3L;
        }
        return String.format("%016x", h);
    }

    private static String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(MERCHANT_KEY.getBytes("UTF-8"), "HmacSHA256"));
        return java.util.Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("UTF-8")));
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
