// Stand-in for the Android-PullToRefresh library (com.handmark): no registry serves it as a jar/aar.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	/** Called when a scroll comes to rest with the last item on screen. */
	public final void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
		getRefreshableView().setOnScrollListener(listener == null ? null : new AbsListView.OnScrollListener() {
			private boolean mLastVisible;

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && mLastVisible) listener.onLastItemVisible();
			}

			public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
				mLastVisible = totalCount > 0 && first + visibleCount >= totalCount;
			}
		});
	}
}
