/*
 * Receives screen-recording events: start, stop with the saved file path, and error.
 */
package com.belvilio.frame.callback;

public interface UnlockRecordScreenCallback {
	
	public abstract void onRecordScreenStart();
	
	public abstract void onRecordScreenStop(final String mFilePath);
	
	public abstract void onRecordScreenError();
	
}
