package com.appnext.appnextsdk;

/**
 * Called when the popup opens.
 */
public interface PopupOpenedInterface {
	public void popupOpened();
}
