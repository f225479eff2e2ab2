/*
 * Rotates each page 90 degrees per unit of position about its mid-height, pivoting on the right
 * edge when negative; at -0.5 that gives -45 degrees.
 */
package com.mivetia.gpclient.viewpagger.transformer;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
