/*
 * Stand-in for the ad network, which is not rebuilt here: no ad is ever ready, and the listener
 * is told so.
 */
package com.belvilio.sdk.standin;

import android.app.Activity;

import com.belvilio.frame.callback.UnlockAdsCallback;

public class AdNetwork {
	private static UnlockAdsCallback listener;

	public static boolean load(Activity activity, UnlockAdsCallback adsListener) {
		listener = adsListener;
		listener.onAdsFailed("no ad network is available");
		return false;
	}

	public static void show(Activity activity) {
		if (listener != null) {
			listener.onAdsFailed("no ad is ready");
		}
	}
}
