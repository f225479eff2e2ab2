/*
 * Builds the user's personal center screen: a profile header, counters for collections, gifts,
 * comments, downloads and two currencies, VIP and PT level display, and rows that open other
 * screens. Counter values and the cached user profile are read from LocalAccountInfo whenever the
 * fragment becomes visible, resumes or receives an EventBus event, and the fragment asks
 * LocalAccountInfo to refresh them. onEvent(MyCenterEvent) then redraws single counters by type. A
 * remote config fetched once per view creation decides whether the event and store rows, the PT
 * progress bar and the newer VIP block appear, and later redraws consult that stored config. The
 * fragment is registered with EventBus from the end of onCreateView until onDestroyView.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.logic.ClientStatus;
import com.mivetia.gpclient.model.ActInfo;
import com.mivetia.gpclient.model.LevelPtModel;
import com.mivetia.gpclient.model.LevelVipModel;
import com.mivetia.gpclient.model.MineConfigInfo;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.MyCenterEvent;
import com.mivetia.gpclient.model.StoreInfo;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.model.UserInfoEvent;
import com.mivetia.gpclient.model.War3GameConfig;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * All clickable rows share this fragment as their listener, so onClick dispatches on the clicked
 * view's id.
 */
public class MyCenterFragment extends BaseFragment implements View.OnClickListener {

    private View vTwoBitCode;
    private CircleImageView iv_headicon;
    private ImageView iv_sex, myself_back_arrow;
    protected LinearLayout ll_vip, ll_comment, ll_gift, ll_coll,
            ll_down, ll_yaodou, ll_no_vip, ll_no_vip_new;
    private TextView tv_useraccount, tv_usertrank, tv_usersignature,
            tv_yaodou, tv_tongbao, tv_event_msg, tv_store_msg;
    private TextView tv_comment, tv_gift, tv_coll, tv_down;

    private Drawable man_icon, woman_icon;
    private RelativeLayout rl_wealth, rl_task, rl_store, rl_event,
            rl_store_click, rl_event_click, view_loading, rl_account;

    private ImageView vip_icon;
    private RatingBar vip_rating;

    protected View view_setting;
    protected View vNewSetting, view_task;

    private ProgressBar levelProgressBar;

    /**
     * Becomes true once requestData has issued the counter refreshes for a user whose info is
     * cached. onEvent(UserInfoEvent) checks it so repeated user-info events do not issue them
     * again. It is reset in onDestroyView so a recreated view fetches once more.
     */
    private boolean isRequestNum = false;

    /**
     * Stays null until the config response parses it; the event row click does nothing while it is
     * null.
     */
    private ActInfo actInfo;

    /**
     * Stays null until the config response parses it; the store row click does nothing while it is
     * null.
     */
    private StoreInfo storeInfo;

    /**
     * While this is null, setVipLevel, updateUserInfoView and the type 5 event treat both the PT
     * and the new VIP display as off.
     */
    private MineConfigInfo mineConfigInfo;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params on the XML root are not
        // resolved against the container; the lint warning is suppressed for this.
        View view = inflater.inflate(R.layout.fragment_myself, null);
        man_icon = ContextCompat.getDrawable(getActivity(), R.drawable.mine_icon_man);
        // Bounds must be set here because updateUserInfoView uses setCompoundDrawables, which does
        // not size the drawable itself.
        man_icon.setBounds(0, 0, man_icon.getMinimumWidth(), man_icon.getMinimumHeight());
        woman_icon = ContextCompat.getDrawable(getActivity(), R.drawable.mine_icon_woman);
        woman_icon.setBounds(0, 0, woman_icon.getMinimumWidth(), woman_icon.getMinimumHeight());
        // The request is started before the views are bound. Its callback arrives later on the UI
        // thread, after initViews has set the fields it writes to.
        getMineConfig();
        initViews(view);
        addListeners();
        LocalAccountInfo.getInstance(getActivity()).updateUserTaskAwardNum(true);
        // Registration comes after initViews, so EventBus-delivered onEvent calls always find
        // bound views. It is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(MyCenterFragment.this);
        return view;
    }

    /**
     * 获取 Mine 界面的 配置信息
     */
    private void getMineConfig() {
        // The response holds nested JSON. The outer War3GameConfig has a config string that holds
        // MineConfigInfo, and that object has act and store strings holding ActInfo and StoreInfo.
        // Each level is checked with isJson before it is parsed. On failure the rows keep their
        // layout visibility and the fields stay null.
        RestClient.getInstance().get(UrlUitls.GULU_MINE, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (StringUtils.isJson(responseString)) {
                    War3GameConfig config = JSON.parseObject(responseString, War3GameConfig.class);
                    if (config != null) {
                        if (StringUtils.isJson(config.getConfig())) {
                            mineConfigInfo = JSON.parseObject(config.getConfig(), MineConfigInfo.class);
                            if (mineConfigInfo != null && StringUtils.isJson(mineConfigInfo.getAct())) {
                                actInfo = JSON.parseObject(mineConfigInfo.getAct(), ActInfo.class);
                                // act_show alone decides whether the event row is shown, and its
                                // message text is filled only when the row is visible.
                                if (actInfo.isAct_show()) {
                                    rl_event.setVisibility(View.VISIBLE);
                                    tv_event_msg.setText(actInfo.getAct_msg() + "");
                                } else {
                                    rl_event.setVisibility(View.GONE);
                                }
                            }
                            // The store row is handled independently of the act block, so a config
                            // can show either row without the other.
                            if (mineConfigInfo != null && StringUtils.isJson(mineConfigInfo.getStore())) {
                                storeInfo = JSON.parseObject(mineConfigInfo.getStore(), StoreInfo.class);
                                if (storeInfo.getStore_show()) {
                                    rl_store.setVisibility(View.VISIBLE);
                                    tv_store_msg.setText(storeInfo.getStore_msg() + "");
                                } else {
                                    rl_store.setVisibility(View.GONE);
                                }
                            }
                            // When PT is on, the bar is shown and setPtLevel fills the rank from
                            // the cached pt model. When PT is off, the bar is hidden and the rank
                            // keeps the LocalAccountInfo.ptLevel text.
                            if (mineConfigInfo.isPt()) {
                                levelProgressBar.setVisibility(View.VISIBLE);
                                setPtLevel();
                            } else {
                                levelProgressBar.setVisibility(View.GONE);
                            }
                            // When the new VIP style is on, both older VIP blocks are hidden. When
                            // it is off, nothing changes here, and setVipLevel or the layout
                            // decide what is visible.
                            if (mineConfigInfo.isVip()) {
                                ll_vip.setVisibility(View.GONE);
                                ll_no_vip.setVisibility(View.GONE);
                                ll_no_vip_new.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // Failures are ignored, so the screen simply runs without config.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    public void initViews(View view) {
        vTwoBitCode = view.findViewById(R.id.myself_twobitcode);
        iv_headicon = (CircleImageView) view.findViewById(R.id.id_fragmentmine_iv_headicon);
        myself_back_arrow = (ImageView) view.findViewById(R.id.myself_back_arrow);
        vip_icon = (ImageView) view.findViewById(R.id.id_fragment_myself_vip_icon);
        tv_useraccount = (TextView) view.findViewById(R.id.id_fragment_myself_tv_useraccount);
        tv_usersignature = (TextView) view.findViewById(R.id.id_fragment_myself_tv_usersignature);
        tv_usertrank = (TextView) view.findViewById(R.id.id_fragment_myself_tv_usertrank);
        tv_store_msg = (TextView) view.findViewById(R.id.id_activitysetting_tv_store_msg);
        tv_event_msg = (TextView) view.findViewById(R.id.id_activitysetting_tv_event_msg);
        tv_yaodou = (TextView) view.findViewById(R.id.id_fragment_my_tv_yaodou);
        tv_tongbao = (TextView) view.findViewById(R.id.id_fragment_my_tv_tongbao);
        ll_vip = (LinearLayout) view.findViewById(R.id.id_fragment_myself_ll_vip);
        ll_no_vip = (LinearLayout) view.findViewById(R.id.id_fragment_myself_ll_no_vip);
        ll_no_vip_new = (LinearLayout) view.findViewById(R.id.id_fragment_myself_ll_no_vip_new);
        ll_yaodou = (LinearLayout) view.findViewById(R.id.id_fragment_my_ll_yaodou);
        ll_comment = (LinearLayout) view.findViewById(R.id.id_fragmentmine_ll_comment);
        tv_comment = (TextView) view.findViewById(R.id.id_fragmentmine_tv_comment);
        ll_gift = (LinearLayout) view.findViewById(R.id.id_fragmentmine_ll_gift);
        tv_gift = (TextView) view.findViewById(R.id.id_fragmentmine_tv_gift);
        ll_coll = (LinearLayout) view.findViewById(R.id.id_fragmentmine_ll_coll);
        tv_coll = (TextView) view.findViewById(R.id.id_fragmentmine_tv_coll);
        ll_down = (LinearLayout) view.findViewById(R.id.id_fragmentmine_ll_down);
        tv_down = (TextView) view.findViewById(R.id.id_fragmentmine_tv_down);
        rl_wealth = (RelativeLayout) view.findViewById(R.id.id_fragmentmine_rl_wealth);
        rl_task = (RelativeLayout) view.findViewById(R.id.id_fragmentmine_rl_task);
        rl_store = (RelativeLayout) view.findViewById(R.id.id_fragmentmine_rl_store);
        rl_event = (RelativeLayout) view.findViewById(R.id.id_fragmentmine_rl_event);
        rl_store_click = (RelativeLayout) view.findViewById(R.id.id_fragmentmine_rl_store_click);
        rl_event_click = (RelativeLayout) view.findViewById(R.id.id_fragmentmine_rl_event_click);
        rl_account = (RelativeLayout) view.findViewById(R.id.id_fragmentmine_rl_account);
        view_setting = view.findViewById(R.id.id_fragmentmine_tv_setting);
        view_loading = (RelativeLayout) view.findViewById(R.id.id_common_view_loading);
        vNewSetting = view.findViewById(R.id.id_activitysetting_tv_new);
        view_task = view.findViewById(R.id.id_activitysetting_iv_tasknew);
        levelProgressBar = (ProgressBar) view.findViewById(R.id.achievement_gridview_progress);
        vip_rating = (RatingBar) view.findViewById(R.id.id_fragment_myself_vip_rating);
        // When the IM system is off, the back arrow is hidden. When it is on, the header is filled
        // right away by calling the user-info handler directly with a fresh event.
        if (!Utils.isSupportImSys) {
            myself_back_arrow.setVisibility(View.GONE);
        }
        // The cached account name is shown before the full user info is drawn.
        if (LocalAccountInfo.accountName != null) {
            tv_useraccount.setText("" + LocalAccountInfo.accountName);
        }
        if (Utils.isSupportImSys) {
            UserInfoEvent ev = new UserInfoEvent();
            onEvent(ev);
        }
    }

    /**
     * Runs each time the fragment's visibility hint is set. The refresh and the redraw happen only
     * when it becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            requestData();
            updateUserInfoView();
        }
    }

    /**
     * Without cached user info, only the profile is fetched from the server. The counters are
     * refreshed, and isRequestNum set, only once that info exists.
     */
    void requestData() {
        if (!LocalAccountInfo.isHasUserInfo(getActivity())) {
            LocalAccountInfo.getInstance(getContext().getApplicationContext()).getUserInfoFromSrv();
        } else {
            LocalAccountInfo.updateMyCollectNum();
            LocalAccountInfo.updateMyCommentNum();
            LocalAccountInfo.updateMyGiftNum();
            LocalAccountInfo.updateMyTongBaoNum();
            LocalAccountInfo.updateMyUnion();
            isRequestNum = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes the task and settings badges, the download count and, after
        // returning from a web page, the currency count.
        updateView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The account name, signature and head icon all open the same account info screen.
            case R.id.id_fragment_myself_tv_useraccount:
            case R.id.id_fragment_myself_tv_usersignature:
            case R.id.id_fragmentmine_iv_headicon:
                StartActivityUtils.startAccountInfoActivtiy(getActivity());
                StatisticalWrapper.getInstance().onEvent(getActivity(), "my_info");
                break;

            case R.id.myself_twobitcode:// 二维码
                // The QR code screen gets the account id plus the name and head icon from the
                // cached profile.
                UserInfo userInfo = LocalAccountInfo.getUserInfo(getContext());
                StartActivityUtils.startMyTwobitCodeActivity(getActivity(), LocalAccountInfo.accountID,
                        userInfo.getUserName(), userInfo.getHeadicon());
                break;

            case R.id.myself_back_arrow:// 返回
                getActivity().finish();
                break;

            case R.id.id_fragmentmine_tv_setting:// 设置
                StartActivityUtils.startSettingActivity(getActivity());
                StatisticalWrapper.getInstance().onEvent(getActivity(), "my_setting");
                break;

            case R.id.id_fragmentmine_rl_wealth:// 我的财富
                // Opens a web page and passes this class's simple name as the source. The task row
                // below uses type 8, which updateView checks after the web screen returns.
                StartActivityUtils.StartWebActivity(getActivity(),
                        getClass().getSimpleName(), 9, 1);
                StatisticalWrapper.getInstance().onEvent(getActivity(), "my_wealth");
                break;
            case R.id.id_fragmentmine_rl_store_click:// 商城
                if (storeInfo != null) {
                    MsgItem item = new MsgItem();
                    item.setTitle(getString(R.string.mine_store));
                    // The token is appended with "?", so the configured store URL must not already
                    // carry a query string.
                    item.setMessagelinkUrl(storeInfo.getStore_url() + "?token=" + LocalAccountInfo.accountToken);
                    item.setMessageType(14);
                    StartActivityUtils.startActvityByMsgItem(getActivity(), item, TAG);
                }
                break;
            case R.id.id_fragmentmine_ll_gift:// 我的礼包
                StartActivityUtils.startMyGiftBageActivity(getActivity());
                StatisticalWrapper.getInstance().onEvent(getActivity(), "my_gift");
                break;

            case R.id.id_fragmentmine_ll_comment:// 我的评论
                StartActivityUtils.startMyCommentActivity(getActivity());
                StatisticalWrapper.getInstance().onEvent(getActivity(), "my_comment");
                break;

            case R.id.id_fragmentmine_ll_coll:// 我的收藏
                StartActivityUtils.startCollectActivityActivity(getActivity());
                StatisticalWrapper.getInstance().onEvent(getActivity(), "my_collect");
                break;

            case R.id.id_fragmentmine_ll_down:// 我的下载
                StartActivityUtils.startDownloadActivity(getActivity(), -1);
                StatisticalWrapper.getInstance().onEvent(getActivity(), "my_download");
                break;

            case R.id.id_fragmentmine_rl_account:// 我的账户
                StartActivityUtils.startMyAccountActivity(getActivity());
                StatisticalWrapper.getInstance().onEvent(getActivity(), "my_account");
                break;

            case R.id.id_fragmentmine_rl_task:// 福利任务
                StartActivityUtils.StartWebActivity(getActivity(),
                        getClass().getSimpleName(), 8, 0);
                StatisticalWrapper.getInstance().onEvent(getActivity(), "my_task");
                break;

            case R.id.id_fragmentmine_rl_event_click:// 赛事
                // Without a parsed act config this click does nothing.
                if (actInfo != null) {
                    MsgItem item = new MsgItem();
                    item.setTitle(getString(R.string.contest));
                    item.setMessagelinkUrl(actInfo.getAct_url());
                    item.setMessageType(15);
                    StartActivityUtils.startActvityByMsgItem(getActivity(), item, TAG);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each id registered here must have a matching case in onClick. The store and event rows take
     * clicks only through their inner _click layouts.
     */
    private void addListeners() {
        ll_comment.setOnClickListener(this);
        ll_gift.setOnClickListener(this);
        ll_coll.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        rl_wealth.setOnClickListener(this);
        rl_task.setOnClickListener(this);
        rl_account.setOnClickListener(this);
        view_setting.setOnClickListener(this);
        tv_useraccount.setOnClickListener(this);
        iv_headicon.setOnClickListener(this);
        tv_usersignature.setOnClickListener(this);
        myself_back_arrow.setOnClickListener(this);
        vTwoBitCode.setOnClickListener(this);
        rl_store_click.setOnClickListener(this);
        rl_event_click.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets the next view creation request the counters again. Unregistering
        // stops events from reaching views that have been destroyed.
        isRequestNum = false;
        EventBus.getDefault().unregister(MyCenterFragment.this);
    }

    /**
     * Issues the counter refreshes at most once per view lifetime, then redraws the whole header
     * from the cached profile.
     */
    public void onEvent(UserInfoEvent ev) {
        if (!isRequestNum) {
            requestData();
        }
        updateUserInfoView();
    }

    /**
     * Type codes: 1 collection, 2 gift, 3 comment, 4 both currencies, 5 rank text, 6 task badge.
     * Each type redraws only its own views from LocalAccountInfo's static values.
     */
    public void onEvent(MyCenterEvent ev) {
        if (ev != null) {
            if (ev.getType() == 1) {// 我的收藏
                if (tv_coll != null) {
                    tv_coll.setText(LocalAccountInfo.myCollectNum + "");
                }
            } else if (ev.getType() == 2) {// 我的礼包
                if (tv_gift != null) {
                    tv_gift.setText(LocalAccountInfo.myGiftNum + "");
                }
            } else if (ev.getType() == 6) {//福利任务
                if (null != view_task) {
                    view_task.setVisibility(LocalAccountInfo.taskUnawardNum > 0 ? View.VISIBLE : View.GONE);
                }
            } else if (ev.getType() == 3) {// 我的评论
                if (tv_comment != null) {
                    tv_comment.setText(LocalAccountInfo.myCommentNum + "");
                }
            } else if (ev.getType() == 4) {
                if (tv_tongbao != null && tv_yaodou != null) {
                    tv_tongbao.setText(LocalAccountInfo.myTongbaoNum + "");
                    tv_yaodou.setText(LocalAccountInfo.myYaoDouNum + "");
                }
            } else if (ev.getType() == 5) {
                // The rank text is written only when PT mode is off or unknown, so this never
                // overwrites the level set by setPtLevel.
                if (tv_usertrank != null && (mineConfigInfo == null || !mineConfigInfo.isPt())) {
                    tv_usertrank.setText(LocalAccountInfo.ptLevel + "");
                }
            }
        }
    }

    /**
     * Fills the PT rank and progress bar from the user's pt level model. The percentage is (exp -
     * levelexp) * 100 / (nlevelexp - levelexp), in integer division. For example, levelexp 200,
     * nlevelexp 500 and exp 350 give 150 * 100 / 300 = 50. When the span is zero or negative, the
     * bar stays at 0. Without a pt model (no user info yet) nothing changes.
     */
    private void setPtLevel() {
        int ptLevelPercent = 0;
        UserInfo userinfo = LocalAccountInfo.getUserInfo(getActivity());
        if (userinfo.getUlevel() == null || userinfo.getUlevel().getPt() == null) {
            return;
        }
        LevelPtModel levelPtModel = userinfo.getUlevel().getPt();
        if (levelPtModel.getNlevelexp() - levelPtModel.getLevelexp() > 0) {
            // The division is integer and can fall outside 0 to 100. For example, exp 150 with
            // levelexp 200 and nlevelexp 500 gives -5000 / 300 = -16. ProgressBar clamps its
            // progress to the range 0 to max.
            ptLevelPercent = ((levelPtModel.getExp() - levelPtModel.getLevelexp()) * 100 /
                    (levelPtModel.getNlevelexp() - levelPtModel.getLevelexp()));
        }
        tv_usertrank.setText(levelPtModel.getLevel() + "");
        levelProgressBar.setProgress(ptLevelPercent);
    }

    private void updateUserInfoView() {

        // The loading overlay is hidden as soon as any profile data is drawn.
        view_loading.setVisibility(View.GONE);
        UserInfo userinfo = LocalAccountInfo.getUserInfo(getActivity().getApplicationContext());
        tv_useraccount.setText("" + userinfo.getUserName());
        tv_usersignature.setText("" + userinfo.getIdiograph());

        // Sex 1 shows the man icon and sex 0 the woman icon. Any other value leaves the earlier
        // drawable in place.
        if (userinfo.getSex() == 1) {
            tv_useraccount.setCompoundDrawables(null, null, man_icon, null);
        }
        if (userinfo.getSex() == 0) {
            tv_useraccount.setCompoundDrawables(null, null, woman_icon, null);
        }
        // A blank head icon falls back to the default image. Otherwise the stored value is turned
        // into a URL and loaded asynchronously by ImageLoader.
        if (StringUtils.isBlank(userinfo.getHeadicon())) {
            iv_headicon.setImageResource(R.drawable.war3_icon_headicon_normal);
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            String imageheadicon = LocalAccountInfo.getHeadIconUrl(userinfo.getHeadicon());
            imageLoader.displayImage(imageheadicon, iv_headicon,
                    Utils.getDisplayImageOption());
        }
        // The VIP block is set before the counters. The counters are then written from the static
        // values even if they have not been refreshed yet.
        setVipLevel();
        tv_coll.setText(LocalAccountInfo.myCollectNum + "");
        tv_gift.setText(LocalAccountInfo.myGiftNum + "");
        tv_comment.setText(LocalAccountInfo.myCommentNum + "");
        tv_tongbao.setText(LocalAccountInfo.myTongbaoNum + "");
        tv_yaodou.setText(LocalAccountInfo.myYaoDouNum + "");

        // The PT path needs the config, its PT flag and a pt model in the profile. In every other
        // case the rank shows LocalAccountInfo.ptLevel instead.
        if (mineConfigInfo != null && mineConfigInfo.isPt() && userinfo.getUlevel() != null && userinfo.getUlevel().getPt() != null) {
            setPtLevel();
        } else {
            tv_usertrank.setText(LocalAccountInfo.ptLevel + "");
        }

    }

    /**
     * Picks between the newer VIP block, shown when the config enables it and the profile has a
     * vip model, and the older ll_vip block, shown when isvip is 1. In every other case the
     * visibility is left unchanged.
     */
    private void setVipLevel() {
        UserInfo userinfo = LocalAccountInfo.getUserInfo(
                getActivity().getApplicationContext());
        if (mineConfigInfo != null && mineConfigInfo.isVip()
                && userinfo.getUlevel().getVip() != null) {
            LevelVipModel levelVipModel = userinfo.getUlevel().getVip();
            ll_vip.setVisibility(View.GONE);
            ll_no_vip.setVisibility(View.GONE);
            ll_no_vip_new.setVisibility(View.VISIBLE);
            // Levels 1 to 6 map to their own icon, and any other level shows vip_no.
            switch (levelVipModel.getLevel()) {
                case 1:
                    vip_icon.setImageResource(R.drawable.v1);
                    break;
                case 2:
                    vip_icon.setImageResource(R.drawable.v2);
                    break;
                case 3:
                    vip_icon.setImageResource(R.drawable.v3);
                    break;
                case 4:
                    vip_icon.setImageResource(R.drawable.v4);
                    break;
                case 5:
                    vip_icon.setImageResource(R.drawable.v5);
                    break;
                case 6:
                    vip_icon.setImageResource(R.drawable.v6);
                    break;
                default:
                    vip_icon.setImageResource(R.drawable.vip_no);
                    break;
            }
            // Levels up to 4 show the rating with childlevel as its progress. For example, level 3
            // with childlevel 2 shows the v3 icon and a progress of 2, while level 5 shows the v5
            // icon and hides the rating.
            if (levelVipModel.getLevel() <= 4) {
                vip_rating.setVisibility(View.VISIBLE);
                vip_rating.setProgress(levelVipModel.getChildlevel());
            } else {
                vip_rating.setVisibility(View.GONE);
            }
            // Level 0 also passes the check above, so it first gets childlevel as progress and is
            // then reset to 0 here.
            if (levelVipModel.getLevel() == 0) {
                vip_rating.setProgress(0);
            }
        } else if (userinfo.getIsvip() == 1) {
            ll_vip.setVisibility(View.VISIBLE);
            ll_no_vip.setVisibility(View.GONE);
            ll_no_vip_new.setVisibility(View.GONE);
        }
    }

    @Override
    protected Message runTask(int taskId) {
        Message msg = new Message();
        return msg;
    }

    @Override
    protected void notifyTaskCompleted(Message msg) {
        super.notifyTaskCompleted(msg);

    }

    /**
     * Redraws the state that can change while another screen is on top: the task badge, the
     * settings badge and the download count. It also runs a one-time currency refresh after a web
     * page returns.
     */
    public void updateView() {

        if (view_task != null) {
            view_task.setVisibility(LocalAccountInfo.taskUnawardNum > 0 ? View.VISIBLE : View.GONE);
        }
        if (vNewSetting != null) {
            vNewSetting.setVisibility(ClientStatus.myCenterSettingHasNew() ? View.VISIBLE
                    : View.GONE);
        }
        if (tv_down != null) {
            // The download row shows the count returned by DownloadManager for these arguments.
            int intdowncount = DownloadManager.getInstance().getDownloadTaskNum(3, -1);
            tv_down.setText("" + intdowncount);
        }

        // The return marker is cleared at once, so the currency refresh runs only once per return
        // from WebActivity. It runs only when the web page opened was type 8 or 14.
        if (GPApplication.gobackFromActivity.equals("WebActivity")) {
            GPApplication.gobackFromActivity = "";
            if (GPApplication.gotowebActivityType == 8
                    || GPApplication.gotowebActivityType == 14) {
                LocalAccountInfo.updateMyTongBaoNum();
            }
        }
    }

}
