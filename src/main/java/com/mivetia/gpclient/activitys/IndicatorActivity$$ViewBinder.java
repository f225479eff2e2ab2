/*
 * Binds IndicatorActivity's four views for ButterKnife. bind looks up the pager, the cancel text,
 * the circle indicator and the forward image by id and casts each into its field. It also hangs
 * debounced click listeners on cancel and forward that call clickCancel and forwardPager.
 */
package com.mivetia.gpclient.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivetia.gpclient.ui.CircleIndicator;
import com.mivetia.yyjoy.gpclient.R;

public class IndicatorActivity$$ViewBinder<T extends IndicatorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings appear only in the error ButterKnife raises when a view is missing or
   * has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_indicator_activity_viewpagger, "field 'mViewPagger'");
    target.mViewPagger = (ViewPager) finder.castView(view, R.id.id_indicator_activity_viewpagger, "field 'mViewPagger'");
    // One lookup serves both the field and the click listener, so cancel and forward are each
    // found only once.
    view = finder.findRequiredView(source, R.id.id_indicator_activity_cancel, "field 'mCancel' and method 'clickCancel'");
    target.mCancel = (TextView) finder.castView(view, R.id.id_indicator_activity_cancel, "field 'mCancel'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.id_indicator_activity_indicator, "field 'mIndicator'");
    target.mIndicator = (CircleIndicator) finder.castView(view, R.id.id_indicator_activity_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.id_indicator_activity_forward, "field 'mForwardView' and method 'forwardPager'");
    target.mForwardView = (ImageView) finder.castView(view, R.id.id_indicator_activity_forward, "field 'mForwardView'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forwardPager();
      }
    });
  }

  /**
   * unbind nulls all four fields but leaves the listeners set on the views.
   */
  @Override public void unbind(T target) {
    target.mViewPagger = null;
    target.mCancel = null;
    target.mIndicator = null;
    target.mForwardView = null;
  }
}
