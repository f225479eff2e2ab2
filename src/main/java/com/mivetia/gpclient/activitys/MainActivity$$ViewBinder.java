/*
 * Binds MainActivity's annotated view fields and click handlers by resource id, for the
 * ButterKnife library. bind looks up each view in the source, casts it to the field's type and
 * stores it on the target. Where a method is bound, it attaches a click listener that calls back
 * into the target. unbind nulls the same fields afterwards. The text passed with each id names the
 * field or method, so a missing or wrongly typed view fails with a message that points at it.
 */
package com.mivetia.gpclient.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.TabItem;
import com.mivetia.yyjoy.gpclient.R;

/**
 * Bounding T by MainActivity lets the binder write MainActivity's package-private fields on the
 * activity or on a subclass of it. ButterKnife.bind(this) in MainActivity.onCreate ends up calling
 * bind with the activity as both target and source.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up, cast and then assigned, in declaration order. If one required view is
   * absent, the lookup throws before any later field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is not in the layout, so
    // every field set here is non-null after bind returns.
    view = finder.findRequiredView(source, R.id.id_main_activity_topbar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) finder.castView(view, R.id.id_main_activity_topbar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.id_main_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.id_main_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.id_msg_tab, "field 'msgTabItem'");
    target.msgTabItem = (TabItem) finder.castView(view, R.id.id_msg_tab, "field 'msgTabItem'");
    view = finder.findRequiredView(source, R.id.id_friends_tab, "field 'mFriendsTabItem'");
    target.mFriendsTabItem = (TabItem) finder.castView(view, R.id.id_friends_tab, "field 'mFriendsTabItem'");
    view = finder.findRequiredView(source, R.id.id_war_tab, "field 'mWarTabItem'");
    target.mWarTabItem = (TabItem) finder.castView(view, R.id.id_war_tab, "field 'mWarTabItem'");
    view = finder.findRequiredView(source, R.id.id_mg_tab, "field 'mgTabItem'");
    target.mgTabItem = (TabItem) finder.castView(view, R.id.id_mg_tab, "field 'mgTabItem'");
    view = finder.findRequiredView(source, R.id.id_me_tab, "field 'meTabItem'");
    target.meTabItem = (TabItem) finder.castView(view, R.id.id_me_tab, "field 'meTabItem'");
    view = finder.findRequiredView(source, R.id.id_msg_tab_tip, "field 'msgRedImg'");
    target.msgRedImg = (ImageView) finder.castView(view, R.id.id_msg_tab_tip, "field 'msgRedImg'");
    view = finder.findRequiredView(source, R.id.id_war_tab_tip, "field 'mWarRedImg'");
    target.mWarRedImg = (ImageView) finder.castView(view, R.id.id_war_tab_tip, "field 'mWarRedImg'");
    view = finder.findRequiredView(source, R.id.id_mg_tab_tip, "field 'mgRedImg'");
    target.mgRedImg = (ImageView) finder.castView(view, R.id.id_mg_tab_tip, "field 'mgRedImg'");
    view = finder.findRequiredView(source, R.id.id_me_tab_tip, "field 'meRedImg'");
    target.meRedImg = (ImageView) finder.castView(view, R.id.id_me_tab_tip, "field 'meRedImg'");
    view = finder.findRequiredView(source, R.id.id_friends_tab_tip, "field 'friendsRedImg'");
    target.friendsRedImg = (ImageView) finder.castView(view, R.id.id_friends_tab_tip, "field 'friendsRedImg'");
    // This view is both a field and a click target, so its description names both. The cast that
    // follows uses a description with only the field name.
    view = finder.findRequiredView(source, R.id.id_main_new_user_indicator_layout, "field 'mIndicatorLayout' and method 'clickIndicatorOK'");
    target.mIndicatorLayout = (LinearLayout) finder.castView(view, R.id.id_main_new_user_indicator_layout, "field 'mIndicatorLayout'");
    // ButterKnife's DebouncingOnClickListener passes a click on to doClick and drops rapid
    // repeats, so a double tap calls clickIndicatorOK once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIndicatorOK();
      }
    });
    view = finder.findRequiredView(source, R.id.id_main_new_user_indicator_war3, "field 'mWar3IndicatorView' and method 'clickIndicatorWar'");
    target.mWar3IndicatorView = (ImageView) finder.castView(view, R.id.id_main_new_user_indicator_war3, "field 'mWar3IndicatorView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIndicatorWar();
      }
    });
    view = finder.findRequiredView(source, R.id.id_main_new_user_indicator_mobilegame, "field 'mobileIndicatorView' and method 'clickIndicatorMobile'");
    target.mobileIndicatorView = (ImageView) finder.castView(view, R.id.id_main_new_user_indicator_mobilegame, "field 'mobileIndicatorView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIndicatorMobile();
      }
    });
    view = finder.findRequiredView(source, R.id.id_main_new_user_indicator_me, "field 'meIndicatorView' and method 'clickIndicatorMe'");
    target.meIndicatorView = (ImageView) finder.castView(view, R.id.id_main_new_user_indicator_me, "field 'meIndicatorView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIndicatorMe();
      }
    });
    // clickTab receives the clicked view, so one method can serve all five tab layouts by
    // switching on view.getId().
    view = finder.findRequiredView(source, R.id.id_main_page_me_layout, "field 'meRelativeLayout' and method 'clickTab'");
    target.meRelativeLayout = (RelativeLayout) finder.castView(view, R.id.id_main_page_me_layout, "field 'meRelativeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_main_page_friends_layout, "field 'friendRelativeLayout' and method 'clickTab'");
    target.friendRelativeLayout = (RelativeLayout) finder.castView(view, R.id.id_main_page_friends_layout, "field 'friendRelativeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    // mTempImage has no click binding; MainActivity only uses it as the target ImageView when it
    // downloads the hot-news image.
    view = finder.findRequiredView(source, R.id.temp_download_img, "field 'mTempImage'");
    target.mTempImage = (ImageView) finder.castView(view, R.id.temp_download_img, "field 'mTempImage'");
    // The message, war and mg tab layouts are only click targets. They have no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.id_main_page_msg_layout, "method 'clickTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_main_page_war_layout, "method 'clickTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_main_page_mg_layout, "method 'clickTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    // A second route to clickIndicatorOK: both the indicator layout and its OK button dismiss the
    // new-user overlay.
    view = finder.findRequiredView(source, R.id.id_main_new_user_indicator_layout_ok, "method 'clickIndicatorOK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIndicatorOK();
      }
    });
  }

  /**
   * Clears only the fields assigned in bind. The click listeners stay attached to their views,
   * which still hold a reference to the target.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.mViewPager = null;
    target.msgTabItem = null;
    target.mFriendsTabItem = null;
    target.mWarTabItem = null;
    target.mgTabItem = null;
    target.meTabItem = null;
    target.msgRedImg = null;
    target.mWarRedImg = null;
    target.mgRedImg = null;
    target.meRedImg = null;
    target.friendsRedImg = null;
    target.mIndicatorLayout = null;
    target.mWar3IndicatorView = null;
    target.mobileIndicatorView = null;
    target.meIndicatorView = null;
    target.meRelativeLayout = null;
    target.friendRelativeLayout = null;
    target.mTempImage = null;
  }
}
