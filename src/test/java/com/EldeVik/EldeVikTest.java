/*
 * Robolectric tests that launch the EldeVik activity and check what it hands the engine, mostly
 * through log lines under the tag IdealWrap. They also cover the ad banner, OpenFeint calls,
 * sound, wake lock and sensor handling. Helpers read logs, reach private fields by reflection and
 * drain the main looper. Most tests build the activity with setup(), drive its lifecycle through
 * the ActivityController and compare the engine log against expected calls in order.
 */
package com.EldeVik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.DorneTia.DorneTia;
import com.google.ads.AdView;
import com.ideal.IdealGLSurfaceView;
import com.sound.CSoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

/**
 * Every test class runs in this one Robolectric sandbox (sdk=35, default looper), since the
 * engine stand-in library binds to one class loader.
 */
@RunWith(RobolectricTestRunner.class)
public class EldeVikTest {
	/**
	 * Messages logged under the tag, oldest first. The purchase test relies on the log being empty
	 * at the start of each test.
	 */
	static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	/**
	 * The 17 calls expected after start-up, in this order: 11 effects, then 6 music tracks, each
	 * with its raw resource id. In launch they sit at entries 2 to 18, after onCreate and
	 * SetSoundManager.
	 */
	static final List<String> REGISTRATIONS = Arrays.asList(
			"RegisterSfx click_sound " + R.raw.click, "RegisterSfx life_sound " + R.raw.life,
			"RegisterSfx time_sound " + R.raw.time, "RegisterSfx Born_sound " + R.raw.born,
			"RegisterSfx success " + R.raw.success, "RegisterSfx failed " + R.raw.failed,
			"RegisterSfx Recode_sound " + R.raw.recode, "RegisterSfx shichange " + R.raw.shichange,
			"RegisterSfx muchange " + R.raw.muchange, "RegisterSfx hero_sound " + R.raw.hero,
			"RegisterSfx tighttime_sound " + R.raw.tighttime, "RegisterMusic main " + R.raw.main,
			"RegisterMusic stage1 " + R.raw.stage1, "RegisterMusic stage2 " + R.raw.stage2,
			"RegisterMusic stage3 " + R.raw.stage3, "RegisterMusic stage4 " + R.raw.stage4,
			"RegisterMusic startAni " + R.raw.startani);

	/** Also the start command: create, start, resume and focus. */
	@Test
	public void launch() {
		// setup() runs create, start, resume and makes the activity visible; focus is then given
		// separately.
		EldeVik activity = Robolectric.buildActivity(EldeVik.class).setup().windowFocusChanged(true).get();
		ViewGroup root = activity.findViewById(R.id.MainLayout);
		// Children of the main layout in order: ad banner, game view and, as
		// textEntryLivesWithTheActivity checks, the text field.
		assertTrue(root.getChildAt(0) instanceof AdView);
		assertTrue(root.getChildAt(1) instanceof IdealGLSurfaceView);
		List<String> engine = log("IdealWrap");
		// The engine gets the native library folder, the apk path and the country code ENG.
		assertEquals("onCreate /data/data/com.EldeVik/lib " + activity.getApplicationInfo().sourceDir + " ENG",
				engine.get(0));
		assertEquals("SetSoundManager manager", engine.get(1));
		assertEquals(REGISTRATIONS, engine.subList(2, 19));
	}

	@Test
	public void launchWithUnreadableApk() {
		// Points the package's apk path at a file that does not exist, before the activity is
		// built.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.EldeVik").applicationInfo.sourceDir = "/missing.apk";
		Robolectric.buildActivity(EldeVik.class).setup();
		assertTrue(log("idealx").contains("app initialize failed."));
		List<String> engine = log("IdealWrap");
		assertEquals("onCreate /data/data/com.EldeVik/lib /missing.apk ENG", engine.get(0));
		// With start-up failed, SetSoundManager is absent, so the registrations move up one entry
		// to 1 to 17.
		assertEquals(REGISTRATIONS, engine.subList(1, 18));
	}

	/**
	 * Finds only fields declared on the owner's own class, not inherited ones.
	 */
	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The manager's music player; media of one second, so that music can play. */
	static ShadowMediaPlayer music() throws Exception {
		// Gives every data source a 1000 ms duration with no preparation delay, so prepare
		// succeeds for any track.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return shadowOf((MediaPlayer) field(IdealGLSurfaceView.soundManager, "mMusic"));
	}

	/**
	 * Runs the tasks queued on the main looper, such as work posted to the UI thread from
	 * elsewhere.
	 */
	static void runUiThread() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void adBanner() throws Exception {
		View banner = Robolectric.buildActivity(EldeVik.class).setup().get().findViewById(R.id.adView);
		EldeVik.showAD(false);
		runUiThread();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// Called from another thread, as the engine would. The banner must stay hidden until the
		// posted change runs on the main looper.
		Thread engine = new Thread(() -> DorneTia.showAD(true));
		engine.start();
		engine.join();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		runUiThread();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void tiltFollowsRotationReadAtLaunch() {
		// Reading (x, y, z) = (1, 2, 9.8) as the engine should get it at rotation 0, 90, 180 and
		// 270: (y, -x), (x, y), (-y, x), (-x, -y), with z unchanged.
		String[] expected = { "2 -1 9.8", "1 2 9.8", "-2 1 9.8", "-1 -2 9.8" };
		for (int rotation = Surface.ROTATION_0; rotation <= Surface.ROTATION_270; rotation++) {
			// The rotation is set before each launch. Each activity is destroyed at the end of its
			// turn so its listener is gone before the next event.
			shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
			ActivityController<EldeVik> game = Robolectric.buildActivity(EldeVik.class).setup();
			shadowOf((SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
							new float[] { 1, 2, 9.8f }).build());
			List<String> engine = log("IdealWrap");
			// Only the last engine call is checked, which is the forwarded nativeGSensor reading.
			assertEquals("nativeGSensor " + expected[rotation], engine.get(engine.size() - 1));
			game.destroy();
		}
	}

	@Test
	public void lifecycle() throws Exception {
		ActivityController<EldeVik> game = Robolectric.buildActivity(EldeVik.class).setup();
		// Counts the calls made during launch so that only later ones are compared at the end.
		int launched = log("IdealWrap").size();
		ShadowMediaPlayer music = music();
		IdealGLSurfaceView.soundManager.playMusic(R.raw.main);
		// Two pauses in a row reach the engine once; the final list begins with a single onPause.
		game.pause().pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, music.getState());
		game.resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		shadowOf((KeyguardManager) game.get().getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		game.pause().resume().windowFocusChanged(true);
		// A second focus gain must reuse the same wake lock and keep it held; losing focus
		// releases it.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		game.windowFocusChanged(true);
		assertSame(lock, ShadowPowerManager.getLatestWakeLock());
		assertTrue(lock.isHeld());
		game.windowFocusChanged(false);
		assertFalse(lock.isHeld());
		SensorManager sensors = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
		// Focus lost after a pause, as when going home, must release the wake lock and remove the
		// accelerometer listener. Resume adds exactly one listener back.
		game.windowFocusChanged(true).pause().windowFocusChanged(false);
		assertFalse("home: paused, then focus lost", ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		game.resume();
		assertEquals(1, shadowOf(sensors).getListeners().size());
		game.stop().restart();
		// The whole sequence must match exactly, so any forwarded lifecycle call that is added,
		// dropped or reordered fails this test.
		assertEquals(Arrays.asList("onPause", "onResume", "onPause", "onResume", "onResume", "onPause",
				"onResume", "onPause", "onStop", "onRestart", "onStart"),
				log("IdealWrap").subList(launched, log("IdealWrap").size()));
	}

	@Test
	public void silentModeMutesTheGame() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Set before launch: in silent mode the music starts at volume 0. Normal mode restores 1
		// on resume, and vibrate mutes again on focus gain.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ActivityController<EldeVik> game = Robolectric.buildActivity(EldeVik.class).setup();
		ShadowMediaPlayer music = music();
		assertEquals(0, music.getLeftVolume(), 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		game.pause().resume();
		assertEquals(1, music.getLeftVolume(), 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		game.windowFocusChanged(true);
		assertEquals(0, music.getLeftVolume(), 0);
	}

	@Test
	public void soundForTheEngine() throws Exception {
		Robolectric.buildActivity(EldeVik.class).setup();
		CSoundManager sounds = IdealGLSurfaceView.soundManager;
		ShadowMediaPlayer music = music();
		assertEquals("the first check, in normal mode, set no volume", 0, music.getLeftVolume(), 0);
		// playSfx does nothing for an unloaded key, so this passes only if launch already loaded
		// the click effect.
		sounds.playSfx(R.raw.click);
		assertTrue(shadowOf((SoundPool) field(sounds, "mSoundPool")).wasResourcePlayed(R.raw.click));
		sounds.playMusic(R.raw.main);
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		assertTrue(((MediaPlayer) field(sounds, "mMusic")).isLooping());
		sounds.setTotalVolueScale(0.5f);
		// The new scale reaches the music that is already playing.
		assertEquals(0.5f, music.getLeftVolume(), 0);
	}

	@Test
	public void textEntryLivesWithTheActivity() {
		ActivityController<EldeVik> game = Robolectric.buildActivity(EldeVik.class).setup();
		ViewGroup root = game.get().findViewById(R.id.MainLayout);
		assertTrue(root.getChildAt(2) instanceof EditText);
		// Destroying the activity removes the text field and leaves the banner and game view.
		game.destroy();
		assertEquals(2, root.getChildCount());
	}

	@Test
	public void quit() throws Exception {
		ActivityController<EldeVik> game = Robolectric.buildActivity(EldeVik.class).setup();
		AdView banner = game.get().findViewById(R.id.adView);
		SensorManager sensors = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
		ShadowMediaPlayer music = music();
		game.destroy();
		// Destroying the activity also destroys the banner, which clears its text.
		assertEquals("", banner.getText().toString());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		// END means the music player was released. The last two engine calls and the killed
		// process are checked next.
		assertEquals(ShadowMediaPlayer.State.END, music.getState());
		List<String> engine = log("IdealWrap");
		assertEquals(Arrays.asList("OnSurfaceDestroyed", "onDestroy"), engine.subList(engine.size() - 2, engine.size()));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// finishGame is static and reaches the activity created last, so it must track the newest
		// instance.
		EldeVik next = Robolectric.buildActivity(EldeVik.class).setup().get();
		EldeVik.finishGame();
		assertTrue(next.isFinishing());
	}

	@Test
	public void purchase() {
		EldeVik.IdxPurchase();
		// The whole log is compared, so this is the only engine call the purchase makes.
		assertEquals(Arrays.asList("AddJniObject 999 null"), log("IdealWrap"));
	}

	@Test
	public void openFeint() {
		DorneTia.Init(RuntimeEnvironment.getApplication());
		DorneTia.OpenDashboard();
		// Only the first score and the first achievement are logged; the calls with index 7 reach
		// no OpenFeint resource.
		DorneTia.SubmitScore(2, 500);
		DorneTia.SubmitScore(7, 1);
		DorneTia.UnlockAchievement(1, 2);
		DorneTia.UnlockAchievement(7, 0);
		assertEquals(Arrays.asList("initialize Seven Stars", "dashboard open", "score 500 to leaderboard 706576",
				"achievement 917292 unlocked"), log("OpenFeint"));
	}

	@Test
	public void searchFullVersion() {
		EldeVik activity = Robolectric.buildActivity(EldeVik.class).setup().get();
		DorneTia.SearchFullVersion();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("https://market.android.com/details?id=com.EldeVikFull"), market.getData());
		// From here an intent with no activity to handle it fails to start; SearchFullVersion must
		// then start nothing rather than throw.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		DorneTia.SearchFullVersion();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void liteEditionStaysLocked() {
		DorneTia.requestUnlock(1, 2);
		// The lite edition reads -1 for the lock file even after an unlock request.
		assertEquals(-1, DorneTia.readLockFile(1, 2));
	}
}
