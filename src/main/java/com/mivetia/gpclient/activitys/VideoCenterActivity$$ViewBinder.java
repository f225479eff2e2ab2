/*
 * Looks up the top bar and the linear layout by id in the given source and stores them in the
 * target activity's fields, with the field name in the error if a view is missing. unbind sets
 * both fields back to null.
 */
package com.mivetia.gpclient.activitys;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mivetia.gpclient.ui.CommonTopBarWithSegment;
import com.mivetia.yyjoy.gpclient.R;

public class VideoCenterActivity$$ViewBinder<T extends VideoCenterActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_video_list_topbar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.id_video_list_topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.ts, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.ts, "field 'mLinearLayout'");
  }

  public void unbind(T target) {
    target.mTopBar = null;
    target.mLinearLayout = null;
  }
}
