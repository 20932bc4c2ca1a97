/*
 * Stand-in for the app's native library lifeplay_tools (com.tencent.oscar.base.utils.Coffee): the
 * device's signature check and the decoder of packed assets. Neither is rebuilt: on this host the
 * signature check always refuses, there is no default signature, and nothing is decoded (null).
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_tencent_oscar_base_utils_Coffee_isSign(JNIEnv *env, jclass cls, jstring sign) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL
Java_com_tencent_oscar_base_utils_Coffee_getDefaultSign(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jbyteArray JNICALL
Java_com_tencent_oscar_base_utils_Coffee_nDrink(JNIEnv *env, jclass cls, jbyteArray data, jint len, jstring sign) {
    return NULL;
}
