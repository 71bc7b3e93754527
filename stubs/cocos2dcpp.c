/* Stand-in for the game's native library cocos2dcpp: each callback from Java logs what it got
 * through android.util.Log, under the tag "cocos2dcpp". */
#include <jni.h>
#include <stdio.h>

static void logCallback(JNIEnv *env, const char *format, int value) {
    char text[96];
    snprintf(text, sizeof text, format, value);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_cq_death_chi_death_inAppPurchaseCallback(JNIEnv *env, jclass c, jint result) {
    logCallback(env, "inAppPurchaseCallback(%d)", result);
}

JNIEXPORT void JNICALL Java_com_cq_death_chi_death_snsCallback(JNIEnv *env, jclass c, jint result) {
    logCallback(env, "snsCallback(%d)", result);
}

JNIEXPORT void JNICALL Java_com_tornevel_UnityAdsModule_UnityAdsModule_onVideoCompletedSuccess(JNIEnv *env, jclass c) {
    logCallback(env, "onVideoCompletedSuccess()", 0);
}

JNIEXPORT void JNICALL Java_com_tornevel_UnityAdsModule_UnityAdsModule_onVideoCancel(JNIEnv *env, jclass c) {
    logCallback(env, "onVideoCancel()", 0);
}

JNIEXPORT void JNICALL Java_com_tornevel_UnityAdsModule_UnityAdsModule_onVideoEnabled(JNIEnv *env, jclass c, jboolean enabled) {
    logCallback(env, "onVideoEnabled(%d)", enabled);
}
