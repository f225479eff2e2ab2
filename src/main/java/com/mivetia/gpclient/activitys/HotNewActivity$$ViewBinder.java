/*
 * Wires HotNewActivity's views for ButterKnife. bind finds each required view in source by id,
 * casts it into the activity's field, and attaches debounced click listeners that call the
 * activity's handlers. unbind clears the two fields.
 */
package com.mivetia.gpclient.activitys;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivetia.gpclient.ui.SwipeBackLayout;
import com.mivetia.yyjoy.gpclient.R;

public class HotNewActivity$$ViewBinder<T extends HotNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, so every id used here must exist in the
    // bound layout.
    view = finder.findRequiredView(source, R.id.hot_img, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.hot_img, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.hot_swip, "field 'mSwipeBackLayout'");
    target.mSwipeBackLayout = (SwipeBackLayout) finder.castView(view, R.id.hot_swip, "field 'mSwipeBackLayout'");
    // hot_jump and hot_ok get only a listener and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.hot_jump, "method 'onClickJump'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickJump();
      }
    });
    view = finder.findRequiredView(source, R.id.hot_ok, "method 'onClickOk'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOk();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mSwipeBackLayout = null;
  }
}
