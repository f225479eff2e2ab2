package com.mivetia.gpclient.activitys;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.adapter.VideoPlayerViewPagerAdapter;
import com.mivetia.gpclient.config.SrvConfig;
import com.mivetia.gpclient.config.SrvConfigWrapper;
import com.mivetia.gpclient.download.DownloadEventReceiver;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.fragment.VideoCommentFragment;
import com.mivetia.gpclient.fragment.VideoRelatedFragment;
import com.mivetia.gpclient.im.event.VideoRealUrlEvent;
import com.mivetia.gpclient.intent.VideoPlayerIntent;
import com.mivetia.gpclient.interfaces.IHttpDownloadNotify;
import com.mivetia.gpclient.interfaces.MaxLengthWatcherListener;
import com.mivetia.gpclient.interfaces.OnClickRelatedVideo;
import com.mivetia.gpclient.json.JsonVideoUrlReq;
import com.mivetia.gpclient.model.AttentionUp;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.model.CheckModelRoot;
import com.mivetia.gpclient.model.CommonCheckModel;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.GameMark;
import com.mivetia.gpclient.model.HasGiftRoot;
import com.mivetia.gpclient.model.LikeVideoParam;
import com.mivetia.gpclient.model.MobileGameDetail;
import com.mivetia.gpclient.model.MobileGameDetailRoot;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.SendCommentJson;
import com.mivetia.gpclient.model.StoreCommentParse;
import com.mivetia.gpclient.model.Video;
import com.mivetia.gpclient.model.VideoDetailRoot;
import com.mivetia.gpclient.model.VideoDetails;
import com.mivetia.gpclient.model.VideoPlayNum;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.BadgeView;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.ExpandableTextView;
import com.mivetia.gpclient.ui.PagerSlidingTabStrip;
import com.mivetia.gpclient.ui.RoundImageViewByXfermode;
import com.mivetia.gpclient.ui.StickyNavLayout;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.gpclient.utils.KeyBoardUtils;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.MaxLengthWatcher;
import com.mivetia.gpclient.utils.ShareUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.TypeConstant;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BDVideoPlayerAcivity extends BaseBDPlayerActivity implements VideoCommentFragment.ShowComment, IHttpDownloadNotify, OnClickRelatedVideo, MaxLengthWatcherListener {

    @Bind(R.id.id_video_player_des) ExpandableTextView mVideoDes;

    @Bind(R.id.id_stickynavlayout_indicator) PagerSlidingTabStrip   mTab;
    @Bind(R.id.id_stickynavlayout_viewpager) ViewPager              mViewPager;
    
    @Bind(R.id.id_video_play_user_layout) LinearLayout              mTopLinearLayout;                           //视频UP主布局

    @Bind(R.id.id_video_des_layout) LinearLayout            mDesLayout;                 //视频简介布局
    @Bind(R.id.id_video_up_line_view) View                  mUpLineView;                //视频的up主控件下面的横线
    @Bind(R.id.id_game_line_view) View                      mGameLineView;              //游戏控件下面的横线

    @Bind(R.id.id_video_player_user_img) CircleImageView    mUserPhoto;                 //用户头像
    @Bind(R.id.video_player_user_name) TextView             mUserName;                  //用户名称

    @Bind(R.id.video_player_user_des) TextView              mUserDes;                   //简介
    @Bind(R.id.id_video_play_attention_user) TextView       mAttention;                 //关注up主
    @Bind(R.id.id_video_play_user_video_num) TextView       mUpLoaderVideoNum;          //up主视频视频数量

    @Bind(R.id.id_video_player_play_num) TextView           mVideoPlayNum;              //第三行播放次数
    @Bind(R.id.id_video_like_num) TextView                  mVideoLikeNum;              //第三行有用数
    @Bind(R.id.id_video_play_small_collect) TextView        mCollectImg;                //第三行收藏图标

    @Bind(R.id.id_video_play_send_comment_layout) RelativeLayout    mCommentLayout;              //发送评论控件

    @Bind(R.id.id_video_play_comment_edittext_write) EditText mCommentEdit;                     //发送评论

    @Bind(R.id.id_video_play_sticky_layout) StickyNavLayout                     mStickyNavLayout;


    @Bind(R.id.id_video_play_game_icon) RoundImageViewByXfermode                mGameIcon;                  //游戏图标
    @Bind(R.id.id_video_play_game_name) TextView                                mGameName;                      //游戏名字
    @Bind(R.id.id_video_play_game_type) TextView                                mGameType;                      //游戏类型
    @Bind(R.id.id_video_play_game_detail_game_rating) RatingBar                 mGameRatingBar;                 //游戏星星
    @Bind(R.id.id_video_play_game_des) TextView                                 mGameDes;                       //游戏简介

    @Bind(R.id.id_video_play_game_gift) ImageView                               mGameGift;                      //游戏礼包
    @Bind(R.id.id_video_play_game_layout) LinearLayout                          mGameLayout;                    //游戏布局

    @Bind(R.id.id_video_play_more_video) ImageView mTopMoreVideo;

    @Bind(R.id.id_video_play_top_download) ImageView                            mTopDownload;
    @Bind(R.id.id_video_play_top_download_layout) RelativeLayout                mTopDownloadLayout;

    @Bind(R.id.id_video_player_send_comment_image) ImageView                    mSendCommentImageView;

    @Bind(R.id.id_video_play_small_download) TextView mDownloadImageView;
    
    @Bind(R.id.id_video_play_video_name) TextView                                 mVideoName;
    @Bind(R.id.id_video_player_desc_text) TextView                                mDescVideoName;
    @Bind(R.id.id_video_play_comment_send) TextView                    mSendConmment;
    
    /**
     * Text colours for the send button: lengthChanged switches between the normal and the selected
     * list as the comment becomes long enough to send.
     */
    private ColorStateList                                                       mNormalTextcolor;
    private ColorStateList                                                       mSelectTextcolor;
   
    
    
    
    private VideoCommentFragment                                mVideoCommentFragment;                          //评论fragment

    private VideoRelatedFragment                                mVideoRelatedFragment;                          //相关视频的fragment

    /**
     * Pager pages in tab order; innit adds the comment fragment first and the related fragment
     * second, and onPageSelected relies on that order.
     */
    private List<Fragment>                                      list;                                           // fragment list

    private VideoPlayerViewPagerAdapter                         mViewPagerAdapter;
    
    /**
     * Counts down the minimum interval between two sent comments; started in sendComment and
     * cancelled in onDestroy.
     */
    private CountDownTimer                                      timer;
    
    private boolean                                             hasCollectVideo = false;                        //视频是否被收藏

    private boolean                                             hasLikedVideo = false;                       //是否喜欢这个视频
    /**
     * Initial game id used only until setDetail replaces it with the id from the video details.
     */
    private long                                                mCurGameId = 1005;                           //当前视频关联的游戏ID
    /**
     * Number badge attached to the top download layout; checkIfHasDownload sets its text and
     * visibility.
     */
    private BadgeView mBageView = null;                 //下载提示
    /**
     * Starts as an empty object rather than null so handlers such as cilckCollectBtn and
     * clickDownload can read it before any detail arrives.
     */
    private VideoDetails                                        mCurVideoDetail = new VideoDetails();            //当前视频的详细
    /**
     * Replaced by setGameValue; until then the game download and game detail clicks read the empty
     * default.
     */
    private MobileGameDetail                                    mCurGameDetail = new MobileGameDetail();         //当前游戏的详情
    private boolean                                             hasAttentionUp = false;      //是否关注用户
    /**
     * Set only by lengthChanged; clickSendComment does nothing while it is false.
     */
    private boolean                                             mCanSendComment = false;
    /**
     * False while the comment cooldown runs; timer.onFinish sets it back to true.
     */
    private boolean                                             sendFlag = true;
    /**
     * Seconds left in the cooldown, shown in the wait message; it also fixes the timer length when
     * innit builds it.
     */
    private int                                                 times = 10;
    /**
     * Position of the current video inside the related list, advanced by playNextGameVideo and set
     * by onClickRelatedVideo.
     */
    private int                                                 mCurVideoIndex = 0;
    /**
     * Gate for the small download button, recomputed whenever a new detail or real playback url
     * arrives.
     */
    private boolean                                             mCanDownload = false;
    /**
     * Number of consecutive 404 retries of getVideoDetail, reset to zero on any success.
     */
    private int getVideoDetailCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_video_player);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        // Views must be bound before innit and the later setBackgroundResource calls, which use
        // the bound fields.
        ButterKnife.bind(this);

        initPlayer();
        
        innit();
        
        // Registration lets httpDownloadTaskBegin and httpDownloadEnd refresh the badge; onDestroy
        // removes it.
        DownloadEventReceiver.getInstance().RegisiterHttpDownloadEventListener(this);

        
        mCollectImg.setBackgroundResource(R.drawable.war3_spxq_sc01_unclick);
        // Seeds the detail with the play item's title so cilckCollectBtn's non-blank name check
        // can pass even before, or without, a detail response.
        mCurVideoDetail.setVideoName(curPlayItem.getsPlayTitle());
        
        // Only network items fetch details; local items never call getVideoDetail, so the game,
        // gift and favourite requests never run for them.
        if (!curPlayItem.isFromLocal()) {
            getVideoDetail();
        }
        if (curPlayItem.isFromLocal()){
            // is_fullscreen is set before fullsrceenChanged because that method reads the flag to
            // decide what to hide; local items start in fullscreen with the detail page hidden.
            is_fullscreen = true;
            fullsrceenChanged(false);
            updatePlayerPlayData();
        }
        
        SrvConfigWrapper.getInstance().getConfig("yiyi_player_config");

    }
    
    
    private void innit(){
        // The timer length is fixed here from times, 10 × 1000 = 10000 ms with one tick per
        // second; onTick counts times down so the wait message shows the remaining seconds.
        timer = new CountDownTimer(times * 1000, 1000) {
            
            @Override
            public void onTick(long millisUntilFinished) {
                times--;
                
            }
            
            @Override
            public void onFinish() {
                // Reopens sending and restores times to 10 so the next cooldown counts from 10
                // again.
                sendFlag = true;
                times = 10;
            }
        };
        
        // The watcher enforces a limit of 100 characters on the comment box and reports back
        // through overMaxLength and lengthChanged on this activity.
        MaxLengthWatcher danmuSmallMaxLengthWatcher = new MaxLengthWatcher(100, mCommentEdit);
        danmuSmallMaxLengthWatcher.setMaxLengthWatcherListener(this);
        mCommentEdit.addTextChangedListener(danmuSmallMaxLengthWatcher);
        
        mNormalTextcolor = this.getResources().getColorStateList(R.color.send_comment_text_normal);
        mSelectTextcolor = this.getResources().getColorStateList(R.color.bottom_tab_text_select_color);
        
        
        list = new ArrayList<Fragment>();
        mVideoCommentFragment = new VideoCommentFragment();
        mVideoCommentFragment.setOnShowComment(this);
        
        mVideoRelatedFragment = new VideoRelatedFragment();
        mVideoRelatedFragment.setOnClickRelatedVideo(this);
        
        
        // Adding order sets tab positions: index 0 is the comment list and index 1 the related
        // videos.
        list.add(mVideoCommentFragment);
        list.add(mVideoRelatedFragment);
            mViewPagerAdapter = new VideoPlayerViewPagerAdapter(getSupportFragmentManager(), list);
            mViewPager.setAdapter(mViewPagerAdapter);
            // With only two pages, an offscreen limit of 1 keeps both fragments alive when
            // switching tabs.
            mViewPager.setOffscreenPageLimit(1);
        mTab.setViewPager(mViewPager);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                // The floating send-comment button is shown only on the comment tab (position 0)
                // and hidden on the related tab.
                switch (position) {
					case 0:
						mSendCommentImageView.setVisibility(View.VISIBLE);
	                    break;
					case 1:
						mSendCommentImageView.setVisibility(View.GONE);
						break;
					default:
						break;
				}
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
                
    
        // The badge is anchored to mTopDownloadLayout, so hiding that layout in fullscreen also
        // hides the badge area.
        mBageView = new BadgeView(this, mTopDownloadLayout);
        mBageView.setBadgePosition(1);
        mBageView.setPadding(15, 1, 15, 1);
        mBageView.setBadgeMargin(DensityUtils.dp2px(this, 15), 0);
    }
    
    
    /**
     * Fetches the current video's details and, on success, starts the dependent requests; it is
     * called on create, on autoplay of the next video and when a related video is clicked.
     */
    private void getVideoDetail(){
        // Download is switched off first so the previous video's permission does not carry over;
        // setDetail, onEvent or OnUrlGetReturn turn it back on.
        mCanDownload = false;
        mDownloadImageView.setBackgroundResource(R.drawable.video_play_download_not_download);
        LogUtils.d(TAG, "mCurrentVideoId:"+mCurrentVideoId);
        LogUtils.d(TAG, "getAccountInfoId:"+LocalAccountInfo.getAccountInfoId(this));
        // The path carries the current video id and the local account id.
        RestClient.getInstance().get("http://api.gameapp.example/YYMEAppSrv/Video/QueryVideoDetailById/" + mCurrentVideoId + "/" + LocalAccountInfo.getAccountInfoId(this), new TextHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Any success resets the retry counter, so a later 404 gets a fresh set of
                // retries.
                getVideoDetailCount = 0;
                Log.d(TAG, "arg2 onSuccess:"+responseString);

                if (StringUtils.isJson(responseString)) {
                    // The collect icon is put in its normal state here and is corrected once
                    // checkIfCollect answers.
                    hasCollectVideo = false;
                    if (hasCollectVideo) {
                        mCollectImg.setBackgroundResource(R.drawable.war3_spxq_sc01_click);
                    } else {
                        mCollectImg.setBackgroundResource(R.drawable.war3_spxq_sc01_normal);
                    }
                    VideoDetailRoot videoDetailRoot = JSON.parseObject(responseString, VideoDetailRoot.class);
                    // Details are applied only for code 0 with non-null data; any other code shows
                    // the server message and starts no follow-up request.
                    if (videoDetailRoot.getCode() == 0 && videoDetailRoot.getData() != null) {
                        // setVideoDetail must run first: its call to setDetail stores mCurGameId,
                        // which refreshVideo, getGameDetail and checkIfHasGift read.
                        setVideoDetail(videoDetailRoot.getData());
                        mVideoCommentFragment.refreshData(mCurrentVideoId);
                        mVideoRelatedFragment.refreshVideo(mCurGameId);
                        addVideoNum();
                        checkIfCollect();

                        getGameDetail();
                        
                        checkIfHasGift();
                        
                    } else {
                        ToastUtils.showShort(BDVideoPlayerAcivity.this, videoDetailRoot.getMsg());
                    }

                } else {
                    StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "get_video_detail_erro");
                }

            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "get_video_detail_erro");
                LogUtils.d(TAG, "arg2:" + "onFailure" + statusCode + responseString + throwable.toString());
                // Only a 404 is retried, and at most five times: the counter goes 0 to 5, so one
                // call can make up to six requests before it stops; other failures are only
                // logged.
                if (statusCode == 404 && getVideoDetailCount < 5) {
                    getVideoDetailCount++;
                    getVideoDetail();
                }
            }
        });
    }
    
    
    /**
     * 查询是否有礼包
     * 
     */
    protected void checkIfHasGift() {
        // The gift icon is shown only when the reply is JSON with code 0, non-null data and the
        // gift flag set; every other outcome, including failure, hides it.
        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("gameId", new StringBuilder(String.valueOf(mCurGameId)).toString());
        RestClient.getInstance().get("http://opennew.gameapp.example/app/HasGift", pMap, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (StringUtils.isJson(responseString)) {
                    HasGiftRoot hasGiftRoot = JSON.parseObject(responseString, HasGiftRoot.class);
                    if (hasGiftRoot.getCode() == 0 && hasGiftRoot.getData() != null) {
                        if (hasGiftRoot.getData().isHasgift()) {
                            mGameGift.setVisibility(View.VISIBLE);
                            
                        } else {
                            mGameGift.setVisibility(View.GONE);
                        }
                    } else {
                        mGameGift.setVisibility(View.GONE);
                    }
                } else {
                    mGameGift.setVisibility(View.GONE);
                    StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "check_if_has_gift_from_video_erro");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mGameGift.setVisibility(View.GONE);
                StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "check_if_has_gift_from_video_erro");
            }
        });
    }

    /**
     * 获取游戏详细
     */
    private void getGameDetail() {
        // Looks up the game linked to the video by mCurGameId; only a reply with data and info
        // shows the game block, otherwise the block and its divider are hidden.
        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("gameId", new StringBuilder(String.valueOf(mCurGameId)).toString());
        RestClient.getInstance().get("http://opennew.gameapp.example/app/GetGameInfo", pMap, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (StringUtils.isJson(responseString)) {
                    MobileGameDetailRoot mobileGameDetailRoot = JSON.parseObject(responseString, MobileGameDetailRoot.class);
                    if (mobileGameDetailRoot.getData() != null && mobileGameDetailRoot.getData().getInfo() != null) {
                        setGameValue(mobileGameDetailRoot.getData().getInfo());
                        // The star request follows setGameValue because setGameValue resets the
                        // rating to 0 first.
                        getGameStar();
                    } else {
                        // Hiding the game layout also affects clickUpLayout, which passes a
                        // different list type when this layout is gone.
                        mGameLayout.setVisibility(View.GONE);
                        mGameLineView.setVisibility(View.GONE);
                    }
                } else {
                    StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "get_game_detail_from_video_erro");
                    mGameLayout.setVisibility(View.GONE);
                    mGameLineView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mGameLayout.setVisibility(View.GONE);
                mGameLineView.setVisibility(View.GONE); 
                StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "get_game_detail_from_video_erro");
            }
        });
    }

    protected void setGameValue(MobileGameDetail info) {
        mGameLayout.setVisibility(View.VISIBLE);
        mGameLineView.setVisibility(View.VISIBLE);

        // The stored game detail is what clickGameLayout and the game download branch of
        // clickDownload read later.
        mCurGameDetail = info;

        ImageLoader.getInstance().displayImage(info.getGameicon(), mGameIcon, Utils.getDisplayImageOption());
        mGameName.setText(info.getGamename());
        mGameDes.setText(info.getGamedesc());
        // Reset to 0 so the previous game's stars do not linger; getGameStar sets the real value
        // only if it finds this game.
        mGameRatingBar.setRating(0);
        mGameType.setText(info.getGametype());

    }

    /**
     * 获取游戏星数
     * 
     */
    protected void getGameStar() {
        // Fetches a market list without parameters and scans it for the current game id; the first
        // match sets the rating, and no match leaves it at 0.
        RestClient.getInstance().get("http://openapi.shouyou.gameapp.example/SimulatorAssistant/GetMarketAppsInfos", new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (StringUtils.isJson(responseString)) {
                    List<GameMark> mygamemarklist = new ArrayList<GameMark>();
                    BaseJsonMode basejson = JSON.parseObject(responseString, BaseJsonMode.class);
                    if (basejson.getData() != null) {
                        // The data field is itself a JSON string, so it is parsed a second time as
                        // an array of marks.
                        mygamemarklist = JSON.parseArray(basejson.getData(), GameMark.class);
                    }
                    
                    if (mygamemarklist != null) {
                        for(GameMark gameMark : mygamemarklist) {
                            if (gameMark.getAppid() == mCurGameId) {
                                mGameRatingBar.setRating(gameMark.getStar());
                                break;
                            }
                        }
                    }
                } else {
                    StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "get_game_star_from_video_erro");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "get_game_star_from_video_erro");
            }
        });
    }

    // 点击了收藏按钮
    @OnClick(R.id.id_video_play_small_collect)
    public void cilckCollectBtn() {

        // Collecting needs a non-blank video name because collectVideo sends that name; with no
        // name the tap is only logged.
        if (mCurVideoDetail.getVideoName() == null || mCurVideoDetail.getVideoName().trim().isEmpty()) {
            Log.w(TAG, "has no detail");
        } else {
            // The local flag decides the direction, so a tap collects when not collected and
            // cancels otherwise.
            if (!hasCollectVideo) {
                collectVideo();
            } else {
                cancelcollectVideo();
            }
        }
    }

    /**
     * 取消收藏视频
     */
    private void cancelcollectVideo() {
        // Removes the favourite by video id, the collect type constant and the account id; the
        // flag and icon change only after the server returns code 0.
        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("source_id", new StringBuilder(String.valueOf(mCurrentVideoId)).toString());
        pMap.put("source_type", new StringBuilder(String.valueOf(TypeConstant.COLLECT_VIDEO_TYPE)).toString());
        pMap.put("account_id", new StringBuilder(String.valueOf(LocalAccountInfo.getAccountInfoId(this))).toString());
        RestClient.getInstance().post("http://mclient.gameapp.example/index.php?appcode=1005&Action=cancel_account_favorite", pMap, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (StringUtils.isJson(responseString)) {
                    CheckModelRoot checkModelRoot = JSON.parseObject(responseString, CheckModelRoot.class);
                    if (checkModelRoot.getCode() == 0) {
                        hasCollectVideo = false;
                        mCollectImg.setBackgroundResource(R.drawable.war3_spxq_sc01_normal);
                    } else {
                        ToastUtils.showLong(BDVideoPlayerAcivity.this, checkModelRoot.getMsg());
                        
                    }
                } else {
                    StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "cancel_collect_video_from_video_erro");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "cancel_collect_video_from_video_erro");
            }
        });
    }

    /**
     * 检查Video是否被收藏过了
     */
    protected void checkIfCollect() {
        // Asks the server whether the account has collected this video; status 1 marks it
        // collected and any other status marks it not collected.
        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("appcode", "1005");
        pMap.put("Action", "get_account_favorite_status");
        pMap.put("source_id", new StringBuilder(String.valueOf(mCurrentVideoId)).toString());
        pMap.put("source_type", new StringBuilder(String.valueOf(TypeConstant.COLLECT_VIDEO_TYPE)).toString());
        pMap.put("account_id", new StringBuilder(String.valueOf(LocalAccountInfo.getAccountInfoId(this))).toString());

        RestClient.getInstance().get("http://mclient.gameapp.example/index.php", pMap, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (StringUtils.isJson(responseString)) {
                    CheckModelRoot checkModelRoot = JSON.parseObject(responseString, CheckModelRoot.class);
                    // A non-zero code or missing data leaves hasCollectVideo and the icon
                    // unchanged.
                    if (checkModelRoot.getCode() == 0 && checkModelRoot.getData() != null) {
                        if (checkModelRoot.getData().getStatus() == 1) {
                            hasCollectVideo = true;
                            mCollectImg.setBackgroundResource(R.drawable.war3_spxq_sc01_click);
                        } else {
                            hasCollectVideo = false;
                            mCollectImg.setBackgroundResource(R.drawable.war3_spxq_sc01_normal);
                        }
                    }
                } else {
                    StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "check_if_has_collect_video_from_video_erro");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "check_if_has_collect_video_from_video_erro");
            }
        });
    }

    /**
     * 收藏当前这个视频
     */
    private void collectVideo() {
        // The favourite carries a serialized description of the video, its id, name, collect type
        // and image, sent as source_text.
        StoreCommentParse strcomment = new StoreCommentParse(mCurrentVideoId, mCurVideoDetail.getVideoName(), null, null, TypeConstant.COLLECT_VIDEO_TYPE,
                mCurVideoDetail.getVideoImg());
        String jsondata = JSON.toJSONString(strcomment);

        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("source_id", new StringBuilder(String.valueOf(mCurrentVideoId)).toString());
        pMap.put("source_type", new StringBuilder(String.valueOf(TypeConstant.COLLECT_VIDEO_TYPE)).toString());
        pMap.put("account_id", new StringBuilder(String.valueOf(LocalAccountInfo.getAccountInfoId(this))).toString());
        try {
            pMap.put("source_text", new String(jsondata.getBytes(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RestClient.getInstance().post("http://mclient.gameapp.example/index.php?appcode=1005&Action=add_account_favorite", pMap, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (StringUtils.isJson(responseString)) {
                    CheckModelRoot checkModelRoot = JSON.parseObject(responseString, CheckModelRoot.class);
                    if (checkModelRoot.getCode() == 0) {
                        // Only a code 0 reply marks the video collected; otherwise the server
                        // message is shown and the state is kept.
                        hasCollectVideo = true;
                        mCollectImg.setBackgroundResource(R.drawable.war3_spxq_sc01_click);
                    } else {
                        ToastUtils.showLong(BDVideoPlayerAcivity.this, checkModelRoot.getMsg());
                    }
                } else {
                    StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "collect_video_from_video_erro");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "collect_video_from_video_erro");
            }
        });
    }

    /**
     * 收到视频真实地址的回调
     */
    public void onEvent(VideoRealUrlEvent ev){

        // Download stays off until the event yields a parsable url and the server config allows
        // video caching.
        mCanDownload = false;
        mDownloadImageView.setBackgroundResource(R.drawable.video_play_download_not_download);
        // A missing event or url shows the exception text and stops, leaving the play item
        // untouched.
        if (ev == null || ev.getUrl() == null) {
            Log.w(TAG, "showExceptionDes4");
            showExceptionDes(true, 0);
            return;
        }

        String sRealVideoUrl = ev.getUrl();
        Log.d(TAG, "json :" + sRealVideoUrl);
        JsonVideoUrlReq videoUrl = new JsonVideoUrlReq();
        // An empty string or a reply that JsonVideoUrlReq cannot parse is treated the same as a
        // missing url.
        if (sRealVideoUrl.length() == 0 || !videoUrl.parseUrlJson(sRealVideoUrl)) {
            Log.e(TAG, "显示异常信息, m3u8地址为空");
            Log.w(TAG, "showExceptionDes5");
            showExceptionDes(true, 0);
            return;
        }

        // realExternalVideoUrl is the url clickDownload uses for external or m3u8 items.
        realExternalVideoUrl = videoUrl.normalUrl;
        if (SrvConfig.isSupportVideoCache()) {
            mCanDownload = true;
            mDownloadImageView.setBackgroundResource(R.drawable.video_play_download_selector);
        }

        // The real url is stored on the play item and cached so it need not be requested again.
        curPlayItem.setsRealUrl(videoUrl.normalUrl);
        curPlayItem.setHasReqRealUrl(true);
        curPlayItem.SaveToCache();

        if (myHandler != null) {
            // Posts message 2 to the base class handler after 90 ms; nothing is posted if the
            // handler is null.
            myHandler.sendEmptyMessageDelayed(2, 90);
        }
    }
    
    @Override
    public void OnUrlGetReturn(String videoSrcUrl, String realVideoUrl) {
        // The base class handles the returned url first; this override only updates the download
        // button.
        super.OnUrlGetReturn(videoSrcUrl, realVideoUrl);
        
        // Download is allowed only for a non-empty real url when caching is supported; every other
        // case disables it.
        if (realVideoUrl != null && !realVideoUrl.isEmpty() && SrvConfig.isSupportVideoCache()) {
            mCanDownload = true;
            mDownloadImageView.setBackgroundResource(R.drawable.video_play_download_selector);
        } else {
            mCanDownload = false;
            mDownloadImageView.setBackgroundResource(R.drawable.video_play_download_not_download);
        }
    }
    
    /**
     * Applies a video detail to the page and to shared state; it is reached through setVideoDetail
     * after a successful detail request.
     */
    protected void setDetail(VideoDetails videoDetails) {
        mCurVideoDetail = videoDetails;
        // mCurGameId comes from the detail here; the game, gift and related-video requests issued
        // after this read the new value.
        mCurGameId = mCurVideoDetail.getGameId();
        mVideoName.setText(videoDetails.getVideoName());
        mDescVideoName.setText(videoDetails.getVideoName());

        // Only video type 0 can be downloaded, and only when the server config supports caching.
        if (videoDetails.getVideoType() == 0 && SrvConfig.isSupportVideoCache()) {
            mCanDownload = true;
            mDownloadImageView.setBackgroundResource(R.drawable.video_play_download_selector);
        } else {
            mCanDownload = false;
            mDownloadImageView.setBackgroundResource(R.drawable.video_play_download_not_download);
        }
        
        // An uploader id of 0 or less hides the uploader block and its divider, and clickUpLayout
        // then does nothing.
        if (videoDetails.getUploaderId() > 0) {
            mTopLinearLayout.setVisibility(View.VISIBLE);
            mUpLineView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(videoDetails.getUploaderImg(), mUserPhoto, Utils.getDisplayImageOption());
            mUserName.setText(videoDetails.getUploaderName());
            
            // The line is built as HTML: the formatted video count, then a coloured separator and
            // either the no-introduction text or the uploader's text.
            if (StringUtils.isBlank(videoDetails.getUploaderDes())) {
                mUserDes.setText(Html.fromHtml(Utils.formatNumber(videoDetails.getUploaderVideoNum()) + getString(R.string.video_counts)
                        + "<font color='#fd6800'> | " + getString(R.string.video_no_introduce) + "</font>"));
            } else {
                // The uploader text is HTML-encoded first, so markup in it is shown literally
                // instead of being interpreted by Html.fromHtml.
                mUserDes.setText(Html.fromHtml(Utils.formatNumber(videoDetails.getUploaderVideoNum()) + getString(R.string.video_counts)
                        + "<font color='#fd6800'> | " + TextUtils.htmlEncode(videoDetails.getUploaderDes()) + "</font>"));
            }

        } else {
            mTopLinearLayout.setVisibility(View.GONE);
            mUpLineView.setVisibility(View.GONE);
        }
        
        // The follow icon and hasAttentionUp are set from the server's follow state for this
        // uploader.
        if (videoDetails.isHasAttentionUploader()) {
            hasAttentionUIp();
        } else {
            noAttentionUp();
        }
        
        if (StringUtils.isBlank(videoDetails.getVideoDes())) {
            mVideoDes.setText(getString(R.string.video_no_introduce));
        } else {
            mVideoDes.setText(videoDetails.getVideoDes());
        }
        
        mVideoPlayNum.setText(Utils.formatNumber(videoDetails.getVideoWatchedNum()));
        mVideoLikeNum.setText(Utils.formatNumber(videoDetails.getHasLikedVideoNum()));
        if (videoDetails.isHasLikedVideo()) {
            hasLikedVideo = true;
            Drawable drawable = getResources().getDrawable(R.drawable.war3_spxq_z_click);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size before attaching it.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mVideoLikeNum.setCompoundDrawables(drawable, null, null, null);
        } else {
            hasLikedVideo = false;
            Drawable drawable = getResources().getDrawable(R.drawable.war3_spxq_z_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mVideoLikeNum.setCompoundDrawables(drawable, null, null, null);
        }
    }
    
    private void noAttentionUp(){
        hasAttentionUp = false;
        mAttention.setBackgroundResource(R.drawable.war3_spxq_sc_normal);
    }
    
    private void hasAttentionUIp(){
        hasAttentionUp = true;
        mAttention.setBackgroundResource(R.drawable.war3_spxq_sc_click);
    }

    @Override
    protected boolean reqData(int type, int reqType) {
        return super.reqData(type, reqType);
    }

    @Override
    protected int getBufferCachePercent() {
        return super.getBufferCachePercent();
    }

    @Override
    protected void saveHistoryVideo() {
        super.saveHistoryVideo();
    }

    @Override
    protected boolean setVideoDetail(VideoDetails detail) {
        
        // The base class is updated first and its result returned, while this class refreshes its
        // own views in between.
        boolean result = super.setVideoDetail(detail);
        setDetail(detail);
        return result;
        
    }

    @Override
    protected void playNextGameVideo(boolean hasError) {
        // Local items do nothing here, neither the base class step nor a new detail request.
        if (!curPlayItem.isFromLocal()) {
            super.playNextGameVideo(hasError);
            
            // The id advances only when the related list has items: with 3 items and index 2, the
            // index becomes 3 and wraps to 0, so the first related video plays next.
            if (mVideoRelatedFragment.getmAdapter() != null && mVideoRelatedFragment.getmAdapter().getmDatas() != null
                    && mVideoRelatedFragment.getmAdapter().getmDatas().size() > 0) {
                mCurVideoIndex ++;
                if (mCurVideoIndex >= mVideoRelatedFragment.getmAdapter().getmDatas().size()) {
                    mCurVideoIndex = 0;
                }
                mCurrentVideoId = mVideoRelatedFragment.getmAdapter().getmDatas().get(mCurVideoIndex).getVideoId();
            }
            
            // With an empty related list the id is unchanged and the same video's details are
            // fetched again.
            getVideoDetail();
        }
    }
    
    @Override
    protected void showShare() {
        super.showShare();
        
        // The share item uses the current detail's description, image and name, and a share url
        // built from the video id and account id.
        if (mCurVideoDetail != null) {
            MsgItem item = new MsgItem();
            item.setDescription(mCurVideoDetail.getVideoDes());
            item.setImgurl(mCurVideoDetail.getVideoImg());
            item.setShareUrl("http://www.gameapp.example/App_android/videoshare.html?videoid=" + mCurrentVideoId + "&userid=" + LocalAccountInfo.getAccountInfoId(this));
            item.setTitle(mCurVideoDetail.getVideoName());
            // The play item's video id is narrowed to int for the message id.
            item.setMessageId((int)curPlayItem.getnVideoId());
            item.setMessageType(2);
            item.setSource_id(0);
            ShareUtils.getInstance().showShare(this, getSupportFragmentManager(), item);
        }
    }

    @Override
    protected void onDestroy() {

        // The download listener is removed and the timer cancelled before super, so neither can
        // call back into a destroyed activity.
        DownloadEventReceiver.getInstance().UnRegisiterHttpDownloadEventListener(this);
        timer.cancel();
        LocalAccountInfo.updateMyCollectNum();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Downloads may start or finish while the screen is in the background, so the badge is
        // recounted on every resume.
        checkIfHasDownload();
    }
    
     private void checkIfHasDownload(){
        // A count above zero shows the top download icon and a badge with the number, for example
        // 2 tasks shows "2"; zero hides both.
        int num = DownloadManager.getInstance().getDownloadTaskNum(3, 3);
        if (num > 0) {
            mTopDownload.setVisibility(View.VISIBLE);
            mBageView.setText(new StringBuilder(String.valueOf(num)).toString());
            mBageView.show();
        } else {
            mTopDownload.setVisibility(View.GONE);
            mBageView.setText(new StringBuilder(String.valueOf(num)).toString());
            mBageView.hide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
    
    
    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
    
    @Override
    protected void fullsrceenChanged(boolean isfromsys){
        // Reads is_fullscreen, which callers set before calling; fullscreen hides the detail page
        // and the more-videos button.
        mStickyNavLayout.setVisibility(is_fullscreen?View.GONE:View.VISIBLE);
        mTopMoreVideo.setVisibility(is_fullscreen?View.GONE:View.VISIBLE);
        
        if (is_fullscreen) {
            mTopDownloadLayout.setVisibility(View.GONE);
            mBageView.setText("0");
            mBageView.hide();
            mSendCommentImageView.setVisibility(View.GONE);
            
            // Entering fullscreen also closes the comment panel and keyboard so they cannot stay
            // open over the player.
            mCommentLayout.setVisibility(View.GONE);
            KeyBoardUtils.closeKeybord(mCommentEdit, this);
        } else {
            mTopDownloadLayout.setVisibility(View.VISIBLE);
            // Leaving fullscreen recounts downloads because the badge text was reset to "0" on
            // entry.
            checkIfHasDownload();
            // The send-comment button comes back only when the comment tab (position 0) is
            // selected.
            if (mViewPager.getCurrentItem() == 0)
                {mSendCommentImageView.setVisibility(View.VISIBLE);}
        }
        
        // The base class runs after the page views are updated.
        super.fullsrceenChanged(isfromsys);
    }
    
    @OnClick(R.id.id_video_play_bg_view)
    public void dismissCommentLayout(){
        // Tapping outside the panel closes it and the keyboard and brings back the send-comment
        // button.
        mCommentLayout.setVisibility(View.GONE);
        mSendCommentImageView.setVisibility(View.VISIBLE);
        KeyBoardUtils.closeKeybord(mCommentEdit, this);
    }

    // 点击了评论列表或评论输入控件
    @Override
    public void onShowComment() {
    }
    
    @OnClick(R.id.id_video_player_send_comment_image)
    public void showComment(){
        // Opens the panel with the keyboard and focus on the input, clears any old text and hides
        // the floating button while typing.
        mCommentLayout.setVisibility(View.VISIBLE);
        KeyBoardUtils.openKeybord(mCommentEdit, this);
        mCommentEdit.requestFocus();
        mCommentEdit.setText(null);
        mSendCommentImageView.setVisibility(View.GONE);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open comment panel and consumes the key; only with the
                // panel closed does the base class handle it.
                if (mCommentLayout.getVisibility() == View.VISIBLE) {
                    mCommentLayout.setVisibility(View.GONE);
                    mSendCommentImageView.setVisibility(View.VISIBLE);

                    KeyBoardUtils.closeKeybord(mCommentEdit, this);
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
   
    @OnClick(R.id.id_video_play_comment_send)
    public void clickSendComment(){
        // Sending passes three checks: the watcher must have enabled sending, the text must not be
        // null-like, and the cooldown must be over.
        if (mCanSendComment) {
            String content = mCommentEdit.getText().toString();
            if (StringUtils.isNull(content)) {
                ToastUtils.showShort(this, getString(R.string.comment_input_please));
            }else{
                if(!sendFlag){
                    // During the cooldown the message includes times, for example 7 when three
                    // ticks have passed since sending.
                    ToastUtils.showShort(this, getString(R.string.comment_interval1) + times + getString(R.string.comment_interval2));
                }else{
                    sendComment(content);
                }
            }
        }
        
    }
    
    /**
     * 发送评论
     */
    private void sendComment(final String content){
        Map<String, String> pMap = new HashMap<String, String>();
        
        // The comment carries a serialized description of the video (id, name, comment type,
        // uploader image) next to the trimmed text and the account's token, id, name and head
        // icon.
        StoreCommentParse strcomment = new StoreCommentParse(mCurrentVideoId, mCurVideoDetail.getVideoName(),null,null,TypeConstant.COMMENT_VIDEO_TYPE,mCurVideoDetail.getUploaderImg());
        String jsondata = JSON.toJSONString(strcomment);
        SendCommentJson sendcommentjson = new SendCommentJson();
        sendcommentjson.setToken(LocalAccountInfo.accountToken);
        sendcommentjson.setContent(content.trim());
        sendcommentjson.setId((int)mCurrentVideoId);
        sendcommentjson.setJsonData(jsondata);
        sendcommentjson.setType(TypeConstant.COMMENT_VIDEO_TYPE);
        sendcommentjson.setUserId(LocalAccountInfo.accountID);
        sendcommentjson.setUserName(LocalAccountInfo.getUserInfo(this).getUserName());
        sendcommentjson.setHeadId(LocalAccountInfo.getHeadIcon(this));
        
        try {
            URLEncoder.encode(JSON.toJSONString(sendcommentjson), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The whole comment object is sent as JSON in the data parameter of a GET request.
        String commonurl = JSON.toJSONString(sendcommentjson);
        
        pMap.put("data", commonurl);
        RestClient.getInstance().get("http://api.gameapp.example/YYMEAppSrv/Comment/SendComment", pMap, new TextHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (StringUtils.isJson(responseString)) {
                    CommonCheckModel checkModelRoot = JSON.parseObject(responseString, CommonCheckModel.class);
                    // On code 0 the input is cleared and closed, the comment list reloads, and the
                    // cooldown starts; any other code only shows the server message.
                    if (checkModelRoot.getCode() == 0) {
                        KeyBoardUtils.closeKeybord(mCommentEdit, BDVideoPlayerAcivity.this);
                        mCommentEdit.setText(null);
                        ToastUtils.showShort(BDVideoPlayerAcivity.this, getString(R.string.video_comment_send_ok));
                        mVideoCommentFragment.refreshData(mCurrentVideoId);
                        
                        mCommentLayout.setVisibility(View.GONE);
                        mSendCommentImageView.setVisibility(View.VISIBLE);
                        
                        // sendFlag is cleared before the timer starts, so clickSendComment blocks
                        // new comments until onFinish restores it.
                        sendFlag = false;
                        timer.start();
                    } else {
                        ToastUtils.showShort(BDVideoPlayerAcivity.this, checkModelRoot.getMsg());
                    }
                } else {
                    ToastUtils.showShort(BDVideoPlayerAcivity.this, R.string.comment_send_no);
                    StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "send_comment_from_video_erro");
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showShort(BDVideoPlayerAcivity.this, R.string.comment_send_no);
                StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "send_comment_from_video_erro"); 
            }
        });
    }

    // 点击了下载按钮(离线视频包括手游)
    @OnClick({R.id.id_video_play_small_download, R.id.id_video_play_game_download })
    public void clickDownload(View view) {
        // Both download buttons share this handler, so the clicked view's id picks the branch.
        switch (view.getId()) {
            case R.id.id_video_play_small_download:
            	// With mCanDownload false a tap on the small download button does nothing.
            	if (mCanDownload) {
                    // 直接下载
                    DownloadTask downloadTask = DownloadManager.getInstance().getDownloadItem(2, (int) mCurrentVideoId);
                    // An existing task for this id, or a detail without a video code, only shows
                    // the already-downloaded message.
                    if (downloadTask != null || mCurVideoDetail.getVideoCode() == null) {
                        ToastUtils.showShort(this, getString(R.string.video_downloaded));
                    } else {
                        // External items and real urls containing "/m3u8?" download from
                        // realExternalVideoUrl; others download by video code and CDN channel
                        // type.
                        if (curPlayItem.isExternal() || (curPlayItem.getsRealUrl() != null && curPlayItem.getsRealUrl().indexOf("/m3u8?") != -1)) {
                            DownloadManager.getInstance().AddTask(mCurVideoDetail.getVideoImg(), mCurVideoDetail.getVideoName(), mCurVideoDetail.getVideoName(), realExternalVideoUrl,
                                    mCurrentVideoId);
                        } else {
                            DownloadManager.getInstance().AddTask(mCurVideoDetail.getVideoCode(), mCurVideoDetail.getVideoImg(), mCurVideoDetail.getVideoName(),
                                    mCurVideoDetail.getVideoName(), mCurrentVideoId, mCurVideoDetail.getCdnChannelType());
                        }
                        // The badge is recounted at once so the new task shows without waiting for
                        // a download event.
                        checkIfHasDownload();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("download_video_id", new StringBuilder(String.valueOf(mCurrentVideoId)).toString());
                        StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "click_download_video_from_video", map);
                    }
				}
            break;
            case R.id.id_video_play_game_download:
                DownloadTask downloadGameTask = DownloadManager.getInstance().getDownloadItem(1, (int) mCurGameId);
                // The game branch needs no existing task for the game id and a known package name;
                // it downloads from the game's download url.
                if (downloadGameTask != null || mCurGameDetail.getGamepackage() == null) {
                    ToastUtils.showShort(this, getString(R.string.video_downloaded));
                } else {
                    DownloadManager.getInstance().AddTask(mCurGameDetail.getDownloadurl(), mCurGameDetail.getGameicon(), mCurGameDetail.getGamename(), mCurGameDetail.getGamedesc(), mCurGameId, mCurGameDetail.getGamepackage());
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("download_game_id", new StringBuilder(String.valueOf(mCurGameId)).toString());
                    StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "click_download_game_from_video", map);
                }
                break;
            default:
                break;
        }
    }
    
    @OnClick(R.id.id_video_play_small_share)
    public void share(){
        showShare();
    }
    
    @OnClick(R.id.id_video_play_game_gift)
    public void clickGameGift(){
        StartActivityUtils.startMyGiftBageActivity(this);
    }
    
    @OnClick(R.id.id_video_play_more_video)
    public void clickToVideoList(){
        StartActivityUtils.startVideoListActivity(this, 1, 0, 0);
    }


    @Override
    public boolean IsHttpDownloadInterested(int nTaskType) {
        // Only task types 1 and 2 are of interest; any other type returns false.
        boolean bIns = false;
        if (nTaskType == 1) {
            bIns = true;
        }else if (nTaskType == 2) {
            bIns = true;
        }
        return bIns;
    }

    @Override
    public void httpDownloadTaskBegin(int nTaskType, long nTaskId) {
        // Start and end of a task both change the count, so both recount the badge.
        checkIfHasDownload();
    }

    @Override
    public void httpDownloadEnd(int nTaskType, long nTaskId) {
        checkIfHasDownload();
    }

    @Override
    public void HttpDownloadEventNotify(int nTaskType, int nSubType, Object obj) {
        
    }

    @Override
    public void httpDownloadError(int nTaskType, long nTaskId) {
        
    }
    
    @OnClick(R.id.id_video_play_top_download)
    public void clickDonloadGame(){
        StartActivityUtils.startDownloadActivity(this, 0);
        StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "click_download_cenetr_from_video");
    }
    
    /**
     * 喜欢这个视频
     */
    @OnClick(R.id.id_video_like_num)
    public void clickLikeVieo(){
        // Liking is one-way: once hasLikedVideo is true, taps are ignored and no unlike request
        // exists.
        if(!hasLikedVideo){
            likeVideo();
        }
    }
    
    /**
     * 关注这个up
     */
    @OnClick(R.id.id_video_play_attention_user)
    public void clickAttentionUp(){
        attentionUp();
    }
    
    /**
     * 关注这个UP
     */
    private void attentionUp(){
        // The follow request is built from the uploader id and the local account's id, name, token
        // and head icon, encoded into the url path.
        long headImg = LocalAccountInfo.getHeadIcon(this);
        AttentionUp attentionUp = new AttentionUp(mCurVideoDetail.getUploaderId(), LocalAccountInfo.getAccountInfoId(this), LocalAccountInfo.getInstance(this).getAccount_name(), LocalAccountInfo.accountToken, headImg);
        String paramData = null;
        try {
            paramData = URLEncoder.encode(JSON.toJSONString(attentionUp), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RestClient.getInstance().get("http://api.gameapp.example/YYMEAppSrv/Video/AttentFamou/" + paramData, new TextHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (StringUtils.isJson(responseString)) {
                    CommonCheckModel checkModel = JSON.parseObject(responseString, CommonCheckModel.class);
                    if (checkModel.getCode() == 0) {
                        // The same request is sent whether or not the uploader is followed; a code
                        // 0 reply flips the local state and its icon.
                        hasAttentionUp = !hasAttentionUp;
                        if (hasAttentionUp) {
                            hasAttentionUIp();
                        }else{
                            noAttentionUp();
                        }
                    }else{
                        ToastUtils.showShort(BDVideoPlayerAcivity.this, checkModel.getMsg());
                    }
                }else{
                    StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "attention_up_from_video_erro");
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StatisticalWrapper.getInstance().onEvent(BDVideoPlayerAcivity.this, "attention_up_from_video_erro");
            }
        });
    }
    
    private void likeVideo(){
        LikeVideoParam likeVideoParam = new LikeVideoParam(mCurrentVideoId, LocalAccountInfo.getAccountInfoId(this), LocalAccountInfo.getInstance(this).getAccount_name(), LocalAccountInfo.accountToken, 1);
        String data=null;
        try {
            data = URLEncoder.encode(JSON.toJSONString(likeVideoParam),"utf-8");
            RestClient.getInstance().get("http://api.gameapp.example/YYMEAppSrv/Video/UpVideo/"+data, new TextHttpResponseHandler() {
                
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    
                    if (StringUtils.isJson(responseString)) {
                        CheckModelRoot checkModelRoot = JSON.parseObject(responseString, CheckModelRoot.class);
                        if (checkModelRoot.getCode() == 0) {
                            hasLikedVideo = true;
                            // The shown count is the detail's count plus one, for example 41
                            // becomes formatNumber(42); mCurVideoDetail itself keeps 41.
                            mVideoLikeNum.setText(Utils.formatNumber(mCurVideoDetail.getHasLikedVideoNum()+1));
                            Drawable drawable = getResources().getDrawable(R.drawable.war3_spxq_z_click);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mVideoLikeNum.setCompoundDrawables(drawable, null, null, null);
                            
                            ToastUtils.showLong(BDVideoPlayerAcivity.this, getString(R.string.video_thanks));
                        }else{
                            ToastUtils.showLong(BDVideoPlayerAcivity.this, checkModelRoot.getMsg());
                        }
                    }
                }

                // Failures and non-JSON replies leave the like state unchanged and show nothing.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    

    @Override
    public void onClickRelatedVideo(long videoId,int position) {
        // Storing the position keeps autoplay continuing from the clicked video in the related
        // list.
        mCurrentVideoId = videoId;
        mCurVideoIndex = position;
        getVideoDetail();
    }
    
    @OnClick(R.id.id_video_play_user_layout)
    public void clickUpLayout(){
        // Opens the uploader's video list only when there is an uploader; the first argument is 1
        // when the game block is hidden and 2 when it is shown.
        if (mCurVideoDetail.getUploaderId() > 0) {
            StartActivityUtils.startVideoListActivity(this, mGameLayout.getVisibility() == View.GONE ? 1 : 2, mCurVideoDetail.getUploaderId(), mCurVideoDetail.getGameId());
        }
    }
    
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent carries its request as JSON in json_param; without it, or for the same
        // video id, the current screen stays.
        String result = intent.getStringExtra("json_param");
        if (result != null) {
            VideoPlayerIntent videoPlayerIntent = JSON.parseObject(result, VideoPlayerIntent.class);
            if(videoPlayerIntent.getVideo_id() != mCurrentVideoId){
                // A different id starts a fresh player screen and finishes this one with the
                // reverse slide animation.
                StartActivityUtils.startVideoPlayActivity(this, videoPlayerIntent.getVideo_id(), videoPlayerIntent.getVideo_title(), videoPlayerIntent.isVideo_islocal(), videoPlayerIntent.getVideo_code());
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
            }
        }
    }


    @Override
    public void overMaxLength(int max) {
        // Reached when the comment exceeds the watcher's limit of 100 set in innit; the limit
        // appears in the message.
        ToastUtils.showShort(this,getString(R.string.comment_input_chao1) + max + getString(R.string.comment_input_chao2));
    }


    @Override
    public void lengthChanged(int length) {
        // Sending is enabled only above one character: a length of 1 keeps the button in the
        // normal colour, 2 switches it to the selected colour.
        if (length > 1) {
            mCanSendComment = true;
            mSendConmment.setTextColor(mSelectTextcolor);
        }else{
            mCanSendComment = false;
            mSendConmment.setTextColor(mNormalTextcolor);
        }
        
    }
    
    
    /**
     * 点击了游戏布局
     */
    @OnClick(R.id.id_video_play_game_layout)
    public void clickGameLayout(){
        // Opens the game page with the id narrowed to int and the name and icon from the last
        // loaded game detail.
        StartActivityUtils.startMobileGameDetailActivity(this, (int)mCurGameId, mCurGameDetail.getGamename(), mCurGameDetail.getGameicon());
    }
    
    
    /**
     * 添加播放数量
     */
    private void addVideoNum(){
        // Reports a view of the current video for the account; the reply is ignored either way.
        VideoPlayNum videoPlayNum = new VideoPlayNum(mCurrentVideoId, LocalAccountInfo.getAccountInfoId(this), LocalAccountInfo.accountToken);
        String url = "";
        try {
            url = URLEncoder.encode(JSON.toJSONString(videoPlayNum),"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RestClient.getInstance().get("http://api.gameapp.example/YYMEAppSrv/Video/WatchVideo/" + url, new TextHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                
            }
        });
    }
    
}
