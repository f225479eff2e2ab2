/*
 * Wires ViewImgActivity to its layout. bind looks up the pager, the top bar and the send button in
 * the source, stores the first two in the activity's fields and sends clicks on the button to
 * clickSend. unbind clears the two fields again.
 */
package com.mivetia.gpclient.im.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.ImageShowViewPager;
import com.mivetia.yyjoy.gpclient.R;

public class ViewImgActivity$$ViewBinder<T extends com.mivetia.gpclient.im.activitys.ViewImgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the source, and the quoted text names the
    // missing binding in that error.
    view = finder.findRequiredView(source, R.id.view_img_pager, "field 'image_pager'");
    target.image_pager = (ImageShowViewPager) finder.castView(view, R.id.view_img_pager, "field 'image_pager'");
    view = finder.findRequiredView(source, R.id.view_img_activity_topbar, "field 'mTopBar'");
    target.mTopBar = (CommonTopBar) finder.castView(view, R.id.view_img_activity_topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.view_img_send, "method 'clickSend'");
    // The debouncing listener drops clicks that arrive while a previous click is still being
    // handled, so clickSend is not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickSend();
      }
    });
  }

  /**
   * Only the two fields are cleared here; the click listener stays attached to the send button's
   * view.
   */
  @Override public void unbind(T target) {
    target.image_pager = null;
    target.mTopBar = null;
  }
}
