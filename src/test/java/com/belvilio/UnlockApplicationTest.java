/*
 * Starts the library's Application under Robolectric and checks three things. Adjust runs in
 * production mode unless a marker file is present on external storage, which switches it to
 * sandbox mode. The getAdjustBean values end up in Adjust's saved session callback parameters, and
 * activity lifecycle events are logged under the tag Unlock. After each test the marker is deleted
 * and Adjust's default instance is torn down, so a later start sets Adjust up afresh.
 */
package com.belvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.belvilio.frame.util.DynConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnlockApplicationTest {

	/**
	 * Creating this file in the external storage root switches Adjust to sandbox mode, as
	 * markerFileSelectsSandbox checks.
	 */
	private final File marker = new File(DynConfig.SDCARD_DIRECTORY, "adjust99e67bbbbbce194eccae609158");

	@After
	public void removeMarkerAndStopAdjust() {
		marker.delete();
		Adjust.getDefaultInstance().teardown();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void adjustGetsTheBeanInProductionAndLifecycleIsForwarded() throws Exception {
		// Robolectric creates the Application before the test body runs, and that start, with no
		// marker present, has already logged production mode.
		assertTrue(logs("Adjust").toString().contains("PRODUCTION: Adjust is running in Production mode"));

		// Robolectric grants no permission of the manifest's, and Adjust starts only with INTERNET.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
		// A second start, now with INTERNET granted and an Android id of a1, so that Adjust
		// actually starts and stores its parameters.
		app.onCreate();
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("unlock_game_id", "1001");
		expected.put("unlock_androidid", "a1");
		// openid is also a1: without READ_PHONE_STATE no IMEI is read, so the Android id is used.
		expected.put("unlock_openid", "a1");
		// Adjust saves its session callback parameters from its own thread; it drops the empty IMEI.
		File stored = new File(app.getFilesDir(), "AdjustSessionCallbackParameters");
		Object saved = null;
		// Polls up to 100 times at 100 ms, about ten seconds in all, and stops as soon as the
		// stored map equals the expected one.
		for (int i = 0; i < 100 && !expected.equals(saved); i++) {
			Thread.sleep(100);
			if (stored.exists()) {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(stored))) {
					saved = in.readObject();
				} catch (IOException halfWritten) {
					// read again on the next turn
				}
			}
		}
		assertEquals(expected, saved);

		// A plain Activity is used, so every log line ends in its simple name Activity; only the
		// presence of each event is checked, not its order.
		Robolectric.buildActivity(Activity.class).setup().pause().saveInstanceState(new Bundle()).stop().destroy();
		List<String> unlock = logs("Unlock");
		for (String event : new String[] {"onCreate", "onStart", "onResume", "onSaveInstanceState", "onPause", "onStop", "onDestroy"}) {
			assertTrue(event + " in " + unlock, unlock.contains(event + " Activity"));
		}
	}

	@Test
	public void markerFileSelectsSandbox() throws Exception {
		marker.getParentFile().mkdirs();
		// createNewFile returning true shows the marker did not exist before this test.
		assertTrue(marker.createNewFile());
		// Drops the production line from the automatic start, so only the second start's mode is
		// checked.
		ShadowLog.clear();
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(logs("Adjust").toString().contains("SANDBOX: Adjust is running in Sandbox mode"));
	}
}
