/*
 * Binds DrawerDetailActivity's three view fields. bind looks each required view up in source by id
 * and casts it to the field's type. unbind nulls the same fields.
 */
package com.mivetia.gpclient.activitys;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mivetia.gpclient.ui.XListView;
import com.mivetia.yyjoy.gpclient.R;

public class DrawerDetailActivity$$ViewBinder<T extends DrawerDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is missing from the layout.
   * vLoadingView needs no cast because its field is a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_drawer_view_loading, "field 'vLoadingView'");
    target.vLoadingView = (View) view;
    view = finder.findRequiredView(source, R.id.message_drawer_listview, "field 'vMessageList'");
    target.vMessageList = (XListView) finder.castView(view, R.id.message_drawer_listview, "field 'vMessageList'");
    view = finder.findRequiredView(source, R.id.id_drawer_view_nothing, "field 'imNothing'");
    target.imNothing = (ImageView) finder.castView(view, R.id.id_drawer_view_nothing, "field 'imNothing'");
  }

  @Override public void unbind(T target) {
    target.vLoadingView = null;
    target.vMessageList = null;
    target.imNothing = null;
  }
}
