/*
 * Callback pair that reports upward and downward scrolling to a listener.
 */
package com.mivetia.gpclient.ui;

public interface OnDetectScrollListener {
	public void onUpScrolling();
	public void onDownScrolling();

}
