package com.appnext.appnextsdk;

/**
 * Called when an ad has loaded while the popup is hidden.
 */
public interface OnAdLoadInterface {
	public void adLoaded();
}
