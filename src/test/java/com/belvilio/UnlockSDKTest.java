/*
 * Calls the UnlockSDK singleton with a Robolectric activity and checks four things: openLinks
 * starts a VIEW intent, the adjust game id is 1001, pay fails until BillingService is set to paid
 * and then echoes the order number, and setDebug switches the Log_ methods on and off. The paid
 * flag and the debug flag are static, so both are reset after every test.
 */
package com.belvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.frame.data.UnlockConstant;
import com.belvilio.sdk.standin.BillingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnlockSDKTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own fully set-up activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void unpaid() {
		BillingService.setPaid(false);
		UnlockSDK.setDebug(false);
	}

	/**
	 * answer[0] takes a success result and answer[1] a failure message. Both are read as soon as
	 * pay returns, so the checks rely on BillingService answering before then.
	 */
	private String[] pay(String cpTradeSn) {
		final String[] answer = new String[2];
		UnlockSDK.getInstance().pay(activity, "u1", "0.99", "USD", "Game", "s1", "S1", "r1", "Hero", "1",
				"g1", "Gems", "gems", "gems_100", "Gems", cpTradeSn, "", false, new UnlockCallback<String>() {
					@Override
					public void onSuccess(String result) {
						answer[0] = result;
					}

					@Override
					public void onFailed(String errorMsg) {
						answer[1] = errorMsg;
					}
				});
		return answer;
	}

	@Test
	public void callsReachUnlockAndPayAnswersUnpaid() {
		UnlockSDK.getInstance().openLinks(activity, "https://example.com/page");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/page", started.getDataString());

		assertEquals("1001", UnlockSDK.getInstance().getAdjustBean(RuntimeEnvironment.getApplication()).getUnlockGameid_Value());

		String[] answer = pay("order-1");
		// When unpaid there is no success result, only a failure message.
		assertEquals(null, answer[0]);
		assertNotNull(answer[1]);
	}

	@Test
	public void paidPurchaseCarriesPayTypeAndCpOrder() throws Exception {
		BillingService.setPaid(true);
		// order-7 goes in as cp_trade_sn and comes back under PAY_CALLBACK_CP_ORDER_KEY.
		JSONObject result = new JSONObject(pay("order-7")[0]);
		assertEquals(UnlockConstant.PAY_CALLBACK_PAY_TYPE_GOOGLE, result.getString(UnlockConstant.PAY_CALLBACK_PAY_TYPE_KEY));
		assertEquals("order-7", result.getString(UnlockConstant.PAY_CALLBACK_CP_ORDER_KEY));
	}

	@Test
	public void setDebugSwitchesLogOutput() {
		UnlockSDK sdk = UnlockSDK.getInstance();
		// Debug is off by default, so this line is not printed.
		sdk.Log_D("hidden");
		UnlockSDK.setDebug(true);
		sdk.Log_D("d");
		sdk.Log_E("e");
		sdk.Log_V("v");
		sdk.Log_W("w");
		sdk.Log_I("i");
		UnlockSDK.setDebug(false);
		sdk.Log_I("hidden too");

		StringBuilder printed = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnlockSDK")) {
			printed.append(item.msg);
		}
		// d, e, v, w and i are joined in call order, and neither hidden line appears, so every
		// Log_ method prints under the tag UnlockSDK only while debug is on.
		assertEquals("devwi", printed.toString());
	}
}
