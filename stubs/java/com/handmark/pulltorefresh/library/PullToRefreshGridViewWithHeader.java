// Stand-in for the Android-PullToRefresh library (com.handmark): no registry serves it as a jar/aar.
// This subclass is the app's own (in no published version): its refreshable view is the app's GridViewWithHeaderAndFooter.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.mivetia.gpclient.ui.GridViewWithHeaderAndFooter;

public class PullToRefreshGridViewWithHeader extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

	public PullToRefreshGridViewWithHeader(Context context) {
		super(context);
	}

	public PullToRefreshGridViewWithHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
		return new GridViewWithHeaderAndFooter(context, attrs);
	}
}
