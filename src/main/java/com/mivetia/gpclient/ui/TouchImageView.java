package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture fitted to the view that can be pinched or double-tapped to zoom (up to 4x) and dragged
 * while zoomed. For ImageShowViewPager it tells whether the pager may take the swipe: always when
 * not zoomed, and in one direction when the zoomed picture's left or right edge is reached. A
 * single tap counts as a click.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	public boolean onLeftSide = true;
	public boolean onRightSide = true;
	private final Matrix mMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	private float mScale = 1f;
	private float mLastX, mLastY;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoom(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	public boolean pagerCanScroll() {
		return mScale <= 1f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/**
	 * Whole picture centred in the view at scale 1.
	 */
	private void fit() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2);
		mScale = 1f;
		update();
	}

	private void zoom(float factor, float focusX, float focusY) {
		float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
		factor = scale / mScale;
		mScale = scale;
		mMatrix.postScale(factor, factor, focusX, focusY);
		if (mScale == 1f) {
			fit();
		} else {
			update();
		}
	}

	/**
	 * Keeps the picture covering the view where it is large enough, centred where it is not, and
	 * works out which horizontal edges are reached.
	 */
	private void update() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(mRect);
		float dx = mRect.width() <= getWidth() ? (getWidth() - mRect.width()) / 2 - mRect.left
				: Math.min(0, -mRect.left) + Math.max(0, getWidth() - mRect.right);
		float dy = mRect.height() <= getHeight() ? (getHeight() - mRect.height()) / 2 - mRect.top
				: Math.min(0, -mRect.top) + Math.max(0, getHeight() - mRect.bottom);
		mMatrix.postTranslate(dx, dy);
		mRect.offset(dx, dy);
		onLeftSide = mRect.left >= -1;
		onRightSide = mRect.right <= getWidth() + 1;
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mScale > 1f) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				update();
			}
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(remaining);
			mLastY = event.getY(remaining);
			break;
		default:
			break;
		}
		return true;
	}
}
