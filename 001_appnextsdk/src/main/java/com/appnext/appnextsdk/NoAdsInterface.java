package com.appnext.appnextsdk;

/**
 * Called when the server has no ad to show.
 */
public interface NoAdsInterface {
	public void noAds();
}
