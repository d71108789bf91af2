package com.talvetor.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns the API's @Body parameters into JSON request bodies. JSONObject and JSONArray are sent as
 * their own text, which is exactly the text the request was signed over; any other object is
 * written by Gson. Responses are left to the next factory.
 */
public class UserConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter();
    }

    private static class JsonRequestBodyConverter implements Converter<Object, RequestBody> {
        private final Gson gson = GsonUtils.newInstance();

        @Override
        public RequestBody convert(Object value) throws IOException {
            String json;
            if (value instanceof JSONObject || value instanceof JSONArray) {
                json = value.toString();
            } else {
                json = gson.toJson(value);
            }
            return RequestBody.create(MEDIA_TYPE, json);
        }
    }
}
