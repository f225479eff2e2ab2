/*
 * Generated view binder that finds the tab strip and view pager of a War3NewGameFragment by id,
 * casts each to its field type and assigns it, and nulls both fields on unbind.
 */
package com.mivetia.gpclient.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivetia.yyjoy.gpclient.R;

public class War3NewGameFragment$$ViewBinder<T extends com.mivetia.gpclient.fragment.War3NewGameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_velegtable_list_tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.id_velegtable_list_tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.id_velegtable_list_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_velegtable_list_viewpager, "field 'mViewPager'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView; after that, setPageUrl sees null views
   * and returns early.
   */
  @Override public void unbind(T target) {
    target.mTab = null;
    target.mViewPager = null;
  }
}
