/*
 * Draws one dot per adapter page of the attached ViewPager and redraws whenever the pager selects
 * a page. Each draw reads the page count and the current item afresh, so nothing is cached between
 * draws.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page of a ViewPager, centred in the view; the current page's dot is filled.
 */
public class CircleIndicator extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Dot radius of 4 dp, converted to pixels; dot centres are placed four radii apart.
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float step = mRadius * 4;
		// Centre of the first dot, chosen so the whole row is centred: width 200, radius 4 and 3
		// pages give a step of 16 and x of 84, so the dots fall at 84, 100 and 116. With no pages
		// the loop draws nothing.
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : 0x80ffffff);
			canvas.drawCircle(x + i * step, getHeight() / 2f, mRadius, mPaint);
		}
	}
}
