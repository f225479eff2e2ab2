/*
 * The fragment builds its own layout in onCreateView: a pager with a dot row laid over its bottom
 * right. setData must come after that, because it fills both. setCycle should come before setData,
 * which uses the mode to pick the first page. Dots follow infos, one per entry, while pages follow
 * views. Auto-paging is a self-reposting runnable on mHandler, started or restarted by setWheel
 * and cancelled in onDestroyView.
 */
package com.mivetia.gpclient.ui;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivetia.gpclient.model.BarViewPageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner fragment: pages through image views, with a row of dots, optionally turning the page every
 * few seconds. In cycle mode the caller passes the views as last, first..last, first, and the
 * pager jumps from either copy to the real page so paging never ends. Taps report the pager
 * position, which in cycle mode is one more than the item index.
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		public void onImageClick(BarViewPageInfo info, int position, View imageView);
	}

	private ViewPager mViewPager;
	private LinearLayout mIndicator;
	private final List<ImageView> mViews = new ArrayList<ImageView>();
	private List<BarViewPageInfo> mInfos = new ArrayList<BarViewPageInfo>();
	private ImageCycleViewListener mListener;
	private boolean mCycle;
	private boolean mWheel;
	private int mTime = 5000;
	private final CycleViewPagerHandler mHandler = new CycleViewPagerHandler(null);

	private final Runnable mWheelRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposts itself only while these conditions hold; once any fails the chain stops, and
			// setWheel(true) is needed to start it again.
			if (mWheel && mViews.size() > 1 && getActivity() != null) {
				// Steps one page forward, wrapping at the end: with 5 views, page 4 goes to 0. In
				// cycle mode, the idle handler then moves a copy to its real page.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
				mHandler.postDelayed(this, mTime);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		mViewPager = new ViewPager(inflater.getContext());
		mViewPager.setId(View.generateViewId());
		root.addView(mViewPager);
		mIndicator = new LinearLayout(inflater.getContext());
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		mIndicator.setPadding(pad, pad, pad, pad);
		root.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Jump from a copy at either end to the real page once the scroll has settled.
				if (state == ViewPager.SCROLL_STATE_IDLE && mCycle && mViews.size() > 2) {
					// With items A, B, C the views are C, A, B, C, A (size 5): page 0 jumps to 3
					// and page 4 jumps to 1. The jump is not animated, so it is not seen.
					int current = mViewPager.getCurrentItem();
					if (current == 0) {
						mViewPager.setCurrentItem(mViews.size() - 2, false);
					} else if (current == mViews.size() - 1) {
						mViewPager.setCurrentItem(1, false);
					}
				}
			}
		});
		return root;
	}

	public void setData(List<ImageView> views, List<BarViewPageInfo> infos, ImageCycleViewListener listener) {
		mViews.clear();
		mViews.addAll(views);
		mInfos = infos;
		mListener = listener;
		// Each view's click maps its pager index to an info. In cycle mode the copies at 0 and
		// size-1 map to -1 and infos.size(), which are out of range, so they report a null info.
		for (int i = 0; i < mViews.size(); i++) {
			final int position = i;
			mViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						int item = mCycle ? position - 1 : position;
						BarViewPageInfo info = item >= 0 && item < mInfos.size() ? mInfos.get(item) : null;
						mListener.onImageClick(info, position, v);
					}
				}
			});
		}
		mIndicator.removeAllViews();
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		// One dot per info, not per view, so the two copies in cycle mode get no dots.
		for (int i = 0; i < mInfos.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size;
			mIndicator.addView(dot, lp);
		}
		// Pages are the caller's own view instances, each serving as its own key in
		// isViewFromObject.
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViews.get(position));
				return mViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Cycle mode with copies starts on index 1, the first real item; otherwise it starts on 0.
		int first = mCycle && mViews.size() > 2 ? 1 : 0;
		mViewPager.setCurrentItem(first, false);
		showDot(first);
	}

	public boolean isCycle() {
		return mCycle;
	}

	public void setCycle(boolean cycle) {
		mCycle = cycle;
	}

	/**
	 * Turns the page every setTime milliseconds while true.
	 */
	public void setWheel(boolean wheel) {
		mWheel = wheel;
		// Cancelling first keeps a single chain of pending steps, however often this is called.
		mHandler.removeCallbacks(mWheelRunnable);
		if (wheel) {
			mHandler.postDelayed(mWheelRunnable, mTime);
		}
	}

	/**
	 * Used from the next post on; a step already pending keeps its old delay.
	 */
	public void setTime(int time) {
		mTime = time;
	}

	public void setIndicatorCenter() {
		// Needs onCreateView to have run. The cast holds because the dot row was added to a
		// FrameLayout with FrameLayout params.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mIndicator.setLayoutParams(lp);
	}

	@Override
	public void onDestroyView() {
		// Cancels pending steps so none of them touches the pager after its view is gone.
		mHandler.removeCallbacks(mWheelRunnable);
		super.onDestroyView();
	}

	private void showDot(int position) {
		// Maps a pager index to a dot: with 3 infos, index 0 shows dot 2, and indices 1 and 4 show
		// dot 0. Math.max(…, 1) avoids dividing by zero when infos is empty.
		int item = mCycle && mViews.size() > 2 ? (position - 1 + mInfos.size()) % Math.max(mInfos.size(), 1) : position;
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == item ? Color.WHITE : 0x80ffffff);
			mIndicator.getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}
