/*
 * Finds the welcome image view by id in the source and stores it in the target's mImageView, with
 * the field name in the error if it is missing. unbind sets the field back to null.
 */
package com.mivetia.gpclient.activitys;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mivetia.yyjoy.gpclient.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_welcome_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.id_welcome_image, "field 'mImageView'");
  }

  public void unbind(T target) {
    target.mImageView = null;
  }
}
