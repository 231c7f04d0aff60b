package com.appnext.appnextsdk;

/**
 * Called when an ad in the popup is clicked.
 */
public interface PopupClickedInterface {
	public void popupClicked();
}
