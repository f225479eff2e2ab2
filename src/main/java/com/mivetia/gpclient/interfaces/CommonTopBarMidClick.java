/*
 * Callback invoked when a top bar's middle element is clicked.
 */
package com.mivetia.gpclient.interfaces;

public interface CommonTopBarMidClick {
	public void onClickMid();
}
