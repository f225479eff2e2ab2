package com.mivetia.gpclient.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivetia.yyjoy.gpclient.R;

/**
 * ListView with a pull-down header that asks its listener to refresh and a footer that asks it to
 * load more when the list is scrolled to the end or the footer is tapped. The header is always the
 * first row of the list, so item positions in click listeners are shifted by one.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		/**
		 * isUpdateTime is true when the header has just come into view, so only the time label
		 * needs filling; false when the user released the header to refresh.
		 */
		public void onRefresh(View fromView, boolean isUpdateTime);

		public void onLoadMore(View fromView);
	}

	private static final float PULL_RATIO = 1.8f;
	private IXListViewListener mListener;
	private final LinearLayout mHeaderContent;
	private final ImageView mArrow;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final LinearLayout mFooterView;
	private final TextView mFooterText;
	private final int mHeaderHeight;
	private float mLastY = -1;
	private boolean mPullRefresh = true, mPullLoad = true, mRefreshing, mLoading, mHasMore = true, mFooterAdded;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);

		// The header row wraps mHeaderContent, whose own height is the part pulled into view.
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mArrow = new ImageView(context);
		mArrow.setImageResource(R.drawable.xlistview_arrow);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.setPadding((int) (10 * density), 0, 0, 0);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderTime.setVisibility(View.GONE);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		mHeaderContent.addView(mArrow);
		mHeaderContent.addView(mHeaderProgress);
		mHeaderContent.addView(texts);
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooterView = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		mFooterText.setText(R.string.xlistview_footer_hint_normal);
		mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Added here rather than in the constructor so the footer stays below any header view
		// the caller adds before setting the adapter.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	/**
	 * false: the footer says there is nothing more and loading stops until true is set again.
	 */
	public void UpdateFooterText(boolean hasMore) {
		mHasMore = hasMore;
		mFooterText.setText(hasMore ? R.string.xlistview_footer_hint_normal : R.string.xlistview_footer_hint_nomore);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		UpdateFooterText(mHasMore);
	}

	protected void setFooterText(int resId) {
		mFooterText.setText(resId);
	}

	/**
	 * Shows the header in its loading state and reports the refresh.
	 */
	protected void refresh() {
		mRefreshing = true;
		mArrow.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		setHeaderHeight(mHeaderHeight);
		onPullRefresh();
	}

	protected void onPullRefresh() {
		if (mListener != null) {
			mListener.onRefresh(this, false);
		}
	}

	protected void onPullLoad() {
		if (mListener != null) {
			mListener.onLoadMore(this);
		}
	}

	private void startLoadMore() {
		if (mPullLoad && mHasMore && !mLoading) {
			mLoading = true;
			mFooterText.setText(R.string.xlistview_header_hint_loading);
			onPullLoad();
		}
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
		if (!mRefreshing) {
			boolean ready = lp.height > mHeaderHeight;
			mArrow.setRotation(ready ? 180 : 0);
			mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mPullRefresh && getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || dy > 0)) {
				if (getVisibleHeight() == 0 && !mRefreshing && mListener != null) {
					mListener.onRefresh(this, true);
				}
				setHeaderHeight((int) (getVisibleHeight() + dy / PULL_RATIO));
				setSelection(0);
			}
			break;
		default:
			mLastY = -1;
			if (getVisibleHeight() > 0) {
				if (mPullRefresh && !mRefreshing && getVisibleHeight() > mHeaderHeight) {
					refresh();
				} else {
					setHeaderHeight(mRefreshing ? mHeaderHeight : 0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
