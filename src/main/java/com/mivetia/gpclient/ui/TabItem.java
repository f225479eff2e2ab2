/*
 * Bottom-tab view that reads two icons, a label, two label colours and a text size from styled
 * attributes in its constructor. onDraw lays both icons over each other above the label and draws
 * the label twice, the normal version at 1 - mAlpha and the selected at mAlpha, so the two looks
 * fade into each other.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.mivetia.yyjoy.gpclient.R;

import java.util.Arrays;

/**
 * Bottom tab: an icon over a label, set in the layout with the iconNormal, iconSelect, textValue,
 * textColorNormal, textColorSelect and textSize attributes. setTabAlpha(0..1) cross-fades from
 * the normal to the selected look, so the tabs can follow a pager swipe.
 */
public class TabItem extends View {
	/**
	 * Kept sorted so index() can find each attribute's slot in the TypedArray.
	 */
	private static final int[] ATTRS = sortedAttrs();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable mIconNormal;
	private final Drawable mIconSelect;
	private final String mText;
	private final int mColorNormal;
	private final int mColorSelect;
	/**
	 * Starts at 0, the normal look.
	 */
	private float mAlpha;

	public TabItem(Context context) {
		this(context, null);
	}

	public TabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		mIconNormal = a.getDrawable(index(R.attr.iconNormal));
		mIconSelect = a.getDrawable(index(R.attr.iconSelect));
		mText = a.getString(index(R.attr.textValue));
		// Defaults: gray normal text, orange selected text, 12 sp size.
		mColorNormal = a.getColor(index(R.attr.textColorNormal), Color.GRAY);
		mColorSelect = a.getColor(index(R.attr.textColorSelect), 0xfffd6800);
		// Default 12 sp in pixels, e.g. 24 px at scaled density 2.
		mPaint.setTextSize(a.getDimension(index(R.attr.textSize), 12 * getResources().getDisplayMetrics().scaledDensity));
		// The TypedArray is recycled only after every value has been read.
		a.recycle();
		// Centred alignment makes the x passed to drawText the label's middle.
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	// obtainStyledAttributes wants the attribute ids in ascending order.
	private static int[] sortedAttrs() {
		int[] attrs = { R.attr.iconNormal, R.attr.iconSelect, R.attr.textValue, R.attr.textColorNormal,
				R.attr.textColorSelect, R.attr.textSize };
		Arrays.sort(attrs);
		return attrs;
	}

	private static int index(int attr) {
		// Position of the attribute in the sorted array, which is its index in the TypedArray.
		return Arrays.binarySearch(ATTRS, attr);
	}

	/**
	 * 0 shows the normal look, 1 the selected look.
	 */
	public void setTabAlpha(float alpha) {
		mAlpha = Math.max(0, Math.min(1, alpha));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Height kept at the bottom for the label, zero when there is none.
		float textHeight = mText == null ? 0 : mPaint.getFontSpacing();
		// Either icon is enough to draw; the size comes from the view, not the drawable.
		Drawable base = mIconNormal != null ? mIconNormal : mIconSelect;
		if (base != null) {
			// Square icon as large as fits above the label: a 100x120 view with 30 of text gives
			// size 90, left 5, top 0.
			int size = (int) Math.min(getWidth(), getHeight() - textHeight);
			int left = (getWidth() - size) / 2;
			int top = (int) ((getHeight() - textHeight - size) / 2);
			// The two alphas add up to 1: at 0.25 the normal icon is drawn at 0.75.
			drawIcon(canvas, mIconNormal, left, top, size, 1 - mAlpha);
			drawIcon(canvas, mIconSelect, left, top, size, mAlpha);
		}
		if (mText != null) {
			// Baseline placed so the lowest descenders touch the bottom edge.
			float y = getHeight() - mPaint.descent();
			mPaint.setColor(mColorNormal);
			// Alpha is set after the colour because setColor also replaces the paint's alpha.
			mPaint.setAlpha((int) (255 * (1 - mAlpha)));
			canvas.drawText(mText, getWidth() / 2f, y, mPaint);
			mPaint.setColor(mColorSelect);
			mPaint.setAlpha((int) (255 * mAlpha));
			canvas.drawText(mText, getWidth() / 2f, y, mPaint);
		}
	}

	private static void drawIcon(Canvas canvas, Drawable icon, int left, int top, int size, float alpha) {
		if (icon != null) {
			icon.setBounds(left, top, left + size, top + size);
			// Fraction to 0..255, truncated: 0.5 gives 127.
			icon.setAlpha((int) (255 * alpha));
			icon.draw(canvas);
		}
	}
}
