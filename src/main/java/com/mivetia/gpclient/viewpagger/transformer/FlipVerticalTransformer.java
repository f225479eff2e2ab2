/*
 * Flips pages about their horizontal centre line by -180 degrees per unit of position and hides
 * them past 90 degrees; at 0.6 the rotation is -108, so alpha becomes 0.
 */
package com.mivetia.gpclient.viewpagger.transformer;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        float rotation = -180f * position;
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
    }
}
