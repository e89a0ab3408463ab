/*
 * Declares the engine's static native entry points. The activity forwards its lifecycle,
 * accelerometer readings, sound manager, sound registrations and JNI objects through them. The
 * game view's renderer drives surface creation, size changes and every frame. All methods are
 * static, so callers need no instance.
 */
package com.ideal;

import com.sound.CSoundManager;

/**
 * JNI binding of the native engine, libIdealWrap, which EldeVik loads.
 */
public class Ideal {
	/**
	 * Returns an int status. The launch tests show what follows it: SetSoundManager, then the
	 * sound registrations. When the apk path can't be read, start-up logs a failure and goes
	 * straight to the registrations.
	 */
	public static native int wrap_onCreate(String libPath, String apkPath, String country);
	public static native int wrap_SetSoundManager(CSoundManager soundManager);
	public static native void wrap_RegisterSfx(String name, int id);
	public static native void wrap_RegisterMusic(String name, int id);
	public static native void wrap_nativeGSensor(float x, float y, float z);
	public static native void wrap_onStart();
	public static native void wrap_onRestart();
	public static native void wrap_onStop();
	public static native void wrap_onPause();
	public static native void wrap_onResume();
	public static native void wrap_OnSurfaceDestroyed();
	public static native void wrap_onDestroy();
	/**
	 * The purchase test sees id 999 passed here with a null object.
	 */
	public static native void wrap_AddJniObject(int id, Object obj);
	// called by the game view's renderer
	public static native void wrap_OnSurfaceCreated();
	public static native void wrap_OnSurfaceChanged(int width, int height);
	public static native void wrap_OnDrawFrame();
}
