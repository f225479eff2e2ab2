/*
 * Runs the app's four-page main screen: a ViewPager of fragments, a row of TabItems whose alpha
 * follows the pager, and one top bar whose title, buttons and popup menus change with the selected
 * page. Utils.isSupportImSys decides at init which four fragments and tab items are used, and
 * every page-index check below branches on that flag. The activity also handles default-EventBus
 * events, download callbacks and network changes, and from them drives download notification 1,
 * the tab red dots and the badges. onCreate must bind views before init, and init must create the
 * handler and runnables before refreshData posts one.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.zxing.client.android.CaptureActivity;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.mivetia.gpclient.adapter.MainViewPagerAdapter;
import com.mivetia.gpclient.adapter.TopMenuListViewAdapter;
import com.mivetia.gpclient.config.SrvConfigWrapper;
import com.mivetia.gpclient.db.ChatMessageSqliteHelper;
import com.mivetia.gpclient.db.MainMsgHistory;
import com.mivetia.gpclient.db.SrvDataCacheHelper;
import com.mivetia.gpclient.download.DownloadEventReceiver;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.fragment.MessageFragment;
import com.mivetia.gpclient.fragment.MobileGameFragment;
import com.mivetia.gpclient.fragment.MyCenterFragment;
import com.mivetia.gpclient.fragment.War3NewGameFragment;
import com.mivetia.gpclient.im.event.AppVersionEvent;
import com.mivetia.gpclient.im.event.ImFriendInqueryAddEvent;
import com.mivetia.gpclient.im.fragment.FriendsFragment;
import com.mivetia.gpclient.im.logic.ImFriendAddManager;
import com.mivetia.gpclient.im.logic.ImMsgManager;
import com.mivetia.gpclient.im.utils.ChatEmotionUtils;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.interfaces.CommonTopBarMidClick;
import com.mivetia.gpclient.interfaces.IHttpDownloadNotify;
import com.mivetia.gpclient.logic.ClientStatus;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.MyCenterEvent;
import com.mivetia.gpclient.model.PushEntity;
import com.mivetia.gpclient.model.TopMsgMenuItem;
import com.mivetia.gpclient.model.UserInfoEvent;
import com.mivetia.gpclient.model.WarGameInfo;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.net.ClientNetStatus;
import com.mivetia.gpclient.notification.DownloadNotificationBuilder;
import com.mivetia.gpclient.notification.YiYiNotificationManager;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.BadgeView;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.CustomDialog;
import com.mivetia.gpclient.ui.TabItem;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.gpclient.utils.FeedbackUtils;
import com.mivetia.gpclient.utils.FileUtils;
import com.mivetia.gpclient.utils.SPUtils;
import com.mivetia.gpclient.utils.ScreenUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.TopMenuUtils;
import com.mivetia.gpclient.utils.TypeConstant;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.gpclient.utils.War3PullDownMenuUtils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MainActivity extends BaseFragmentActivity implements CommonTopBarClick, CommonTopBarMidClick, TopMenuUtils.OnMenuItemClickListener, IHttpDownloadNotify, ClientNetStatus.OnClientNetStatusChangedListener, AdapterView.OnItemClickListener {
    /**
     * An empty marker type. onDestroy posts an instance on the default EventBus so other
     * subscribers can react when the main screen is destroyed.
     */
    public class UnRegisterNetListener {
    }

    /**
     * Tab items in page order. Index i must stand for pager page i, because onPageScrolled,
     * clickTab and the scroll-settle reset all index this list by page position. It is filled once
     * in init.
     */
    private List<TabItem> mTabItems = new ArrayList<TabItem>();
    /**
     * The fragments handed to MainViewPagerAdapter in init, in the same order as mTabItems.
     */
    private List<Fragment> list;
    @Bind(R.id.id_main_activity_topbar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.id_main_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.id_msg_tab)
    TabItem msgTabItem;
    @Bind(R.id.id_friends_tab)
    TabItem mFriendsTabItem;
    @Bind(R.id.id_war_tab)
    TabItem mWarTabItem;

    @Bind(R.id.id_mg_tab)
    TabItem mgTabItem;
    @Bind(R.id.id_me_tab)
    TabItem meTabItem;

    @Bind(R.id.id_msg_tab_tip)
    ImageView msgRedImg;
    @Bind(R.id.id_war_tab_tip)
    ImageView mWarRedImg;
    @Bind(R.id.id_mg_tab_tip)
    ImageView mgRedImg;
    @Bind(R.id.id_me_tab_tip)
    ImageView meRedImg;
    @Bind(R.id.id_friends_tab_tip)
    ImageView friendsRedImg;

    @Bind(R.id.id_main_new_user_indicator_layout)
    LinearLayout mIndicatorLayout;
    @Bind(R.id.id_main_new_user_indicator_war3)
    ImageView mWar3IndicatorView;
    @Bind(R.id.id_main_new_user_indicator_mobilegame)
    ImageView mobileIndicatorView;
    @Bind(R.id.id_main_new_user_indicator_me)
    ImageView meIndicatorView;
    @Bind(R.id.id_main_page_me_layout)
    RelativeLayout meRelativeLayout;
    @Bind(R.id.id_main_page_friends_layout)
    RelativeLayout friendRelativeLayout;
    /**
     * The popup menu anchored to the top bar's right button. init builds it, and updateTopMenuData
     * fills and shows it on each right-button click.
     */
    private TopMenuUtils topMenuUtils;
    /**
     * The pull-down game grid for the war3 page. It stays null until a non-empty game list arrives
     * and updateWargamelist builds it.
     */
    private War3PullDownMenuUtils war3PullDownMenuUtils;
    @Bind(R.id.temp_download_img)
    ImageView mTempImage;
    /**
     * A main-looper handler created in init. It is null before that, which is why refreshData and
     * onResume check it before posting.
     */
    private Handler mHandler;
    private Runnable versionRunnable;

    private MessageFragment messageFragment;
    private FriendsFragment mFriendsFragment;
    private War3NewGameFragment mWar3Fragment;
    private Runnable ResumeRunnable;

    /**
     * The time of the last back press that showed the exit toast. The initial 0 makes the first
     * press always exceed the two-second window.
     */
    private long exitTime = 0;
    /**
     * The red badge on the top-bar head image, created on first use by setHeadIconRedBar and
     * reused afterwards.
     */
    BadgeView badgeview = null;
    /**
     * The download-count badge on the top bar's second right button, created on first use by
     * mobileCheckIfHasDownload.
     */
    BadgeView badgeviewMobileDownNumble = null;
    /**
     * The games shown in the war3 pull-down. Each successful game-list response in reqWar3GameList
     * replaces the whole list.
     */
    private List<WarGameInfo> war3Gamelist = new ArrayList<WarGameInfo>();
    /**
     * -1 means no game has been picked. selWar3Game, updateWar3Title and updateWargamelist each
     * force it into 0..size-1 before indexing war3Gamelist.
     */
    private int war3CurSelectIndex = -1;
    /**
     * Keeps ResumeRunnable from loading the hot-news image more than once per activity instance.
     * It is only reset here and in onCreate.
     */
    private boolean hasShowHotNew = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasShowHotNew = false;
        // The emotion definitions are parsed on a background thread so the asset read does not
        // block the main thread. An IOException is only printed.
        if (Utils.isSupportImSys) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ChatEmotionUtils.getInstance().parseXml(getAssets().open("emotions/emotion.xml"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // Set true here and set false again in onDestroy and in both quit paths.
        Utils.isMainActivityOpen = true;
        Utils.applicationContext = getApplicationContext();
        setContentView(R.layout.activity_main);
        LocalAccountInfo.loginOut();
        // "is_today" holds the yyyy-MM-dd date that onDestroy or a quit path writes, so
        // Utils.nowTime gets the date of the previous close.
        Utils.nowTime = ACache.get(MainActivity.this).getAsString("is_today");
        // Binding has to follow setContentView, which creates the views, and precede init, which
        // reads the bound fields.
        ButterKnife.bind(this);
        SPUtils.makeSPName("yiyi_share_data");
        LocalAccountInfo.updateAccountInfo(getApplicationContext());

        if (Utils.isSupportImSys) {
            ChatMessageSqliteHelper.init(LocalAccountInfo.accountID);
            ImFriendAddManager.getInstance().intialize(this);
        }
        // Registering makes the onEvent methods below receive events posted on the default bus.
        // onDestroy unregisters as its last step.
        EventBus.getDefault().register(this);
        DownloadManager.getInstance().loadData();
        // init must run before refreshData, because refreshData posts versionRunnable, which init
        // creates.
        init();

        StatisticalWrapper.initStatisticalConfig(this);
        // Server data is only refreshed for a non-zero account id.
        if (LocalAccountInfo.accountID != 0) {
            refreshData();
        }
        DownloadEventReceiver.getInstance().RegisiterHttpDownloadEventListener(this);
        ClientNetStatus.RegisiterListener(this);

        // A push entity stored before this activity started is handled now. dealPush clears
        // Utils.pushEntity so the push is not handled again from onNewIntent.
        if (Utils.pushEntity != null) {
            dealPush(Utils.pushEntity);
        }
        SrvConfigWrapper.getInstance().getConfig("yiyi_player_config");
        // Starts the asynchronous game-list request. Its response rebuilds the war3 pull-down menu
        // through getWar3listFromString and updateWargamelist.
        reqWar3GameList();
    }

    /**
     * Refreshes the header image by calling onEvent directly, requests user and union data, and
     * schedules the remote version check 3000 ms later on the main looper.
     */
    @Override
    protected void refreshData() {
        super.refreshData();
        onEvent(new UserInfoEvent());
        LocalAccountInfo.getInstance(this).getUserInfoFromSrv();
        LocalAccountInfo.updateMyUnion();
        if (LocalAccountInfo.accountID != 0) {
            FeedbackUtils.getInstance(this).setUserInfo(this);
        }
        Log.d(TAG, "refreshData");
        if (mHandler != null) {
            mHandler.postDelayed(versionRunnable, 3000);
        }
    }

    private void init() {
        // The message page is page 0 in both modes, so the top bar starts with its title.
        mCommonTopBar.mMidTextView.setText(getString(R.string.tab_msg));
        mCommonTopBar.setmCommonTopBarClick(this);
        if (Utils.isSupportImSys) {
            mCommonTopBar.isShowHead(true);
        } else {
            mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.message_icon_logo_normal);
        }
        mCommonTopBar.isShowRightText(true);
        mCommonTopBar.mRightTextView.setBackgroundResource(R.drawable.main_activity_message_more_icon_selector);
        mCommonTopBar.mRight2TextView.setBackgroundResource(R.drawable.gamexq_icon_download_click);
        mCommonTopBar.mRight2TextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StartActivityUtils.startDownloadActivity(MainActivity.this, 1);
            }
        });

        list = new ArrayList<Fragment>();
        messageFragment = new MessageFragment();
        mWar3Fragment = new War3NewGameFragment();
        // IM mode uses the pages message, friends, war3 and mobile game, with the msg, friends,
        // war and me tab items. Otherwise the pages are message, war3, mobile game and my center,
        // with the msg, war, mg and me tab items. Only one of the friends and me layouts is shown
        // to match.
        if (Utils.isSupportImSys) {
            mFriendsFragment = new FriendsFragment();
            list.add(messageFragment);
            list.add(mFriendsFragment);
            list.add(mWar3Fragment);
            list.add(new MobileGameFragment());
            mTabItems.add(msgTabItem);
            mTabItems.add(mFriendsTabItem);
            mTabItems.add(mWarTabItem);
            mTabItems.add(meTabItem);
            friendRelativeLayout.setVisibility(View.VISIBLE);
            meRelativeLayout.setVisibility(View.GONE);
        } else {
            list.add(messageFragment);
            list.add(mWar3Fragment);
            list.add(new MobileGameFragment());
            list.add(new MyCenterFragment());
            mTabItems.add(msgTabItem);
            mTabItems.add(mWarTabItem);
            mTabItems.add(mgTabItem);
            mTabItems.add(meTabItem);
            friendRelativeLayout.setVisibility(View.GONE);
            meRelativeLayout.setVisibility(View.VISIBLE);
        }
        // The first tab starts fully highlighted. The others keep whatever alpha the layout gave
        // them until the first resetOtherTabs.
        msgTabItem.setTabAlpha(1);
        // A limit of 3 with four pages keeps every fragment alive, so switching tabs never
        // recreates one.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), list));
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mHandler = new Handler(getMainLooper());
        // Run with a delay by refreshData and directly by the network handler, so the version
        // check never runs inside onCreate itself.
        versionRunnable = new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "GetRemoteApkVerion");
                ApkUpdate.GetRemoteApkVerion(false);
            }
        };
        // Posted 500 ms after each onResume. It loads the hot-news image at most once, then
        // re-enables the head image that onPause disabled.
        ResumeRunnable = new Runnable() {

            @Override
            public void run() {
                if (Utils.hotNewMsgItem != null && hasShowHotNew == false) {
                    hasShowHotNew = true;
                    downloadHotNewImage();
                }
                if (mCommonTopBar != null && mCommonTopBar.headImage != null) {
                    mCommonTopBar.headImage.setEnabled(true);
                }
            }
        };
        topMenuUtils = new TopMenuUtils(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        // The menu is a third of the screen wide, for example 1080 px wide gives a 360 px popup,
        // and its height wraps its rows.
        topMenuUtils.initPopWindow(mCommonTopBar.mRightTextView, width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        topMenuUtils.setOnMenuItemClickListener(this);
    }

    /**
     * Only type 6 is handled. It refreshes the head badge, message item 11 and the me-tab dot from
     * LocalAccountInfo.taskUnawardNum.
     */
    public void onEvent(MyCenterEvent ev) {
        if (ev != null && ev.getType() == 6) {
            Log.d(TAG, "MyCenterEvent_taskUnawardNum\u95b8\u64c4\u62f7:" + LocalAccountInfo.taskUnawardNum);
            setHeadIconRedBar();
            updateMsgItem(11, 11, LocalAccountInfo.taskUnawardNum);
            showMeRedImg();
            Log.d(TAG, "MyCenterEvent_taskUnawardNum\u95b8\u6c3e\u62f7:" + LocalAccountInfo.taskUnawardNum);
        }
    }

    /**
     * Does nothing while the top bar has no head image. The badge is built once with fixed
     * position, padding and margin, and is shown only while taskUnawardNum is above 0.
     */
    void setHeadIconRedBar() {
        if (mCommonTopBar.headImage != null) {
            if (badgeview == null) {
                badgeview = new BadgeView(this, mCommonTopBar.headImage);
                badgeview.setBadgePosition(2);
                badgeview.setBackgroundResource(R.drawable.icon_red_bar);
                badgeview.setPadding(ScreenUtils.dp2px(this, 5), ScreenUtils.dp2px(this, 4), ScreenUtils.dp2px(this, 5),
                        ScreenUtils.dp2px(this, 4));
                badgeview.setTextSize(1);
                badgeview.setBadgeMargin(1);
            }
            badgeview.hide();
            Log.d(TAG, "setHeadIconRedBar_taskUnawardNum:" + LocalAccountInfo.taskUnawardNum);
            if (LocalAccountInfo.taskUnawardNum > 0) {
                badgeview.show();
            } else {
                badgeview.hide();
            }
        }
    }

    /**
     * Only IM mode shows a head image, so only then is the current user's head icon loaded into
     * the top bar with the shared display options.
     */
    public void onEvent(UserInfoEvent ev) {
        if (Utils.isSupportImSys) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            String imageheadicon = LocalAccountInfo
                    .getHeadIconUrl(LocalAccountInfo.getUserInfo(MainActivity.this).getHeadicon());
            imageLoader.displayImage(imageheadicon, mCommonTopBar.headImage, Utils.getDisplayImageOption());
        }
    }

    /**
     * Maps each tab layout to a page index, clears every tab's highlight, highlights that tab,
     * switches the pager without animation and logs an analytics event. The mapping depends on the
     * mode because the page order differs.
     */
    @OnClick({R.id.id_main_page_msg_layout, R.id.id_main_page_war_layout, R.id.id_main_page_mg_layout,
            R.id.id_main_page_me_layout, R.id.id_main_page_friends_layout})
    public void clickTab(View view) {
        if (Utils.isSupportImSys) {
            // In IM mode the me layout is hidden, and the mg layout goes to page 3, which is
            // highlighted through meTabItem at mTabItems index 3.
            switch (view.getId()) {
                case R.id.id_main_page_msg_layout:
                    resetOtherTabs();
                    mTabItems.get(0).setTabAlpha(1.0f);
                    mViewPager.setCurrentItem(0, false);
                    StatisticalWrapper.getInstance().onEvent(MainActivity.this, "tab_onclick_msg");
                    break;
                case R.id.id_main_page_friends_layout:
                    resetOtherTabs();
                    mTabItems.get(1).setTabAlpha(1.0f);
                    mViewPager.setCurrentItem(1, false);
                    StatisticalWrapper.getInstance().onEvent(MainActivity.this, "tab_onclick_friends");
                    break;
                case R.id.id_main_page_war_layout:
                    resetOtherTabs();
                    mTabItems.get(2).setTabAlpha(1.0f);
                    mViewPager.setCurrentItem(2, false);
                    StatisticalWrapper.getInstance().onEvent(MainActivity.this, "tab_onclick_war3");
                    break;
                case R.id.id_main_page_mg_layout:
                    resetOtherTabs();
                    mTabItems.get(3).setTabAlpha(1.0f);
                    mViewPager.setCurrentItem(3, false);
                    StatisticalWrapper.getInstance().onEvent(MainActivity.this, "tab_onclick_mobile");
                    break;
                default:
                    break;
            }
        } else {
            // Without IM the friends layout is hidden, so its id falls through to default and does
            // nothing.
            switch (view.getId()) {
                case R.id.id_main_page_msg_layout:
                    resetOtherTabs();
                    mTabItems.get(0).setTabAlpha(1.0f);
                    mViewPager.setCurrentItem(0, false);
                    StatisticalWrapper.getInstance().onEvent(MainActivity.this, "tab_onclick_msg");
                    break;
                case R.id.id_main_page_war_layout:
                    resetOtherTabs();
                    mTabItems.get(1).setTabAlpha(1.0f);
                    mViewPager.setCurrentItem(1, false);
                    StatisticalWrapper.getInstance().onEvent(MainActivity.this, "tab_onclick_friends");
                    break;
                case R.id.id_main_page_mg_layout:
                    resetOtherTabs();
                    mTabItems.get(2).setTabAlpha(1.0f);
                    mViewPager.setCurrentItem(2, false);
                    StatisticalWrapper.getInstance().onEvent(MainActivity.this, "tab_onclick_war3");
                    break;
                case R.id.id_main_page_me_layout:
                    resetOtherTabs();
                    mTabItems.get(3).setTabAlpha(1.0f);
                    mViewPager.setCurrentItem(3, false);
                    StatisticalWrapper.getInstance().onEvent(MainActivity.this, "tab_onclick_mobile");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The update dialog is shown only when a new version exists, a hint is wanted, it has not yet
     * been shown by this activity, and the check was not started from settings. The me-tab dot is
     * refreshed in every case.
     */
    public void onEvent(AppVersionEvent ev) {
        if (ApkUpdate.isHasNew() && ApkUpdate.isNeedHint() && !isUpdateShowed && !ApkUpdate.isReqFromSetting) {
            StatisticalWrapper.getInstance().onEvent(MainActivity.this, "update_pop_from_home");
            isUpdateShowed = true;
            ApkUpdate.showUpdateAlertDialog(this, ApkUpdate.getsUpdateDes());
        }
        showMeRedImg();
    }

    String updateDes = "";
    /**
     * Latches to true after the first update dialog, so later version events in the same activity
     * instance do not show another.
     */
    boolean isUpdateShowed = false;

    /**
     * Saves cached IM messages, records today's date under "is_today" for the next onCreate,
     * detaches the download and network listeners, and removes notification 1. It then tells other
     * subscribers and unregisters from EventBus last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImMsgManager.getInstance().cache2DB(MainActivity.this);
        // The same key and date format are written by both quit paths, so Utils.nowTime always
        // reads a yyyy-MM-dd string written here or there.
        ACache.get(MainActivity.this).put("is_today", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        Utils.isMainActivityOpen = false;
        DownloadEventReceiver.getInstance().UnRegisiterHttpDownloadEventListener(this);
        ClientNetStatus.UnRegisiterListener(this);
        ClientNetStatus.ClearAllListener();
        if (YiYiNotificationManager.isNotificationExist(1)) {
            YiYiNotificationManager.cancel(1);
        }
        EventBus.getDefault().post(new UnRegisterNetListener());
        MainMsgHistory.getInstance(MainActivity.this).clearCache();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Syncs feedback, clears notification 2, refreshes the task-award count and the red dots, and
     * then schedules ResumeRunnable. It also updates the download badge when the mobile-game page
     * is showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FeedbackUtils.getInstance(this).synFeedBack(MainActivity.this);
        YiYiNotificationManager.cancel(2);
        LocalAccountInfo.getInstance(this).updateUserTaskAwardNum(false);
        showWarRedImg();
        setHeadIconRedBar();
        showFriendRedImg();
        if (mHandler != null) {
            mHandler.postDelayed(ResumeRunnable, 500);
        }
        mobileCheckIfHasDownload();
    }

    /**
     * Only a back key-down is consumed. Every other key goes to the superclass, whose result is
     * returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // In IM mode back only sends the task to the background and the process keeps running.
            if (Utils.isSupportImSys) {
                moveTaskToBack(true);
            } else {

                // a second back press within two seconds quits the app
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    // When getDownloadTaskNum(-1, 2) reports downloads and notification 1 is up, a
                    // confirm dialog replaces the toast. exitTime is not updated then, so every
                    // back press shows the dialog again.
                    if (DownloadManager.getInstance().getDownloadTaskNum(-1, 2) > 0
                            && YiYiNotificationManager.isNotificationExist(1)) {
                        Log.d(TAG, "cancel notifycation");

                        showExitAppWhileDownloading();
                    } else {
                        ToastUtils.showLong(getApplicationContext(), getString(R.string.app_exit));
                        // Example: a toast at t = 10,000 ms followed by a press at 11,500 ms gives
                        // a gap of 1,500, which is not over 2,000, so that press takes the quit
                        // path.
                        exitTime = System.currentTimeMillis();
                    }
                } else {
                    Log.d(TAG, "exit app");
                    // The quit path stops the download manager, removes notification 1, stores
                    // today's date and finishes. It then lets the analytics library save its state
                    // before System.exit ends the process.
                    DownloadManager.getInstance().Quit();
                    if (YiYiNotificationManager.isNotificationExist(1)) {
                        YiYiNotificationManager.cancel(1);
                    }
                    ACache.get(MainActivity.this).put("is_today", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    finish();
                    Utils.isMainActivityOpen = false;
                    MobclickAgent.onKillProcess(MainActivity.this);
                    System.exit(0);
                }
            }

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Status 0 clears both network flags and sets both download cancel flags. Status 1 marks a
     * mobile network. Status 2 marks a network that is not mobile and clears the cancel flags.
     * Both 1 and 2 reload the war3 fragment's data and re-run the version check.
     */
    @Override
    public void OnClientNetStatusChanged(int nClientNetStatus) {
        if (nClientNetStatus == 0) {
            DownloadManager.isyiyiApkCanceld = true;
            DownloadManager.isGameApkVideoCanceled = true;
            Utils.hasNetWork = false;
            Utils.isMobileNetWork = false;
        } else if (nClientNetStatus == 1) {

            if (mWar3Fragment != null) {
                mWar3Fragment.reqData(false);
            }
            ApkUpdate.GetRemoteApkVerion(false);
            Utils.hasNetWork = true;
            Utils.isMobileNetWork = true;
        } else if (nClientNetStatus == 2) {
            Utils.isMobileNetWork = false;
            if (mWar3Fragment != null) {
                mWar3Fragment.reqData(false);
            }
            ApkUpdate.GetRemoteApkVerion(false);
            DownloadManager.isyiyiApkCanceld = false;
            DownloadManager.isGameApkVideoCanceled = false;
            Utils.hasNetWork = true;
        }
    }

    /**
     * The left button opens the personal center only in IM mode. Otherwise it does nothing.
     */
    @Override
    public void onClickLeft() {
        if (Utils.isSupportImSys) {
            StartActivityUtils.MyCenter(MainActivity.this);
        }
    }

    /**
     * The head image is disabled while paused. ResumeRunnable re-enables it 500 ms after the next
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCommonTopBar != null && mCommonTopBar.headImage != null) {
            mCommonTopBar.headImage.setEnabled(false);
        }
    }

    /**
     * Called by the top popup menu. Item sub-types come from updateTopMenuData: 2 opens feedback,
     * 1 starts the QR scanner with a capture area one third of the screen height, and 9 opens
     * search.
     */
    @Override
    public void OnMeunItemClick(int menuType, int menuItemIndex, Object obj) {
        if (menuType == 2 || menuType == 8 || menuType == 1 || menuType == 3) {
            TopMsgMenuItem item = (TopMsgMenuItem) obj;
            if (item.getSubMenuType() == 2) {
                FeedbackUtils.getInstance(this).openFeedbackActivity(MainActivity.this);
                StatisticalWrapper.getInstance().onEvent(MainActivity.this, "top_onclick_right_menu_sao");
            } else if (item.getSubMenuType() == 1) {
                CaptureActivity.launch(this, ScreenUtils.getScreenWidth(this),
                        ScreenUtils.getScreenHeight(this) / 3);
                StatisticalWrapper.getInstance().onEvent(MainActivity.this, "top_onclick_right_menu_feedback");
            } else if (item.getSubMenuType() == 9) {
                StartActivityUtils.startSearchActivity(MainActivity.this, "MainActivity");
            }
        }
    }

    @Override
    public void onClickRight() {
        StatisticalWrapper.getInstance().onEvent(MainActivity.this, "top_onclick_right_menu");
        // The right button always builds a menu of type 1. updateTopMenuData ignores every type
        // other than 1 and 3.
        updateTopMenuData(1);
    }

    /**
     * Builds a fresh item list on each call and shows it in the existing popup. Add-friend with
     * sub-type 9 is listed only in IM mode, followed by scan with sub-type 1 and feedback with
     * sub-type 2.
     */
    private void updateTopMenuData(final int menuType) {
        if (menuType == 1 || menuType == 3) {
            List<TopMsgMenuItem> menuMsgList = new ArrayList<TopMsgMenuItem>();
            if (Utils.isSupportImSys) {
                TopMsgMenuItem subaddItem = new TopMsgMenuItem(
                        getResources().getText(R.string.friend_add_friend).toString(),
                        R.drawable.top_menu_msg_add_friend, 9);
                subaddItem.setType(menuType);
                menuMsgList.add(subaddItem);
            }
            TopMsgMenuItem subSaoItem = new TopMsgMenuItem(
                    getResources().getText(R.string.top_menu_message_sao).toString(), R.drawable.top_menu_msg_sao,
                    1);
            subSaoItem.setType(menuType);
            menuMsgList.add(subSaoItem);

            TopMsgMenuItem subFeedBackItem = new TopMsgMenuItem(
                    getResources().getText(R.string.top_menu_message_feedback).toString(),
                    R.drawable.top_menu_msg_feedback, 2);
            subFeedBackItem.setType(menuType);
            menuMsgList.add(subFeedBackItem);

            TopMenuListViewAdapter topMenuListViewAdapter = new TopMenuListViewAdapter(this, menuMsgList);
            topMenuUtils.showPopMenu(topMenuListViewAdapter);
        }
    }

    /**
     * onPageSelected passes exactly one true flag, for the page just selected. Each flag sets that
     * page's title and buttons. The else branches undo the war3 title click and the download
     * button when their page is left.
     */
    public void selectWhichPage(boolean IndexOne, boolean IndexTwo, boolean IndexThree, boolean IndexFour) {
        SPUtils.makeSPName("yiyi_share_data");
        if (IndexOne) {
            mCommonTopBar.mMidTextView.setText(getString(R.string.tab_msg));
            mCommonTopBar.isShowRightText(true);
        }
        if (Utils.isSupportImSys) {
            if (IndexTwo) {
                mCommonTopBar.mMidTextView.setText(getString(R.string.tab_friends));
                mCommonTopBar.isShowRightText(true);
            }
            // In IM mode page 2 is war3. The mid title becomes clickable, and updateWar3Title
            // shows the selected game's name or requests the list if it is still empty.
            if (IndexThree) {
                mCommonTopBar.midIsClick(true);
                mCommonTopBar.setmCommonTopBarMidClick(this);
                updateWar3Title(true);
                mCommonTopBar.isShowRightText(true);
            } else {
                mCommonTopBar.setmCommonTopBarMidClick(null);
                mCommonTopBar.midIsClick(false);
            }
            // Page 3 in IM mode is mobile game, the only page that shows the download button and
            // its count badge.
            if (IndexFour) {
                mCommonTopBar.mRight2TextView.setVisibility(View.VISIBLE);
                mCommonTopBar.mMidTextView.setText(getString(R.string.tab_mobile_game));
                mCommonTopBar.isShowRightText(true);
                mobileCheckIfHasDownload();
            } else {
                if (badgeviewMobileDownNumble != null) {
                    badgeviewMobileDownNumble.setVisibility(View.GONE);
                }
                mCommonTopBar.mRight2TextView.setVisibility(View.GONE);
            }
        } else {
            // Without IM, war3 is page 1. Leaving it clears the mid-title click so onClickMid
            // cannot fire on other pages.
            if (IndexTwo) {
                updateWar3Title(true);
                mCommonTopBar.isShowRightText(true);
            } else {
                mCommonTopBar.setmCommonTopBarMidClick(null);
                mCommonTopBar.midIsClick(false);
            }
            if (IndexThree) {
                mCommonTopBar.mMidTextView.setText(getString(R.string.tab_mobile_game));
                mCommonTopBar.isShowRightText(true);
            }
            if (IndexFour) {
                mCommonTopBar.mMidTextView.setText(getString(R.string.tab_me));
                mCommonTopBar.isShowRightText(true);
            }
        }
    }

    /**
     * Sets every tab to alpha 0. Callers then raise the selected tab to 1.
     */
    private void resetOtherTabs() {
        for (int i = 0; i < mTabItems.size(); i++) {
            mTabItems.get(i).setTabAlpha(0);
        }
    }

    /**
     * Forwards the update to the message fragment if it exists, then re-evaluates the message dot
     * from that fragment's state.
     */
    public void updateMsgItem(int type, int id, int value) {
        if (messageFragment != null)
            messageFragment.updateMsgItem(type, id, value);
        showMsgRedImg();
    }

    /**
     * The dot stays hidden while the message fragment does not exist.
     */
    public void showMsgRedImg() {
        boolean showMsgTip = false;
        if (messageFragment != null)
            showMsgTip = messageFragment.isNeedShowRed();
        if (msgRedImg != null)
            msgRedImg.setVisibility(showMsgTip ? View.VISIBLE : View.GONE);
    }

    public void showWarRedImg() {
        if (mWarRedImg != null) {
            boolean showWarTip = false;
            mWarRedImg.setVisibility(showWarTip ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The friends dot follows ClientStatus.mainFriendHasNew. It is refreshed on resume and on each
     * ImFriendInqueryAddEvent.
     */
    public void showFriendRedImg() {
        if (friendsRedImg != null) {
            boolean showFriendTip = ClientStatus.mainFriendHasNew();
            friendsRedImg.setVisibility(showFriendTip ? View.VISIBLE : View.GONE);
        }
    }

    public void onEvent(ImFriendInqueryAddEvent item) {
        showFriendRedImg();
    }

    public void showMgRedImg() {
        boolean showMgTip = false;
        mgRedImg.setVisibility(showMgTip ? View.VISIBLE : View.GONE);
    }

    /**
     * The me dot follows ClientStatus.mainTabMyHasNew. It is refreshed on resume, on version
     * events and on task-award events.
     */
    private void showMeRedImg() {
        if (meRedImg != null) {
            boolean showMeTip = ClientStatus.mainTabMyHasNew();
            meRedImg.setVisibility(showMeTip ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps the tab highlights and the top bar in step with paging. onPageScrolled fades between
     * neighbours, and onPageSelected sets the page's title and buttons.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // cross-fade the tab highlights while the pager is being dragged
            if (positionOffset > 0) {
                // A positive offset means the pager sits between position and position + 1, so
                // position is at most 2 and index + 1 is within the four tabs.
                TabItem left = mTabItems.get(position);
                TabItem right = mTabItems.get(position + 1);

                // Example: halfway from page 1 to page 2 gives positionOffset 0.5, so both tabs
                // get alpha 0.5. At 0.25 the left tab is 0.75 and the right tab 0.25.
                left.setTabAlpha(1 - positionOffset);
                right.setTabAlpha(positionOffset);

                // Without IM, page 3 (my center) hides the top bar. Dragging between pages 2 and 3
                // fades the bar with the same offset, for example offset 0.25 gives bar alpha
                // 0.75.
                if (position == 2 && !Utils.isSupportImSys) {
                    int CurIndex = MainActivity.this.mViewPager.getCurrentItem();
                    if (CurIndex == 3 || CurIndex == 2) {
                        mCommonTopBar.setAlpha(1 - positionOffset);
                    }
                }
            }
            // Once scrolling settles, only the current page's tab keeps alpha 1. The bar is
            // restored unless the pager rests on page 3.
            if (positionOffset == 0) {
                resetOtherTabs();
                mTabItems.get(mViewPager.getCurrentItem()).setTabAlpha(1);
                if (position != 3 && !Utils.isSupportImSys) {
                    mCommonTopBar.setAlpha(1f);
                }

            }
        }

        @Override
        public void onPageSelected(int position) {

            // Page 3 in the non-IM layout sets the top bar fully transparent. Every other page
            // restores it to opaque.
            switch (position) {
                case 0:
                    if (!Utils.isSupportImSys) {
                        mCommonTopBar.setAlpha(1f);
                    }
                    selectWhichPage(true, false, false, false);
                    break;

                case 1:
                    if (!Utils.isSupportImSys) {
                        mCommonTopBar.setAlpha(1f);
                    }
                    selectWhichPage(false, true, false, false);
                    break;
                case 2:
                    if (!Utils.isSupportImSys) {
                        mCommonTopBar.setAlpha(1f);
                    }
                    selectWhichPage(false, false, true, false);
                    break;
                case 3:
                    if (!Utils.isSupportImSys) {
                        mCommonTopBar.setAlpha(0f);
                    }
                    selectWhichPage(false, false, false, true);
                    break;
            }
        }

    }

    /**
     * Download events are received for task types 4, 1 and 2 only.
     */
    @Override
    public boolean IsHttpDownloadInterested(int nTaskType) {
        if (nTaskType == 4 || nTaskType == 1 || nTaskType == 2) {
            return true;
        } else
            return false;
    }

    /**
     * A new download resets mHasFinished, puts up notification 1 showing one task at 0 %, and
     * refreshes the download badge. The ticker uses the task's title plus a "begins" suffix, or a
     * default text when there is no task or the title comes out empty.
     */
    @Override
    public void httpDownloadTaskBegin(int nTaskType, long nTaskId) {
        Log.d(TAG, "\u95c2\u4f7d\u6cd5\u9360\u6130\u5f38\u6fe0\u6c2c\u7baf\u7f01\u5c80\ufffd\u587bk\u95c2\u4f7d\u6cd5\u9360\u6130\u5f38\u6fe0\u6c2c\u7baf\u7039\u52ef\u504a\u5a3c\u6945\u68ba\u74ba\u3125\u6791\u95ba\u5b2a\ue7f7\u9a9e\u5fdb\u609c\u947a\u30e6\u6ae2\u95c1\u54c4\u5036\u934a\u682b\ufffd\u6c3e\u62f7");
        mHasFinished = false;
        DownloadTask item = DownloadManager.getInstance().getOneDownloadingTaskItem(nTaskType, (int) nTaskId);
        String title = null;
        if (item != null) {
            title = item.getTitle() + getResources().getText(R.string.notifycation_download_begin).toString();
        }
        if (title == null || title.isEmpty()) {
            title = getResources().getText(R.string.notifycation_download_begin_default).toString();
        }

        AddDownLoadingNofitycation(title);
        mobileCheckIfHasDownload();
    }

    private DownloadNotificationBuilder downloadNotifiBuilder = null;

    /**
     * The notification builder is created once and reused. Each call re-installs it for id 1
     * before delivering, so later deliveries to id 1 update the same notification.
     */
    public void AddDownLoadingNofitycation(String Title) {
        String Ticker = Title;
        String contentTitle = getString(R.string.is_downloading1) + 1 + getString(R.string.is_downloading2) + "(" + 0
                + "%" + ")";
        String contentText = Html.fromHtml(getString(R.string.total_rate) + ": <font color='#fd6800'>" + 0 + "KB/s"
                + "</font>").toString();
        if (downloadNotifiBuilder == null) {
            downloadNotifiBuilder = new DownloadNotificationBuilder(this);
        }
        YiYiNotificationManager.setMyNotificationBuilder(downloadNotifiBuilder, 1);
        YiYiNotificationManager.deliverNotification(this, contentTitle, contentText, Ticker, 1,
                0);

    }

    /**
     * Reset by httpDownloadTaskBegin and read by HttpDownloadEventNotify, which only cancels
     * notification 1 while it is false.
     */
    private boolean mHasFinished = false;

    /**
     * Only reacts when the task reports status 4. When getDownloadTaskNum(-1, 2) reaches 0,
     * notification 1 changes to a completion message. A type-4 task instead has notification 1
     * removed and its cached file opened with the APK MIME type.
     */
    @Override
    public void httpDownloadEnd(int nTaskType, long nTaskId) {
        mobileCheckIfHasDownload();
        DownloadTask item = DownloadManager.getInstance().getOneDownloadingTaskItem(nTaskType, (int) nTaskId);
        if (item != null && item.getTaskStatus() == 4) {
            String title = null;
            if (item != null) {
                title = item.getTitle() + getResources().getText(R.string.notifycation_download_end).toString();
            }
            if (title == null || title.isEmpty()) {
                title = getResources().getText(R.string.notifycation_download_end_default).toString();
            }
            if (DownloadManager.getInstance().getDownloadTaskNum(-1, 2) == 0) {
                YiYiNotificationManager.deliverNotification(this, title, title, title, 1, 0);
            }
            if (nTaskType == 4
                    && YiYiNotificationManager.isNotificationExist(1)) {
                YiYiNotificationManager.cancel(1);
            }

            if (nTaskType == 4) {
                FileUtils.openFile(MainActivity.this, item.getLocalCacheFilePath(false),
                        "application/vnd.android.package-archive");
            }
        }
    }

    /**
     * Progress updates rewrite notification 1 from a count of active tasks and one task's rate and
     * percent. Example: 2 tasks with one at 45 % gives is_downloading1 + "2" + is_downloading2 +
     * "(45%)". A count of 0 removes the notification.
     */
    @Override
    public void HttpDownloadEventNotify(int nTaskType, int nSubType, Object obj) {
        Log.d(TAG, "HttpDownloadEventNotify:" + nTaskType);

        int taskNum = DownloadManager.getInstance().getDownloadTaskNum(-1, 2);
        if (taskNum == 0) {
            if (!mHasFinished && YiYiNotificationManager.isNotificationExist(1)) {
                YiYiNotificationManager.cancel(1);
            }
        } else {
            DownloadTask item = DownloadManager.getInstance().getOneDownloadingTaskItem();
            if (item != null) {
                String contentText = Html.fromHtml(getString(R.string.total_rate) + ": <font color='#fd6800'>"
                        + item.getRate() + "KB/s" + "</font>").toString();
                String contentTitle = getString(R.string.is_downloading1) + taskNum + getString(R.string.is_downloading2)
                        + "(" + item.getDownloadPercent() + "%" + ")";
                YiYiNotificationManager.deliverNotification(this, contentTitle, contentText, "",
                        1, 0);
            }
        }

    }

    @Override
    public void httpDownloadError(int nTaskType, long nTaskId) {

    }

    /**
     * The badge is only shown while the pager is on page 3. It shows getDownloadTaskNum(3, 3) as
     * text when above 0, for example "2" for two tasks, and hides on any other page.
     */
    public void mobileCheckIfHasDownload() {
        if (mViewPager != null && mViewPager.getCurrentItem() == 3) {
            int num = DownloadManager.getInstance().getDownloadTaskNum(3, 3);
            if (mCommonTopBar.mRight2TextView != null) {
                if (badgeviewMobileDownNumble == null) {
                    badgeviewMobileDownNumble = new BadgeView(MainActivity.this, mCommonTopBar.mRight2TextView);
                    badgeviewMobileDownNumble.setBadgePosition(1);
                    badgeviewMobileDownNumble.setPadding(15, 1, 15, 1);
                    badgeviewMobileDownNumble.setBadgeMargin(DensityUtils.dp2px(this, 15.0f), 0);
                }
                if (num > 0) {
                    badgeviewMobileDownNumble.setText("" + num);
                    badgeviewMobileDownNumble.show();
                } else {
                    badgeviewMobileDownNumble.hide();
                }
            }
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != 3) {
            if (badgeviewMobileDownNumble != null)
                badgeviewMobileDownNumble.hide();
        }
    }

    /**
     * Each indicator handler stores a false flag under its own key, after makeSPName selects
     * "yiyi_share_data", and hides its view.
     */
    @OnClick({R.id.id_main_new_user_indicator_layout_ok, R.id.id_main_new_user_indicator_layout})
    public void clickIndicatorOK() {
        SPUtils.makeSPName("yiyi_share_data");
        SPUtils.put(this, "is_show_main_indicator", false);
        mIndicatorLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.id_main_new_user_indicator_war3})
    public void clickIndicatorWar() {
        SPUtils.makeSPName("yiyi_share_data");
        SPUtils.put(this, "is_show_main_war3_indicator", false);
        mWar3IndicatorView.setVisibility(View.GONE);
    }

    @OnClick({R.id.id_main_new_user_indicator_mobilegame})
    public void clickIndicatorMobile() {
        SPUtils.makeSPName("yiyi_share_data");
        SPUtils.put(this, "is_show_main_mobile_indicator", false);
        mobileIndicatorView.setVisibility(View.GONE);
    }

    @OnClick({R.id.id_main_new_user_indicator_me})
    public void clickIndicatorMe() {
        SPUtils.makeSPName("yiyi_share_data");
        SPUtils.put(this, "is_show_main_me_indicator", false);
        meIndicatorView.setVisibility(View.GONE);
    }

    public ImageView getMeRedImg() {
        return friendsRedImg;
    }

    /**
     * Opens the war3 game grid. The mid-title click is only registered while the game list is
     * non-empty, which is also when updateWargamelist has built war3PullDownMenuUtils.
     */
    @Override
    public void onClickMid() {
        Log.i("test", "onClickMid");
        war3PullDownMenuUtils.show();
    }

    /**
     * Game-grid clicks are acted on only while the war3 page is showing, which is page 2 in IM
     * mode and page 1 otherwise, and only once a non-empty list and menu exist.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (mViewPager.getCurrentItem() == (Utils.isSupportImSys ? 2 : 1) && war3Gamelist != null
                && war3Gamelist.size() > 0 && war3PullDownMenuUtils != null) {
            selWar3Game(position);
        }
    }

    /**
     * Puts the index in range, stores it per account under accountID + "war3gameindex", marks it
     * in the grid, shows the game name as the title, closes the grid and points the war3 fragment
     * at that game.
     */
    private void selWar3Game(final int index) {
        if (war3Gamelist != null && war3Gamelist.size() > 0) {
            int IndexTemp = index;
            // An index past the end wraps to 0 and a negative one becomes 0. Example: with 3
            // games, index 5 and index -1 both select game 0.
            if (IndexTemp >= 0) {
                IndexTemp = Math.max(0, IndexTemp);
                if (IndexTemp >= war3Gamelist.size())
                    IndexTemp = 0;
            }
            IndexTemp = Math.max(0, IndexTemp);
            SPUtils.put(MainActivity.this, LocalAccountInfo.accountID + "war3gameindex", IndexTemp);
            Log.d(TAG, "selWar3Game:" + IndexTemp);
            war3CurSelectIndex = IndexTemp;

            war3PullDownMenuUtils.getGamegridviewadapter().setSelectPosition(war3CurSelectIndex);
            mCommonTopBar.mMidTextView.setText(war3Gamelist.get(war3CurSelectIndex).getGamename());
            war3PullDownMenuUtils.hide();
            mWar3Fragment.setPageUrl(war3Gamelist.get(war3CurSelectIndex).getGameid());
        }

    }

    /**
     * Shows the selected game's name with a clickable title, or the default war title with no
     * click when the list is empty. The flag lets selectWhichPage request the list, while
     * updateWargamelist passes false because a response has just arrived.
     */
    private void updateWar3Title(boolean isNodateGetit) {
        if (war3Gamelist != null && war3Gamelist.size() > 0) {
            war3CurSelectIndex = Math.max(0, war3CurSelectIndex);
            if (war3CurSelectIndex >= war3Gamelist.size())
                war3CurSelectIndex = 0;
            mCommonTopBar.mMidTextView.setText(war3Gamelist.get(war3CurSelectIndex).getGamename());
            mCommonTopBar.setmCommonTopBarMidClick(this);
            mCommonTopBar.midIsClick(true);
        } else {
            mCommonTopBar.setmCommonTopBarMidClick(null);
            mCommonTopBar.midIsClick(false);
            mCommonTopBar.mMidTextView.setText(getString(R.string.tab_war));
            if (isNodateGetit) {
                reqWar3GameList();
            }
        }

    }

    /**
     * Reads the saved index for this account, for example account 42 uses key "42war3gameindex".
     * With games it builds the hidden pull-down and gives the war3 fragment a game id. If the war3
     * page is showing, it also updates the title and the selection.
     */
    private void updateWargamelist() {
        war3CurSelectIndex = Integer.parseInt(SPUtils.get(MainActivity.this, LocalAccountInfo.accountID + "war3gameindex", 0)
                .toString());
        Log.d(TAG, "war3CurSelectIndex:" + war3CurSelectIndex);
        if (war3Gamelist != null && war3Gamelist.size() > 0) {
            Log.d(TAG, "updateWargamelist, req create popmenu");
            war3PullDownMenuUtils = new War3PullDownMenuUtils(this);
            war3PullDownMenuUtils.initPopWindow(mCommonTopBar, war3Gamelist, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            war3PullDownMenuUtils.gridView.setOnItemClickListener(this);
            war3PullDownMenuUtils.getGamegridviewadapter().setSelectPosition(war3CurSelectIndex);
            war3PullDownMenuUtils.hide();
            // Clamps rather than wraps. Example: a saved 7 with 3 games becomes 2, so a saved
            // index beyond a shorter list selects the last game.
            war3CurSelectIndex = Math.min(Math.max(0, war3CurSelectIndex), war3Gamelist.size() - 1);
            mWar3Fragment.setGame_id(war3Gamelist.get(war3CurSelectIndex).getGameid());
        }
        if (mViewPager.getCurrentItem() == (Utils.isSupportImSys ? 2 : 1)) {
            Log.d(TAG, "updateWargamelist, cur is in war3 tab,update title");
            updateWar3Title(false);
            selWar3Game(war3CurSelectIndex);
        }
    }

    /**
     * A non-empty response is stored in the "war3_gamelist" cache. Either way the menu is rebuilt
     * from war3Gamelist, which the caller has already set.
     */
    private void getWar3listFromString(String Json) {
        if (Json != null && !Json.isEmpty()) {
            ACache.get(MainActivity.this, "war3_gamelist").put("war3_gamelist_key", Json);
        } else {
            Json = ACache.get(MainActivity.this, "war3_gamelist").getAsString("war3_gamelist_key");
        }
        updateWargamelist();
    }

    /**
     * Fetches the game list for the current account id. Failures are ignored, and any parse
     * exception is printed, which skips both the cache update and the menu rebuild.
     */
    private void reqWar3GameList() {
        final long acountID = LocalAccountInfo.getAccountInfoId(this);

        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("userId", acountID + "");
        RestClient.getInstance().get("http://api.service.example/war3/gamelist", pMap,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] headers, String jsonString) {
                        try {
                            BaseJsonMode basejson = JSON.parseObject(jsonString, BaseJsonMode.class);
                            // The response's data field is itself parsed as a JSON object, and its
                            // "games" array becomes the list of WarGameInfo.
                            String jsonarray = new JSONObject(basejson.getData()).getString("games");
                            war3Gamelist = JSON.parseArray(jsonarray, WarGameInfo.class);
                            // The list is replaced before the code is checked. Only a code of 0
                            // replaces cached entry 11 in SrvDataCacheHelper.
                            if (basejson.getCode() == 0) {
                                SrvDataCacheHelper.getInstance().clearData(Utils.applicationContext, 11);
                                SrvDataCacheHelper.getInstance().insertData(Utils.applicationContext, 11, jsonString);
                            }
                            getWar3listFromString(jsonString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] headers, String arg2, Throwable arg3) {
                    }
                });

    }

    /**
     * Loads the hot-news image into mTempImage and opens the hot-news screen once loading
     * completes, sliding it in from the top. A failed or cancelled load opens nothing and, because
     * hasShowHotNew is already set, is not retried.
     */
    private void downloadHotNewImage() {
        ImageLoader.getInstance().displayImage(Utils.hotNewMsgItem.getImgurl(), mTempImage,
                Utils.getDisplayImageOption(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        StartActivityUtils.startHotNewActivity(MainActivity.this, Utils.hotNewMsgItem);
                        overridePendingTransition(R.anim.in_form_top, 0);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    /**
     * The confirm button cancels the app download flag, removes notification 1, stops downloads,
     * stores today's date and kills the process as the double-back quit does. Cancel only closes
     * the dialog.
     */
    public void showExitAppWhileDownloading() {
        String sDes = getText(R.string.download_tip_exitapp).toString();
        String sTitle = getText(R.string.download_tip_title).toString();
        String sOK = getText(R.string.download_sweet_tip_ok).toString();
        String sCancel = getText(R.string.download_sweet_tip_cancel).toString();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(sDes);
        builder.setTitle(sTitle);
        builder.setPositiveButton(sOK, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DownloadManager.isyiyiApkCanceld = true;
                if (YiYiNotificationManager.isNotificationExist(1)) {
                    YiYiNotificationManager.cancel(1);
                }
                DownloadManager.getInstance().Quit();
                ACache.get(MainActivity.this).put("is_today",
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                finish();
                Utils.isMainActivityOpen = false;
                MobclickAgent.onKillProcess(MainActivity.this);
                System.exit(0);
            }
        });
        builder.setNegativeButton(sCancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Re-checks Utils.pushEntity when the activity receives a new intent, before the superclass
     * handles the intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        dealPush(Utils.pushEntity);
        super.onNewIntent(intent);
    }

    /**
     * Opens a web page, a video or a mobile-game detail screen depending on the push type. Other
     * types open nothing. Utils.pushEntity is cleared for every non-null push, so each push is
     * handled once.
     */
    private void dealPush(PushEntity pushEntity) {
        if (pushEntity != null) {
            if (pushEntity.getType() == TypeConstant.PUSH_TYPE_WEB) {
                WebIntentModel webmodel = new WebIntentModel(pushEntity.getTitle(), pushEntity.getUrl(), "",
                        pushEntity.getUrl(), pushEntity.getImg(), pushEntity.getId(), 0, 0);
                StartActivityUtils.StartWebActivity(this, webmodel, getClass().getSimpleName(), 12);
            } else if (pushEntity.getType() == TypeConstant.PUSH_TYPE_VIDEO) {
                StartActivityUtils.startVideoPlayActivity(this, pushEntity.getId(), pushEntity.getTitle(), false, "");
            } else if (pushEntity.getType() == TypeConstant.PUSH_TYPE_MOBILE_GAME) {
                StartActivityUtils.startMobileGameDetailActivity(this, pushEntity.getId(), pushEntity.getTitle(), pushEntity.getImg());
            }
            Utils.pushEntity = null;
        }
    }
}
