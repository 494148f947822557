/*
 * Checks DynUtil against the test manifest. Meta-data values lose their first character (game id
 * 1001, game key example-game-key, adjust key exampletoken), and a removed key reads as an empty
 * string. getUuId returns the Android id until READ_PHONE_STATE is granted and the IMEI after
 * that. The package SDK version counts as newer only than a lower stored NewestSdkVersion.
 */
package com.belvilio.frame.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void metaDataDropsItsFirstCharacterAndAMissingKeyGivesEmpty() throws Exception {
		assertEquals("1001", DynUtil.getUnlockGameId(app));
		assertEquals("example-game-key", DynUtil.getUnlockGameKey(app));
		assertEquals("exampletoken", DynUtil.getUnlockAdjustKey(app));

		// Removes UNLOCK_GAME_KEY from the meta-data Bundle that the package manager hands back
		// for this app.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.remove("UNLOCK_GAME_KEY");
		assertEquals("", DynUtil.getUnlockGameKey(app));
	}

	@Test
	public void uuIdPrefersImeiThenFallsBackToAndroidId() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
		// The IMEI is set here but stays unread until the permission is granted below.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

		// Without READ_PHONE_STATE the IMEI is not read; the advertising id can't be had on the main thread.
		assertEquals("android-id-1", DynUtil.getUuId(app));

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("356938035643809", DynUtil.getUuId(app));
	}

	@Test
	public void packageVersionIsNewerOnlyThanALowerStoredOne() {
		// With nothing stored yet, the package does not count as newer.
		assertEquals(false, DynUtil.isPackageSdkVersionGreaterThanSdkVersion(app));
		SharedPreUtil.putInt(app, "NewestSdkVersion", 1319);
		// 1319 is below the package's 1320, so the package counts as newer; an equal 1320 does
		// not.
		assertEquals(true, DynUtil.isPackageSdkVersionGreaterThanSdkVersion(app));
		SharedPreUtil.putInt(app, "NewestSdkVersion", 1320);
		assertEquals(false, DynUtil.isPackageSdkVersionGreaterThanSdkVersion(app));
	}
}
