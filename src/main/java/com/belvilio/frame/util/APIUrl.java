/*
 * Builds two endpoint URLs once, when the class initializes, picking the test or live host from a
 * flag on the application class; changing that flag later does not rebuild them.
 */
package com.belvilio.frame.util;

import com.belvilio.UnlockApplication;

public class APIUrl {
	private static String API_HOST="https://api.sdkhost.example/";
	private static String API_HOST_TEST="https://api-test.sdkhost.example/";
	//获取 Hotfix 最新的 url
	public static String API_HOTFIX = UnlockApplication.isTestUrl?(API_HOST_TEST+"?ct=version&ac=updateVersion"):(API_HOST+"?ct=version&ac=updateVersion");
	//token 校验的 url
	public static String API_TOKENVERITY = UnlockApplication.isTestUrl?(API_HOST_TEST+"index.php?ct=index&ac=tokenVerity"):(API_HOST+"index.php?ct=index&ac=tokenVerity");
}
