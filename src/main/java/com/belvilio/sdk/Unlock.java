/*
 * Implements IUnlock mostly by logging each call through DynLog under the tag Unlock and handing
 * sign-in, billing, ad, screen-recording and Facebook requests to SignInService, BillingService,
 * AdNetwork, ScreenRecorder and FacebookService. pay is the only call that reshapes an answer: a
 * successful purchase becomes a JSON string with the pay type and the game's order number. All
 * activity lifecycle methods go through one helper that records the activity in mActivity and logs
 * the event with the activity's simple class name; onDestroy then clears that field. The report
 * methods only log their arguments.
 */
package com.belvilio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;

import com.belvilio.IUnlock;
import com.belvilio.frame.callback.UnlockAdsCallback;
import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.frame.callback.UnlockRecordScreenCallback;
import com.belvilio.frame.data.UnlockAdjustBean;
import com.belvilio.frame.data.UnlockConstant;
import com.belvilio.frame.util.DynLog;
import com.belvilio.frame.util.DynUtil;
import com.belvilio.sdk.standin.AdNetwork;
import com.belvilio.sdk.standin.BillingService;
import com.belvilio.sdk.standin.FacebookService;
import com.belvilio.sdk.standin.ScreenRecorder;
import com.belvilio.sdk.standin.SignInService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The implementation that UnlockSDK loads by name. SDK_VERSION is read by reflection
 * (DynUtil.getSdkVersion), so a patched class carries its own version.
 */
public class Unlock implements IUnlock {
	/**
	 * The tests compare this with the stored NewestSdkVersion. A stored 1319 makes the package
	 * newer, a stored 1320 does not, and a stored 1300 makes HotFix delete its patch files.
	 */
	public static final int SDK_VERSION = 1320;

	/**
	 * UnlockApplicationTest looks for lifecycle lines under this tag.
	 */
	private static final String TAG = "Unlock";

	private Context mContext;
	private boolean isFormal;
	/**
	 * Holds the activity last passed to login or to a lifecycle method; onDestroy sets it back to
	 * null.
	 */
	private Activity mActivity;

	@Override
	public void init(Context mContext, boolean isFormal) {
		// Only stores the two values and logs; nothing is started here.
		this.mContext = mContext;
		this.isFormal = isFormal;
		DynLog.showLogD(TAG, "init isFormal = " + isFormal);
	}

	@Override
	public void splash(Context mContext, boolean isLandscape) {
		DynLog.showLogD(TAG, "splash isLandscape = " + isLandscape);
	}

	@Override
	public void login(Activity mActivity, UnlockCallback<String> callback) {
		this.mActivity = mActivity;
		// The caller's callback receives SignInService's answer directly, without wrapping.
		SignInService.signIn(mActivity, callback);
	}

	@Override
	public void pay(Activity mActivity, String user_id, String money, String money_type,
					String game_name, String server_id, String server_name,
					String role_id, String role_name, String role_level,
					String goods_id, String goods_name, String goods_desc,
					String third_goods_id, String third_goods_name,
					final String cp_trade_sn, String ext_data,
					boolean isGameCurrency, final UnlockCallback<String> callback) {
		// Only third_goods_id reaches BillingService; money and currency appear only in this log
		// line, and the other order and role fields are not used here.
		DynLog.showLogD(TAG, "pay " + third_goods_id + " " + money + " " + money_type + " cp_trade_sn = " + cp_trade_sn);
		// cp_trade_sn and callback are final because this anonymous callback captures them.
		BillingService.purchase(mActivity, third_goods_id, new UnlockCallback<String>() {
			@Override
			public void onSuccess(String productId) {
				try {
					JSONObject result = new JSONObject();
					result.put(UnlockConstant.PAY_CALLBACK_PAY_TYPE_KEY, UnlockConstant.PAY_CALLBACK_PAY_TYPE_GOOGLE);
					result.put(UnlockConstant.PAY_CALLBACK_CP_ORDER_KEY, cp_trade_sn);
					callback.onSuccess(result.toString());
				} catch (JSONException e) {
					// A JSON error is turned into onFailed with the exception text, so it does not
					// escape the billing callback.
					callback.onFailed(e.toString());
				}
			}

			@Override
			public void onFailed(String errorMsg) {
				// Billing errors reach the caller unchanged.
				callback.onFailed(errorMsg);
			}
		});
	}

	@Override
	public void reportSelectServer(Context mContext, String user_id, String game_name, String server_id, String server_name) {
		report("reportSelectServer", user_id, game_name, server_id, server_name);
	}

	@Override
	public void reportCreateRole(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level) {
		report("reportCreateRole", user_id, game_name, server_id, server_name, role_id, role_name, role_level);
	}

	@Override
	public void reportEnterRole(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level) {
		report("reportEnterRole", user_id, game_name, server_id, server_name, role_id, role_name, role_level);
	}

	@Override
	public void reportLevelUp(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level) {
		report("reportLevelUp", user_id, game_name, server_id, server_name, role_id, role_name, role_level);
	}

	@Override
	public void reportQuitRole(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level) {
		report("reportQuitRole", user_id, game_name, server_id, server_name, role_id, role_name, role_level);
	}

	/**
	 * Example: report("reportSelectServer", "u1", "Game", "s1", "S1") logs reportSelectServer [u1,
	 * Game, s1, S1], and nothing is sent anywhere.
	 */
	private void report(String event, String... values) {
		DynLog.showLogD(TAG, event + " " + Arrays.toString(values));
	}

	@Override
	public void fbAppInvite(Context mContext, String user_id, String inviteAppLinkUrl, String invitePreviewImageUrl, String invitePromotionText, String invitePromotionCode, UnlockCallback<Bundle> callback) {
		// Only the request name and the callback reach FacebookService; the content arguments here
		// and in the other fb methods are ignored.
		FacebookService.request("fbAppInvite", callback);
	}

	@Override
	public void fbLikePage(Context mContext, String user_id, String likePageUrl, UnlockCallback<Bundle> callback) {
		FacebookService.request("fbLikePage", callback);
	}

	@Override
	public void fbShareLink(Context mContext, String user_id, String linkContentTitle, String linkContentUrl, String linkContentDescription, String linkImageUrl, UnlockCallback<String> callback) {
		FacebookService.request("fbShareLink", callback);
	}

	@Override
	public void fbSharePhoto(Context mContext, String user_id, Bitmap sharedPhoto, String sharedContentUrl, UnlockCallback<String> callback) {
		FacebookService.request("fbSharePhoto", callback);
	}

	@Override
	public boolean advertReady(Activity mActivity, String user_id, UnlockAdsCallback listener) {
		// Returns whatever AdNetwork.load returns; user_id is not used, as in the other ad and
		// recording methods.
		return AdNetwork.load(mActivity, listener);
	}

	@Override
	public void advertShow(Activity mActivity, String user_id) {
		AdNetwork.show(mActivity);
	}

	@Override
	public boolean recordScreenInit(Activity mActivity, String user_id, UnlockRecordScreenCallback listener) {
		return ScreenRecorder.init(mActivity, listener);
	}

	@Override
	public void recordScreenExecute(Activity mActivity, String user_id) {
		ScreenRecorder.execute(mActivity);
	}

	@Override
	public void openLinks(Activity mActivity, String pageUrl) {
		DynLog.showLogD(TAG, "openLinks " + pageUrl);
		// Uri.parse accepts any string. If no installed activity handles the VIEW intent,
		// startActivity throws ActivityNotFoundException to the caller.
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
	}

	@Override
	public UnlockAdjustBean getAdjustBean(Context mContext) {
		// Builds four entries from DynUtil. Per DynUtilTest, openid is the IMEI once
		// READ_PHONE_STATE is granted and the Android id otherwise, and the game id comes from
		// manifest meta-data (1001 in the tests).
		HashMap<String, String> adjustMap = new HashMap<String, String>();
		adjustMap.put(UnlockConstant.ADJUST_UNLOCK_GAMEID, DynUtil.getUnlockGameId(mContext));
		adjustMap.put(UnlockConstant.ADJUST_IMEI, DynUtil.getIMEI(mContext));
		adjustMap.put(UnlockConstant.ADJUST_ANDROIDID, DynUtil.getAndroidId(mContext));
		adjustMap.put(UnlockConstant.ADJUST_OPENID, DynUtil.getUuId(mContext));
		return new UnlockAdjustBean(adjustMap);
	}

	@Override
	public String getFbShareLink(Context mContext, String user_id, String server_id, String role_id, String role_name, String role_level, String invite_code) {
		// Returns FacebookService.shareLink() as it is; every argument is ignored.
		return FacebookService.shareLink();
	}

	@Override
	public void getGoogleProducts(Context mContext, ArrayList<String> googleProductIDs, UnlockCallback<HashMap<String, String>> callback) {
		BillingService.queryProducts(mContext, googleProductIDs, callback);
	}

	@Override
	public void onCreate(Activity act, Bundle savedInstanceState) {
		lifecycle("onCreate", act);
	}

	@Override
	public void onStart(Activity mActivity) {
		lifecycle("onStart", mActivity);
	}

	@Override
	public void onResume(Activity mActivity) {
		lifecycle("onResume", mActivity);
	}

	@Override
	public void onPause(Activity mActivity) {
		lifecycle("onPause", mActivity);
	}

	@Override
	public void onStop(Activity mActivity) {
		lifecycle("onStop", mActivity);
	}

	@Override
	public void onDestroy(Activity mActivity) {
		lifecycle("onDestroy", mActivity);
		// lifecycle has just stored this activity in mActivity, so the check always matches and
		// the field is null after every onDestroy.
		if (this.mActivity == mActivity) {
			this.mActivity = null;
		}
	}

	@Override
	public void onNewIntent(Activity mActivity, Intent intent) {
		lifecycle("onNewIntent " + intent, mActivity);
	}

	@Override
	public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
		lifecycle("onActivityResult " + requestCode + " " + resultCode, mActivity);
	}

	@Override
	public void onSaveInstanceState(Activity mActivity, Bundle outState) {
		lifecycle("onSaveInstanceState", mActivity);
	}

	@Override
	public void dispatchTouchEvent(Activity mActivity, MotionEvent ev) {
		// getAction is the raw action int, for example 0 for ACTION_DOWN.
		lifecycle("dispatchTouchEvent " + ev.getAction(), mActivity);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// This method takes no activity, so mActivity is left untouched.
		DynLog.showLogD(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
	}

	private void lifecycle(String event, Activity activity) {
		// Every lifecycle event overwrites mActivity, so the field follows whichever activity
		// reported last.
		mActivity = activity;
		// Example: onCreate of a plain android.app.Activity logs onCreate Activity, the exact line
		// UnlockApplicationTest looks for.
		DynLog.showLogD(TAG, event + " " + activity.getClass().getSimpleName());
	}
}
