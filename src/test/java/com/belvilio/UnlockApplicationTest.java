package com.belvilio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.belvilio.frame.util.DynConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockApplicationTest {

	private final File marker = new File(DynConfig.SDCARD_DIRECTORY, "adjust99e67bbbbbce194eccae609158");

	@After
	public void removeMarker() {
		marker.delete();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void adjustGetsTheBeanInProductionAndLifecycleIsForwarded() {
		List<String> adjust = logs("Adjust");
		assertTrue(adjust.contains("addSessionCallbackParameter unlock_game_id = 1001"));
		assertTrue(adjust.toString().contains("addSessionCallbackParameter unlock_imei"));
		assertTrue(adjust.toString().contains("addSessionCallbackParameter unlock_androidid"));
		assertTrue(adjust.toString().contains("addSessionCallbackParameter unlock_openid"));
		assertTrue(adjust.toString(), adjust.get(4).contains("appToken = exampleadjusttoken, environment = production"));

		Robolectric.buildActivity(Activity.class).setup().pause().saveInstanceState(new Bundle()).stop().destroy();
		List<String> unlock = logs("Unlock");
		for (String event : new String[] {"onCreate", "onStart", "onResume", "onSaveInstanceState", "onPause", "onStop", "onDestroy"}) {
			assertTrue(event + " in " + unlock, unlock.contains(event + " Activity"));
		}
	}

	@Test
	public void markerFileSelectsSandbox() throws Exception {
		marker.getParentFile().mkdirs();
		assertTrue(marker.createNewFile());
		ShadowLog.clear();
		((UnlockApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertTrue(logs("Adjust").toString().contains("environment = sandbox"));
	}
}
