/*
 * Lets text draw an animation by returning its current frame on each request.
 */
package com.mivetia.gpclient.im.gif;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * 在文字中显示表情的Span，绘制时取表情当前的那一帧
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

	private Drawable mDrawable;

	public AnimatedImageSpan(Drawable drawable) {
		mDrawable = drawable;
	}

	@Override
	public Drawable getDrawable() {
		// An animation with no frames, such as one whose stream did not decode, is returned as is.
		if (mDrawable instanceof AnimationDrawable && ((AnimationDrawable) mDrawable).getNumberOfFrames() > 0) {
			return ((AnimationDrawable) mDrawable).getCurrent();
		}
		return mDrawable;
	}
}
