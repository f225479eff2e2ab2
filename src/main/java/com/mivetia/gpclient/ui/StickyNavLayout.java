package com.mivetia.gpclient.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivetia.yyjoy.gpclient.R;

/**
 * Vertical layout of a top view (id_stickynavlayout_topview), a tab strip
 * (id_stickynavlayout_indicator) and a pager (id_stickynavlayout_viewpager). Dragging up first
 * scrolls the top view away until the tab strip sticks at the top, then the page content scrolls;
 * dragging down brings the top view back once the page content is at its start. The pager is given
 * the whole height below the tab strip.
 */
public class StickyNavLayout extends LinearLayout {
	private View mTop;
	private View mNav;
	private View mPager;
	private float mLastY;
	private final int mTouchSlop;

	public StickyNavLayout(Context context) {
		this(context, null);
	}

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTop = findViewById(R.id.id_stickynavlayout_topview);
		mNav = findViewById(R.id.id_stickynavlayout_indicator);
		mPager = findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mPager != null && mNav != null) {
			ViewGroup.LayoutParams lp = mPager.getLayoutParams();
			int height = getMeasuredHeight() - mNav.getMeasuredHeight();
			if (lp.height != height) {
				lp.height = height;
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	private int topHeight() {
		return mTop == null ? 0 : mTop.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			if (Math.abs(dy) > mTouchSlop) {
				View inner = mPager == null ? null : mPager.findViewById(R.id.id_stickynavlayout_innerscrollview);
				boolean innerAtStart = inner == null || !inner.canScrollVertically(-1);
				if ((dy < 0 && getScrollY() < topHeight()) || (dy > 0 && getScrollY() > 0 && innerAtStart)) {
					mLastY = ev.getY();
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			scrollBy(0, (int) -dy);
			return true;
		default:
			return true;
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, Math.max(0, Math.min(y, topHeight())));
	}
}
