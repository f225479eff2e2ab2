/*
 * Connects FriendCircleDetailActivity's six view fields to the views in its layout and releases
 * them again. bind looks up each view by resource id through the Finder, casts it to the field's
 * type and assigns it. The send button also gets a click listener that forwards to
 * clickSendComment. unbind sets the same six fields back to null, so the activity must not touch
 * them after unbinding.
 */
package com.mivetia.gpclient.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivetia.yyjoy.gpclient.R;

public class FriendCircleDetailActivity$$ViewBinder<T extends com.mivetia.gpclient.activitys.FriendCircleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout; the
    // quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.id_comment_activity_topbar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.id_comment_activity_topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.id_comment_activity_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.id_comment_activity_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.id_loading_view, "field 'mLoadingLoayput'");
    target.mLoadingLoayput = finder.castView(view, R.id.id_loading_view, "field 'mLoadingLoayput'");
    view = finder.findRequiredView(source, R.id.id_comment_activity_no_comment_tip, "field 'mNoComment'");
    target.mNoComment = finder.castView(view, R.id.id_comment_activity_no_comment_tip, "field 'mNoComment'");
    view = finder.findRequiredView(source, R.id.id_comment_activity_comment_edittext_write, "field 'mCommentEdit'");
    target.mCommentEdit = finder.castView(view, R.id.id_comment_activity_comment_edittext_write, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.id_comment_activity_comment_send, "field 'mSendConmment' and method 'clickSendComment'");
    target.mSendConmment = finder.castView(view, R.id.id_comment_activity_comment_send, "field 'mSendConmment'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap on
    // send reaches clickSendComment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickSendComment();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTopBar = null;
    target.mListView = null;
    target.mLoadingLoayput = null;
    target.mNoComment = null;
    target.mCommentEdit = null;
    target.mSendConmment = null;
  }
}
