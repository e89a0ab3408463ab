package com.EldeVik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.google.ads.AdView;
import com.ideal.IdealGLSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Every test class runs in this one Robolectric sandbox (sdk=35, default looper), since the
 * engine stand-in library binds to one class loader.
 */
@RunWith(RobolectricTestRunner.class)
public class EldeVikTest {
	static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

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
		EldeVik activity = Robolectric.buildActivity(EldeVik.class).setup().windowFocusChanged(true).get();
		ViewGroup root = activity.findViewById(R.id.MainLayout);
		assertTrue(root.getChildAt(0) instanceof AdView);
		assertTrue(root.getChildAt(1) instanceof IdealGLSurfaceView);
		List<String> engine = log("IdealWrap");
		assertEquals("onCreate /data/data/com.EldeVik/lib " + activity.getApplicationInfo().sourceDir + " ENG",
				engine.get(0));
		assertEquals("SetSoundManager manager", engine.get(1));
		assertEquals(REGISTRATIONS, engine.subList(2, 19));
	}

	@Test
	public void launchWithUnreadableApk() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.EldeVik").applicationInfo.sourceDir = "/missing.apk";
		Robolectric.buildActivity(EldeVik.class).setup();
		assertTrue(log("idealx").contains("app initialize failed."));
		List<String> engine = log("IdealWrap");
		assertEquals("onCreate /data/data/com.EldeVik/lib /missing.apk ENG", engine.get(0));
		assertEquals(REGISTRATIONS, engine.subList(1, 18));
	}
}
