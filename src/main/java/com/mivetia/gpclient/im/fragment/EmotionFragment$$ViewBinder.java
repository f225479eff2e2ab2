/*
 * Binds the EmotionFragment's views and click handlers to its fields. bind looks up the pager, the
 * dots container and the two group icons in source and stores each in the target; unbind sets
 * those fields back to null, so bind must run before they are used.
 */
package com.mivetia.gpclient.im.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivetia.yyjoy.gpclient.R;

public class EmotionFragment$$ViewBinder<T extends com.mivetia.gpclient.im.fragment.EmotionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, and castView then converts the found
   * view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.face_viewpager, "field 'mViewPagger'");
    target.mViewPagger = finder.castView(view, R.id.face_viewpager, "field 'mViewPagger'");
    view = finder.findRequiredView(source, R.id.face_dots_container, "field 'mDotsLayout'");
    target.mDotsLayout = finder.castView(view, R.id.face_dots_container, "field 'mDotsLayout'");
    view = finder.findRequiredView(source, R.id.face_group_def, "field 'mDefImg' and method 'clickFaceGroup'");
    target.mDefImg = finder.castView(view, R.id.face_group_def, "field 'mDefImg'");
    // Both group icons share one handler, which tells them apart by view id; the debouncing
    // listener drops rapid repeat clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickFaceGroup(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.face_group_sanguo, "field 'mQfImg' and method 'clickFaceGroup'");
    target.mQfImg = finder.castView(view, R.id.face_group_sanguo, "field 'mQfImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickFaceGroup(p0);
        }
      });
  }

  /**
   * Drops the view references so the fragment no longer holds destroyed views.
   */
  @Override public void unbind(T target) {
    target.mViewPagger = null;
    target.mDotsLayout = null;
    target.mDefImg = null;
    target.mQfImg = null;
  }
}
