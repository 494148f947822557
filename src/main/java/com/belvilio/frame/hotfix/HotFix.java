/*
 * Loads dex code at startup by handing archives to DexUtils.injectDexAtFirst. init does its work
 * only on the first call: initHotfix copies a bundled APK asset, named from an MD5 of the SDK
 * version, into private storage and injects it. Then init either deletes all private files, when
 * DynUtil.isPackageSdkVersionGreaterThanSdkVersion returns true, or injects a previously
 * downloaded patch file and deletes that file afterwards.
 */
package com.belvilio.frame.hotfix;

import android.content.Context;

import com.belvilio.frame.hotfix.util.AssetUtils;
import com.belvilio.frame.hotfix.util.DexUtils;
import com.belvilio.frame.util.DynLog;
import com.belvilio.frame.util.DynUtil;
import com.belvilio.frame.util.FileIOUtil;
import com.belvilio.frame.util.MD5Util;

import java.io.File;
import java.io.IOException;

public class HotFix {

	private static final String TAG = "nuwa";
	private static final String DEX_DIR = "unlocksdk";
	private static final String DEX_OPT_DIR = "blacknuwaopt";
	private static final String DEX_OPT_APK_DIR = "unlocksdknuwaopt";

	/**
	 * Computed once at class load: the MD5 hex of UnlockSdk plus the SDK version, with .apk
	 * appended; for example, version 5 hashes the text UnlockSdk5.
	 */
	private static final String HACK_APK = getHackApk();
	/**
	 * Guards init; it is cleared before any work starts, so a failing first call is not retried.
	 */
	private static boolean isInit = true;

	private static String getHackApk() {
		String pkgName = "UnlockSdk";
		String sdkVersion = String.valueOf(DynUtil.getPackageSdkVersion());
		String md5Text = pkgName + sdkVersion;
		String md5encode = MD5Util.md5encode(md5Text);
		// MD5("UnlockSdk" + SDK版本) + ".apk"
		md5encode = md5encode + ".apk";
		DynLog.showLogD("HackApk = " + md5encode);
		return md5encode;
	}

	public static void init(final Context context) {
		if (isInit) {

			DynLog.showLogD("isInit = " + isInit + " go");
			isInit = false;

			initHotfix(context);

			// Either branch runs only after initHotfix has tried to inject the bundled APK.
			if (DynUtil.isPackageSdkVersionGreaterThanSdkVersion(context)) {
				// 清空所有私有文件
				FileIOUtil.deleteAllPrivateFile(context);
			} else {
				File fileDexFile = FileIOUtil.readPrivateFileCache(context, "unlock_hotfix_dex");
				loadPatch(context, fileDexFile);
			}
		} else {
			DynLog.showLogD("isInit = " + isInit + " return");
		}
	}

	/**
	 * The patch file is deleted whether or not injection succeeds; the SDK version is saved only
	 * after a successful inject.
	 */
	private static void loadPatch(Context context, File dexFile) {
		if (context == null) {
			DynLog.showLogE(TAG, "context is null");
		} else {

			if (dexFile == null || !dexFile.exists()) {
				DynLog.showLogE(TAG, "dexFile is null");
			} else {
				DynLog.showLogI("dexFile = " + dexFile.getAbsolutePath());
				File optDexDir = new File(context.getFilesDir(), DEX_OPT_DIR);
				// Optimized dex output goes to its own private directory; the mkdir result is
				// ignored because it is false when the directory already exists.
				optDexDir.mkdir();
				try {
					DexUtils.injectDexAtFirst(dexFile.getAbsolutePath(), optDexDir.getAbsolutePath());
					// 保存Sdk版本号
					DynUtil.putSdkVersionToSp(context);
				} catch (Exception e) {
					DynLog.showLogE(TAG, "inject failed");
					e.printStackTrace();
				}
				// 删除dex文件
				boolean deleteFile = FileIOUtil.deleteFile(dexFile);
				DynLog.showLogE("删除缓存文件 deleteFile = " + deleteFile);
			}
		}
	}

	private static void initHotfix(Context context) {
		if (context == null) {
			DynLog.showLogE(TAG, "context is null");
		} else {

			File dexDir = new File(context.getFilesDir(), DEX_DIR);

			if (dexDir.exists()) {
				dexDir.delete();
			} else {
				dexDir.mkdir();
			}
			try {
				// An IOException from the copy skips injection entirely, while exceptions from the
				// inject are caught separately and only logged.
				File dexFile = AssetUtils.copyAsset(context, HACK_APK, dexDir);
				if (!dexFile.exists()) {
					DynLog.showLogE(TAG, dexFile.getAbsolutePath() + " is null");
				} else {
					File optDexDir = new File(context.getFilesDir(), DEX_OPT_APK_DIR);
					optDexDir.mkdir();
					try {
						DexUtils.injectDexAtFirst(dexFile.getAbsolutePath(), optDexDir.getAbsolutePath());
					} catch (Exception e) {
						DynLog.showLogE(TAG, "inject " + dexFile.getAbsolutePath() + " failed");
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				DynLog.showLogE(TAG, "copy " + HACK_APK + " failed");
			}
		}
	}

}
