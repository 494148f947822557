/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid;
 * only a test's own call to setPaid changes that.
 */
package com.belvilio.sdk.standin;

import android.app.Activity;
import android.content.Context;

import com.belvilio.frame.callback.UnlockCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class BillingService {
	private static boolean paid = false;

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void purchase(Activity activity, String productId, UnlockCallback<String> callback) {
		if (paid) {
			callback.onSuccess(productId);
		} else {
			callback.onFailed("unpaid: " + productId);
		}
	}

	public static void queryProducts(Context context, ArrayList<String> productIds, UnlockCallback<HashMap<String, String>> callback) {
		callback.onFailed("billing service is not available: " + productIds);
	}
}
