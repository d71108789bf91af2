/*
 * Builds Retrofit API proxies for the server and turns its JSON replies into objects or
 * exceptions. init stores the URL mode, server URLs and client params. createApi then builds
 * Retrofit instances lazily and caches them, one default instance plus one per explicit URL. Each
 * uses an OkHttp client from OkHttpUtils made with the stored params, and GsonResponseConverter
 * for response bodies. init has to run before the first createApi, because the default instance
 * reads DEBUG, mParams and the base URL once and is never rebuilt.
 */
package com.talvetor.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.fenriza.chengdutkt.utils.OkHttpUtils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitUtils {

    /**
     * Starts as true and is overwritten by init from UrlMode.getValue.
     */
    public static boolean DEBUG = true;
    private static Retrofit mRetrofit;
    private static Map<String, String> mParams;
    /**
     * Caches one Retrofit per base URL string; the map's own locking guards single get and put
     * calls.
     */
    private static Map<String, Retrofit> mRetrofits = Collections.synchronizedMap(new HashMap<String, Retrofit>());

    public static void init(final UrlMode urlMode,
                            final String debug,
                            final String release,
                            final Map<String, String> params) {
        DEBUG = urlMode.getValue();
        UrlManager.setUrl(debug, release);
        mParams = params;
    }
    public static void init(final UrlMode urlMode,
                            final String[] debugUrl,
                            final String[] rereleaseleases,
                            final Map<String, String> params) {
        DEBUG = urlMode.getValue();
        // The arrays are read only through UrlManager.getUrl(int, int, boolean). createApi(Class)
        // takes its base URL from the single-string fields instead.
        UrlManager.setUrl(debugUrl, rereleaseleases);
        mParams = params;
    }

    public static <T> T createApi(final Class<T> clazz) {
        if (mRetrofit == null) {
            synchronized (RetrofitUtils.class) {
                // The second check inside the lock means concurrent first callers build only one
                // instance. Retrofit consults converter factories in the order added, so
                // UserConverterFactory gets the first chance at each body type and the Gson
                // factory handles the rest.
                if (mRetrofit == null)
                    mRetrofit = new Retrofit.Builder()
                            .addConverterFactory(new UserConverterFactory())
                            .addConverterFactory(new GsonConverterFactory())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(OkHttpUtils.getInstance(mParams))
                            .baseUrl(UrlManager.getUrl(DEBUG))
                            .build();
            }
        }

        return mRetrofit.create(clazz);
    }

    public static <T> T createApi(final String url, final Class<T> clazz) {
        if (mRetrofits.get(url) == null) {
            synchronized (RetrofitUtils.class) {
                // Checked again under the lock so two threads asking for the same new URL build it
                // once; a later init does not replace cached instances.
                if (mRetrofits.get(url) == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(OkHttpUtils.getInstance(mParams))
                            .addConverterFactory(new UserConverterFactory())
                            .addConverterFactory(new GsonConverterFactory())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .baseUrl(url)
                            .build();
                    mRetrofits.put(url, retrofit);
                }
            }
        }
        return mRetrofits.get(url).create(clazz);
    }

    /**
     * Only the response side is overridden, and it returns a converter for every type.
     */
    private static class GsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations
                , Retrofit retrofit) {

            return new GsonResponseConverter<>(type);
        }

    }

    private static class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
        Gson gson = GsonUtils.newInstance();
        private Type type;

        public GsonResponseConverter(final Type type) {
            this.type = type;
        }

        @Override
        public T convert(final ResponseBody value) throws IOException {
            // The whole body is read into a string once, because it is parsed twice: first as a
            // JSONObject, then by Gson.
            String response = value.string();
            try {
                JSONObject object = new JSONObject(response);
                // A missing or non-integer code makes getInt throw JSONException, which is handled
                // below. A missing flag reads as 0.
                int code = object.getInt("code");
                int flag = object.optInt("flag");
                ExceptionType exceptionType = ExceptionType.getExceptionType(code);
                // Each listed error code throws with that constant's message and the server's code
                // and flag.
                switch (exceptionType) {
                    case SYSTEM:
                        throw new OperationFailedException(ExceptionType.SYSTEM.getValue(), code, flag);
                    case PERMISSION:
                        throw new OperationFailedException(ExceptionType.PERMISSION.getValue(), code, flag);
                    case PARAME:
                        throw new OperationFailedException(ExceptionType.PARAME.getValue(), code, flag);
                    case VERSION:
                        throw new OperationFailedException(ExceptionType.VERSION.getValue(), code, flag);
                    case SIGN:
                        throw new OperationFailedException(ExceptionType.SIGN.getValue(), code, flag);
                    case LOGIN:
                        throw new OperationFailedException(ExceptionType.LOGIN.getValue(), code, flag);
                    case VERSIONTYPE:
                        throw new OperationFailedException(ExceptionType.VERSIONTYPE.getValue(), code, flag);
                    case HOSPTAIL:
                        throw new OperationFailedException(ExceptionType.HOSPTAIL.getValue(), code, flag);
                    case APPID:
                        throw new OperationFailedException(ExceptionType.APPID.getValue(), code, flag);
                    case CONNECT:
                        throw new OperationFailedException(ExceptionType.CONNECT.getValue(), code, flag);
                    case MAINTENANCE:
                        throw new OperationFailedException(ExceptionType.MAINTENANCE.getValue(), code, flag);
                    default:
                        // For an unlisted code, the flag decides. For example,
                        // {"code":0,"flag":1,"message":"x"} throws with message x, while
                        // {"code":0,"flag":0} is parsed whole by Gson into the requested type.
                        if (flag != 0) {
                            String msg = object.optString("message");
                            throw new OperationFailedException(msg, code, flag);
                        } else {
                            return gson.fromJson(response, type);
                        }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not a JSON object or lacks code ends up here and is reported as
                // code 999, flag 1.
                throw new OperationFailedException("服务端未返回数据", 999, 1);
            }
        }
    }

}
