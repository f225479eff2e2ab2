// Stand-in for the Android-PullToRefresh library (com.handmark): no registry serves it as a jar/aar.
package com.handmark.pulltorefresh.library;

/** The labels of a refresh indicator. */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
