/*
 * Declares the full set of calls that the UnlockSDK facade forwards to the implementation it loads
 * at run time: setup, login, payment, the report methods, the fb methods, adverts, screen
 * recording, links, attribution data and activity hooks. UnlockSDK passes every argument through
 * unchanged and returns the implementation's result as its own. This makes the interface the whole
 * contract between the game-facing side and the loaded class. UnlockApplication reaches
 * getAdjustBean and seven of the lifecycle methods through the facade during start-up and activity
 * changes.
 */
package com.belvilio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import com.belvilio.frame.callback.UnlockAdsCallback;
import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.frame.callback.UnlockRecordScreenCallback;
import com.belvilio.frame.data.UnlockAdjustBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contract for the class that UnlockSDK loads by name, com.belvilio.sdk.Unlock. That class must
 * implement this interface and have a public no-argument constructor, because it is built with
 * Class.newInstance.
 */
public interface IUnlock {


	void init(Context mContext, boolean isFormal);

	void splash(Context mContext, boolean isLandscape);

	void login(Activity mActivity, UnlockCallback<String> callback);

	/**
	 * UnlockSDK.pay forwards these nineteen parameters in this exact order. Most are Strings, so a
	 * reordering here still compiles but sends values into the wrong slots unless the facade and
	 * the implementation change with it.
	 */
	void pay(Activity mActivity, String user_id, String money, String money_type,
							 String game_name, String server_id, String server_name,
							 String role_id, String role_name, String role_level,
							 String goods_id, String goods_name, String goods_desc,
							 String third_goods_id, String third_goods_name,
							 String cp_trade_sn, String ext_data,
							 boolean isGameCurrency, UnlockCallback<String> callback);

	void reportSelectServer(Context mContext, String user_id, String game_name, String server_id, String server_name);

	void reportCreateRole(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level);

	void reportEnterRole(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level);

	void reportLevelUp(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level);

	void reportQuitRole(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level);

	void fbAppInvite(Context mContext, String user_id, String inviteAppLinkUrl, String invitePreviewImageUrl, String invitePromotionText, String invitePromotionCode, UnlockCallback<Bundle> callback);

	void fbLikePage(Context mContext, String user_id, String likePageUrl, UnlockCallback<Bundle> callback);

	void fbShareLink(Context mContext, String user_id, String linkContentTitle, String linkContentUrl, String linkContentDescription, String linkImageUrl, UnlockCallback<String> callback);

	void fbSharePhoto(Context mContext, String user_id, Bitmap sharedPhoto, String sharedContentUrl, UnlockCallback<String> callback);

	boolean advertReady(Activity mActivity, String user_id, UnlockAdsCallback listener);

	void advertShow(Activity mActivity, String user_id);

	boolean recordScreenInit(Activity mActivity, String user_id, UnlockRecordScreenCallback listener);

	void recordScreenExecute(Activity mActivity, String user_id);

	void openLinks(Activity mActivity, String pageUrl);

	/**
	 * Called from UnlockApplication.onCreate, before any activity exists and possibly before init.
	 * initAdjust calls toString and the key and value getters on the result, so an implementation
	 * has to return a non-null bean.
	 */
	UnlockAdjustBean getAdjustBean(Context mContext);

	String getFbShareLink(Context mContext, String user_id, String server_id, String role_id, String role_name, String role_level, String invite_code);

	void getGoogleProducts(Context mContext, ArrayList<String> googleProductIDs, UnlockCallback<HashMap<String, String>> callback);

	/**
	 * When enabled, UnlockApplication's registered callbacks call onCreate through onDestroy, plus
	 * onSaveInstanceState, for every activity in the process, not only the game's main one.
	 */
	void onCreate(Activity act, Bundle savedInstanceState);

	void onStart(Activity mActivity);

	void onResume(Activity mActivity);

	void onPause(Activity mActivity);

	void onStop(Activity mActivity);

	void onDestroy(Activity mActivity);

	/**
	 * onNewIntent, onActivityResult, dispatchTouchEvent and onRequestPermissionsResult have no
	 * Application callback, so they arrive only when the host activity forwards them through
	 * UnlockSDK.
	 */
	void onNewIntent(Activity mActivity, Intent intent);

	void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data);

	void onSaveInstanceState(Activity mActivity, Bundle outState);

	void dispatchTouchEvent(Activity mActivity, MotionEvent ev);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
