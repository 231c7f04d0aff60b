package com.appnext.appnextsdk;

/**
 * Told when the popup shows and hides, so that a More Games or More Apps button can hide itself
 * while the popup is up.
 */
public interface HCallback {
	public void show();
	public void hide();
}
