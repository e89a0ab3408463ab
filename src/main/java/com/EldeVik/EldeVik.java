/*
 * Hosts a native game engine inside a full-screen activity, with Ideal as the JNI bridge and
 * IdealGLSurfaceView as the drawing surface. onCreate builds the layout, sound manager,
 * accelerometer listener and ad banner, starts the native side, registers sounds by name and
 * initializes DorneTia. Lifecycle and focus callbacks forward to the native side and use bPaused
 * so pause and resume work is not repeated when both paths fire. Static fields let other classes
 * reach the activity through showAD and finishGame, so onCreate must have run before they are
 * called.
 */
package com.EldeVik;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.DorneTia.DorneTia;
import com.EditText.EditTextViewFactory;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ideal.Ideal;
import com.ideal.IdealGLSurfaceView;
import com.sound.CSoundManager;

import java.util.Locale;

public class EldeVik
	extends Activity
{
	private IdealGLSurfaceView mGLView;
	private SensorEventListener sensorLsner;
	private SensorManager sensorMgr;
	private PowerManager.WakeLock wakeLock = null;
	private boolean m_IsSilence = false;
	private int m_disOrien = 0;
	/**
	 * Starts true so an onPause arriving before any resume skips the native pause.
	 */
	private boolean bPaused = true;
	private RelativeLayout mRootLayout;
	private static EditTextViewFactory m_EditTextViewFactory = null;
	private static Activity mActivity;
	private static AdView adView;
	/**
	 * Null until onCreate assigns it; showAD relies on it.
	 */
	private static Handler mHandler;
	private static boolean m_bNavigationHidden = true;
	
	static {
		try {
			System.loadLibrary("IdealWrap");
			Log.i("ideal", "IdealWrap OK");
		} catch (Exception e) {
			Log.e("ideal", e.getMessage());
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Window features must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGLView = new IdealGLSurfaceView(this);
		setContentView(R.layout.main);
		mRootLayout = this.findViewById(R.id.MainLayout);
		mRootLayout.addView(mGLView);
		m_EditTextViewFactory = new EditTextViewFactory(this,mRootLayout);
		// The sound manager lives in a static field so the native registration calls and the
		// lifecycle methods share one instance.
		IdealGLSurfaceView.soundManager = new CSoundManager();
		IdealGLSurfaceView.soundManager.Init(this);
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorLsner = new SensorEventListener() {
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				// Accelerometer values arrive as x, y, z in indices 0, 1 and 2.
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				nativeGSensor(x, y, z);
			}
		};
		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The listener is unregistered in onPause and onDestroy, and registered again in onResume.
		sensorMgr.registerListener(sensorLsner, sensor,
				SensorManager.SENSOR_DELAY_GAME);
		PackageManager pm = getPackageManager();
		ApplicationInfo ai = null;
		String packageName = getPackageName();
		try {
			ai = pm.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String apkPath = ai.sourceDir;
		Log.i("idealx", "apkPath is " + apkPath);
		String libpath = "/data/data/" + packageName + "/lib";
		Log.i("idealx", "libpath is " + libpath);
		Locale locale = this.getResources().getConfiguration().locale;
		String localeCountry = locale.getCountry();
		String localeLanguage = locale.getLanguage();
		Log.i("idealx", "localeCountry is " + localeCountry
				+ " localeLanguage is " + localeLanguage);
		// The device country is logged but then replaced, so the native side always receives ENG
		// whatever the locale.
		localeCountry = "ENG";
		Log.i("idealx", "convert locale is " + localeCountry);
		// A return of 0 means native creation failed; the sound manager is handed over only on
		// success, though sound registration below runs either way.
		int resultCreate = Ideal.wrap_onCreate(libpath, apkPath, localeCountry);
		if (resultCreate == 0)
			Log.e("idealx", "app initialize failed.");
		else {
			if (Ideal.wrap_SetSoundManager(IdealGLSurfaceView.soundManager) == 0) {
				Log.e("idealx", "sound man init failed.");
			}
		}
		LoadSoundFromRaw();
		ProcessSilenceMode();
		Display display = getWindowManager().getDefaultDisplay();
		// Read once here and used by nativeGSensor for every later reading.
		m_disOrien = display.getOrientation();
		Log.w("idealx", "display.getRotation() = " + m_disOrien);
		m_EditTextViewFactory.Init();
		DorneTia.Init(this);
		
		adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
		// shows or hides the ad banner on the UI thread
		mHandler = new Handler(){
			@Override  
			public void handleMessage(Message msg)  
			{  
				if(msg.what ==1)
				{
					Log.e("idealx", "showAD true");
					adView.setVisibility(View.VISIBLE);
				}
				else if(msg.what ==2)
				{
					Log.e("idealx", "showAD false");
					adView.setVisibility(View.INVISIBLE);
				}
			}
			
		};
	}

	public static void IdxPurchase()
	{
		Ideal.wrap_AddJniObject(999, null);
	}
	
	/**
	 * Builds a message whose what code matches the handler's cases: 1 to show, 2 to hide.
	 */
	public static void showAD(boolean bShow) 
	{
		if(bShow)
		{
			Message msg = new Message();
			msg.what =1;
			mHandler.sendMessage(msg);
		}
		else
		{
			Message msg = new Message();
			msg.what =2;
			mHandler.sendMessage(msg);
		}
    }  
	
	private void LoadSoundFromRaw() {
		RegisterSfx("click_sound", R.raw.click);
		RegisterSfx("life_sound", R.raw.life);
		RegisterSfx("time_sound", R.raw.time);
		RegisterSfx("Born_sound", R.raw.born);
		RegisterSfx("success", R.raw.success);
		RegisterSfx("failed", R.raw.failed);
		RegisterSfx("Recode_sound", R.raw.recode);
		RegisterSfx("shichange", R.raw.shichange);
		RegisterSfx("muchange", R.raw.muchange);
		RegisterSfx("hero_sound", R.raw.hero);
		RegisterSfx("tighttime_sound", R.raw.tighttime);
		RegisterMusic("main", R.raw.main);
		RegisterMusic("stage1", R.raw.stage1);
		RegisterMusic("stage2", R.raw.stage2);
		RegisterMusic("stage3", R.raw.stage3);
		RegisterMusic("stage4", R.raw.stage4);
		RegisterMusic("startAni", R.raw.startani);
	}

	/**
	 * Any ringer mode other than normal, such as vibrate, counts as silent. The volume scale is
	 * set only when that state changes; since m_IsSilence starts false, the first call in normal
	 * mode leaves the scale untouched.
	 */
	private void ProcessSilenceMode() {
		AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		boolean isSilence = true;
		if (audioMgr.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
			isSilence = false;
		if (m_IsSilence != isSilence) {
			m_IsSilence = isSilence;
			if (isSilence)
				IdealGLSurfaceView.soundManager.setTotalVolueScale(0);
			else
				IdealGLSurfaceView.soundManager.setTotalVolueScale(1);
		}
	}

	private void RegisterSfx(String name, int id) {
		// The resource id serves as the key on both the Java and native sides; effects are loaded
		// now, while RegisterMusic only registers its tracks.
		IdealGLSurfaceView.soundManager.RegisterSoundPath(id, id, null);
		IdealGLSurfaceView.soundManager.loadSfx(id);
		Ideal.wrap_RegisterSfx(name, id);
	}

	private void RegisterMusic(String name, int id) {
		IdealGLSurfaceView.soundManager.RegisterSoundPath(id, id, null);
		Ideal.wrap_RegisterMusic(name, id);
	}

	// remaps accelerometer axes to the current display rotation
	protected void nativeGSensor(float fX, float fY, float fZ) {
		
		// Each case maps device axes to the game's axes for the stored rotation; for example at
		// ROTATION_0 a reading of x=1, y=2 is forwarded as (2, -1, z). There is no default case,
		// so any other rotation value forwards nothing.
		if(m_bNavigationHidden)
		{
			switch (m_disOrien) {
			case Surface.ROTATION_0:
				Ideal.wrap_nativeGSensor(fY, -fX, fZ);
				break;
			case Surface.ROTATION_90:
				Ideal.wrap_nativeGSensor(fX, fY, fZ);
				break;
			case Surface.ROTATION_180:
				Ideal.wrap_nativeGSensor(-fY, fX, fZ);
				break;
			case Surface.ROTATION_270:
				Ideal.wrap_nativeGSensor(-fX, -fY, fZ);
			}
		}
	}

	protected void onStart() {
		super.onStart();
		// Native start happens only once the game view flag is set; otherwise bPaused keeps its
		// value.
		if (IdealGLSurfaceView.m_IsGameView) {
			Ideal.wrap_onStart();
			bPaused = false;
		}
	}

	protected void onRestart() {
		super.onRestart();
		Ideal.wrap_onRestart();
		bPaused = false;
	}

	protected void onStop() {
		Ideal.wrap_onStop();
		super.onStop();
	}

	protected void onDestroy() {
		// The banner, sensor listener and sound manager are released before the native surface and
		// engine are destroyed; the process is then killed so no static state survives into a next
		// launch.
		adView.destroy();
		sensorMgr.unregisterListener(sensorLsner);
		IdealGLSurfaceView.soundManager.UnInit();
		Ideal.wrap_OnSurfaceDestroyed();
		Ideal.wrap_onDestroy();
		m_EditTextViewFactory.UnInit();
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	protected void onPause() {
		super.onPause();
		sensorMgr.unregisterListener(sensorLsner);
		// Skips the native pause if focus loss or an earlier pause already did it; the sensor is
		// unregistered either way.
		if (bPaused)
			return;
		Ideal.wrap_onPause();
		mGLView.onPause();
		IdealGLSurfaceView.soundManager.pauseAll();
		bPaused = true;
	}

	protected void onResume() {
		super.onResume();
		sensorMgr.registerListener(sensorLsner,
				sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		if (IdealGLSurfaceView.m_IsGameView) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			// While the lock screen is up nothing resumes here; onWindowFocusChanged resumes once
			// the window regains focus.
			if (!keyguardManager.inKeyguardRestrictedInputMode()) {
				IdealGLSurfaceView.soundManager.resumeAll();
				ProcessSilenceMode();
				mGLView.onResume();
				Ideal.wrap_onResume();
				bPaused = false;
			}
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (IdealGLSurfaceView.m_IsGameView) {
			// Gaining focus always resumes and holds the screen awake. Losing it pauses only if
			// the game is running, and always lets the screen sleep.
			if (hasFocus) {
				IdealGLSurfaceView.soundManager.resumeAll();
				ProcessSilenceMode();
				mGLView.onResume();
				Ideal.wrap_onResume();
				bPaused = false;
				acquireWakeLock();
			} else {
				if (!bPaused) {
					Ideal.wrap_onPause();
					mGLView.onPause();
					IdealGLSurfaceView.soundManager.pauseAll();
					bPaused = true;
				}
				releaseWakeLock();
			}
		}
	}

	/**
	 * The null check means repeated focus gains hold only one lock.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			Log.w("idealx", "Acquiring wake lock.");
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass()
							.getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if ((wakeLock != null) && (wakeLock.isHeld())) {
			Log.w("idealx", "Releasing wake lock.");
			wakeLock.release();
			// Cleared so the next focus gain creates and acquires a fresh lock.
			wakeLock = null;
		}
	}
	
	public static void finishGame()
	{
		Log.e("idealx", "EldeVikFull finishGame");
		// mActivity is set in onCreate, so before that this call does nothing.
		if(mActivity != null)
		{
			mActivity.finish();
		}
	}
}
