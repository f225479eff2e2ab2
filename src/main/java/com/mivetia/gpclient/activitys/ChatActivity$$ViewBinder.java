/*
 * Wires ChatActivity to its inflated layout. bind looks up each view by resource id, casts it into
 * the matching field on the activity, and attaches debounced click listeners that forward to the
 * activity's handler methods. unbind nulls the same five fields so the activity stops holding the
 * views.
 */
package com.mivetia.gpclient.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivetia.yyjoy.gpclient.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every view
    // listed here must exist in the chat layout.
    view = finder.findRequiredView(source, R.id.id_chat_activity_topbar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.id_chat_activity_topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.message_chat_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.message_chat_listview, "field 'mListView'");
    // One lookup serves two bindings: the EditText field and the click that hides the emoji panel
    // through clickEdator.
    view = finder.findRequiredView(source, R.id.input_sms, "field 'mEditText' and method 'clickEdator'");
    target.mEditText = finder.castView(view, R.id.input_sms, "field 'mEditText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.clickEdator();
        }
      });
    view = finder.findRequiredView(source, R.id.send_sms, "field 'mSendBtn' and method 'sendMessage'");
    target.mSendBtn = finder.castView(view, R.id.send_sms, "field 'mSendBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.sendMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.chat_bottom_emmotion_layout, "field 'mFaceLayout'");
    target.mFaceLayout = finder.castView(view, R.id.chat_bottom_emmotion_layout, "field 'mFaceLayout'");
    // image_face and image_photo get only listeners and no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.image_face, "method 'clickShowEmotion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.clickShowEmotion();
        }
      });
    view = finder.findRequiredView(source, R.id.image_photo, "method 'clickPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.clickPhoto();
        }
      });
  }

  /**
   * Only the field references are cleared here; the listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mTopBar = null;
    target.mListView = null;
    target.mEditText = null;
    target.mSendBtn = null;
    target.mFaceLayout = null;
  }
}
