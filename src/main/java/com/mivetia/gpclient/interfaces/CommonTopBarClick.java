/*
 * Callback for taps on a top bar's left and right buttons.
 */
package com.mivetia.gpclient.interfaces;

public interface CommonTopBarClick {
	public abstract void onClickLeft();

	public abstract void onClickRight();
}
