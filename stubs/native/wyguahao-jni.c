/*
 * Stands in for the native library "wyguahao-jni" behind com.talvetor.guahao.security.WYSecurity,
 * which can't be had. jni() sets it up for a caller; _sign() signs the text it is handed with a key
 * kept here (FNV-1a 64 over key + text, as 16 hex digits), which the payment gateway stand-in checks
 * the same way; _release() drops the setup.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

static const char *SIGN_KEY = "wyguahao-sign-key";
static int ready = 0;

static uint64_t fnv1a(uint64_t h, const char *s)
{
    for (; *s; s++) {
        h ^= (unsigned char) *s;
        h *= 1099511628211ULL;
    }
    return h;
}

JNIEXPORT jint JNICALL Java_com_talvetor_guahao_security_WYSecurity_jni(JNIEnv *env, jclass clazz,
        jobject context, jstring digest)
{
    if (context == NULL) {
        return -1;
    }
    ready = 1;
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_talvetor_guahao_security_WYSecurity__1sign(JNIEnv *env, jobject thiz,
        jint action, jstring content)
{
    char out[17];
    const char *text;
    uint64_t h;

    if (!ready || content == NULL) {
        return NULL;
    }
    text = (*env)->GetStringUTFChars(env, content, NULL);
    h = fnv1a(fnv1a(14695981039346656037ULL, SIGN_KEY), text);
    (*env)->ReleaseStringUTFChars(env, content, text);
    snprintf(out, sizeof out, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT void JNICALL Java_com_talvetor_guahao_security_WYSecurity__1release(JNIEnv *env, jobject thiz,
        jint code)
{
    ready = 0;
}
