/* Stand-in for the native game engine libIdealWrap, which can't be had. It holds no game: each
   call from com.ideal.Ideal writes one line with its arguments to the Android log, tag IdealWrap. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "IdealWrap"),
			(*env)->NewStringUTF(env, line));
}

#define NAME(n) JNIEXPORT void JNICALL Java_com_ideal_Ideal_wrap_1##n
#define NO_ARGS(n) NAME(n)(JNIEnv *env, jclass c) { logLine(env, #n); }
NO_ARGS(onStart) NO_ARGS(onRestart) NO_ARGS(onStop) NO_ARGS(onPause) NO_ARGS(onResume)
NO_ARGS(OnSurfaceDestroyed) NO_ARGS(onDestroy) NO_ARGS(OnSurfaceCreated) NO_ARGS(OnDrawFrame)

NAME(OnSurfaceChanged)(JNIEnv *env, jclass c, jint width, jint height)
{
	logLine(env, "OnSurfaceChanged %d %d", width, height);
}

NAME(nativeGSensor)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
	logLine(env, "nativeGSensor %g %g %g", x, y, z);
}

NAME(AddJniObject)(JNIEnv *env, jclass c, jint id, jobject obj)
{
	logLine(env, "AddJniObject %d %s", id, obj ? "object" : "null");
}

static void registerSound(JNIEnv *env, const char *kind, jstring name, jint id)
{
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	logLine(env, "%s %s %d", kind, n, id);
	(*env)->ReleaseStringUTFChars(env, name, n);
}

NAME(RegisterSfx)(JNIEnv *env, jclass c, jstring name, jint id) { registerSound(env, "RegisterSfx", name, id); }
NAME(RegisterMusic)(JNIEnv *env, jclass c, jstring name, jint id) { registerSound(env, "RegisterMusic", name, id); }

/* Answers 1 when the APK, where the engine reads its data, can be opened, and 0 otherwise. */
JNIEXPORT jint JNICALL Java_com_ideal_Ideal_wrap_1onCreate(JNIEnv *env, jclass c, jstring lib, jstring apk, jstring country)
{
	const char *l = (*env)->GetStringUTFChars(env, lib, NULL);
	const char *a = (*env)->GetStringUTFChars(env, apk, NULL);
	const char *k = (*env)->GetStringUTFChars(env, country, NULL);
	FILE *f = fopen(a, "rb");
	logLine(env, "onCreate %s %s %s", l, a, k);
	(*env)->ReleaseStringUTFChars(env, lib, l);
	(*env)->ReleaseStringUTFChars(env, apk, a);
	(*env)->ReleaseStringUTFChars(env, country, k);
	if (!f)
		return 0;
	fclose(f);
	return 1;
}

JNIEXPORT jint JNICALL Java_com_ideal_Ideal_wrap_1SetSoundManager(JNIEnv *env, jclass c, jobject manager)
{
	logLine(env, "SetSoundManager %s", manager ? "manager" : "null");
	return manager != NULL;
}
