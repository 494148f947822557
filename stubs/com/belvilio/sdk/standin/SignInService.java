/*
 * Stand-in for the sign-in service, which is not rebuilt here: every sign-in answers that the
 * service is not available.
 */
package com.belvilio.sdk.standin;

import android.app.Activity;

import com.belvilio.frame.callback.UnlockCallback;

public class SignInService {

	public static void signIn(Activity activity, UnlockCallback<String> callback) {
		callback.onFailed("sign-in service is not available");
	}
}
