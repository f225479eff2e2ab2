package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners: the picture is drawn into a layer and cut by a rounded-rect mask
 * through a DST_IN xfermode.
 */
public class RoundImageViewByXfermode extends ImageView {
	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mRadius;

	public RoundImageViewByXfermode(Context context) {
		this(context, null);
	}

	public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 8 * getResources().getDisplayMetrics().density;
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		drawMask(canvas, mMaskPaint);
		canvas.restoreToCount(save);
	}

	/**
	 * Only the parts of the picture under what this draws stay visible.
	 */
	protected void drawMask(Canvas canvas, Paint paint) {
		mRect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(mRect, mRadius, mRadius, paint);
	}
}
