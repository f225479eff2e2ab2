/*
 * Shows one mobile game's detail screen: header info, screenshot grid, recent comments, videos,
 * tasks, gift packs, and one button whose label decides whether a tap orders, downloads, installs
 * or opens the game. onCreate binds views and builds adapters in init, then fires independent HTTP
 * requests whose callbacks fill their own sections, and starts numbered tasks (1 gifts, 3 tasks, 4
 * claim a gift, 5 claim a task reward) that runTask performs and notifyTaskCompleted applies.
 * mCurGameId keys every request and every DownloadManager lookup. changeDownloadState rebuilds the
 * button from download status after detail load, on resume and on download events. Comment sending
 * is gated by a length watcher and a ten-second countdown.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeader;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.adapter.CommonAdapter;
import com.mivetia.gpclient.adapter.ViewHolder;
import com.mivetia.gpclient.adapter.WarGiftBagAdapter;
import com.mivetia.gpclient.adapter.WarTaskAdapter;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.db.DownloadHelper;
import com.mivetia.gpclient.download.DownloadEventReceiver;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.http.ApiClient;
import com.mivetia.gpclient.http.AppException;
import com.mivetia.gpclient.intent.MobileGameDetailIntent;
import com.mivetia.gpclient.interfaces.IHttpDownloadNotify;
import com.mivetia.gpclient.interfaces.MaxLengthWatcherListener;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.model.CommonCheckModel;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.GameMark;
import com.mivetia.gpclient.model.GiftBageInfo;
import com.mivetia.gpclient.model.MobileGameDetail;
import com.mivetia.gpclient.model.MobileGameDetailListRoot;
import com.mivetia.gpclient.model.MobileGameDetailRoot;
import com.mivetia.gpclient.model.MobileGameInfo;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.SendCommentJson;
import com.mivetia.gpclient.model.StoreCommentParse;
import com.mivetia.gpclient.model.TaskInfo;
import com.mivetia.gpclient.model.Video;
import com.mivetia.gpclient.model.VideoComment;
import com.mivetia.gpclient.model.VideoCommentRoot;
import com.mivetia.gpclient.model.VideoList;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.service.MobileGameService;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.BadgeView;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.Custom2Dialog;
import com.mivetia.gpclient.ui.ExpandableTextView;
import com.mivetia.gpclient.ui.GridViewWithHeaderAndFooter;
import com.mivetia.gpclient.ui.NoScrollGridView;
import com.mivetia.gpclient.ui.NoScrollListView;
import com.mivetia.gpclient.ui.ProgressButton;
import com.mivetia.gpclient.ui.SlidingUpPanelLayout;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.AppUtils;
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MobileGameDetailActivity extends BaseFragmentActivity implements IHttpDownloadNotify,
        BaseListViewAdapter.OnSelItemListener, MaxLengthWatcherListener {
    @Bind(R.id.id_mobile_game_detail_game_icon)
    ImageView mGameIcon;
    @Bind(R.id.id_mobile_game_detail_game_name)
    TextView mGameName;
    @Bind(R.id.id_mobile_game_detail_game_rating)
    RatingBar mRatingBar;
    @Bind(R.id.id_mobile_game_detail_game_type)
    TextView mGameType;
    @Bind(R.id.id_mobile_game_detail_des)
    ExpandableTextView mGameDes;
    @Bind(R.id.id_mobile_game_detail_bg_list)
    PullToRefreshGridViewWithHeader mPullToRefreshGridViewWithHeader;
    @Bind(R.id.id_mobile_game_detail_comment_list)
    LinearLayout mCommentList;
    @Bind(R.id.id_mobile_game_detail_video_list)
    NoScrollGridView mVideoGridView;
    @Bind(R.id.id_activitygamedetail_lv_task)
    NoScrollListView mTaskList;
    @Bind(R.id.id_mobile_game_detail_comment_edittext_write)
    EditText mCommentEdit;
    @Bind(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingUpPanelLayout;
    @Bind(R.id.id_mobile_game_detail_game_download)
    ProgressButton mProgressButton;

    @Bind(R.id.id_mobile_game_top_layout)
    RelativeLayout mTopLayout;
    @Bind(R.id.id_mobile_game_detail_indicator_view)
    ImageView mIndicator;
    @Bind(R.id.id_mobile_game_detail_top_download)
    ImageView mTopDownload;
    @Bind(R.id.id_mobile_game_detail_top_download_layout)
    RelativeLayout mTopDownloadLayout;
    @Bind(R.id.id_mobile_game_detail_game_dx)
    TextView mGameDx;
    @Bind(R.id.id_game_detail_no_comment_tip)
    ImageView mNoCommentTip;
    @Bind(R.id.id_mobile_game_detail_back)
    ImageView mBackImageView;

    private NoScrollListView list_giftbag;

    /**
     * Written by task 3 in runTask and handed to the task adapter in notifyTaskCompleted; it is
     * null after a fetch that threw.
     */
    private List<TaskInfo> tasklist = null;
    /**
     * Used whenever parseIntent finds no json param. Every URL, comment post, share link and
     * DownloadManager lookup in this class reads this id.
     */
    private int mCurGameId = 1005;

    private final String TAG = "MobileGameDetailActivity";


    /**
     * Badge drawn over mTopDownloadLayout; it is created in init, and checkIfHasDownload sets its
     * text and shows or hides it.
     */
    private BadgeView mBageView = null;

    /**
     * Header view of the screenshot grid; getBgList loads the first screenshot into it and the
     * rest into mBgAdapter.
     */
    private ImageView mTopImageView;

    /**
     * Starts as a placeholder that holds only the name and icon from the intent. setValue replaces
     * it with the server's detail, so the download URL, package name and description exist only
     * after that.
     */
    private MobileGameDetail mGameDetail = new MobileGameDetail();

    private CommonAdapter<String> mBgAdapter;

    /**
     * Complete screenshot URL list from getBgList. Index 0 goes to the header image and indices
     * from 1 on go to the grid, which is why grid clicks add 1 to the position.
     */
    private ArrayList<String> mBgList;

    private GridViewWithHeaderAndFooter mGridView;

    private CommonAdapter<Video> mVideoAdapter;

    /**
     * True only while lengthChanged reports more than one character; clickSendComment does nothing
     * while it is false.
     */
    private boolean mCanSendComment = false;

    private ColorStateList mNormalTextcolor;
    private ColorStateList mSelectTextcolor;

    /**
     * Cooldown gate for comments: cleared after a successful send, set back to true by the timer's
     * onFinish about ten seconds later.
     */
    private boolean sendFlag = true;

    @Bind(R.id.id_item_task)
    LinearLayout ll_view_task;

    @Bind(R.id.id_item_video)
    LinearLayout ll_view_video;

    private Drawable mTopBackgroundDrawable;

    /**
     * Single countdown instance built in init and restarted after each successful send.
     */
    private CountDownTimer timer;

    /**
     * Seconds left in the cooldown as shown in the wait toast; counted down by onTick and reset to
     * 10 by onFinish.
     */
    private int times = 10;

    @Bind(R.id.id_mobile_game_detail_indicator_layout)
    RelativeLayout mIndicatorLayout;

    /**
     * Filled by task 1. notifyTaskCompleted fills in missing icons and passes at most the first
     * four entries to the gift adapter.
     */
    public List<GiftBageInfo> giftbagelist;

    @Bind(R.id.id_item_gift)
    LinearLayout ll_view_gift;

    @Bind(R.id.id_mobile_game_detail_comment_send)
    TextView mSendConmment;

    private WarTaskAdapter wartaskadapter;
    private WarGiftBagAdapter wargiftbagadapter;

    /**
     * Result of the claim-gift call from task 4. runTask checks its code entry;
     * notifyTaskCompleted reads status, gift_code and msg.
     */
    private Map<String, String> getbagemap = new HashMap<String, String>();

    /**
     * Items whose buttons were last pressed, kept here because runTask receives only a task id;
     * tmpgiftitem feeds task 4 and tmptaskitem feeds task 5.
     */
    GiftBageInfo tmpgiftitem;
    TaskInfo tmptaskitem;
    /**
     * Comments from the last successful fetch; the list is replaced wholesale and rendered row by
     * row by addAllCommentView.
     */
    private ArrayList<VideoComment> mVideoComments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind searches it for every @Bind
        // id and fails on any that is missing.
        this.setContentView(R.layout.activity_mobile_game_detail);
        ButterKnife.bind(this);
        // Registers for download callbacks (HttpDownloadEventNotify and the httpDownload methods);
        // onDestroy removes the registration.
        DownloadEventReceiver.getInstance().RegisiterHttpDownloadEventListener(this);
        // init creates every adapter and listener, so it must come before the requests below,
        // whose callbacks write into those adapters and views.
        init();
        // These four requests run independently and their callbacks may arrive in any order; only
        // getGameStar is chained, started from getGameDetail's success path.
        getBgList();
        getGameDetail();
        getCommentData();
        getVideoes();

        // Pairs with the endReq call that notifyTaskCompleted makes once task 3 returns.
        wartaskadapter.startReq();
        // Task 3 fetches tasks and task 1 fetches gift packs; notifyTaskCompleted tells the two
        // results apart by msg.arg2.
        startTask(3);
        startTask(1);
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // When no json param is present, mCurGameId keeps its default and mGameDetail keeps no
        // name or icon.
        String json = getIntentJsonParam();
        if (json != null) {
            MobileGameDetailIntent intent = JSON.parseObject(json,
                    MobileGameDetailIntent.class);
            mCurGameId = intent.getMobile_game_id();
            // Name and icon are copied early so the comment post and the comment screen have them
            // before setValue replaces mGameDetail.
            mGameDetail.setGamename(intent.getMobile_game_name());
            mGameDetail.setGameicon(intent.getMobile_game_icon());
        }

    }

    @SuppressLint("InflateParams")
    private void init() {

        // Ten-second window with one-second ticks, started by sendComment's success path right
        // after sendFlag is cleared.
        timer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Decrements the seconds that clickSendComment shows while the cooldown is active;
                // tick timing of CountDownTimer is approximate, so the shown value is too.
                times -= 1;
            }

            @Override
            public void onFinish() {
                // Re-opens sending and restores the counter, so the next cooldown starts again
                // from 10.
                sendFlag = true;
                times = 10;
            }
        };

        list_giftbag = (NoScrollListView) findViewById(R.id.id_fragmentmobilegame_lv_giftbag);

        list_giftbag = (NoScrollListView) findViewById(R.id.id_fragmentmobilegame_lv_giftbag);
        // This activity is the selection listener, so gift buttons arrive in OnSelItem, which
        // compares nFromType with view ids.
        wargiftbagadapter = new WarGiftBagAdapter(MobileGameDetailActivity.this);
        wargiftbagadapter.setmOnSelItemListener(this);
        list_giftbag.setAdapter(wargiftbagadapter);

        // Watches the comment box with a limit of 100; its callbacks arrive in overMaxLength and
        // lengthChanged below.
        MaxLengthWatcher danmuSmallMaxLengthWatcher = new MaxLengthWatcher(100,
                mCommentEdit);
        danmuSmallMaxLengthWatcher
                .setMaxLengthWatcherListener(MobileGameDetailActivity.this);
        mCommentEdit.addTextChangedListener(danmuSmallMaxLengthWatcher);

        // Both color lists are loaded once; lengthChanged switches the send label between them.
        mNormalTextcolor = getResources().getColorStateList(
                R.color.send_comment_text_normal);
        mSelectTextcolor = getResources().getColorStateList(
                R.color.bottom_tab_text_select_color);

        // One drawable instance serves as the top bar background, and onPanelSlide changes its
        // alpha in place.
        mTopBackgroundDrawable = getResources().getDrawable(
                R.drawable.mobile_game_detail_top_bg);

        // Pull-to-refresh is disabled; only the wrapped grid with header support is used.
        mPullToRefreshGridViewWithHeader.setMode(PullToRefreshBase.Mode.DISABLED);
        mGridView = mPullToRefreshGridViewWithHeader.getRefreshableView();

        View topBgView = getLayoutInflater().inflate(
                R.layout.mobile_game_detail_bg_top, null);
        mTopImageView = (ImageView) topBgView
                .findViewById(R.id.id_mobie_game_detail_bg_top_img);
        // Header clicks open the image viewer at index 0, the header image itself, but only after
        // screenshots have loaded.
        mTopImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBgList != null && mBgList.size() > 0) {
                    StartActivityUtils.startImageShowActivty(MobileGameDetailActivity.this, 0,
                            mBgList);
                }
                // The transition override runs even when no list has loaded and no activity was
                // started.
                MobileGameDetailActivity.this.overridePendingTransition(R.anim.scale_in, 0);
            }
        });

        // The header view becomes part of the grid, so the first screenshot scrolls with the other
        // screenshots.
        mGridView.addHeaderView(topBgView);

        mBgAdapter = new CommonAdapter<String>(this,
                R.layout.mobile_game_detail_bg_item) {

            @Override
            public void convert(ViewHolder helper, String item, int position) {
                // Skips binding when either argument is null, leaving whatever image the row
                // already showed.
                if (helper != null && item != null) {
                    helper.setImageByUrl(R.id.id_mobie_game_detail_bg_item_img,
                            item);
                }
            }
        };
        mGridView.setAdapter(mBgAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // mBgAdapter holds mBgList from index 1 on, so adding 1 turns a grid position into
                // a full-list index: position 0 opens index 1.
                StartActivityUtils.startImageShowActivty(MobileGameDetailActivity.this, position + 1,
                        mBgList);
                MobileGameDetailActivity.this.overridePendingTransition(R.anim.scale_in, 0);
            }
        });

        mVideoAdapter = new CommonAdapter<Video>(this, R.layout.item_video_list) {

            @Override
            public void convert(ViewHolder helper, Video item, int position) {
                if (helper != null && item != null) {
                    helper.setImageByUrl(R.id.id_video_item_video_img,
                            item.getVideoImg());
                    helper.setImageByUrlNoScal(
                            R.id.id_video_item_user_img,
                            item.getUploaderImg())
                            .setText(R.id.id_video_item_video_name,
                                    item.getVideoName())
                            .setText(R.id.id_video_item_user_name,
                                    item.getUploaderName())
                            .setText(R.id.id_video_item_video_time,
                                    item.getVideoTime())
                            .setText(
                                    R.id.id_video_item_video_num,
                                    Utils.formatNumber(item.getVideoWatchedNum()));
                }
            }
        };
        mVideoGridView.setAdapter(mVideoAdapter);

        mVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions at or beyond getCount are ignored, so only real video items start
                // playback.
                if (position < mVideoAdapter.getCount()) {
                    Video item = mVideoAdapter.getItem(position);
                    StartActivityUtils.startVideoPlayActivity(MobileGameDetailActivity.this,
                            item.getVideoId(),
                            item.getVideoName(), false, "");
                }
            }
        });

        mSlidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                LogUtils.i(TAG, "slideOffset-->" + slideOffset);
                // Any slide clears the translucent backdrop of the indicator row; onPanelCollapsed
                // paints it back.
                mIndicatorLayout.setBackgroundColor(Color.TRANSPARENT);
                // Below an offset of 0.6 the top bar stays fully transparent. From 0.6 upward the
                // alpha follows the offset, e.g. 0.8 gives 255 * 0.8 = 204, and the back icon
                // switches selector at the same threshold.
                if (slideOffset < 0.6) {
                    mTopBackgroundDrawable.setAlpha(0);
                    mTopLayout
                            .setBackgroundDrawable(mTopBackgroundDrawable);
                    mBackImageView
                            .setBackgroundResource(R.drawable.mobile_game_detail_back_ex_selector);
                } else {
                    mTopBackgroundDrawable.setAlpha((int) (255 * slideOffset));
                    mTopLayout
                            .setBackgroundDrawable(mTopBackgroundDrawable);
                    mBackImageView
                            .setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
                }
            }

            @Override
            public void onPanelHidden(View panel) {
                LogUtils.i(TAG, "onPanelHidden-->");
            }

            @Override
            public void onPanelExpanded(View panel) {
                LogUtils.i(TAG, "onPanelExpanded-->");
                // Expanded and anchored both show the same indicator, while collapsed shows the
                // other one; the back icon selector differs between expanded and anchored.
                mIndicator
                        .setBackgroundResource(R.drawable.gamexq_icon_xia_normal);
                mBackImageView
                        .setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                LogUtils.i(TAG, "onPanelCollapsed-->");
                // The collapsed state restores the indicator row backdrop that onPanelSlide
                // cleared.
                mIndicator
                        .setBackgroundResource(R.drawable.gamexq_icon_shang_normal);
                mBackImageView
                        .setBackgroundResource(R.drawable.mobile_game_detail_back_ex_selector);
                mIndicatorLayout.setBackgroundColor(Color.parseColor("#66000000"));
            }

            @Override
            public void onPanelAnchored(View panel) {
                mIndicator
                        .setBackgroundResource(R.drawable.gamexq_icon_xia_normal);
                LogUtils.i(TAG, "onPanelAnchored-->");
                mBackImageView
                        .setBackgroundResource(R.drawable.mobile_game_detail_back_ex_selector);
            }
        });

        // The badge is attached to the top download layout here, and only its placement is fixed;
        // text and visibility come later from checkIfHasDownload.
        mBageView = new BadgeView(this, mTopDownloadLayout);
        mBageView.setBadgePosition(1);
        mBageView.setPadding(15, 1, 15, 1);
        mBageView.setBadgeMargin(DensityUtils.dp2px(this, 15), 0);

        wartaskadapter = new WarTaskAdapter(MobileGameDetailActivity.this);

        // 设置按钮监听
        wartaskadapter.setmOnSelItemListener(this);

        // The task adapter is created at the end of init, so onCreate's startReq call on it must
        // follow init.
        mTaskList.setAdapter(wartaskadapter);
    }

    @Override
    public void OnSelItem(int nFromType, Object item, Object objParam) {
        // 任务的领奖按钮
        if (nFromType == R.id.id_wartask_item_bt_taskcanget) {
            // Reward button of a task: the task is remembered for runTask, and task 5 refreshes
            // the task list on success.
            tmptaskitem = (TaskInfo) item;
            startTask(5);
            return;
        }
        // Every other nFromType must come with a GiftBageInfo item, or this cast throws
        // ClassCastException.
        tmpgiftitem = (GiftBageInfo) item;

        // 礼包的按钮
        if (nFromType == R.id.id_fragment_gift_view_item) {
            if (tmpgiftitem != null) {
                String title = tmpgiftitem.getGiftname();
                String link = tmpgiftitem.getGiftlink();
                WebIntentModel intent = new WebIntentModel(title, link, "", "", "", 0, 5, 5);
                StartActivityUtils.StartWebActivity(this, intent, getClass()
                        .getSimpleName(), 5);
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(
                        this, "game_gift_click", tmpgiftitem.getGiftname(), ""
                                + tmpgiftitem.getGiftid());
            }

        } else if (nFromType == R.id.id_gift2_item_bt_getgift2) {
            // objParam must be an Integer for this button. Only 0 leads to opening or claiming;
            // any other value shows the gift's role description as a toast.
            int intFlag = (Integer) objParam;
            if (tmpgiftitem != null) {
                Log.d(TAG, "礼包领取");
                // With 0, a gift already claimed by this user opens its web page, and an unclaimed
                // one starts task 4 to claim it.
                if (intFlag == 0) {
                    // 已领取则显示礼包，否则领取

                    if (tmpgiftitem.isIsmyflag() == true) {
                        // Opening a claimed gift logs a different statistics event name from the
                        // plain item click above.
                        String title = tmpgiftitem.getGiftname();
                        String link = tmpgiftitem.getGiftlink();
                        WebIntentModel intent = new WebIntentModel(title, link, "", "", "", 0, 5, 5);
                        StartActivityUtils.StartWebActivity(this, intent, getClass()
                                .getSimpleName(), 5);
                        StatisticalWrapper.getInstance()
                                .statisticalOnItemclickEvent(this, "mobile_gift_click",
                                        tmpgiftitem.getGiftname(), "" + tmpgiftitem.getGiftid());

                    } else {
                        // 领取
                        startTask(4);

                    }
                } else {
                    // 显示提示
                    ToastUtils.showShort(MobileGameDetailActivity.this,
                            tmpgiftitem.getGiftroledesc());

                }

            }
        }
    }

    /*
     * 获取视频
     */
    public void getVideoes() {
        // Fetches the video list for mCurGameId. The section hides on failure or an empty list and
        // becomes visible only when at least one video arrives.
        RestClient
                .getInstance()
                .get("http://api.gamehub.example/YYMEAppSrv/Video/QueryVideoListPager/1/2/2/" + mCurGameId + "/0/1",
                        new TextHttpResponseHandler() {

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseBody, Throwable error) {
                                ll_view_video.setVisibility(View.GONE);
                                StatisticalWrapper.getInstance().onEvent(
                                        MobileGameDetailActivity.this,
                                        "get_videolist_from_mobile_detail_erro");
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseBody) {
                                Log.d(TAG, "onSuccess:" + responseBody);
                                // A non-JSON body only logs a statistics event and leaves the
                                // section's visibility unchanged.
                                if (StringUtils.isJson(responseBody)) {
                                    VideoList videoList = JSON
                                            .parseObject(
                                                    responseBody,
                                                    VideoList.class);
                                    // Missing data shows the generic error message; an empty list
                                    // instead hides the section silently.
                                    if (videoList != null
                                            && videoList.getData() != null) {
                                        if (videoList.getData().getVideo_list() != null
                                                && videoList.getData()
                                                .getVideo_list().size() > 0) {
                                            mVideoAdapter
                                                    .addData(videoList
                                                            .getData()
                                                            .getVideo_list(), true,
                                                            false);
                                            ll_view_video
                                                    .setVisibility(View.VISIBLE);
                                        } else {
                                            ll_view_video
                                                    .setVisibility(View.GONE);
                                        }
                                    } else {
                                        Utils.showGetDataErro(MobileGameDetailActivity.this);
                                    }

                                } else {
                                    StatisticalWrapper
                                            .getInstance()
                                            .onEvent(
                                                    MobileGameDetailActivity.this,
                                                    "get_videolist_from_mobile_detail_erro");
                                }

                            }
                        });
    }

    private void getCommentData() {
        // Fetches the latest comments; sendComment calls this again after a successful post so the
        // new comment appears.
        RestClient
                .getInstance()
                .get("http://api.gamehub.example/YYMEAppSrv/Comment/QueryCommentListPagerById/1/3/3/"
                                + mCurGameId,
                        new TextHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseBody) {
                                if (StringUtils.isJson(responseBody)) {
                                    VideoCommentRoot videoCommentRoot = JSON
                                            .parseObject(
                                                    responseBody,
                                                    VideoCommentRoot.class);
                                    // Only code 0 with a non-empty list replaces the rows. Any
                                    // other result shows the no-comment tip without removing rows
                                    // already in mCommentList.
                                    if (videoCommentRoot.getCode() == 0
                                            && videoCommentRoot.getData() != null
                                            && videoCommentRoot.getData()
                                            .getCmt_list() != null
                                            && videoCommentRoot.getData()
                                            .getCmt_list().size() > 0) {
                                        // Clearing before addAll makes a refetch replace the list
                                        // instead of appending the same comments twice.
                                        mVideoComments.clear();
                                        mVideoComments.addAll(videoCommentRoot
                                                .getData().getCmt_list());
                                        mNoCommentTip
                                                .setVisibility(View.GONE);
                                        addAllCommentView();
                                    } else {
                                        mNoCommentTip
                                                .setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    StatisticalWrapper
                                            .getInstance()
                                            .onEvent(MobileGameDetailActivity.this,
                                                    "get_comment_from_mobile_detail_erro");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseBody, Throwable error) {
                                StatisticalWrapper
                                        .getInstance()
                                        .onEvent(MobileGameDetailActivity.this,
                                                "get_comment_from_mobile_detail_erro");
                            }
                        });
    }

    private void getBgList() {
        // The game id goes as a request parameter here, unlike the video and comment requests,
        // which put it in the path.
        Map<String, String> pMap = new HashMap<>();
        pMap.put("gameId", mCurGameId + "");
        RestClient
                .getInstance()
                .get("http://opennew.gamehub.example/app/GameImages",
                        pMap, new TextHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseBody) {
                                if (StringUtils.isJson(responseBody)) {
                                    MobileGameDetailListRoot mobileGameDetailListRoot = JSON
                                            .parseObject(responseBody,
                                                    MobileGameDetailListRoot.class);
                                    // A code other than 0, or missing imgs, leaves both the header
                                    // and the grid empty without logging an event.
                                    if (mobileGameDetailListRoot.getCode() == 0) {
                                        if (mobileGameDetailListRoot.getData() != null
                                                && mobileGameDetailListRoot
                                                .getData().getImgs() != null) {
                                            // The cast needs getImgs to return an ArrayList;
                                            // fastjson builds ArrayList instances for List fields.
                                            mBgList = (ArrayList<String>) mobileGameDetailListRoot
                                                    .getData().getImgs();
                                            // With three URLs, the header shows index 0 and the
                                            // grid receives indices 1 and 2; with one URL the grid
                                            // stays empty.
                                            if (mBgList.size() > 0) {
                                                ImageLoader
                                                        .getInstance()
                                                        .displayImage(
                                                                mBgList.get(0),
                                                                mTopImageView,
                                                                Utils.getDisplayImageOption());
                                            }
                                            if (mBgList.size() > 1) {
                                                mBgAdapter.addData(
                                                        mBgList.subList(1,
                                                                mBgList.size()),
                                                        true, false);
                                            }

                                        }
                                    }
                                } else {
                                    StatisticalWrapper
                                            .getInstance()
                                            .onEvent(MobileGameDetailActivity.this,
                                                    "get_mobile_bg");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseBody, Throwable error) {
                                StatisticalWrapper
                                        .getInstance()
                                        .onEvent(MobileGameDetailActivity.this,
                                                "get_mobile_bg");
                            }
                        });
    }

    /**
     * Counts 404 retries of getGameDetail; any success resets it to 0.
     */
    private int getGameDetailCount = 0;

    private void getGameDetail() {
        Map<String, String> pMap = new HashMap<>();
        pMap.put("gameId", mCurGameId + "");
        RestClient
                .getInstance()
                .get("http://opennew.gamehub.example/app/GetGameInfo",
                        pMap, new TextHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseBody) {
                                // Resetting on success gives a later run of 404s a fresh retry
                                // budget.
                                getGameDetailCount = 0;
                                if (StringUtils.isJson(responseBody)) {
                                    MobileGameDetailRoot mobileGameDetailRoot = JSON
                                            .parseObject(responseBody,
                                                    MobileGameDetailRoot.class);
                                    if (mobileGameDetailRoot.getData() != null
                                            && mobileGameDetailRoot.getData()
                                            .getInfo() != null) {
                                        // setValue must come before getGameStar: setValue sets the
                                        // rating to 0, and the star request's later callback
                                        // overwrites it.
                                        setValue(mobileGameDetailRoot
                                                .getData().getInfo());
                                        getGameStar();
                                    }
                                } else {
                                    StatisticalWrapper
                                            .getInstance()
                                            .onEvent(MobileGameDetailActivity.this,
                                                    "get_game_detail_from_mobile_detail_erro");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseBody, Throwable error) {
                                StatisticalWrapper
                                        .getInstance()
                                        .onEvent(MobileGameDetailActivity.this,
                                                "get_game_detail_from_mobile_detail_erro");
                                // Only 404 is retried, up to five more times. The first failure at
                                // count 0 retries with count 1; after the fifth retry fails at
                                // count 5 the chain stops, giving six attempts in all. Other
                                // status codes are never retried.
                                if (statusCode == 404) {
                                    if (getGameDetailCount < 5) {
                                        getGameDetailCount++;
                                        getGameDetail();
                                    }
                                }
                            }
                        });
    }

    protected void getGameStar() {
        // Fetches ratings for a list of apps and keeps only the entry whose appid equals
        // mCurGameId.
        RestClient
                .getInstance()
                .get("http://openapi.shouyou.gamehub.example/SimulatorAssistant/GetMarketAppsInfos",
                        new TextHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseBody) {
                                if (StringUtils.isJson(responseBody)) {
                                    // Starts empty so a response without data leaves nothing to
                                    // loop over.
                                    List<GameMark> mygamemarklist = new ArrayList<GameMark>();

                                    BaseJsonMode basejson = JSON.parseObject(responseBody,
                                            BaseJsonMode.class);

                                    if (basejson.getData() != null) {

                                        // data is a JSON string holding an array, so it is parsed
                                        // a second time into GameMark items.
                                        mygamemarklist = JSON.parseArray(basejson.getData(),
                                                GameMark.class);
                                    }

                                    // parseArray can return null, so the loop is guarded again.
                                    if (mygamemarklist != null) {
                                        for (GameMark gameMark : mygamemarklist) {
                                            if (gameMark.getAppid() == mCurGameId) {
                                                mRatingBar
                                                        .setRating(gameMark
                                                                .getStar());
                                                // Stops at the first match; with no match the rating
                                                // stays at the 0 set by setValue.
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    StatisticalWrapper
                                            .getInstance()
                                            .onEvent(MobileGameDetailActivity.this,
                                                    "get_game_star_from_mobile_detail_erro");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseBody, Throwable error) {
                                StatisticalWrapper
                                        .getInstance()
                                        .onEvent(MobileGameDetailActivity.this,
                                                "get_game_star_from_mobile_detail_erro");
                            }
                        });
    }

    protected void setValue(MobileGameDetail info) {
        // The locally stored order list decides whether the button starts as order or as already
        // ordered. changeDownloadState below leaves either label untouched, so that label stays in
        // charge of downloadGame.
        List<MobileGameInfo> mobileGameInfos = MobileGameService
                .getLocalGameOrderList(this);
        if (mobileGameInfos != null && mobileGameInfos.size() > 0) {
            for (MobileGameInfo mobileGameInfo : mobileGameInfos) {
                if (mobileGameInfo == null) {
                    continue;
                }
                // Only the first non-null entry for this game counts.
                if (mobileGameInfo.getGameid() == mCurGameId) {
                    if (mobileGameInfo.isBooking()) {
                        mProgressButton
                                .setText(getString(R.string.rleady_order));
                        mProgressButton.setProgressRation(1.0f);
                        mProgressButton.setTextColor(Color.WHITE);
                    } else {
                        // An entry that is not booked gets the order label, so a tap on the button
                        // places an order instead of downloading.
                        mProgressButton.setText(getString(R.string.order));
                    }
                    break;
                }
            }
        }
        // mGameDetail must be replaced before changeDownloadState, which reads its package name
        // for the installed-app check.
        mGameDetail = info;
        changeDownloadState();
        ImageLoader.getInstance().displayImage(info.getGameicon(), mGameIcon,
                Utils.getDisplayImageOption());
        mGameName.setText(info.getGamename());
        mGameDes.setText(info.getGamedesc());
        // The rating starts at 0 until getGameStar finds this game's star value.
        mRatingBar.setRating(0.0f);
        mGameType.setText(info.getGametype());
        mGameDx.setText(info.getGamepackagesize());
    }

    private void addAllCommentView() {
        // Removing every row first keeps the index passed to addCommentView equal to each
        // comment's list position.
        mCommentList.removeAllViews();
        if (mVideoComments.size() > 0) {
            for (int i = 0; i < mVideoComments.size(); i++) {
                addCommentView(mVideoComments.get(i), i);
            }

        }
    }

    @SuppressLint("InflateParams")
    private void addCommentView(final VideoComment videoComment, int position) {
        View mCommentView = getLayoutInflater().inflate(
                R.layout.mobile_game_detail_comment_listview_item, null);
        CircleImageView mUserImage = (CircleImageView) mCommentView
                .findViewById(R.id.id_mobile_game_dettail_comment_user_photo);
        TextView mUserName = (TextView) mCommentView
                .findViewById(R.id.id_mobile_game_dettail_comment_user_name);
        TextView mCommentTime = (TextView) mCommentView
                .findViewById(R.id.id_mobile_game_dettail_comment_time);
        final TextView mCommentContent = (TextView) mCommentView
                .findViewById(R.id.id_mobile_game_dettail_comment_content);
        final ImageView moreText = (ImageView) mCommentView
                .findViewById(R.id.id_mobile_game_dettail_comment_more_content);
        // Each row starts fully expanded with no expand button; the posted check below decides
        // whether to collapse it.
        moreText.setOnClickListener(null);
        moreText.setVisibility(View.GONE);
        mCommentContent.setEllipsize(null);
        mCommentContent.setSingleLine(false);
        ImageLoader.getInstance().displayImage(videoComment.getCmtUserImg(),
                mUserImage, Utils.getDisplayImageOption());
        mUserName.setText(videoComment.getCmtUserName());
        mCommentTime.setText(videoComment.getCmtTimeStr());
        mCommentContent.setText(videoComment.getCmtContent());
        // Tapping the avatar opens that user's comments, keyed by the comment's user id.
        mUserImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (videoComment != null) {
                    StartActivityUtils.startOtherCommentsActivity(MobileGameDetailActivity.this,
                            videoComment.getCmtUserId());
                }
            }
        });

        // 超过两行时折叠，点击展开全文
        mCommentContent.post(new Runnable() {

            @Override
            public void run() {
                // post runs after layout, so getLineCount reflects the measured text; before
                // layout it would be 0 and no comment would collapse. A comment already marked
                // expanded stays open.
                if (mCommentContent.getLineCount() > 2
                        && videoComment.isExpand() == false) {
                    moreText.setVisibility(View.VISIBLE);
                    mCommentContent.setMaxLines(2);
                    mCommentContent.setEllipsize(TextUtils.TruncateAt.END);
                    moreText.setOnClickListener(new View.OnClickListener() {
                        // flag makes the expand action one-shot; the button is also hidden after
                        // the first tap.
                        boolean flag = true;

                        @Override
                        public void onClick(View v) {
                            if (flag) {
                                flag = false;
                                mCommentContent.setEllipsize(null);
                                // flag is false here, and setSingleLine(false) lifts the line
                                // limit as well, which removes the two-line maximum set above.
                                mCommentContent.setSingleLine(flag);
                                videoComment.setExpand(true);
                                moreText.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
        // Rows arrive in order 0, 1, 2 after removeAllViews, so inserting at position matches
        // appending.
        mCommentList.addView(mCommentView, position);
    }

    @OnClick(R.id.id_mobile_game_detail_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.id_mobile_game_detail_top_download)
    public void clickDonloadGame() {
        StatisticalWrapper.getInstance().onEvent(
                MobileGameDetailActivity.this,
                "click_download_cenetr_from_mobile");
        // Opens the download list screen, the same target downloadGame uses for labels it does not
        // handle directly.
        StartActivityUtils.startDownloadActivity(MobileGameDetailActivity.this, 1);
    }

    @OnClick(R.id.id_mobile_game_detail_gift_text)
    public void clickgiftMore() {
        StartActivityUtils.StartWebActivity(this, getClass().getSimpleName(), 5, 12);
    }

    @OnClick(R.id.id_mobile_game_detail_share)
    public void clickShareGame() {

    }

    @OnClick(R.id.id_mobile_game_detail_comment_send)
    public void clickSendComment() {
        // Taps are ignored while the length watcher reports one character or fewer.
        if (mCanSendComment) {
            String content = mCommentEdit.getText().toString();
            // Checks run in a fixed order: blank text first, then the cooldown. With times at 7
            // the toast is comment_interval1, then 7, then comment_interval2.
            if (StringUtils.isNull(content)) {
                ToastUtils.showShort(this,
                        getString(R.string.comment_input_please));
            } else if (!sendFlag) {
                ToastUtils
                        .showShort(
                                this,
                                getString(R.string.comment_interval1)
                                        + times
                                        + getString(R.string.comment_interval2));
            } else {
                sendComment(content);
            }
        }
    }

    private void sendComment(String content) {
        Map<String, String> pMap = new HashMap<>();
        // Name and icon come from mGameDetail, so before setValue has run they are the values read
        // from the intent.
        StoreCommentParse strcomment = new StoreCommentParse(mCurGameId,
                mGameDetail.getGamename(), null, null,
                TypeConstant.COMMENT_MOBILE_GAME_TYPE,
                mGameDetail.getGameicon());
        // The descriptor is serialized to a string and nested as a string field inside the request
        // JSON.
        String jsondata = JSON.toJSONString(strcomment);

        SendCommentJson sendcommentjson = new SendCommentJson();
        sendcommentjson.setToken(LocalAccountInfo.accountToken);
        sendcommentjson.setContent(content.trim());
        sendcommentjson.setId(mCurGameId);
        sendcommentjson.setJsonData(jsondata);
        sendcommentjson.setType(TypeConstant.COMMENT_MOBILE_GAME_TYPE);
        sendcommentjson.setUserId(LocalAccountInfo.getAccountInfoId(this));
        sendcommentjson.setUserName(LocalAccountInfo.getUserInfo(this)
                .getUserName());
        sendcommentjson.setHeadId(LocalAccountInfo.getHeadIcon(this));

        try {
            URLEncoder.encode((JSON.toJSONString(sendcommentjson)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The whole request object travels as the single data parameter.
        String commonurl = JSON.toJSONString(sendcommentjson);
        pMap.put("data", commonurl);

        RestClient
                .getInstance()
                .get("http://api.gamehub.example/YYMEAppSrv/Comment/SendComment",
                        pMap, new TextHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseBody) {
                                if (StringUtils.isJson(responseBody)) {
                                    CommonCheckModel checkModelRoot = JSON
                                            .parseObject(responseBody,
                                                    CommonCheckModel.class);
                                    // Code 0 clears the box, refetches comments, closes the
                                    // keyboard and starts the cooldown. Other codes show the
                                    // server's msg and start no cooldown, so the user may retry at
                                    // once.
                                    if (checkModelRoot.getCode() == 0) {
                                        mCommentEdit.setText(null);
                                        ToastUtils
                                                .showShort(
                                                        MobileGameDetailActivity.this,
                                                        getString(R.string.comment_send_ok));
                                        getCommentData();
                                        KeyBoardUtils
                                                .closeKeybord(mCommentEdit,
                                                        MobileGameDetailActivity.this);
                                        // sendFlag is cleared before timer.start, and the timer's
                                        // onFinish sets it back about ten seconds later.
                                        sendFlag = false;
                                        timer.start();
                                    } else {
                                        ToastUtils.showShort(
                                                MobileGameDetailActivity.this,
                                                checkModelRoot.getMsg());
                                    }
                                } else {
                                    StatisticalWrapper
                                            .getInstance()
                                            .onEvent(MobileGameDetailActivity.this,
                                                    "send_comment_from_mobile_detail_erro");
                                    ToastUtils
                                            .showShort(
                                                    MobileGameDetailActivity.this,
                                                    getString(R.string.comment_send_no));
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseBody, Throwable error) {
                                StatisticalWrapper
                                        .getInstance()
                                        .onEvent(MobileGameDetailActivity.this,
                                                "send_comment_from_mobile_detail_erro");
                                ToastUtils.showShort(
                                        MobileGameDetailActivity.this,
                                        getString(R.string.comment_send_no));
                            }
                        });
    }

    /**
     * 在异步任务中从网络获取任务列表、礼包列表或领取礼包
     */
    @Override
    protected Message runTask(int taskId) {
        // arg1 begins at 1 and each branch raises it to 2 only after its call returns without
        // throwing.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = taskId;
        // 获取网络任务
        if (taskId == 3) {
            try {
                // A thrown exception clears tasklist, so the adapter receives null and the result
                // counts as a failure.
                tasklist = ApiClient.getTaskInfos(
                        LocalAccountInfo.getAccountInfoId(this), 12, mCurGameId);
                // toString on a null tasklist throws here as well, which is caught below with the
                // same outcome.
                Log.d(TAG, "网络的任务、成就数据到达:" + tasklist.toString());
                msg.arg1 = 2;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "来自网络任务、成就数据异常");
                tasklist = null;
            }
            /** *********************************礼包数据******************************* */
        } else if (taskId == 1) {

            try {
                giftbagelist = ApiClient.getGameGiftBages(mCurGameId, LocalAccountInfo.getAccountInfoId(MobileGameDetailActivity.this));

                // Success is set even when the list comes back null; notifyTaskCompleted then
                // leaves the gift adapter as it was.
                msg.arg1 = 2;
                if (giftbagelist != null) {
                    Log.d(TAG,
                            "网络的礼包数据到达:" + giftbagelist.toString() + " size:"
                                    + giftbagelist.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "来自网络礼包数据异常");
                giftbagelist = null;
            }
            // 领取礼包数据
        } else if (taskId == 4) {

            // Needs tmpgiftitem from OnSelItem; without it the message stays at the failure value.
            if (tmpgiftitem != null) {
                // 领取礼包

                try {
                    getbagemap = ApiClient.getGiftBage(LocalAccountInfo
                            .getAccountInfoId(MobileGameDetailActivity.this), tmpgiftitem.getGameid(),
                            tmpgiftitem.getGiftid());
                    // Here success needs only the map's code to equal "0"; notifyTaskCompleted
                    // later checks status to tell whether the claim went through.
                    if (getbagemap.get("code").equals("0")) {
                        msg.arg1 = 2;
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (AppException e) {
                    e.printStackTrace();
                }

            }
            // 领取任务奖励
        } else if (taskId == 5) {
            try {
                // Success depends on getTaskGift returning true for the task chosen in OnSelItem.
                if (ApiClient.getTaskGift(LocalAccountInfo.getAccountInfoId(this), tmptaskitem.getTaskId())) {
                    msg.arg1 = 2;
                }
            } catch (AppException e) {
                e.printStackTrace();
            }
        }

        return msg;
    }

    /**
     * 处理异步任务结果：arg2 为任务编号，arg1 为 2 表示请求成功
     */
    @Override
    protected void notifyTaskCompleted(Message msg) {
        if (msg != null && msg.arg2 == 3) {
            // tasklist may be null after a failed fetch. endReq receives whether the fetch
            // succeeded, and the section shows only if the adapter then has data.
            wartaskadapter.setData(tasklist, false, 3);
            wartaskadapter.endReq(msg.arg1 == 2);

            if (wartaskadapter.isHasData(false)) {

                ll_view_task.setVisibility(View.VISIBLE);

            } else {
                ll_view_task.setVisibility(View.GONE);
            }

        } else if (msg != null && msg.arg2 == 1) {

            // Gifts without an icon borrow the game's icon, which is still the intent's icon if
            // setValue has not run yet.
            if (giftbagelist != null) {
                for (int i = 0; i < giftbagelist.size(); i++) {
                    if (StringUtils.isEmpty(giftbagelist.get(i).getGameicon())) {
                        giftbagelist.get(i).setGameicon(mGameDetail.getGameicon());
                    }
                }
                // At most four gifts are shown: with 7 fetched, subList(0, 4) is passed; with 2,
                // subList(0, 2).
                wargiftbagadapter.setData(
                        giftbagelist.subList(
                                0,
                                Math.min(giftbagelist.size(), 4))
                        , false);
            }

            wartaskadapter.endReq(msg.arg1 == 2);
            if (wargiftbagadapter.isHasData(false)) {

                ll_view_gift.setVisibility(View.VISIBLE);

            } else {
                ll_view_gift.setVisibility(View.GONE);
            }

        }
        // 领取礼包的数据处理
        else if (msg != null && msg.arg2 == 4) {

            if (msg.arg1 == 2) {
                // The gift code is read before the status check because only the status-0 branch
                // uses it.
                String giftcode = getbagemap.get("gift_code");

                // Status 0 opens the code dialog and refetches the gifts so the claimed state
                // updates; any other status shows the server's msg.
                if (getbagemap.get("status").equals("0")) {

                    showGetGiftFinish(giftcode);

                    startTask(1);
                } else {
                    ToastUtils.showShort(MobileGameDetailActivity.this,
                            getbagemap.get("msg"));
                }

            } else {
                // 服务器异常
                ToastUtils.showShort(MobileGameDetailActivity.this, getString(R.string.get_failure));

            }

        } else if (msg != null && msg.arg2 == 5) {
            if (msg.arg1 == 2) {
                // A claimed reward refetches the task list through task 3 so the task's state
                // updates.
                startTask(3);
            } else {
                ToastUtils.showShort(MobileGameDetailActivity.this, getString(R.string.get_failure));
            }
        }

        // The base handler runs after every branch, including task ids none of them match.
        super.notifyTaskCompleted(msg);

    }

    @OnClick(R.id.id_mobile_game_detail_game_download)
    public void downloadGame() {
        // The current label chooses the action, so every label change elsewhere also changes what
        // a tap does: order places an order, already ordered does nothing, download starts,
        // install installs, open launches, and any other label opens the download screen.
        if (mProgressButton.getText().toString().trim()
                .equals(getString(R.string.order))) {
            // The label changes right away; the code does not wait for any result from
            // orderMobileGame.
            MobileGameService.orderMobileGame(mCurGameId, this);
            mProgressButton.setText(getString(R.string.rleady_order));
            mProgressButton.setProgressRation(1.0f);
            mProgressButton.setTextColor(Color.WHITE);
        } else if (!mProgressButton.getText().toString().trim()
                .equals(getString(R.string.rleady_order))) {
            if (mProgressButton.getText().toString().trim()
                    .equals(getString(R.string.download_game))
                    && mGameDetail != null) {
                // Without a network only a toast shows; on mobile data the download waits for the
                // dialog's confirm button.
                if (!Utils.hasNetWork) {
                    ToastUtils.showShort(this, getString(R.string.no_network));
                    return;
                } else if (Utils.isMobileNetWork) {
                    openDialog();
                    return;
                }
                // The download is queued with the detail's URL and package, which exist only after
                // setValue has run.
                DownloadManager.getInstance().AddTask(
                        mGameDetail.getDownloadurl(),
                        mGameDetail.getGameicon(),
                        mGameDetail.getGamename(),
                        mGameDetail.getGamedesc(), mCurGameId,
                        mGameDetail.getGamepackage());
                HashMap<String, String> map = new HashMap<>();
                map.put("download_game_id", mCurGameId + "");
                StatisticalWrapper.getInstance().onEvent(
                        MobileGameDetailActivity.this,
                        "click_download_game_from_video", map);
                // The label is read back from DownloadManager status right after AddTask, then the
                // badge count is refreshed.
                downloadingState();
                checkIfHasDownload();
            } else if (mProgressButton.getText().toString().trim()
                    .equals(getString(R.string.install_game))) {
                // Installs the file that DownloadManager records for this game.
                Utils.installApp(this, DownloadManager.getInstance()
                        .getFileUrl(1, mCurGameId));
            } else if (mProgressButton.getText().toString().trim()
                    .equals(getString(R.string.open_game))
                    && mGameDetail != null) {
                // Launches the installed game by its package name.
                Utils.openOtherApp(this, mGameDetail.getGamepackage());
            } else {
                StartActivityUtils.startDownloadActivity(this, 1);
            }
        }
    }

    @OnClick(R.id.id_mobile_game_detail_share)
    public void share() {
        // The share link carries mCurGameId, while the message id comes from the detail object.
        if (mGameDetail != null) {
            MsgItem item = new MsgItem();
            item.setImgurl(mGameDetail.getGameicon());
            item.setShareUrl("http://www.gamehub.example/App_android/gameshare.html?appid=" + mCurGameId);
            item.setTitle(mGameDetail.getGamename());
            item.setMessageId(mGameDetail.getGameid());
            item.setDescription(mGameDetail.getGamedesc());
            item.setMessageType(10);
            ShareUtils.getInstance().showShare(this,
                    getSupportFragmentManager(), item);

        }
    }

    @OnClick(R.id.id_mobile_game_detail_comment_text)
    public void clickMoreComment() {
        // Passes the current game name, which is the intent's name until setValue runs.
        StartActivityUtils.startCommentActivty(MobileGameDetailActivity.this, 3,
                mCurGameId, mGameDetail.getGamename(), null);
        StatisticalWrapper.getInstance().onEvent(this,
                "click_comment_from_mobile");
    }

    @OnClick(R.id.id_mobile_game_detail_video_text)
    public void clickMoreVideoList() {
        // Opens the video list for this game.
        StartActivityUtils.startVideoListActivity(MobileGameDetailActivity.this, 2, 0, mCurGameId);
        StatisticalWrapper.getInstance().onEvent(this,
                "click_video_list_from_mobile");
    }

    @OnClick(R.id.id_mobile_game_detail_task_text)
    public void clickMoreTaskList() {
        StartActivityUtils
                .StartWebActivity(MobileGameDetailActivity.this, getClass()
                        .getSimpleName(), 3, 0);
    }

    @Override
    public boolean IsHttpDownloadInterested(int nTaskType) {
        // Only type-1 events are wanted, the same type used in every DownloadManager lookup here.
        return nTaskType == 1;
    }

    @Override
    public void httpDownloadTaskBegin(int nTaskType, long nTaskId) {
        // Refreshes the badge count and empties the progress bar when a download begins.
        checkIfHasDownload();
        mProgressButton.setProgressRation(0.0f);
    }

    @Override
    public void httpDownloadError(int nTaskType, long nTaskId) {

    }

    @Override
    public void httpDownloadEnd(int nTaskType, long nTaskId) {
        checkIfHasDownload();
        // Looks up this game's task rather than the one identified by nTaskId; when it exists the
        // bar fills and changeDownloadState chooses install or open.
        DownloadTask downloadTask = DownloadManager.getInstance()
                .getDownloadItem(1, mCurGameId);
        if (downloadTask != null) {
            mProgressButton.setProgressRation(1.0f);
            if (mGameDetail != null) {
                changeDownloadState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops the receiver from calling back into this activity after
        // it is destroyed.
        DownloadEventReceiver.getInstance().UnRegisiterHttpDownloadEventListener(
                this);
        super.onDestroy();
    }

    @Override
    public void HttpDownloadEventNotify(int nTaskType, int nSubType, Object obj) {
        // For type-1 events obj must be a Long, or the cast throws.
        if (nTaskType == 1 && obj != null) {
            Long gameId = (Long) obj;
            if (gameId != null) {
                DownloadTask downloadTask = DownloadManager.getInstance()
                        .getDownloadItem(1, mCurGameId);
                if (downloadTask != null) {
                    // Progress is drawn only once the total length is known: 45 percent gives a
                    // ratio of 0.45 and the label downloading plus 45%.
                    if (downloadTask.getTotalLen() > 0) {

                        mProgressButton
                                .setProgressRation(downloadTask
                                        .getDownloadPercent() * 0.01f);

                        mProgressButton.setText(getString(R.string.downloading_game) + downloadTask.getDownloadPercent() + "%");
                    }
                    // At 100 percent, changeDownloadState replaces the progress label with install
                    // or open.
                    if (downloadTask.getDownloadPercent() == 100) {
                        if (mGameDetail != null) {
                            changeDownloadState();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badge and button are rebuilt on every return to the screen, since downloads or installs
        // may have changed in the meantime.
        checkIfHasDownload();
        if (mGameDetail != null) {
            changeDownloadState();
        }

        // After a return from WebActivity with type 5, the marker is cleared so the refresh
        // happens once, and task 1 refetches gifts to show any claimed on the web page.
        if (GPApplication.fromInfo.equals(getClass().getSimpleName())
                && GPApplication.gobackFromActivity.equals("WebActivity")) {
            GPApplication.gobackFromActivity = "";
            switch (GPApplication.gotowebActivityType) {
                case 5:
                    LogUtils.i("type", "礼包刷新");
                    startTask(1);

                    break;

                default:
                    break;
            }

        }

    }

    private void checkIfHasDownload() {
        // The top download icon and badge show only when the count is above 0; the text is set in
        // both cases.
        int num = DownloadManager.getInstance().getDownloadTaskNum(3, 3);
        if (num > 0) {
            mTopDownload.setVisibility(View.VISIBLE);
            mBageView.setText(num + "");
            mBageView.show();
        } else {
            mTopDownload.setVisibility(View.GONE);
            mBageView.setText(num + "");
            mBageView.hide();
        }
    }

    private void initDownloadState() {
        // Resets the button to the plain download label with an empty bar and transparent
        // unreached area.
        mProgressButton.setText(getString(R.string.download_game));
        mProgressButton.setProgressRation(0.0f);
        mProgressButton.setUnReachedAreaColor(Color.TRANSPARENT);
        mProgressButton.setTextColor(0xFFFD6800);

    }

    private void installGame() {
        DownloadTask downloadTask = DownloadManager.getInstance()
                .getDownloadItem(1, mCurGameId);
        if (downloadTask != null) {
            // The file path recorded for the finished task is checked before install is offered.
            File f = new File(downloadTask.getLocalCacheFilePath(false));
            // A missing file removes the record from both the database helper and the manager, and
            // the button falls back to download.
            if (!f.exists()) {
                DownloadHelper.getInstance().delItem(MobileGameDetailActivity.this,
                        downloadTask);
                DownloadManager.getInstance().deleteDownload(downloadTask.getId());
                initDownloadState();
                return;
            }
            // An existing file turns the button into install with a full bar.
            mProgressButton.setText(getString(R.string.install_game));
            mProgressButton.setProgressRation(1.0f);
            mProgressButton.setTextColor(Color.WHITE);
        }
    }

    private void openGameState() {
        // Full bar with the open label; downloadGame then launches the game by package name.
        mProgressButton.setTextColor(Color.WHITE);
        mProgressButton.setText(getString(R.string.open_game));
        mProgressButton.setProgressRation(1.0f);
    }

    private void downloadingState() {

        // Statuses 1, 32 and 16 each get their own label with an empty bar; any other status shows
        // downloading, with the percent when a task exists.
        if (DownloadManager.getInstance().getStatus(
                1, mCurGameId) == 1) {
            mProgressButton
                    .setText(getString(R.string.download_status_waitting));
            mProgressButton.setProgressRation(0.0f);
            mProgressButton.setUnReachedAreaColor(Color.TRANSPARENT);
            mProgressButton.setTextColor(0xFFFD6800);
        } else if (DownloadManager.getInstance().getStatus(
                1, mCurGameId) == 32) {

            mProgressButton.setText(getString(R.string.download_status_goon));
            mProgressButton.setProgressRation(0.0f);
            mProgressButton.setUnReachedAreaColor(Color.TRANSPARENT);
            mProgressButton.setTextColor(0xFFFD6800);
        } else if (DownloadManager.getInstance().getStatus(
                1, mCurGameId) == 16) {

            mProgressButton.setText(getString(R.string.download_status_err));
            mProgressButton.setProgressRation(0.0f);
            mProgressButton.setUnReachedAreaColor(Color.TRANSPARENT);
            mProgressButton.setTextColor(0xFFFD6800);
        } else {
            // With no task found the label omits the percent.
            DownloadTask downloadTask = DownloadManager.getInstance()
                    .getDownloadItem(1, mCurGameId);
            if (downloadTask != null) {
                mProgressButton.setText(getString(R.string.downloading_game) + downloadTask.getDownloadPercent() + "%");
            } else {
                mProgressButton.setText(getString(R.string.downloading_game));
            }
            mProgressButton.setUnReachedAreaColor(0xFFC3C3C3);
            mProgressButton.setTextColor(Color.WHITE);
        }
    }

    private void changeDownloadState() {
        // Order labels are left alone, so a game set up for ordering never moves into download
        // states.
        if (!mProgressButton.getText().toString().trim()
                .equals(getString(R.string.order))
                && !mProgressButton.getText().toString().trim()
                .equals(getString(R.string.rleady_order))
                && mGameDetail != null) {
            // An installed app wins over any download status; then status 4 goes to installGame, 8
            // to open, -1 or 64 to the fresh download label, and any other status to
            // downloadingState.
            if (!StringUtils.isBlank(mGameDetail.getGamepackage())
                    && Utils.isAppInstalled(this, mGameDetail.getGamepackage())) {
                openGameState();
            } else if (DownloadManager.getInstance().getStatus(
                    1, mCurGameId) == 4) {
                installGame();
            } else if (DownloadManager.getInstance().getStatus(
                    1, mCurGameId) == 8) {
                openGameState();
            } else if (DownloadManager.getInstance().getStatus(
                    1, mCurGameId) == -1
                    || DownloadManager.getInstance().getStatus(
                    1, mCurGameId) == 64) {
                initDownloadState();
            } else {
                downloadingState();
            }
        }
    }

    private void openDialog() {
        // Shown only on mobile data. Confirm queues the same download that downloadGame would and
        // updates the label; cancel just closes.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.video_player_error_title))
                .setContentText(
                        getString(R.string.download_sweet_tip_net_con))
                .setCancelText(getString(R.string.download_sweet_tip_cancel))
                .setConfirmText(getString(R.string.download_sweet_tip_ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The detail check keeps a null mGameDetail from reaching AddTask.
                        if (mGameDetail != null) {
                            DownloadManager.getInstance().AddTask(
                                    mGameDetail.getDownloadurl(),
                                    mGameDetail.getGameicon(),
                                    mGameDetail.getGamename(),
                                    mGameDetail.getGamedesc(), mCurGameId,
                                    mGameDetail.getGamepackage());
                            downloadingState();
                        }
                        sDialog.dismissWithAnimation();
                    }
                }).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A different game id relaunches this screen for that game and finishes the current one;
        // the same id keeps the screen as it is.
        String result = intent.getStringExtra("json_param");
        if (result != null) {
            MobileGameDetailIntent intent2 = JSON.parseObject(result,
                    MobileGameDetailIntent.class);
            if (intent2.getMobile_game_id() != mCurGameId) {
                StartActivityUtils.startMobileGameDetailActivity(MobileGameDetailActivity.this, intent2
                        .getMobile_game_id(), intent2.getMobile_game_name(), intent2
                        .getMobile_game_icon());
                finish();
            }

        }
    }

    @Override
    public void overMaxLength(int max) {
        // The toast embeds the limit passed in, 100 as configured in init.
        ToastUtils.showShort(this,
                getString(R.string.comment_input_chao1) + max
                        + getString(R.string.comment_input_chao2));
    }

    @Override
    public void lengthChanged(int length) {
        // The threshold is length > 1, so a single character keeps sending disabled, while two
        // characters enable it.
        if (length > 1) {
            mCanSendComment = true;
            mSendConmment.setTextColor(mSelectTextcolor);
        } else {
            mCanSendComment = false;
            mSendConmment.setTextColor(mNormalTextcolor);
        }
    }

    public void showGetGiftFinish(final String giftcode) {
        // The clipboard is fetched once and captured by both buttons that copy the code.
        final ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String sDes = giftcode;
        String sTitle = getText(R.string.getgiftbage_finish).toString();
        String sOK = "";

        // No dialog appears when mGameDetail is null.
        if (mGameDetail != null) {
            // The positive button's label depends on whether the game is installed when the dialog
            // opens, while its click checks again.
            if (AppUtils.isAppInstalled(MobileGameDetailActivity.this, mGameDetail.getGamepackage())) {
                sOK = getText(R.string.login_game_code).toString();
            } else {
                sOK = getText(R.string.cope_code).toString();
            }

            Custom2Dialog.Builder builder = new Custom2Dialog.Builder(MobileGameDetailActivity.this);

            builder.setMessage(sDes);

            builder.setTitle(sTitle);

            builder.setPositiveButton(sOK,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Installed: copy the code and launch the game. Not installed: queue a
                            // download keyed by the detail's game id and show a toast.
                            if (AppUtils.isAppInstalled(MobileGameDetailActivity.this, mGameDetail.getGamepackage())) {
                                clip.setText(giftcode); // 复制
                                AppUtils
                                        .openOtherApp(MobileGameDetailActivity.this, mGameDetail.getGamepackage());
                            } else {
                                DownloadManager
                                        .getInstance()
                                        .AddTask(
                                                mGameDetail.getDownloadurl(),
                                                mGameDetail.getGameicon(),
                                                mGameDetail.getGamename(),
                                                mGameDetail.getGamedesc(),
                                                mGameDetail.getGameid(),
                                                mGameDetail.getGamepackage());
                                ToastUtils.showShort(MobileGameDetailActivity.this,
                                        getString(R.string.start_download));
                            }
                            dialog.dismiss();
                        }
                    });

            // The negative button has no label text and only dismisses the dialog.
            builder.setNegativeButton(null,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            // The copy button copies the code whether or not the game is installed and confirms
            // with a toast.
            builder.setCopeButton(new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    clip.setText(giftcode); // 复制

                    dialog.dismiss();

                    ToastUtils.showShort(MobileGameDetailActivity.this,
                            getText(R.string.copy_success).toString());

                }

            });

            // Built and shown in one step; nothing keeps a reference to the dialog.
            builder.create().show();
        }
    }
}
