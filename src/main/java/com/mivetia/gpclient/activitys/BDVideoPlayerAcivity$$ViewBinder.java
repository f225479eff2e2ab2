/*
 * Connects the video player activity to its layout: bind looks up each required view in source,
 * stores it in the matching field of target, and for clickable views attaches a listener that
 * forwards the click to a method on target. Most views are both stored and wired; three (the
 * background view, the game download button and the share button) only get a click listener and no
 * field. Two views, the small download button and the game download button, route to the same
 * clickDownload method and pass the clicked view, so the activity tells them apart by id. unbind
 * is meant to follow bind and clears every field that bind assigned, so the activity stops holding
 * references to its views.
 */
package com.mivetia.gpclient.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivetia.yyjoy.gpclient.R;

// Generated code from Butter Knife. Do not modify!
public class BDVideoPlayerAcivity$$ViewBinder<T extends BDVideoPlayerAcivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step is the same pair of calls: findRequiredView fails with the given description if the
   * id is not in the layout, and castView converts the result to the declared field type; the view
   * local is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field and, where present, the method, so a missing
    // view reports which binding broke.
    view = finder.findRequiredView(source, R.id.id_video_player_des, "field 'mVideoDes'");
    target.mVideoDes = finder.castView(view, R.id.id_video_player_des, "field 'mVideoDes'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    // This view is looked up once and then used twice, for the field and for the click listener,
    // so field and listener always refer to the same instance.
    view = finder.findRequiredView(source, R.id.id_video_play_user_layout, "field 'mTopLinearLayout' and method 'clickUpLayout'");
    target.mTopLinearLayout = finder.castView(view, R.id.id_video_play_user_layout, "field 'mTopLinearLayout'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // on the uploader row opens at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickUpLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_des_layout, "field 'mDesLayout'");
    target.mDesLayout = finder.castView(view, R.id.id_video_des_layout, "field 'mDesLayout'");
    view = finder.findRequiredView(source, R.id.id_video_up_line_view, "field 'mUpLineView'");
    // The two divider fields are declared as plain View, so the found view is stored directly and
    // no cast is needed.
    target.mUpLineView = view;
    view = finder.findRequiredView(source, R.id.id_game_line_view, "field 'mGameLineView'");
    target.mGameLineView = view;
    view = finder.findRequiredView(source, R.id.id_video_player_user_img, "field 'mUserPhoto'");
    target.mUserPhoto = finder.castView(view, R.id.id_video_player_user_img, "field 'mUserPhoto'");
    view = finder.findRequiredView(source, R.id.video_player_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.video_player_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.video_player_user_des, "field 'mUserDes'");
    target.mUserDes = finder.castView(view, R.id.video_player_user_des, "field 'mUserDes'");
    view = finder.findRequiredView(source, R.id.id_video_play_attention_user, "field 'mAttention' and method 'clickAttentionUp'");
    target.mAttention = finder.castView(view, R.id.id_video_play_attention_user, "field 'mAttention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickAttentionUp();
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_play_user_video_num, "field 'mUpLoaderVideoNum'");
    target.mUpLoaderVideoNum = finder.castView(view, R.id.id_video_play_user_video_num, "field 'mUpLoaderVideoNum'");
    view = finder.findRequiredView(source, R.id.id_video_player_play_num, "field 'mVideoPlayNum'");
    target.mVideoPlayNum = finder.castView(view, R.id.id_video_player_play_num, "field 'mVideoPlayNum'");
    // The like count view doubles as the like button; its click goes to clickLikeVieo, which
    // itself ignores clicks once the video is liked.
    view = finder.findRequiredView(source, R.id.id_video_like_num, "field 'mVideoLikeNum' and method 'clickLikeVieo'");
    target.mVideoLikeNum = finder.castView(view, R.id.id_video_like_num, "field 'mVideoLikeNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickLikeVieo();
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_play_small_collect, "field 'mCollectImg' and method 'cilckCollectBtn'");
    target.mCollectImg = finder.castView(view, R.id.id_video_play_small_collect, "field 'mCollectImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cilckCollectBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_play_send_comment_layout, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.id_video_play_send_comment_layout, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.id_video_play_comment_edittext_write, "field 'mCommentEdit'");
    target.mCommentEdit = finder.castView(view, R.id.id_video_play_comment_edittext_write, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.id_video_play_sticky_layout, "field 'mStickyNavLayout'");
    target.mStickyNavLayout = finder.castView(view, R.id.id_video_play_sticky_layout, "field 'mStickyNavLayout'");
    view = finder.findRequiredView(source, R.id.id_video_play_game_icon, "field 'mGameIcon'");
    target.mGameIcon = finder.castView(view, R.id.id_video_play_game_icon, "field 'mGameIcon'");
    view = finder.findRequiredView(source, R.id.id_video_play_game_name, "field 'mGameName'");
    target.mGameName = finder.castView(view, R.id.id_video_play_game_name, "field 'mGameName'");
    view = finder.findRequiredView(source, R.id.id_video_play_game_type, "field 'mGameType'");
    target.mGameType = finder.castView(view, R.id.id_video_play_game_type, "field 'mGameType'");
    view = finder.findRequiredView(source, R.id.id_video_play_game_detail_game_rating, "field 'mGameRatingBar'");
    target.mGameRatingBar = finder.castView(view, R.id.id_video_play_game_detail_game_rating, "field 'mGameRatingBar'");
    view = finder.findRequiredView(source, R.id.id_video_play_game_des, "field 'mGameDes'");
    target.mGameDes = finder.castView(view, R.id.id_video_play_game_des, "field 'mGameDes'");
    view = finder.findRequiredView(source, R.id.id_video_play_game_gift, "field 'mGameGift' and method 'clickGameGift'");
    target.mGameGift = finder.castView(view, R.id.id_video_play_game_gift, "field 'mGameGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickGameGift();
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_play_more_video, "field 'mTopMoreVideo' and method 'clickToVideoList'");
    target.mTopMoreVideo = finder.castView(view, R.id.id_video_play_more_video, "field 'mTopMoreVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickToVideoList();
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_play_top_download, "field 'mTopDownload' and method 'clickDonloadGame'");
    target.mTopDownload = finder.castView(view, R.id.id_video_play_top_download, "field 'mTopDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickDonloadGame();
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_play_top_download_layout, "field 'mTopDownloadLayout'");
    target.mTopDownloadLayout = finder.castView(view, R.id.id_video_play_top_download_layout, "field 'mTopDownloadLayout'");
    // The small download view is bound to a field and also shares clickDownload with the game
    // download button.
    view = finder.findRequiredView(source, R.id.id_video_play_small_download, "field 'mDownloadImageView' and method 'clickDownload'");
    target.mDownloadImageView = finder.castView(view, R.id.id_video_play_small_download, "field 'mDownloadImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // p0 is the clicked view; passing it on lets clickDownload switch on its id to choose
        // between video and game download.
        target.clickDownload(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_player_send_comment_image, "field 'mSendCommentImageView' and method 'showComment'");
    target.mSendCommentImageView = finder.castView(view, R.id.id_video_player_send_comment_image, "field 'mSendCommentImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showComment();
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_play_game_layout, "field 'mGameLayout' and method 'clickGameLayout'");
    target.mGameLayout = finder.castView(view, R.id.id_video_play_game_layout, "field 'mGameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickGameLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_play_video_name, "field 'mVideoName'");
    target.mVideoName = finder.castView(view, R.id.id_video_play_video_name, "field 'mVideoName'");
    view = finder.findRequiredView(source, R.id.id_video_player_desc_text, "field 'mDescVideoName'");
    target.mDescVideoName = finder.castView(view, R.id.id_video_player_desc_text, "field 'mDescVideoName'");
    view = finder.findRequiredView(source, R.id.id_video_play_comment_send, "field 'mSendConmment' and method 'clickSendComment'");
    target.mSendConmment = finder.castView(view, R.id.id_video_play_comment_send, "field 'mSendConmment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickSendComment();
      }
    });
    // The background view has no field; it exists here only so that tapping outside the comment
    // panel calls dismissCommentLayout.
    view = finder.findRequiredView(source, R.id.id_video_play_bg_view, "method 'dismissCommentLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dismissCommentLayout();
      }
    });
    // Second route into clickDownload; the view id decides that the game branch runs.
    view = finder.findRequiredView(source, R.id.id_video_play_game_download, "method 'clickDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickDownload(p0);
      }
    });
    // The share view is only wired for clicks, with no field on the activity.
    view = finder.findRequiredView(source, R.id.id_video_play_small_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.share();
      }
    });
  }

  /**
   * Sets every field assigned in bind back to null; click listeners set in bind stay on their
   * views, so the views themselves must not outlive the activity.
   */
  @Override public void unbind(T target) {
    target.mVideoDes = null;
    target.mTab = null;
    target.mViewPager = null;
    target.mTopLinearLayout = null;
    target.mDesLayout = null;
    target.mUpLineView = null;
    target.mGameLineView = null;
    target.mUserPhoto = null;
    target.mUserName = null;
    target.mUserDes = null;
    target.mAttention = null;
    target.mUpLoaderVideoNum = null;
    target.mVideoPlayNum = null;
    target.mVideoLikeNum = null;
    target.mCollectImg = null;
    target.mCommentLayout = null;
    target.mCommentEdit = null;
    target.mStickyNavLayout = null;
    target.mGameIcon = null;
    target.mGameName = null;
    target.mGameType = null;
    target.mGameRatingBar = null;
    target.mGameDes = null;
    target.mGameGift = null;
    target.mTopMoreVideo = null;
    target.mTopDownload = null;
    target.mTopDownloadLayout = null;
    target.mDownloadImageView = null;
    target.mSendCommentImageView = null;
    target.mGameLayout = null;
    target.mVideoName = null;
    target.mDescVideoName = null;
    target.mSendConmment = null;
  }
}
