/*
 * Stand-in for the game's native library (the host's engine side of com.sdk.plugins.SDKPatch):
 * it prints what the SDK hands it on the JVM's System.out, and keeps the App Link URL where the
 * game's Java side reads it (org.cocos2dx.lua.AppActivity.fbUrl).
 */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *what, jstring name, jstring value)
{
	char line[4096];
	const char *n = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
	const char *v = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");

	snprintf(line, sizeof line, "[game] %s %s %s", what, n ? n : "", v ? v : "");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
	if (n) (*env)->ReleaseStringUTFChars(env, name, n);
	if (v) (*env)->ReleaseStringUTFChars(env, value, v);
}

JNIEXPORT void JNICALL Java_com_sdk_plugins_SDKPatch_callback(JNIEnv *env, jclass cls, jint msg, jstring param)
{
	char code[32];
	snprintf(code, sizeof code, "callback 0x%02X", (unsigned) msg);
	print(env, code, NULL, param);
}

JNIEXPORT void JNICALL Java_com_sdk_plugins_SDKPatch_setFBUrl(JNIEnv *env, jclass cls, jstring name, jstring url)
{
	jclass game;
	jfieldID field;
	print(env, "setFBUrl", name, url);
	game = (*env)->FindClass(env, "org/cocos2dx/lua/AppActivity");
	if (game == NULL) return;
	field = (*env)->GetStaticFieldID(env, game, "fbUrl", "Ljava/lang/String;");
	if (field == NULL) return;
	(*env)->SetStaticObjectField(env, game, field, url);
}

JNIEXPORT jstring JNICALL Java_com_sdk_plugins_SDKPatch_collectCrashInfo(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "");
}
