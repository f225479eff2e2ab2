package com.mivetia.gpclient.viewpagger.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: resets what an earlier transform may have left on the page, keeps
 * the page in place unless paging is enabled, hides pages that are fully off screen, then lets the
 * subclass apply its effect.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	protected abstract void onTransform(View view, float position);

	@Override
	public void transformPage(View page, float position) {
		page.setRotation(0);
		page.setRotationX(0);
		page.setRotationY(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setTranslationY(0);
		page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
		page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
		onTransform(page, position);
	}

	/**
	 * False keeps every page at the pager's origin, so only the transform moves it.
	 */
	protected boolean isPagingEnabled() {
		return false;
	}
}
