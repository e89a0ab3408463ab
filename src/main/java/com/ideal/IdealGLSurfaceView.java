/*
 * A GLSurfaceView whose renderer forwards the three GL callbacks (surface created, surface changed
 * and draw frame) to the engine's native calls. Statics hold the sound manager shared with the
 * engine and a flag that the constructor sets.
 */
package com.ideal;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.sound.CSoundManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game view: the engine draws each frame through its renderer.
 */
public class IdealGLSurfaceView
	extends GLSurfaceView
{
	/**
	 * Static, so other code and the tests reach it as IdealGLSurfaceView.soundManager; nothing in
	 * this class assigns it.
	 */
	public static CSoundManager soundManager;
	/**
	 * True once the game view exists, so that the activity's lifecycle calls reach the engine.
	 */
	public static boolean m_IsGameView = false;

	public IdealGLSurfaceView(Context context) {
		super(context);
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				Ideal.wrap_OnSurfaceCreated();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				Ideal.wrap_OnSurfaceChanged(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				Ideal.wrap_OnDrawFrame();
			}
		});
		// Set after the renderer is installed and never cleared here, so it stays true once any
		// game view has been built.
		m_IsGameView = true;
	}
}
