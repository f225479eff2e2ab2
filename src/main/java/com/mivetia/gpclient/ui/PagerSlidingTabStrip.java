/*
 * Gives a ViewPager a horizontally scrolling row of text tabs, one per adapter page, with an
 * orange line under the current one. setViewPager registers one page listener on the pager, then
 * builds the tabs; the adapter must already be set, since its count and titles are read there.
 * Scroll callbacks store the page and fraction that onDraw uses to slide the line between two
 * tabs. Selection callbacks recolour the tabs and centre the chosen one. All three callbacks are
 * then passed on to mDelegate.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager titled by the adapter's page titles, with a line under
 * the current page that follows the swipe. Tapping a tab shows its page. The page listener given
 * here hears the pager's page changes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int COLOR_SELECTED = 0xfffd6800;
	private static final int COLOR_NORMAL = 0xff646464;
	/**
	 * Only child of the scroll view, so a tab's child index equals its page index.
	 */
	private final LinearLayout mTabs;
	private final Paint mPaint = new Paint();
	private final int mIndicatorHeight;
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mDelegate;
	/**
	 * Page at the left of the current swipe and the fraction (0..1) of the way toward the next
	 * page.
	 */
	private int mPosition;
	private float mOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport lets the equally weighted tabs stretch to the strip's width when together
		// they are narrower.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A ViewGroup skips onDraw unless this flag is cleared, and onDraw paints the indicator.
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Two dp in pixels, e.g. 6 px at density 3.
		mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		mPaint.setColor(COLOR_SELECTED);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mPosition = position;
				mOffset = positionOffset;
				// Redraw so the indicator follows every scroll step.
				invalidate();
				if (mDelegate != null) {
					mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				updateTabs(position);
				if (mDelegate != null) {
					mDelegate.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mDelegate != null) {
					mDelegate.onPageScrollStateChanged(state);
				}
			}
		});
		// Clearing first lets a later call rebuild the tabs for a new adapter instead of appending
		// to the old ones.
		mTabs.removeAllViews();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Final copy of the index for the click listener to capture.
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(page);
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the row.
			mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Sets the indicator's page before any scroll callback arrives, so the first draw is under
		// the current tab.
		mPosition = pager.getCurrentItem();
		updateTabs(mPosition);
	}

	/**
	 * The delegate hears each callback after the strip has handled it; null stops the forwarding.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegate = listener;
	}

	/**
	 * Colours the selected tab and scrolls so it sits in the middle: a tab at left 300 and 100
	 * wide in a 400-wide strip gives scroll 300 - 150 = 150, putting the tab at 150..250 on
	 * screen.
	 */
	private void updateTabs(int selected) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
		View tab = mTabs.getChildAt(selected);
		// Null when the index has no tab, e.g. an empty adapter.
		if (tab != null) {
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabs.getChildAt(mPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = mTabs.getChildAt(mPosition + 1);
		// Moves both ends toward the next tab by the swipe fraction: tab 0 at 0..100, tab 1 at
		// 100..250, offset 0.5 gives a line from 50 to 175.
		if (next != null && mOffset > 0) {
			left += (next.getLeft() - left) * mOffset;
			right += (next.getRight() - right) * mOffset;
		}
		// The line fills the bottom mIndicatorHeight pixels of the strip.
		canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
	}
}
