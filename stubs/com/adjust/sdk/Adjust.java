/*
 * Stand-in for the Adjust SDK, which no registry here serves. It keeps and logs what it is given
 * and sends nothing.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Adjust {
	private static final String TAG = "Adjust";
	private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<String, String>();

	public static void addSessionCallbackParameter(String key, String value) {
		sessionCallbackParameters.put(key, value);
		Log.d(TAG, "addSessionCallbackParameter " + key + " = " + value);
	}

	public static void onCreate(AdjustConfig adjustConfig) {
		Log.d(TAG, "onCreate " + adjustConfig + " session parameters " + sessionCallbackParameters);
	}
}
