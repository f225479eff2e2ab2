/*
 * ViewGroup with the main content as child 0 and a sliding panel as child 1. A ViewDragHelper
 * captures only the panel and clamps its top between expandedTop and collapsedTop. Each move turns
 * into mSlideOffset, which onLayout reads so a new layout pass keeps the panel where it was
 * dragged. On release the helper settles the panel at one end, computeScroll drives that
 * animation, and the idle state reports expanded or collapsed. While expanded, touch interception
 * lets the panel's inner content scroll first.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the main content fills the layout and the second child is a panel that peeks up
 * from the bottom and can be dragged up over the content until its top reaches the layout's top.
 * The listener hears the slide offset (0 collapsed, 1 expanded) and the state the panel settles in.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	public interface PanelSlideListener {
		public void onPanelSlide(View panel, float slideOffset);

		public void onPanelCollapsed(View panel);

		public void onPanelExpanded(View panel);

		public void onPanelAnchored(View panel);

		public void onPanelHidden(View panel);
	}

	private final ViewDragHelper mDragHelper;
	/**
	 * Visible height of the collapsed panel, 68 dp.
	 */
	private final int mPanelHeight;
	private PanelSlideListener mListener;
	/**
	 * 0 when collapsed, 1 when expanded, from the panel's last position.
	 */
	private float mSlideOffset;
	/**
	 * Y of the last down event, compared with later moves to tell the drag direction.
	 */
	private float mDownY;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPanelHeight = (int) (68 * getResources().getDisplayMetrics().density);
		mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == panel();
			}

			@Override
			public int clampViewPositionVertical(View child, int top, int dy) {
				// Keeps the panel inside its range: layout 1000 high, peek 136 and panel 800 give
				// tops 200..864, so a drag to 100 stops at 200.
				return Math.max(expandedTop(), Math.min(top, collapsedTop()));
			}

			@Override
			public int getViewVerticalDragRange(View child) {
				return collapsedTop() - expandedTop();
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				int range = collapsedTop() - expandedTop();
				// With tops 200..864, top 532 gives (864 - 532) / 664 = 0.5; a panel no taller
				// than the peek has no range and stays at 0.
				mSlideOffset = range > 0 ? (float) (collapsedTop() - top) / range : 0;
				if (mListener != null) {
					mListener.onPanelSlide(changedView, mSlideOffset);
				}
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// An upward fling (negative velocity) expands and a downward one collapses; with
				// no velocity, past halfway expands.
				boolean expand = yvel < 0 || (yvel == 0 && mSlideOffset > 0.5f);
				// Invalidate starts the computeScroll loop that animates the settle.
				mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), expand ? expandedTop() : collapsedTop());
				invalidate();
			}

			@Override
			public void onViewDragStateChanged(int state) {
				if (state == ViewDragHelper.STATE_IDLE && mListener != null) {
					// Only the two end states are reported, so a panel resting between them
					// reports nothing.
					if (mSlideOffset >= 1) {
						mListener.onPanelExpanded(panel());
					} else if (mSlideOffset <= 0) {
						mListener.onPanelCollapsed(panel());
					}
				}
			}
		});
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mListener = listener;
	}

	private View panel() {
		return getChildAt(1);
	}

	private int collapsedTop() {
		return getHeight() - mPanelHeight;
	}

	private int expandedTop() {
		// Top of the panel when its bottom meets the layout's bottom.
		return getHeight() - panel().getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are taken as this layout's size whatever their mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed height is capped at the layout's height and made exact, MATCH_PARENT is
			// exact, wrap_content gets at most the layout's height: lp.height 2000 in a 1000-high
			// layout gives 1000.
			int childHeight = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(Math.min(lp.height, height), MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY
							: MeasureSpec.AT_MOST);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View main = getChildAt(0);
		main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
		if (getChildCount() > 1) {
			// Rebuilds the top from the stored offset: offset 0.5 with tops 200..864 gives 864 -
			// 0.5 * 664 = 532.
			int top = (int) (collapsedTop() - mSlideOffset * (collapsedTop() - expandedTop()));
			panel().layout(0, top, panel().getMeasuredWidth(), top + panel().getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mSlideOffset >= 1) {
			// Expanded: the panel's own content scrolls, except a pull down while it is at its top.
			float dy = ev.getY() - mDownY;
			// Subtracting the panel's top makes the point panel-local; x needs no change because
			// the panel is laid out at left 0.
			if (dy < 0 || canScrollUp(panel(), (int) ev.getX(), (int) ev.getY() - panel().getTop())) {
				return false;
			}
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		// Returning true keeps the rest of the gesture coming here for the helper.
		mDragHelper.processTouchEvent(ev);
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame moves the settling panel one step until the helper reports it has arrived.
		if (mDragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	/**
	 * True if the view, or a descendant under the point, can scroll further up. The point is in
	 * the view's own coordinates; for each child, the group's scroll is added and the child's left
	 * and top subtracted, e.g. x 50 with scrollX 0 over a child at left 20 gives 30 in the child.
	 */
	private static boolean canScrollUp(View view, int x, int y) {
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				int cx = x + group.getScrollX();
				int cy = y + group.getScrollY();
				if (cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()
						&& canScrollUp(child, cx - child.getLeft(), cy - child.getTop())) {
					return true;
				}
			}
		}
		return false;
	}
}
