/*
 * Tilts each page about its top centre by -15 degrees per unit of position, so position 1 leans 15
 * degrees counterclockwise. translationX is reset to 0 on every call.
 */
package com.mivetia.gpclient.viewpagger.transformer;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;

        view.setPivotX(width * 0.5f);
        view.setPivotY(0f);
        view.setTranslationX(0f);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
