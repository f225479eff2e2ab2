// Stand-in for the Android-PullToRefresh library (com.handmark): no registry serves it as a jar/aar,
// and the published sources need their own R and layouts. A vertical LinearLayout holds a refresh
// indicator above and below the refreshable view, which takes the views a layout puts inside it;
// a pull past the view's top or bottom, or pullToRefresh(boolean), starts a refresh, and
// onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allows(boolean fromStart) {
			return this == BOTH || this == (fromStart ? PULL_FROM_START : PULL_FROM_END);
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** The indicator at one end: the label of its state, then the last-updated label. */
	static class LoadingLayout extends TextView implements ILoadingLayout {
		static final int HIDDEN = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;
		private CharSequence mPull = "下拉刷新", mRelease = "松开刷新", mRefreshing = "正在刷新…", mLastUpdated;
		private int mState;

		LoadingLayout(Context context) {
			super(context);
			setGravity(android.view.Gravity.CENTER);
			setPadding(0, 20, 0, 20);
			show(HIDDEN);
		}

		void show(int state) {
			mState = state;
			setVisibility(state == HIDDEN ? GONE : VISIBLE);
			CharSequence label = state == PULLING ? mPull : state == RELEASE ? mRelease : mRefreshing;
			setText(mLastUpdated == null ? label : label + "\n" + mLastUpdated);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdated = label;
			show(mState);
		}

		public void setPullLabel(CharSequence pullLabel) {
			mPull = pullLabel;
			show(mState);
		}

		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshing = refreshingLabel;
			show(mState);
		}

		public void setReleaseLabel(CharSequence releaseLabel) {
			mRelease = releaseLabel;
			show(mState);
		}
	}

	/** Passes labels on to the chosen indicators. */
	private static class LoadingLayoutProxy implements ILoadingLayout {
		private final LoadingLayout[] mLayouts;

		LoadingLayoutProxy(LoadingLayout... layouts) {
			mLayouts = layouts;
		}

		public void setLastUpdatedLabel(CharSequence label) {
			for (LoadingLayout layout : mLayouts) layout.setLastUpdatedLabel(label);
		}

		public void setPullLabel(CharSequence pullLabel) {
			for (LoadingLayout layout : mLayouts) layout.setPullLabel(pullLabel);
		}

		public void setRefreshingLabel(CharSequence refreshingLabel) {
			for (LoadingLayout layout : mLayouts) layout.setRefreshingLabel(refreshingLabel);
		}

		public void setReleaseLabel(CharSequence releaseLabel) {
			for (LoadingLayout layout : mLayouts) layout.setReleaseLabel(releaseLabel);
		}
	}

	private final T mRefreshableView;
	final LoadingLayout mHeader, mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing, mShowIndicator = true;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private float mDownY;
	private int mPull; // 1 pulling from the start, -1 from the end, 0 none

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		// The XML attributes go to the inner view too (columns, spacing ...), but the id stays ours.
		mRefreshableView.setId(View.NO_ID);
		mHeader = new LoadingLayout(context);
		mFooter = new LoadingLayout(context);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** A view that a layout puts inside this one goes into the refreshable view, as in the library. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	/** Kept as set; this stand-in draws no side arrows. */
	public void setShowIndicator(boolean showIndicator) {
		mShowIndicator = showIndicator;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return includeStart && includeEnd ? new LoadingLayoutProxy(mHeader, mFooter)
				: includeStart ? new LoadingLayoutProxy(mHeader)
				: includeEnd ? new LoadingLayoutProxy(mFooter) : new LoadingLayoutProxy();
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * What a finished pull does: if the mode allows this end and no refresh runs, shows the
	 * indicator and calls the listener. Returns whether a refresh started.
	 */
	public final boolean pullToRefresh(boolean fromStart) {
		if (mRefreshing || !mMode.allows(fromStart)) {
			return false;
		}
		mRefreshing = true;
		(fromStart ? mHeader : mFooter).show(LoadingLayout.REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) mOnRefreshListener2.onPullDownToRefresh(this);
			else mOnRefreshListener2.onPullUpToRefresh(this);
		}
		return true;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.show(LoadingLayout.HIDDEN);
		mFooter.show(LoadingLayout.HIDDEN);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && mMode != Mode.DISABLED;
	}

	/**
	 * A drag past the touch slop while the view cannot scroll further that way is a pull; let go
	 * past three times the slop, it starts a refresh.
	 */
	private boolean track(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mPull == 0 && !mRefreshing) {
				if (dy > slop && mMode.allows(true) && !mRefreshableView.canScrollVertically(-1)) mPull = 1;
				else if (dy < -slop && mMode.allows(false) && !mRefreshableView.canScrollVertically(1)) mPull = -1;
			}
			if (mPull != 0) {
				(mPull > 0 ? mHeader : mFooter).show(Math.abs(dy) > 3 * slop ? LoadingLayout.RELEASE : LoadingLayout.PULLING);
			}
			return mPull != 0;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int pull = mPull;
			mPull = 0;
			if (pull != 0) {
				(pull > 0 ? mHeader : mFooter).show(LoadingLayout.HIDDEN);
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > 3 * slop) pullToRefresh(pull > 0);
			}
			return pull != 0;
		}
		return mPull != 0;
	}
}
