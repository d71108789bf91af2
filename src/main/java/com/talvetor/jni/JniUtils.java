/*
 * Loads the native library named Lib when the class is first used and exposes its native
 * getPublicKey call.
 */
package com.talvetor.jni;

public class JniUtils {
    static {
        System.loadLibrary("Lib");
    }
    public static native String getPublicKey();
}
