/*
 * Base Application for games using the SDK: it runs HotFix.init at the earliest hook, then in
 * onCreate fetches attribution data from the loaded implementation and starts Adjust with it. A
 * subclass decides through isSetActivityLifecycleCallbacks whether a nested callbacks class
 * forwards every activity's lifecycle to UnlockSDK. If it does not, the game must forward those
 * calls itself.
 */
package com.belvilio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.belvilio.frame.data.UnlockAdjustBean;
import com.belvilio.frame.hotfix.HotFix;
import com.belvilio.frame.util.DynConfig;
import com.belvilio.frame.util.DynLog;
import com.belvilio.frame.util.DynUtil;

import java.io.File;

public abstract class UnlockApplication extends Application {

	public static boolean isTestUrl = false;

	/**
	 * attachBaseContext runs before onCreate, so HotFix.init has finished before getAdjustBean
	 * below makes UnlockSDK load its implementation class by name.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		HotFix.init(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// If nothing earlier called UnlockSDK.getInstance, the implementation class is loaded
		// here. The bean must be non-null because initAdjust dereferences it at once.
		UnlockAdjustBean adjustBean = UnlockSDK.getInstance().getAdjustBean(this);
		initAdjust(this, adjustBean);

		if (isSetActivityLifecycleCallbacks()) {
			// registerActivityLifecycleCallbacks exists only from API 14. Below that the choice is
			// only logged, and nothing is forwarded automatically.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  //  4.0 以及以上
				DynLog.showLogD("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT + " Ok ");
				this.registerActivityLifecycleCallbacks(new UnlockLifecycleCallbacks());
			} else {
				DynLog.showLogE("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT + " 小于 14");
			}
		}
	}

	public abstract boolean isSetActivityLifecycleCallbacks();

	/**
	 * Holds no state and looks up UnlockSDK.getInstance on every callback, so it keeps working if
	 * the facade object is rebuilt.
	 */
	private static final class UnlockLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			UnlockSDK.getInstance().onCreate(activity, savedInstanceState);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			UnlockSDK.getInstance().onStart(activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			UnlockSDK.getInstance().onResume(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			UnlockSDK.getInstance().onPause(activity);
		}

		@Override
		public void onActivityStopped(Activity activity) {
			UnlockSDK.getInstance().onStop(activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			UnlockSDK.getInstance().onSaveInstanceState(activity, outState);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			UnlockSDK.getInstance().onDestroy(activity);
		}

	}

	private void initAdjust(Context context, UnlockAdjustBean adjustBean) {
		DynLog.showLogD("initAdjust UnlockAdjustBean = " + adjustBean.toString());
		String appToken = DynUtil.getUnlockAdjustKey(context);

		DynLog.showLogD("initAdjust appToken = " + appToken);
		// The environment depends on whether this file exists under DynConfig.SDCARD_DIRECTORY: if
		// present it selects the sandbox, if absent production stays.
		File f = new File(DynConfig.SDCARD_DIRECTORY, "adjust99e67bbbbbce194eccae609158");
		String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		if (f.exists()) {
			environment = AdjustConfig.ENVIRONMENT_SANDBOX;
		}
		DynLog.showLogD("initAdjust environment = " + environment);
		AdjustConfig config = new AdjustConfig(context, appToken, environment);
		config.setLogLevel(LogLevel.VERBOSE);

		// The four session parameters, each key and value taken from the bean, are added before
		// Adjust.onCreate starts the SDK.
		Adjust.addSessionCallbackParameter(adjustBean.getUnlockGameid_Key(), adjustBean.getUnlockGameid_Value());
		Adjust.addSessionCallbackParameter(adjustBean.getIMEI_Key(), adjustBean.getIMEI_Value());
		Adjust.addSessionCallbackParameter(adjustBean.getAndroidId_Key(), adjustBean.getAndroidId_Value());
		Adjust.addSessionCallbackParameter(adjustBean.getOpenId_Key(), adjustBean.getOpenId_Value());
		Adjust.onCreate(config);
		DynLog.showLogD("Adjust.onCreate(config)");
	}
}
