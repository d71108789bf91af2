/*
 * Builds OkHttp clients and sends signed JSON POST requests. getInstance(Context) lazily creates
 * one shared client under the class lock. If external-storage write permission is granted at that
 * first call, initPath sets up a disk cache first; otherwise the client has none, and that choice
 * lasts as long as the client. Both variants of that client use the static cookieJar, which keeps
 * cookies per host. postString gathers the stored token, a reshaped app version and a signature
 * into headers and enqueues the call on the shared client, passing results to OKHttpResult.
 * getInstance(Map) instead builds a new client on every call, with longer timeouts and no cookie
 * jar or cache.
 */
package net.fenriza.chengdutkt.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.talvetor.guahao.security.WYSecurity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.ui.me.myaddress.ProvinceInfoManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 工具类：OkHttp请求工具类
 */

public class OkHttpUtils {

    /**
     * Created once by getInstance(Context) and read only inside its synchronized block.
     */
    private static OkHttpClient okHttpClient = null;

    /**
     * Set by initPath; stays null when the permission was missing or the Cache constructor threw.
     */
    private static Cache cache = null;
    private final String WEIYI_APPID = "YOUR_WEIYI_APPID";
    private final String USER_AGENT = "android";
    private final String VERSION_TYPE = "patient";

    public static OkHttpClient getInstance(Context context) {
        synchronized (OkHttpUtils.class) {
            if (okHttpClient == null) {
                // Checked only on first creation: permission granted later adds no cache, because
                // the client built without it is reused.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    initPath();
                    // All three timeouts are 5 s, and with retries off a dropped connection is
                    // reported to onFailure instead of being retried silently.
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .writeTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .cache(cache)
                            .cookieJar(cookieJar)
                            .retryOnConnectionFailure(false)
                            .build();
                } else {
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .writeTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .cookieJar(cookieJar)
                            .retryOnConnectionFailure(false)
                            .build();
                }
            }
            return okHttpClient;
        }
    }

    /**
     * The client behind RetrofitUtils: every request carries the default headers (app id,
     * hospital, version and so on); a header the request sets itself keeps its own value.
     */
    public static OkHttpClient getInstance(Map<String, String> headers) {
        // Copied so later changes to the caller's map don't alter this client's headers; a null
        // map means no defaults.
        final Map<String, String> defaults = headers == null
                ? new HashMap<String, String>() : new HashMap<String, String>(headers);
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        // header() would overwrite, so a default is added only for a name the
                        // request lacks: with a default version 1 and a request already carrying
                        // version 2, the request goes out with 2.
                        for (Map.Entry<String, String> entry : defaults.entrySet()) {
                            // OkHttp rejects null values, e.g. an unknown app version.
                            if (entry.getValue() != null && request.header(entry.getKey()) == null) {
                                builder.header(entry.getKey(), entry.getValue());
                            }
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
    }

    private static void initPath() {
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        int cacheSize = 20 * 1024 * 1024;
        try {
            String fileDir = Environment.getExternalStorageDirectory().getPath() + "/CDTakKunTang";
            String cachedPath = fileDir + "/caches";
            // Any exception here is swallowed and leaves cache null.
            cache = new Cache(new File(cachedPath), cacheSize);
        } catch (Exception e) {
        }
    }

    /**
     * 按主机保存Cookie
     */
    private static CookieJar cookieJar = new CookieJar() {

        // Keyed by host alone, so cookies are shared across every port, path and scheme of a host;
        // ConcurrentHashMap lets calls on different threads save and load without a lock.
        private final Map<String, List<Cookie>> cookiesMap = new ConcurrentHashMap<>();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> _cookies) {

            String cacheKey = url.host();
            List<Cookie> cookies = cookiesMap.get(cacheKey);
            // A response's list replaces the host's old list rather than merging: if one response
            // sets A and B and a later one sets only A, later requests to that host send only A.
            if (cookies != null)
                cookiesMap.remove(cacheKey);
            cookiesMap.put(cacheKey, _cookies);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookiesMap.get(url.host());

            // Unknown hosts get an empty list; known hosts get the stored list itself.
            return cookies == null ? new ArrayList<Cookie>() : cookies;
        }
    };

    private WYSecurity mSign = WYSecurity.getInstance();

    /**
     * @param context    上下文
     * @param url        请求URL
     * @param postString 请求参数体
     * @param result     接口回调
     * @return 当前OkHttp请求的Call
     */

    public Call postString(Context context, String url, String postString, final OKHttpResult result) {

        String token = SharedPreferenceUtils.getToken(BaseApplication.getInstance());
        String version = ProvinceInfoManager.getInstance(context).getVersion();
        // Keeps the first dot and joins the remaining parts: 2.3.1 becomes 2.31, and a version
        // with no dot, such as 5, becomes 5.
        if (CommonUtil.isNotNull(version)) {
            String[] strings = version.split("\\.");
            StringBuilder sb = new StringBuilder();
            sb.append(strings[0]).append(".");
            for (int i = 1; i < strings.length; i++) {
                sb.append(strings[i]);
            }
            version = sb.toString();
        }

        String os_version = android.os.Build.VERSION.RELEASE;
        String phone_model = Build.MODEL;
        // The signature covers the token and this exact body string, so postString must not change
        // after signing; newlines are stripped below because OkHttp rejects header values
        // containing them.
        String Sign = mSign.sign(token, postString);

        OkHttpClient thisOkHttpClient = getInstance(context);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postString);
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .header("weiyi-appid", WEIYI_APPID)
                .header("os-version", os_version)
                .header("phone-model", phone_model)
                .header("sign", Sign.replace("\n", ""))
                .header("User-Agent", USER_AGENT)
                .header("version-type", VERSION_TYPE)
                .post(body);
        if (token != null) {
            requestBuilder.header("weiyi-authtoken", token).header("authentication", token);
        }
        if (version != null) {
            requestBuilder.header("weiyi-version", version);
        }
        Request request = requestBuilder.build();
        Call call = thisOkHttpClient.newCall(request);
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks arrive off the
        // main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The response is passed on unclosed, so the handler owns its body; a
                    // JSONException from the handler is only printed, while an IOException
                    // propagates to OkHttp.
                    result.onResponse(call, response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return call;
    }

    /**
     * 请求结果回调
     */
    public interface OKHttpResult {

        void onFailure(Call call, IOException e);

        /**
         * Called for any HTTP status, error codes included; timeouts, transport errors and
         * cancellation go to onFailure.
         */
        void onResponse(Call call, Response response) throws IOException, JSONException;

    }

}
