/*
 * Leaves pages at negative positions untranslated and shifts the others by -width × position, e.g.
 * -200 px for 0.5 on a 400 px page.
 */
package com.mivetia.gpclient.viewpagger.transformer;

import android.view.View;

public class StackTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
