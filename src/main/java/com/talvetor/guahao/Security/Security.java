package com.talvetor.guahao.Security;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the API requests. The signature travels in the "sign" header and is the lowercase hex
 * HMAC-SHA256 of token + body, keyed with the app's ApiKey (manifest meta-data), so the server,
 * which knows the key, can check both the caller and the body.
 * <p>
 * init must run once before getInstance. Without an ApiKey init refuses to run, and every later
 * getInstance throws, so no request can go out unsigned.
 */
public class Security {
    private static final String ALGORITHM = "HmacSHA256";
    private static Security mInstance = null;

    private final SecretKeySpec mKey;

    private Security(String apiKey) {
        try {
            mKey = new SecretKeySpec(apiKey.getBytes("UTF-8"), ALGORITHM);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void init(Context app, String apiKey) {
        if (TextUtils.isEmpty(apiKey)) {
            throw new IllegalStateException("Security init error: no ApiKey in the manifest meta-data.");
        }
        mInstance = new Security(apiKey);
    }

    public static Security getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("Security not init error.");
        }
        return mInstance;
    }

    /**
     * @param token the user's authentication, "" or null before login
     * @param body  the JSON text sent as the request body
     */
    public String sign(String token, String body) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(mKey);
            byte[] digest = mac.doFinal(((token == null ? "" : token) + body).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Two characters per byte, so 0x0a becomes "0a".
                if ((b & 0xFF) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (InvalidKeyException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
