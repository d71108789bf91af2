package com.talvetor.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the client behind RetrofitUtils. Every request it sends carries the default headers
 * (app id, hospital, version and so on); a header the request sets itself keeps its own value.
 */
public class OkHttpUtils {

    public static OkHttpClient getInstance(Map<String, String> headers) {
        // A copy, so later changes to the caller's map do not reach requests already configured.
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
}
