/*
 * Stand-in for the Adjust SDK's configuration: it keeps what it is given.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
	public static final String ENVIRONMENT_SANDBOX = "sandbox";
	public static final String ENVIRONMENT_PRODUCTION = "production";

	private final String appToken;
	private final String environment;
	private LogLevel logLevel = LogLevel.INFO;

	public AdjustConfig(Context context, String appToken, String environment) {
		this.appToken = appToken;
		this.environment = environment;
	}

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public String toString() {
		return "[appToken = " + appToken + ", environment = " + environment + ", logLevel = " + logLevel + "]";
	}
}
