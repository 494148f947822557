/*
 * Reads and writes ints in one private preferences file named unlock_sdk. putInt uses apply, so
 * the disk write happens later while in-process reads already see the value.
 */
package com.belvilio.frame.util;

import android.content.Context;

public class SharedPreUtil {
	private static final String SP_NAME = "unlock_sdk";

	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
