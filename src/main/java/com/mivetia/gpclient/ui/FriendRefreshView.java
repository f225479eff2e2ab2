/*
 * The constructor builds the head view in code and adds it as the list's header. The list's
 * pull-refresh and pull-load hooks are forwarded to the two listeners, and with no listener set a
 * pull reaches nothing. The caller reports the outcome of each load through initLoadMoreView,
 * setNoMoreData or setLoadMoreFaile.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivetia.yyjoy.gpclient.R;

/**
 * The friend circle list: a cover head view with the user's name and picture above the posts,
 * pull down to refresh, scroll to the end to load more.
 */
public class FriendRefreshView extends XListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnloadMoreLister {
		public void onLoadMore();
	}

	private final View mHeadView;
	private OnRefreshListener mOnRefreshListener;
	private OnloadMoreLister mOnloadMoreLister;

	public FriendRefreshView(Context context) {
		this(context, null);
	}

	public FriendRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		RelativeLayout head = new RelativeLayout(context);
		ImageView cover = new ImageView(context);
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cover.setImageResource(R.drawable.yiyiquanzi_bg_top);
		// Cover 220 dp tall, cropped to fill the full width.
		head.addView(cover, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (220 * density)));

		CircleImageView img = new CircleImageView(context);
		img.setId(R.id.friends_circle_me_img);
		RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams((int) (64 * density), (int) (64 * density));
		imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The 180 dp top margin plus the 64 dp height reaches 244 dp, so the picture overhangs the
		// cover's bottom edge by 24 dp. At density 3 the cover is 660 px tall and the picture 192
		// px.
		imgLp.topMargin = (int) (180 * density);
		imgLp.rightMargin = (int) (15 * density);
		head.addView(img, imgLp);

		TextView name = new TextView(context);
		// The ids let callers find the name and the picture through getmHeadViw() to fill them in;
		// the name sits left of the picture, 10 dp away from it.
		name.setId(R.id.friends_circle_me_name);
		name.setTextColor(Color.WHITE);
		name.setTextSize(16);
		RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		nameLp.addRule(RelativeLayout.LEFT_OF, R.id.friends_circle_me_img);
		nameLp.topMargin = (int) (190 * density);
		nameLp.rightMargin = (int) (10 * density);
		head.addView(name, nameLp);
		mHeadView = head;
		addHeaderView(mHeadView);
	}

	/**
	 * Returns the head built in the constructor, the same instance for the whole life of the view.
	 */
	public View getmHeadViw() {
		return mHeadView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setmOnloadMoreLister(OnloadMoreLister listener) {
		mOnloadMoreLister = listener;
	}

	public void startRefresh() {
		refresh();
	}

	/**
	 * A page arrived: the footer offers more again.
	 */
	public void initLoadMoreView() {
		UpdateFooterText(true);
		stopLoadMore();
	}

	public void setNoMoreData() {
		UpdateFooterText(false);
		stopLoadMore();
	}

	/**
	 * Loading failed; a tap on the footer tries again.
	 */
	public void setLoadMoreFaile() {
		stopLoadMore();
		setFooterText(R.string.get_data_erro);
	}

	@Override
	protected void onPullRefresh() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	@Override
	protected void onPullLoad() {
		if (mOnloadMoreLister != null) {
			mOnloadMoreLister.onLoadMore();
		}
	}
}
