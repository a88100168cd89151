/*
 * Stand-in for the game's native library libcocos2dcpp (the C++ game is not part of this
 * project): one JNI function for each native method that AppActivity's Java code calls. Each
 * reports its name and arguments through android.util.Log, tag "cocos2dcpp", as
 * "name(arguments)".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
    jstring message = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, message);
    (*env)->DeleteLocalRef(env, message);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

static void report_string(JNIEnv *env, const char *name, jstring value)
{
    char text[512];
    if (value == NULL) {
        snprintf(text, sizeof text, "%s(null)", name);
    } else {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(text, sizeof text, "%s(%s)", name, chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    report(env, text);
}

static void report_int(JNIEnv *env, const char *name, jint value)
{
    char text[128];
    snprintf(text, sizeof text, "%s(%d)", name, (int) value);
    report(env, text);
}

static void report_boolean(JNIEnv *env, const char *name, jboolean value)
{
    char text[128];
    snprintf(text, sizeof text, "%s(%s)", name, value ? "true" : "false");
    report(env, text);
}

#define JAVA(name) JNIEXPORT void JNICALL Java_cn_bravalor_zhangyou_AppActivity_##name
#define NO_ARGUMENT(name) JAVA(name)(JNIEnv *env, jclass cls) { report(env, #name "()"); }
#define STRING_ARGUMENT(name) JAVA(name)(JNIEnv *env, jclass cls, jstring value) { report_string(env, #name, value); }
#define INT_ARGUMENT(name) JAVA(name)(JNIEnv *env, jclass cls, jint value) { report_int(env, #name, value); }
#define BOOLEAN_ARGUMENT(name) JAVA(name)(JNIEnv *env, jclass cls, jboolean value) { report_boolean(env, #name, value); }

STRING_ARGUMENT(setAppVersion)
STRING_ARGUMENT(setChannelID)
STRING_ARGUMENT(setIMSI)
STRING_ARGUMENT(setIMEI)
STRING_ARGUMENT(setMAC)
NO_ARGUMENT(interactionSuccess)
NO_ARGUMENT(interactionFaild)
BOOLEAN_ARGUMENT(setNetworkAvailable)
NO_ARGUMENT(buyMonthlyServer)
NO_ARGUMENT(recordSystemTime)
NO_ARGUMENT(openGlobalGift)
BOOLEAN_ARGUMENT(setSDKExitWindowEnable)
BOOLEAN_ARGUMENT(setComplaintsEnable)
INT_ARGUMENT(setMinPayPoint)
BOOLEAN_ARGUMENT(setBigButtonEnable)
BOOLEAN_ARGUMENT(setFreeGiftEnable)
BOOLEAN_ARGUMENT(setPauseState)
BOOLEAN_ARGUMENT(setVagueCloseEnable)
INT_ARGUMENT(setTariffStyle)
INT_ARGUMENT(setGiftButtonStyle)
BOOLEAN_ARGUMENT(setInterfaceEnableWithA)
BOOLEAN_ARGUMENT(setInterfaceEnableWithB)
BOOLEAN_ARGUMENT(setInterfaceEnableWithC)
BOOLEAN_ARGUMENT(setInterfaceEnableWithD)
BOOLEAN_ARGUMENT(setInterfaceEnableWithE)
INT_ARGUMENT(setGameNameByIndex)
BOOLEAN_ARGUMENT(setWeChatEnable)
BOOLEAN_ARGUMENT(setActivityEnable)
BOOLEAN_ARGUMENT(setExchangeEnable)

/* writePrize is overloaded in Java, so the (int, int) form has the long name. */
JAVA(writePrize__II)(JNIEnv *env, jclass cls, jint prizeType, jint effectiveTime)
{
    char text[128];
    snprintf(text, sizeof text, "writePrize(%d, %d)", (int) prizeType, (int) effectiveTime);
    report(env, text);
}
