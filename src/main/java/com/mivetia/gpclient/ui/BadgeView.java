/*
 * The constructor wraps the target: a new FrameLayout takes the target's place, index and layout
 * params in its parent, holds the target at full size and has the badge added on top. Position and
 * margins become FrameLayout gravity and margins only in applyLayout, which each setter calls
 * again.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small red count label pinned to a corner of a target view. The target is moved into a
 * FrameLayout that takes its place and layout params in the parent, and the badge sits on top of
 * it. Hidden until show() is called.
 */
public class BadgeView extends TextView {
	// Corner codes of setBadgePosition.
	private static final int POSITION_TOP_LEFT = 1;
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;
	private static final int POSITION_CENTER = 5;

	/**
	 * Top right unless setBadgePosition is called. Any value other than 1, 3, 4 or 5 also lands in
	 * the top-right case.
	 */
	private int mPosition = POSITION_TOP_RIGHT;
	private int mMarginH, mMarginV;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		// A radius larger than half the badge height rounds the ends into a pill or a circle.
		bg.setCornerRadius(100);
		setBackgroundDrawable(bg);
		setVisibility(View.GONE);

		// The target must already sit in a ViewGroup parent. The container inherits its slot, so
		// the surrounding layout does not change.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		applyLayout();
	}

	public void setBadgePosition(int position) {
		mPosition = position;
		applyLayout();
	}

	public void setBadgeMargin(int margin) {
		setBadgeMargin(margin, margin);
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		mMarginH = horizontal;
		mMarginV = vertical;
		applyLayout();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * The cast holds because the constructor added the badge to the FrameLayout container.
	 */
	private void applyLayout() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (mPosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(mMarginH, mMarginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(mMarginH, 0, 0, mMarginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, mMarginH, mMarginV);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			// Margins apply only on the sides touching the chosen corner; setBadgeMargin(4) at top
			// right gives top 4 and right 4.
			lp.setMargins(0, mMarginV, mMarginH, 0);
			break;
		}
		setLayoutParams(lp);
	}
}
