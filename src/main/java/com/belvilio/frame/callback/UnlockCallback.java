/*
 * Generic answer to an asynchronous request: a typed result or an error message.
 */
package com.belvilio.frame.callback;

public interface UnlockCallback<T> {
	
	public abstract void onSuccess(final T result);
	
	public abstract void onFailed(final String errorMsg);
	
}
