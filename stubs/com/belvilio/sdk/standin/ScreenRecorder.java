/*
 * Stand-in for the device's screen recorder, which is not rebuilt here: it cannot record, and
 * the listener is told so.
 */
package com.belvilio.sdk.standin;

import android.app.Activity;

import com.belvilio.frame.callback.UnlockRecordScreenCallback;

public class ScreenRecorder {
	private static UnlockRecordScreenCallback listener;

	public static boolean init(Activity activity, UnlockRecordScreenCallback recordListener) {
		listener = recordListener;
		return false;
	}

	public static void execute(Activity activity) {
		if (listener != null) {
			listener.onRecordScreenError();
		}
	}
}
