/*
 * Connects the fragment's four annotated view fields to views in the inflated layout, matched by
 * resource id, and clears them on unbind. Each lookup goes through findRequiredView, so a missing
 * id fails at bind time with the quoted field name in the message. The three typed fields are then
 * cast to their declared view classes.
 */
package com.mivetia.gpclient.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivetia.gpclient.ui.XListView;
import com.mivetia.yyjoy.gpclient.R;

public class MessageFragment$$ViewBinder<T extends com.mivetia.gpclient.fragment.MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_message_view_loading, "field 'vLoadingView'");
    target.vLoadingView = view;
    view = finder.findRequiredView(source, R.id.message_main_listview, "field 'vMessageList'");
    target.vMessageList = finder.castView(view, R.id.message_main_listview, "field 'vMessageList'");
    view = finder.findRequiredView(source, R.id.id_message_view_nothing, "field 'imNothing'");
    target.imNothing = finder.castView(view, R.id.id_message_view_nothing, "field 'imNothing'");
    view = finder.findRequiredView(source, R.id.id_message_nonet, "field 'nonetTextView'");
    target.nonetTextView = finder.castView(view, R.id.id_message_nonet, "field 'nonetTextView'");
  }

  /**
   * Drops every view reference so that the fragment no longer holds the layout's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.vLoadingView = null;
    target.vMessageList = null;
    target.imNothing = null;
    target.nonetTextView = null;
  }
}
