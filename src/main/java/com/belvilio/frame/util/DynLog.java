/*
 * Wraps android.util.Log at four levels. Each one-argument form logs under the tag DynLog, and
 * each two-argument form takes the caller's tag, as Unlock does with its own.
 */
package com.belvilio.frame.util;

import android.util.Log;

/**
 * The SDK's own log lines, always printed through android.util.Log.
 */
public class DynLog {
	private static final String TAG = "DynLog";

	public static void showLogD(String msg) {
		showLogD(TAG, msg);
	}

	public static void showLogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void showLogE(String msg) {
		showLogE(TAG, msg);
	}

	public static void showLogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void showLogI(String msg) {
		showLogI(TAG, msg);
	}

	public static void showLogI(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void showLogW(String msg) {
		showLogW(TAG, msg);
	}

	public static void showLogW(String tag, String msg) {
		Log.w(tag, msg);
	}
}
