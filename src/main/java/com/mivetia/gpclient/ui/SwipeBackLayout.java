/*
 * FrameLayout whose first child a ViewDragHelper drags along one axis and in one direction chosen
 * by mDragEdge; the other axis is clamped to 0. On release the distance moved or the fling decides
 * between settling the content off screen and returning it to 0, 0. A release that goes off screen
 * sets mFinishing, and when the settle animation goes idle the hosting activity is finished with
 * no exit animation.
 */
package com.mivetia.gpclient.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one screen's content that can be dragged away from the chosen edge: BOTTOM drags it up.
 * Let go past a third of the way, or flung when fling-back is on, the content leaves and the
 * activity finishes; otherwise it springs back.
 */
public class SwipeBackLayout extends FrameLayout {

	public enum DragEdge {
		LEFT, TOP, RIGHT, BOTTOM
	}

	private final ViewDragHelper mDragHelper;
	/**
	 * TOP by default, which lets the content be dragged downward.
	 */
	private DragEdge mDragEdge = DragEdge.TOP;
	private boolean mEnableFlingBack;
	/**
	 * Set by a release that goes off screen; read once the drag helper is idle.
	 */
	private boolean mFinishing;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == getChildAt(0);
			}

			@Override
			public int clampViewPositionVertical(View child, int top, int dy) {
				if (mDragEdge == DragEdge.TOP) {
					// TOP allows 0..height and BOTTOM -height..0; left and right edges keep the
					// vertical position at 0.
					return Math.max(0, Math.min(top, getHeight()));
				}
				return mDragEdge == DragEdge.BOTTOM ? Math.min(0, Math.max(top, -getHeight())) : 0;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				if (mDragEdge == DragEdge.LEFT) {
					// LEFT allows 0..width and RIGHT -width..0; top and bottom edges keep the
					// horizontal position at 0.
					return Math.max(0, Math.min(left, getWidth()));
				}
				return mDragEdge == DragEdge.RIGHT ? Math.min(0, Math.max(left, -getWidth())) : 0;
			}

			@Override
			public int getViewVerticalDragRange(View child) {
				return getHeight();
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return getWidth();
			}

			@Override
			public void onViewReleased(View child, float xvel, float yvel) {
				int left = 0;
				int top = 0;
				boolean vertical = mDragEdge == DragEdge.TOP || mDragEdge == DragEdge.BOTTOM;
				int size = vertical ? getHeight() : getWidth();
				// Distance from the resting place along the drag axis.
				int moved = Math.abs(vertical ? child.getTop() : child.getLeft());
				float velocity = vertical ? yvel : xvel;
				// +1 where the content moves toward positive coordinates (TOP, LEFT), -1
				// otherwise.
				int sign = mDragEdge == DragEdge.TOP || mDragEdge == DragEdge.LEFT ? 1 : -1;
				// A fling counts only in the drag direction: for BOTTOM, yvel -2000 gives -2000 *
				// -1 = 2000, compared with the helper's minimum velocity.
				boolean fling = mEnableFlingBack && velocity * sign > mDragHelper.getMinVelocity();
				// One third of the size: 1200 high gives 400, so a release 450 away finishes.
				if (moved > size / 3 || fling) {
					mFinishing = true;
					if (vertical) {
						top = sign * getHeight();
					} else {
						left = sign * getWidth();
					}
				}
				// Settles off screen when finishing, else back at 0, 0; invalidate starts
				// computeScroll.
				mDragHelper.settleCapturedViewAt(left, top);
				invalidate();
			}

			@Override
			public void onViewDragStateChanged(int state) {
				// Only an Activity context is finished; the zero transition keeps a second
				// animation from playing after the content has already left.
				if (state == ViewDragHelper.STATE_IDLE && mFinishing && getContext() instanceof Activity) {
					((Activity) getContext()).finish();
					((Activity) getContext()).overridePendingTransition(0, 0);
				}
			}
		});
	}

	public void setDragEdge(DragEdge dragEdge) {
		mDragEdge = dragEdge;
	}

	public void setEnableFlingBack(boolean enable) {
		mEnableFlingBack = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true keeps the gesture coming here for the helper.
		mDragHelper.processTouchEvent(ev);
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}
}
