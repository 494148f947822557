/*
 * Drives the SDK once from an activity. On creation it fetches the UnlockSDK singleton and
 * initialises it with false. It then logs in, buys gems_100 for order-1, reports entering a role,
 * asks for the gems_100 product details, opens a news page and finally calls UnityUtils with
 * OnSdkReady. Each asynchronous request gets an Answer that logs the request's name with its
 * result or error under the tag Example.
 */
package com.belvilio.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.belvilio.UnlockSDK;
import com.belvilio.frame.callback.UnlockCallback;
import com.solnolia.extra.UnityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The Activity a game writes: it calls the SDK and prints each answer.
 */
public class ExampleActivity extends Activity {
	private static final String TAG = "Example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnlockSDK sdk = UnlockSDK.getInstance();
		sdk.init(this, false);
		sdk.login(this, new Answer<String>("login"));
		sdk.pay(this, "u1", "0.99", "USD", "Example", "s1", "Server 1", "r1", "Hero", "10",
				"g1", "Gems", "100 gems", "gems_100", "Gems", "order-1", "", false, new Answer<String>("pay"));
		sdk.reportEnterRole(this, "u1", "Example", "s1", "Server 1", "r1", "Hero", "10");
		sdk.getGoogleProducts(this, new ArrayList<String>(Arrays.asList("gems_100")), new Answer<HashMap<String, String>>("getGoogleProducts"));
		sdk.openLinks(this, "https://example.com/news");
		UnityUtils.call("OnSdkReady", "ok");
	}

	/**
	 * One callback type serves every result type; the request name in call is its only state.
	 */
	private static final class Answer<T> implements UnlockCallback<T> {
		private final String call;

		Answer(String call) {
			this.call = call;
		}

		@Override
		public void onSuccess(T result) {
			Log.i(TAG, call + " success: " + result);
		}

		@Override
		public void onFailed(String errorMsg) {
			Log.i(TAG, call + " failed: " + errorMsg);
		}
	}
}
