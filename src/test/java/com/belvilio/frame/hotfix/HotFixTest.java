/*
 * Tests how HotFix.init treats a cached patch after the static isInit is set to true and a
 * three-byte file is written as the private unlock_hotfix_dex. With 1300 stored, lower than the
 * package's 1320, init deletes both the private file and the cached jar. With 1320 stored, it
 * tries injection, logs inject failed under nuwa, deletes the cached jar, and keeps the private
 * file and the stored version.
 */
package com.belvilio.frame.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belvilio.frame.util.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HotFixTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final File privateDex = app.getFileStreamPath("unlock_hotfix_dex");
	private final File cachedDex = new File(app.getCacheDir(), "unlock_hotfix_dex.jar");

	@Before
	public void cachedPatch() throws Exception {
		// The Application's own start has run HotFix.init once already.
		Field isInit = HotFix.class.getDeclaredField("isInit");
		isInit.setAccessible(true);
		isInit.setBoolean(null, true);
		// Mode 0 is MODE_PRIVATE; three bytes are not a valid dex, so injecting this file fails.
		try (FileOutputStream out = app.openFileOutput("unlock_hotfix_dex", 0)) {
			out.write(new byte[] {1, 2, 3});
		}
		// Cleared so that only lines from this test's own init are checked.
		ShadowLog.clear();
	}

	@Test
	public void newerPackageVersionClearsThePrivateFiles() {
		SharedPreUtil.putInt(app, "NewestSdkVersion", 1300);
		HotFix.init(app);
		assertFalse(privateDex.exists());
		assertFalse(cachedDex.exists());
	}

	@Test
	public void sameVersionTriesThePatchAndDeletesTheCache() {
		SharedPreUtil.putInt(app, "NewestSdkVersion", 1320);
		HotFix.init(app);
		assertTrue(ShadowLog.getLogsForTag("nuwa").toString().contains("inject failed"));
		assertFalse(cachedDex.exists());
		assertTrue(privateDex.exists());
		assertEquals(1320, SharedPreUtil.getInt(app, "NewestSdkVersion", 0));
	}
}
