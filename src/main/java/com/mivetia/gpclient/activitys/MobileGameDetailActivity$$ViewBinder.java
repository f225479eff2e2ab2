/*
 * Connects MobileGameDetailActivity's fields and click handlers to its layout through Butter
 * Knife. bind finds each view id in source through the Finder, casts the view into the matching
 * field of target, and attaches debouncing click listeners that call the target's handler methods.
 * unbind sets those fields back to null. bind needs the layout holding every listed id to be
 * inflated already: each lookup is a required one, so one missing id makes the whole bind fail.
 */
package com.mivetia.gpclient.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeader;
import com.mivetia.gpclient.ui.ExpandableTextView;
import com.mivetia.gpclient.ui.NoScrollGridView;
import com.mivetia.gpclient.ui.NoScrollListView;
import com.mivetia.gpclient.ui.ProgressButton;
import com.mivetia.gpclient.ui.SlidingUpPanelLayout;
import com.mivetia.yyjoy.gpclient.R;

/**
 * T is bounded by the activity type, so the same binder also serves a subclass that inherits these
 * field and method names.
 */
public class MobileGameDetailActivity$$ViewBinder<T extends MobileGameDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; ButterKnife.bind(this) passes the activity itself.
   * The quoted string in each call is only used to describe the field or method in the exception
   * message when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so the cast on the
    // next line and every field assignment after it never receive null.
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_game_icon, "field 'mGameIcon'");
    target.mGameIcon = finder.castView(view, R.id.id_mobile_game_detail_game_icon, "field 'mGameIcon'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_game_name, "field 'mGameName'");
    target.mGameName = finder.castView(view, R.id.id_mobile_game_detail_game_name, "field 'mGameName'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_game_rating, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.id_mobile_game_detail_game_rating, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_game_type, "field 'mGameType'");
    target.mGameType = finder.castView(view, R.id.id_mobile_game_detail_game_type, "field 'mGameType'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_des, "field 'mGameDes'");
    target.mGameDes = finder.castView(view, R.id.id_mobile_game_detail_des, "field 'mGameDes'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_bg_list, "field 'mPullToRefreshGridViewWithHeader'");
    target.mPullToRefreshGridViewWithHeader = finder.castView(view, R.id.id_mobile_game_detail_bg_list, "field 'mPullToRefreshGridViewWithHeader'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_comment_list, "field 'mCommentList'");
    target.mCommentList = finder.castView(view, R.id.id_mobile_game_detail_comment_list, "field 'mCommentList'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_video_list, "field 'mVideoGridView'");
    target.mVideoGridView = finder.castView(view, R.id.id_mobile_game_detail_video_list, "field 'mVideoGridView'");
    view = finder.findRequiredView(source, R.id.id_activitygamedetail_lv_task, "field 'mTaskList'");
    target.mTaskList = finder.castView(view, R.id.id_activitygamedetail_lv_task, "field 'mTaskList'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_comment_edittext_write, "field 'mCommentEdit'");
    target.mCommentEdit = finder.castView(view, R.id.id_mobile_game_detail_comment_edittext_write, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'");
    target.mSlidingUpPanelLayout = finder.castView(view, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'");
    // One id serves both a field and a click method, so a single lookup feeds the cast and the
    // listener, and the description names both members for error messages.
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_game_download, "field 'mProgressButton' and method 'downloadGame'");
    target.mProgressButton = finder.castView(view, R.id.id_mobile_game_detail_game_download, "field 'mProgressButton'");
    // Butter Knife's debouncing listener ignores clicks on any debounced view until its re-enable
    // post has run on the main thread, so a fast double tap normally reaches downloadGame once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The listener captures target rather than the shared view variable, which is reassigned by
      // every later lookup.
      @Override public void doClick(View p0) {
        target.downloadGame();
      }
    });
    view = finder.findRequiredView(source, R.id.id_mobile_game_top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.id_mobile_game_top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_indicator_view, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.id_mobile_game_detail_indicator_view, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_top_download, "field 'mTopDownload' and method 'clickDonloadGame'");
    target.mTopDownload = finder.castView(view, R.id.id_mobile_game_detail_top_download, "field 'mTopDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickDonloadGame();
      }
    });
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_top_download_layout, "field 'mTopDownloadLayout'");
    target.mTopDownloadLayout = finder.castView(view, R.id.id_mobile_game_detail_top_download_layout, "field 'mTopDownloadLayout'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_game_dx, "field 'mGameDx'");
    target.mGameDx = finder.castView(view, R.id.id_mobile_game_detail_game_dx, "field 'mGameDx'");
    view = finder.findRequiredView(source, R.id.id_game_detail_no_comment_tip, "field 'mNoCommentTip'");
    target.mNoCommentTip = finder.castView(view, R.id.id_game_detail_no_comment_tip, "field 'mNoCommentTip'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_back, "field 'mBackImageView' and method 'clickBack'");
    target.mBackImageView = finder.castView(view, R.id.id_mobile_game_detail_back, "field 'mBackImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.id_item_task, "field 'll_view_task'");
    target.ll_view_task = finder.castView(view, R.id.id_item_task, "field 'll_view_task'");
    view = finder.findRequiredView(source, R.id.id_item_video, "field 'll_view_video'");
    target.ll_view_video = finder.castView(view, R.id.id_item_video, "field 'll_view_video'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_indicator_layout, "field 'mIndicatorLayout'");
    target.mIndicatorLayout = finder.castView(view, R.id.id_mobile_game_detail_indicator_layout, "field 'mIndicatorLayout'");
    view = finder.findRequiredView(source, R.id.id_item_gift, "field 'll_view_gift'");
    target.ll_view_gift = finder.castView(view, R.id.id_item_gift, "field 'll_view_gift'");
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_comment_send, "field 'mSendConmment' and method 'clickSendComment'");
    target.mSendConmment = finder.castView(view, R.id.id_mobile_game_detail_comment_send, "field 'mSendConmment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSendComment();
      }
    });
    // Views that are bound only for a click method get no field, so nothing for them appears in
    // unbind.
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_gift_text, "method 'clickgiftMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickgiftMore();
      }
    });
    // Two @OnClick methods share this id, so one listener calls both of them in a fixed order:
    // clickShareGame first, then share.
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_share, "method 'clickShareGame' and method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShareGame();
        target.share();
      }
    });
    // The remaining lookups each bind only a single click method, and each follows the same
    // find-then-listen pattern as the lines above.
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_comment_text, "method 'clickMoreComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMoreComment();
      }
    });
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_video_text, "method 'clickMoreVideoList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMoreVideoList();
      }
    });
    view = finder.findRequiredView(source, R.id.id_mobile_game_detail_task_text, "method 'clickMoreTaskList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMoreTaskList();
      }
    });
  }

  /**
   * Nulls every bound field so the activity stops referencing the view tree; the click listeners
   * set in bind are not removed from their views by this method.
   */
  @Override public void unbind(T target) {
    target.mGameIcon = null;
    target.mGameName = null;
    target.mRatingBar = null;
    target.mGameType = null;
    target.mGameDes = null;
    target.mPullToRefreshGridViewWithHeader = null;
    target.mCommentList = null;
    target.mVideoGridView = null;
    target.mTaskList = null;
    target.mCommentEdit = null;
    target.mSlidingUpPanelLayout = null;
    target.mProgressButton = null;
    target.mTopLayout = null;
    target.mIndicator = null;
    target.mTopDownload = null;
    target.mTopDownloadLayout = null;
    target.mGameDx = null;
    target.mNoCommentTip = null;
    target.mBackImageView = null;
    target.ll_view_task = null;
    target.ll_view_video = null;
    target.mIndicatorLayout = null;
    target.ll_view_gift = null;
    target.mSendConmment = null;
  }
}
