/*
 * Generated view binder that finds the three views of a VideoRelatedFragment layout by id, casts
 * each to its field's type and assigns it, then clears the same fields on unbind.
 */
package com.mivetia.gpclient.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivetia.yyjoy.gpclient.R;

public class VideoRelatedFragment$$ViewBinder<T extends com.mivetia.gpclient.fragment.VideoRelatedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing and uses the field description in its
    // message, and castView converts the found view to the declared field type.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'mPullToRefreshGridView'");
    target.mPullToRefreshGridView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'mPullToRefreshGridView'");
    view = finder.findRequiredView(source, R.id.id_loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.id_loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.id_video_related_no_data_tip, "field 'mNoVideoTip'");
    target.mNoVideoTip = finder.castView(view, R.id.id_video_related_no_data_tip, "field 'mNoVideoTip'");
  }

  /**
   * Nulling the fields drops the fragment's references to a destroyed view hierarchy;
   * VideoRelatedFragment reaches this through ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mPullToRefreshGridView = null;
    target.mLoadingView = null;
    target.mNoVideoTip = null;
  }
}
