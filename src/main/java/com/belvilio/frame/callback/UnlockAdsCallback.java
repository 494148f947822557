/*
 * Listener told when an ad is ready, shown, or fails with a message.
 */
package com.belvilio.frame.callback;

public interface UnlockAdsCallback {
	
	public abstract void onAdsReady();
	
	public abstract void onAdsShow();
	
	public abstract void onAdsFailed(final String errorMsg);
	
}
