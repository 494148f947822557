/*
 * Stand-in for the Facebook SDK, which is not rebuilt here: each request answers that Facebook
 * is not available, and there is no share link.
 */
package com.belvilio.sdk.standin;

import com.belvilio.frame.callback.UnlockCallback;

public class FacebookService {

	public static <T> void request(String action, UnlockCallback<T> callback) {
		callback.onFailed(action + ": Facebook is not available");
	}

	public static String shareLink() {
		return "";
	}
}
