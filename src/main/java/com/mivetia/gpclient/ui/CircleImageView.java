/*
 * Supplies a centred circle, with a radius of half the view's shorter side, as the mask shape for
 * the parent's drawing. When the width is above 0, it then strokes a ring over the finished
 * picture. setBorderWidth stores the width and redraws, and the ring colour is set once in the
 * constructor.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Shows its picture cut to the largest centred circle, with an optional ring around it.
 */
public class CircleImageView extends RoundImageViewByXfermode {
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth = 0;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke only, so the ring is an outline and never covers the middle of the picture.
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(0xfffd6800);
	}

	/**
	 * Ring width in pixels; 0 draws no ring.
	 */
	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		invalidate();
	}

	@Override
	protected void drawMask(Canvas canvas, Paint paint) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so pulling the radius in by half the width keeps
			// the whole ring inside the view: a shorter side of 100 px and a width of 10 give
			// radius 45, with the stroke spanning 40 to 50.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
					(Math.min(getWidth(), getHeight()) - mBorderWidth) / 2f, mBorderPaint);
		}
	}
}
