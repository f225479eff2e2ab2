/*
 * Carries an Activity reference as a plain value object; the no-argument constructor leaves it
 * null.
 */
package com.mivetia.gpclient.statistical;

import android.app.Activity;

public class FinishActivityEvent {
    private Activity activity;

    public FinishActivityEvent() {
    }

    public FinishActivityEvent(Activity activtiy) {
        this.activity = activtiy;
    }

    public Activity getActivity() {
        return this.activity;
    }
}
