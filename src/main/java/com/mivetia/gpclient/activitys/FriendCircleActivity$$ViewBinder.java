/*
 * Binds the views of a FriendCircleActivity to its fields by resource id, wires the send button to
 * sendComment, and clears those fields again on unbind. bind must run after the activity's layout
 * is set, because every lookup is required and ButterKnife's finder throws when a view is missing.
 */
package com.mivetia.gpclient.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.FriendRefreshView;
import com.mivetia.yyjoy.gpclient.R;

public class FriendCircleActivity$$ViewBinder<T extends FriendCircleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed by a cast to the field's declared type. The description string is used
   * only in the error raised when the view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_circle_activity_topbar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.friend_circle_activity_topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.friend_circle_refreshview, "field 'mFriendRefreshView'");
    target.mFriendRefreshView = finder.castView(view, R.id.friend_circle_refreshview, "field 'mFriendRefreshView'");
    view = finder.findRequiredView(source, R.id.id_comment_activity_comment_edittext_write, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.id_comment_activity_comment_edittext_write, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.id_comment_activity_comment_send, "field 'mSend' and method 'sendComment'");
    target.mSend = finder.castView(view, R.id.id_comment_activity_comment_send, "field 'mSend'");
    // ButterKnife's debouncing listener ignores a click that arrives right after one it has just
    // handled, so a quick double tap reaches sendComment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendComment();
      }
    });
    view = finder.findRequiredView(source, R.id.id_comment_activity_comment_edit_layout, "field 'mSendLayout'");
    target.mSendLayout = finder.castView(view, R.id.id_comment_activity_comment_edit_layout, "field 'mSendLayout'");
    view = finder.findRequiredView(source, R.id.id_comment_activity_bg_layout, "field 'mBgLayout'");
    // mBgLayout is declared as a plain View, so it is assigned without a cast.
    target.mBgLayout = view;
  }

  /**
   * Nulls each of the six fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mTopBar = null;
    target.mFriendRefreshView = null;
    target.mEditText = null;
    target.mSend = null;
    target.mSendLayout = null;
    target.mBgLayout = null;
  }
}
