/*
 * Password helpers: an MD5 hex digest delegated to WYSecurity, and RSA encryption with a public
 * key obtained through JniUtils, returned as single-line Base64 text.
 */
package net.fenriza.chengdutkt.utils;

import android.util.Base64;

import com.talvetor.guahao.security.WYSecurity;
import com.talvetor.jni.JniUtils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 密码加密：登录用 MD5，注册和找回密码用 RSA 公钥加密
 */
public class Encrypt {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @return 32 位小写 MD5 十六进制串
     */
    public static String encrypt(String str) {
        return WYSecurity.encryptMD5(str);
    }

    /**
     * RSA/ECB/PKCS1Padding 加密，公钥取自 JniUtils.getPublicKey()（Base64 编码的 X.509 公钥）
     *
     * @return Base64 编码的密文（不换行）
     */
    public static String rsaEncrypt(String str) {
        try {
            // The key text is decoded into X.509 bytes, and a new key and cipher are built on
            // every call.
            byte[] keyBytes = Base64.decode(JniUtils.getPublicKey(), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding limits one block to the key length minus 11 bytes. Longer UTF-8
            // input makes doFinal throw, and that error surfaces as the IllegalStateException
            // below.
            return Base64.encodeToString(cipher.doFinal(str.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, with the cause kept.
            throw new IllegalStateException(e);
        }
    }
}
