/*
 * Gives the game one static entry point whose methods each forward, argument for argument, to an
 * IUnlock implementation loaded by name at run time. getInstance builds the facade, and its
 * constructor stores the loaded object in the shared static Instance. Every forwarding method
 * first repeats the load while Instance is still null, so a failed load is retried on later calls.
 * The Log_ methods write under one tag only after setDebug(true).
 */
package com.belvilio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.belvilio.frame.callback.UnlockAdsCallback;
import com.belvilio.frame.callback.UnlockCallback;
import com.belvilio.frame.callback.UnlockRecordScreenCallback;
import com.belvilio.frame.data.UnlockAdjustBean;

import java.util.ArrayList;
import java.util.HashMap;

public class UnlockSDK {
	public static int SDK_VERSION_PACKAGE = 1320;

	/**
	 * The two fields are separate: the facade can exist while Instance is null, when
	 * com.belvilio.sdk.Unlock could not be loaded.
	 */
	private static UnlockSDK SINGLETON = null;
	private static IUnlock Instance = null;

	/**
	 * Checking Instance as well as SINGLETON means that while loading fails, every call builds a
	 * new facade and so tries the load again. Once both are set, the method returns the same
	 * object without locking. The second check inside the lock stops a thread that waited there
	 * from building another facade after the first thread's load succeeded.
	 */
	public static UnlockSDK getInstance() {
		if (SINGLETON == null || Instance == null) {
			synchronized (UnlockSDK.class) {
				if (SINGLETON == null || Instance == null) {
					SINGLETON = new UnlockSDK();
				}
			}
		}
		return SINGLETON;
	}

	/**
	 * Only getInstance calls this. Because Instance is static, each new facade replaces the shared
	 * implementation with a freshly loaded object.
	 */
	private UnlockSDK() {
		Instance = loadInstance();
	}

	private static String TAG = "UnlockSDK";
	/**
	 * Stays false until setDebug(true), so all Log_ methods are silent by default.
	 */
	private static boolean ISSHOWTAG = false;

	/**
	 * Every forwarding method below follows this pattern: load the implementation if Instance is
	 * null, then call the same-named IUnlock method with the arguments unchanged.
	 */
	public void init(Context mContext, boolean isFormal) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.init(mContext, isFormal);
	}

	public void splash(Context mContext, boolean isLandscape) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.splash(mContext, isLandscape);
	}

	public void login(Activity mActivity, UnlockCallback<String> callback) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.login(mActivity, callback);
	}

	/**
	 * The nineteen arguments must stay in IUnlock.pay's order; swapping two String parameters
	 * would compile and silently mix fields.
	 */
	public void pay(Activity mActivity, String user_id, String money, String money_type,
									String game_name, String server_id, String server_name,
									String role_id, String role_name, String role_level,
									String goods_id, String goods_name, String goods_desc,
									String third_goods_id, String third_goods_name,
									String cp_trade_sn, String ext_data,
									boolean isGameCurrency, UnlockCallback<String> callback){

		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.pay(mActivity, user_id, money, money_type, game_name, server_id, server_name, role_id,
				role_name, role_level, goods_id, goods_name, goods_desc, third_goods_id, third_goods_name,
				cp_trade_sn, ext_data, isGameCurrency, callback);
	}

	public void reportSelectServer(Context mContext, String user_id, String game_name, String server_id, String server_name) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.reportSelectServer(mContext, user_id, game_name, server_id, server_name);
	}

	/**
	 * The report methods share one String parameter shape and differ only in which IUnlock method
	 * they reach, so a call to the wrong one still compiles.
	 */
	public void reportCreateRole(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.reportCreateRole(mContext, user_id, game_name, server_id, server_name, role_id, role_name, role_level);
	}

	public void reportEnterRole(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.reportEnterRole(mContext, user_id, game_name, server_id, server_name, role_id, role_name, role_level);
	}

	public void reportLevelUp(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.reportLevelUp(mContext, user_id, game_name, server_id, server_name, role_id, role_name, role_level);
	}

	public void reportQuitRole(Context mContext, String user_id, String game_name, String server_id, String server_name, String role_id, String role_name, String role_level) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.reportQuitRole(mContext, user_id, game_name, server_id, server_name, role_id, role_name, role_level);
	}

	public void fbAppInvite(Context mContext, String user_id, String inviteAppLinkUrl, String invitePreviewImageUrl, String invitePromotionText, String invitePromotionCode, UnlockCallback<Bundle> callback) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.fbAppInvite(mContext, user_id, inviteAppLinkUrl, invitePreviewImageUrl, invitePromotionText, invitePromotionCode, callback);
	}

	public void fbLikePage(Context mContext, String user_id, String likePageUrl, UnlockCallback<Bundle> callback) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.fbLikePage(mContext, user_id, likePageUrl, callback);
	}

	public void fbShareLink(Context mContext, String user_id, String linkContentTitle, String linkContentUrl, String linkContentDescription, String linkImageUrl, UnlockCallback<String> callback) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.fbShareLink(mContext, user_id, linkContentTitle, linkContentUrl, linkContentDescription, linkImageUrl, callback);
	}

	public void fbSharePhoto(Context mContext, String user_id, Bitmap sharedPhoto, String sharedContentUrl, UnlockCallback<String> callback) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.fbSharePhoto(mContext, user_id, sharedPhoto, sharedContentUrl, callback);
	}

	/**
	 * Returns the implementation's boolean as is; recordScreenInit does the same.
	 */
	public boolean advertReady(Activity mActivity, String user_id, UnlockAdsCallback listener) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		return Instance.advertReady(mActivity, user_id, listener);
	}

	public void advertShow(Activity mActivity, String user_id) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.advertShow(mActivity, user_id);
	}

	public boolean recordScreenInit(Activity mActivity, String user_id, UnlockRecordScreenCallback listener) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		return Instance.recordScreenInit(mActivity, user_id, listener);
	}

	public void recordScreenExecute(Activity mActivity, String user_id) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.recordScreenExecute(mActivity, user_id);
	}

	public void openLinks(Activity mActivity, String pageUrl) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.openLinks(mActivity, pageUrl);
	}

	/**
	 * UnlockApplication.onCreate calls this during process start-up, so it can be the first call
	 * that loads the implementation.
	 */
	public UnlockAdjustBean getAdjustBean(Context mContext) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		return Instance.getAdjustBean(mContext);
	}

	public void getGoogleProducts(Context context, ArrayList<String> googleProductIDs, UnlockCallback<HashMap<String, String>> callback) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.getGoogleProducts(context, googleProductIDs, callback);
	}

	public String getFbShareLink(Context mContext, String user_id, String server_id, String role_id, String role_name, String role_level, String invite_code) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		return Instance.getFbShareLink(mContext, user_id, server_id, role_id, role_name, role_level, invite_code);
	}

	/**
	 * onCreate through onDestroy and onSaveInstanceState are also called by UnlockApplication's
	 * callbacks when isSetActivityLifecycleCallbacks returns true. A game that then calls them
	 * from its own activity as well forwards each event twice.
	 */
	public void onCreate(Activity act, Bundle savedInstanceState) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.onCreate(act, savedInstanceState);
	}

	public void onStart(Activity mActivity) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.onStart(mActivity);
	}

	public void onResume(Activity mActivity) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.onResume(mActivity);
	}

	public void onPause(Activity mActivity) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.onPause(mActivity);
	}

	public void onStop(Activity mActivity) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.onStop(mActivity);
	}

	public void onDestroy(Activity mActivity) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.onDestroy(mActivity);
	}

	/**
	 * No Application callback covers this or the three methods after it, so the host activity has
	 * to call them itself.
	 */
	public void onNewIntent(Activity mActivity, Intent intent) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.onNewIntent(mActivity, intent);
	}

	public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.onActivityResult(mActivity, requestCode, resultCode, data);
	}

	public void onSaveInstanceState(Activity mActivity, Bundle outState) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.onSaveInstanceState(mActivity, outState);
	}

	public void dispatchTouchEvent(Activity mActivity, MotionEvent ev) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.dispatchTouchEvent(mActivity, ev);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (Instance == null) {
			Instance = loadInstance();
		}
		Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Instance methods that read the static flag, so setDebug affects every facade object.
	 */
	public void Log_D(String text) {
		if (ISSHOWTAG)
			Log.d(TAG, text);
	}

	public void Log_E(String text) {
		if (ISSHOWTAG)
			Log.e(TAG, text);
	}

	public void Log_V(String text) {
		if (ISSHOWTAG)
			Log.v(TAG, text);
	}

	public void Log_W(String text) {
		if (ISSHOWTAG)
			Log.w(TAG, text);
	}

	public void Log_I(String text) {
		if (ISSHOWTAG)
			Log.i(TAG, text);
	}

	public static void setDebug(boolean isShowTag) {
		ISSHOWTAG = isShowTag;
	}

	/**
	 * Loading by name leaves no compile-time dependency on com.belvilio.sdk.Unlock. For a missing
	 * class, an abstract class or an inaccessible constructor, it prints the stack trace and
	 * returns null. Exceptions thrown by the constructor are not caught here.
	 */
	private IUnlock loadInstance() {

		try {
			// Class.forName resolves through the class loader that loaded UnlockSDK, so the
			// implementation class must be visible to that loader.
			Class<?> unlockClass = Class.forName("com.belvilio.sdk.Unlock");
			// A class that does not implement IUnlock makes this cast throw ClassCastException,
			// which none of the catch blocks below handle.
			return (IUnlock) unlockClass.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Reached after any of the three caught failures. Callers then leave Instance null, and
		// the next forwarding call tries again.
		return null;
	}
}
