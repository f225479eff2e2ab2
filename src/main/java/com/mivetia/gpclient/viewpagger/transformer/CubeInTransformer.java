/*
 * Rotates each page about a vertical edge, -90 degrees per unit of position; at 0.5 it turns -45
 * degrees about its left edge.
 */
package com.mivetia.gpclient.viewpagger.transformer;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
