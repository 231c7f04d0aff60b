package com.appnext.appnextsdk;

/**
 * Called when the popup is closed.
 */
public interface PopupClosedInterface {
	public void popupClosed();
}
