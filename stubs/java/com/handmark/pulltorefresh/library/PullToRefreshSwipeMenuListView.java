// Stand-in for the Android-PullToRefresh library (com.handmark): no registry serves it as a jar/aar.
// This subclass is the app's own (in no published version): its refreshable view is a SwipeMenuListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<SwipeMenuListView> {

	public PullToRefreshSwipeMenuListView(Context context) {
		this(context, null);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The start indicator is the list's first row (so item click positions count it), held in
		// a frame that shrinks to nothing while the indicator is hidden.
		removeView(mHeader);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(mHeader, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		getRefreshableView().addHeaderView(frame, null, false);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SwipeMenuListView(context, attrs);
	}
}
