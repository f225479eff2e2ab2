/*
 * Scales pages about their centre by position + 1 when negative and by |1 - position| otherwise,
 * so ±0.5 both give 0.5. Outside -1 to 1 a page gets alpha 0.
 */
package com.mivetia.gpclient.viewpagger.transformer;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }
}
