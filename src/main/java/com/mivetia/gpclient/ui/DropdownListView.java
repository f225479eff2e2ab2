/*
 * Forwards the list's pull-to-refresh hook to a single header listener; with none set, a pull
 * starts nothing. The caller ends the refresh through onRefreshCompleteHeader once its older
 * entries are in.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List whose pull-down header loads older entries (the chat history); it has no load-more footer.
 */
public class DropdownListView extends XListView {

	public interface OnRefreshListenerHeader {
		public void onRefresh();
	}

	private OnRefreshListenerHeader mOnRefreshListenerHeader;

	public DropdownListView(Context context) {
		this(context, null);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullLoadEnable(false);
	}

	public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
		mOnRefreshListenerHeader = listener;
	}

	public void onRefreshCompleteHeader() {
		stopRefresh();
	}

	@Override
	protected void onPullRefresh() {
		if (mOnRefreshListenerHeader != null) {
			mOnRefreshListenerHeader.onRefresh();
		}
	}
}
