package com.belvilio.example;

import com.belvilio.UnlockApplication;

/**
 * The Application a game writes: UnlockApplication sets up HotFix and Adjust, and forwards every
 * activity's lifecycle to UnlockSDK.
 */
public class ExampleApplication extends UnlockApplication {

	@Override
	public boolean isSetActivityLifecycleCallbacks() {
		return true;
	}
}
