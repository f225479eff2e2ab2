package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Download button that fills from the left with the download progress, drawn under its text.
 */
public class ProgressButton extends Button {
	private static final int REACHED_COLOR = 0xfffd6800;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mRadius;
	private float mRatio;
	private int mUnReachedColor = 0xffeeeeee;

	public ProgressButton(Context context) {
		this(context, null);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
	}

	/**
	 * Share done, from 0 to 1.
	 */
	public void setProgressRation(float ratio) {
		mRatio = Math.max(0, Math.min(1, ratio));
		invalidate();
	}

	/**
	 * Colour of the part not yet done; 0 (transparent) lets the background show.
	 */
	public void setUnReachedAreaColor(int color) {
		mUnReachedColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mPaint.setColor(mUnReachedColor);
		canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
		if (mRatio > 0) {
			mRect.right = getWidth() * mRatio;
			mPaint.setColor(REACHED_COLOR);
			canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
		}
		super.onDraw(canvas);
	}
}
