/*
 * Stands in for the native library "Lib" behind com.talvetor.jni.JniUtils, which can't be had:
 * it hands out the RSA public key (X.509, Base64) that utils.Encrypt.rsaEncrypt encrypts with.
 * The matching private key, for the API server stand-in, is stubs/data/rsa_private.key.
 */
#include <jni.h>

static const char *PUBLIC_KEY =
    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDB5qew9lvUXZrgvGQnkBB9sy8Os1d2pLQCWiBfkbA+gwosjPVypCWo6iqtLFR38v3TLinAv6k4UoNsbUDlJXvEXi1SaVOYrBLUVU9NQPC+mYDxXSrAwruv8kBTg6s+60JOAzrhlXPRTnEOZBDQv5m7zXC2NVPBvSM41nYV/10NdwIDAQAB";

JNIEXPORT jstring JNICALL Java_com_talvetor_jni_JniUtils_getPublicKey(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, PUBLIC_KEY);
}
