/*
 * Wraps a native library that produces signatures for requests. init hands the application context
 * to native code and then creates the shared instance, and getInstance refuses to return anything
 * before that has happened. Both sign overloads first reduce their input to a lowercase MD5 hex
 * string with encryptMD5 and then pass it to the native _sign. encryptRSA passes its text to _sign
 * unchanged. While mIsDebug is true, encryptRSA and the two-argument sign return null without
 * calling native code.
 */
package com.talvetor.guahao.security;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WYSecurity {
    public static final String TAG = "Security";
    private static WYSecurity mInstance = null;
    private volatile boolean mIsDebug = false;

    static {
        // The library loads when the class is first initialized, so it is present before jni or
        // _sign can run.
        System.loadLibrary("wyguahao-jni");
    }

    public static void init(Context app) {
        String digest = "";
        jni(app, digest);
        // The instance is created only after jni returns, so if jni throws, getInstance keeps
        // failing.
        mInstance = new WYSecurity();
    }

    private static native int jni(Context context, String digest);

    public static WYSecurity getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("Security not init error.");
        }
        return mInstance;
    }

    /**
     * 只对JSONObject进行加密
     *
     * @param jsonString 待加密JSONObject
     */
    public String encryptRSA(final String jsonString) {
        if (mIsDebug) {
            return null;
        }

        return _sign(1, jsonString);
    }

    public String sign(final String authentication,
                       final String jsonString) {
        if (mIsDebug) {
            return null;
        }
        // The hashed text is jsonString, then "_", then authentication, so "{}" with a null
        // authentication hashes "{}_".
        StringBuilder builder = new StringBuilder(jsonString);
        builder.append("_");
        if (authentication != null) {
            builder.append(authentication);
        }
        return _sign(1, encryptMD5(builder.toString()));
    }

    public String sign(final String action) {
        // Unlike the other signing methods, this one does not check mIsDebug and always calls
        // native code.
        return _sign(1, encryptMD5(action));
    }

    private native String _sign(int action, String content);

    private native void _release(int code);

    /**
     * 对字符串使用MD5加密
     *
     * @param msg 待加密字符串
     */
    public static String encryptMD5(String msg) {
        String secretKey = msg;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] retStrByte = messageDigest.digest(secretKey.getBytes("UTF-8"));
            //将byte转为字符串
            StringBuilder sb = new StringBuilder(retStrByte.length * 2);
            for (byte b : retStrByte) {
                // Bytes below 0x10 get a leading zero, so 0x0a becomes "0a" and the result is
                // always 32 characters.
                if ((b & 0xFF) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b & 0xFF));
            }
            secretKey = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If hashing fails, the caught exception leaves secretKey as the original msg, which is
        // returned unhashed.
        return secretKey;

    }
}
