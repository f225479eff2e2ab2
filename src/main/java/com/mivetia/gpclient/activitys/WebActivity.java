/*
 * Shows a web page inside the activity: either one pull-to-refresh WebView or, when the intent
 * carries tab items, a ViewPager with one WebFragment per tab. onCreate decodes the intent, builds
 * the top bar and looks up the shared views, sets up the pager or single WebView, then asks the
 * server whether the page is already collected. WebView callbacks (onPageStarted, onPageError,
 * onPageFinished) share pageErrorFlag to decide whether the page, the comment bar or the error
 * layout is visible. The top-right menu handles sharing, collecting and opening related pages. The
 * comment bar posts comments with a ten-second cooldown driven by sendFlag, times and a
 * CountDownTimer.
 */
package com.mivetia.gpclient.activitys;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.adapter.TopMenuListViewAdapter;
import com.mivetia.gpclient.adapter.WebMultipleAdapter;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.fragment.WebFragment;
import com.mivetia.gpclient.intent.WebIntent;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.interfaces.MaxLengthWatcherListener;
import com.mivetia.gpclient.model.CheckModelRoot;
import com.mivetia.gpclient.model.CommonCheckModel;
import com.mivetia.gpclient.model.JsonComment;
import com.mivetia.gpclient.model.SendCommentJson;
import com.mivetia.gpclient.model.StoreCommentParse;
import com.mivetia.gpclient.model.TopMsgMenuItem;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.PagerSlidingTabStrip;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.MaxLengthWatcher;
import com.mivetia.gpclient.utils.ShareUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.TopMenuUtils;
import com.mivetia.gpclient.utils.TypeConstant;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-bar, popup-menu, send-button and text-length callbacks all land here; most of them assume
 * the views found in initTopBar and initLinearPingluns exist.
 */
public class WebActivity extends BaseWebActicity implements CommonTopBarClick, TopMenuUtils.OnMenuItemClickListener, View.OnClickListener,
        MaxLengthWatcherListener {

    private RelativeLayout errorLayout;
    private CommonTopBar mCommonTopBar;
    protected TopMenuUtils topMenuUtils;
    private View mutipleView, singleView, linearPinglun;
    private PagerSlidingTabStrip mTab;
    private ViewPager mViewPager;
    private WebMultipleAdapter mViewPagerAdapter;
    private List<Fragment> webFragmentList;
    /**
     * Set only from server replies; it decides whether the menu offers collect or cancel, which
     * request OnMeunItemClick sends, and whether onDestroy refreshes the collect count.
     */
    private boolean hasCollect = false;
    private CountDownTimer timer;
    private TextView send, mRetry;
    private EditText editText;
    /**
     * True from the moment a comment is sent until the request fails or the cooldown timer
     * finishes; while true, onClick only shows the remaining-seconds toast.
     */
    private boolean sendFlag;
    /**
     * Seconds left in the comment cooldown; onTick counts it down and onFinish resets it to 10,
     * and onClick puts it in the cooldown message.
     */
    private int times = 10;
    /**
     * Holds the last sent text so the success callback can show it after the input box has already
     * been cleared.
     */
    private String commentString;
    private ColorStateList mNormalTextcolor;
    private ColorStateList mSelectTextcolor;
    /**
     * Stays 0 unless parseIntent finds an intent JSON; initIntent and onDestroy branch on it.
     */
    private int type = 0;

    /**
     * Set by onPageError and cleared by the retry button, so onPageFinished knows whether the load
     * that just ended failed.
     */
    private boolean pageErrorFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initTopBar looks up singleView, linearPinglun, mutipleView,
        // mViewPager and errorLayout, which initViewPager, InitWebView and the page callbacks then
        // use without their own lookups.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initIntent();
        initTopBar();
        initViewPager();
        InitWebView();
        // The collect check needs the page id, so it is only sent when the intent could be
        // decoded.
        if (CurIntentObject != null) {
            checkIfCollect();
        }
    }

    @Override
    protected void parseIntent() {
        // When there is no JSON parameter, CurIntentObject and type keep their current values and
        // the application-wide fields are left untouched.
        String JsonString = getIntentJsonParam();
        if (JsonString != null) {
            WebIntent IntetParam = JSON.parseObject(JsonString, WebIntent.class);
            CurIntentObject = IntetParam.getWebIntent();
            this.type = IntetParam.getType();
            String from = IntetParam.getFrom();
            // Copies the type, source and this class's simple name into static application fields
            // so that other screens can read where the user came from.
            GPApplication.gotowebActivityType = type;
            GPApplication.fromInfo = from;
            GPApplication.gobackFromActivity = this.getClass().getSimpleName();
        }
    }

    private void initIntent() {
        // The check below relies on type having been set by parseIntent beforehand; a type of 13
        // replaces the layout set in onCreate, so every later findViewById reads from the layout
        // without the action bar.
        pageErrorFlag = false;
        if (this.type == 13) {
            // 使用不带操作栏的布局
            this.setContentView(R.layout.activity_web_no_action);
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        // Type 14 pages get their top-bar title from the loaded document rather than from the
        // intent.
        super.onPageFinished(view, url);
        if (mCommonTopBar != null && webView != null) {
            if (CurIntentObject != null && CurIntentObject.getType() == 14) {
                mCommonTopBar.mMidTextView.setText(webView.getTitle());
            }
        }

        if (CurIntentObject != null) {
            // 在页面加载完成后，添加图片点击事件；
            if (CurIntentObject.getType() == 1) {
                addImageClickListner();
            }
        }

        // A page load that reported an error stays hidden, because onPageError sets the flag
        // before the load finishes.
        if (!pageErrorFlag) {
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
        }

        // The comment bar is only shown for intents that ask for it and only after an error-free
        // load; onPageStarted hides it again at the start of every load.
        if (CurIntentObject != null && CurIntentObject.isShowPinglun()) {
            if (!pageErrorFlag) {
                linearPinglun.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                // The timer is created together with the comment-bar listeners, so a null timer
                // means this is the first successful load and the listeners are wired exactly
                // once.
                if (timer == null) {
                    initLinearPingluns();
                }
            } else {
                linearPinglun.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
            }
        } else {
            linearPinglun.setVisibility(View.GONE);
        }
    }

    private void initLinearPingluns() {
        editText = (EditText) findViewById(R.id.id_web_activity_edittext_write);
        send = (TextView) findViewById(R.id.id_web_activity_send);
        send.setOnClickListener(this);
        mNormalTextcolor = getResources().getColorStateList(R.color.send_comment_text_normal);
        mSelectTextcolor = getResources().getColorStateList(R.color.bottom_tab_text_select_color);
        // Limits input to 100 characters and reports the length to lengthChanged and overflow to
        // overMaxLength.
        MaxLengthWatcher danmuSmallMaxLengthWatcher = new MaxLengthWatcher(100, editText);
        danmuSmallMaxLengthWatcher.setMaxLengthWatcherListener(this);
        editText.addTextChangedListener(danmuSmallMaxLengthWatcher);

        // Ten-second cooldown ticking each second; onClick starts it only after a comment was
        // accepted by the server.
        timer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                times--;
            }

            @Override
            public void onFinish() {
                // Ending the cooldown clears sendFlag and resets the counter so the next send goes
                // through.
                send.setVisibility(View.VISIBLE);
                editText.setEnabled(true);
                editText.setHint(R.string.video_comment_edit_hint);
                sendFlag = false;
                times = 10;
            }
        };
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Hides the comment bar for every new load; onPageFinished decides whether to show it
        // again.
        linearPinglun.setVisibility(View.GONE);
    }

    @Override
    protected void onPageError(WebView view, int errorCode, String description, String failingUrl) {
        // Hides the page and the comment bar and shows the error layout; the flag keeps a later
        // onPageFinished from showing the page again.
        super.onPageError(view, errorCode, description, failingUrl);
        webView.setVisibility(View.GONE);
        linearPinglun.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        pageErrorFlag = true;
    }

    @Override
    protected void InitWebView() {
        if (CurIntentObject != null) {
            // With tab items, each WebFragment owns its own WebView, so the activity neither
            // creates nor loads one here.
            if (CurIntentObject.getAllTabItemList() != null && CurIntentObject.getAllTabItemList().size() > 0) {
                Log.d(TAG, "mutiple");
            } else {
                mPullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.id_web_activity_webView);
                // Pull-to-refresh is turned off, so the refresh listener below only runs if the
                // mode is changed elsewhere.
                mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
                mPullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                        webView.reload();
                    }
                });
                mRetry = (TextView) findViewById(R.id.erro_retry);
                // The retry text joins the error message with a colored action word through HTML.
                mRetry.setText(Html.fromHtml(this.getString(R.string.web_error) + "<font color='#3F77DF'>" + this.getString(R.string.download_status_err) + "</font>"));
                mRetry.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        errorLayout.setVisibility(View.GONE);
                        // Clearing the flag before reload lets onPageFinished show the page again
                        // if the retry succeeds.
                        pageErrorFlag = false;
                        if (webView != null) {
                            WebSettings webSettings = webView.getSettings();
                            // The marker is appended only when absent, so repeated retries do not
                            // keep lengthening the user agent.
                            if (!webSettings.getUserAgentString().contains(" yiyiapp")) {
                                webSettings.setUserAgentString(webSettings.getUserAgentString() + " yiyiapp");
                            }
                            webView.reload();
                        }
                    }
                });

                // The base class fields webView, webLoadingView, webProgressBar and webLoadStatus
                // are assigned before super.InitWebView, which needs them; the URL is loaded only
                // after that setup.
                webView = mPullToRefreshWebView.getRefreshableView();
                webLoadingView = findViewById(R.id.id_web_loading_view);
                webProgressBar = findViewById(R.id.id_web_progressbar);
                webLoadStatus = (TextView) findViewById(R.id.id_web_status_text);
                super.InitWebView();
                webView.loadUrl(CurIntentObject.getUrl());
            }

        }
    }

    private void initViewPager() {
        if (CurIntentObject != null) {
            // Same test as InitWebView, so the pager and the single WebView are never both set up.
            if (CurIntentObject.getAllTabItemList() != null && CurIntentObject.getAllTabItemList().size() > 0) {
                mutipleView.setVisibility(View.VISIBLE);
                singleView.setVisibility(View.GONE);
                webFragmentList = new ArrayList<Fragment>();
                // Titles are kept in a parallel array, so the title at index i belongs to the
                // fragment at index i.
                String titlelist[] = new String[CurIntentObject.getAllTabItemList().size()];
                for (int i = 0; i < CurIntentObject.getAllTabItemList().size(); i++) {
                    WebFragment webFragment = new WebFragment();
                    Bundle taskBundle = new Bundle();
                    // Each fragment receives its own tab item under the key intent_object to load
                    // its page from.
                    taskBundle.putSerializable("intent_object", CurIntentObject.getAllTabItemList().get(i));
                    webFragment.setArguments(taskBundle);
                    webFragmentList.add(webFragment);
                    titlelist[i] = CurIntentObject.getAllTabItemList().get(i).getPageTitle();
                }
                mViewPagerAdapter = new WebMultipleAdapter(getSupportFragmentManager(), webFragmentList);
                mViewPagerAdapter.setPageTitle(titlelist);
                mViewPager.setAdapter(mViewPagerAdapter);
                // Keeps one page on each side of the current tab alive while swiping.
                mViewPager.setOffscreenPageLimit(1);
                // The adapter must be set before selecting the tab index and before the strip is
                // bound to the pager.
                mViewPager.setCurrentItem(CurIntentObject.getTabIndex());
                mTab.setViewPager(mViewPager);
            } else {
                singleView.setVisibility(View.VISIBLE);
                // The comment bar belongs to the single-page layout only, so it stays hidden when
                // there are tabs.
                linearPinglun.setVisibility(View.GONE);
                mutipleView.setVisibility(View.GONE);
            }
        }
    }

    private void initTopBar() {
        if (CurIntentObject != null) {
            mCommonTopBar = (CommonTopBar) findViewById(R.id.id_web_topbar);
            // Type 1 pages start with an empty title; onPageFinished fills the title in only for
            // type 14.
            if (CurIntentObject.getType() == 1) {
                mCommonTopBar.mMidTextView.setText(null);
            } else {
                mCommonTopBar.mMidTextView.setText(CurIntentObject.getPageTitle());
            }
            mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);
            // The right view is hidden by default; initTopBarRightView shows it again for flags 1
            // to 5.
            mCommonTopBar.isShowRightText(false);
            mCommonTopBar.setmCommonTopBarClick(this);

            initTopBarRightView(CurIntentObject.getTopRightMenuFlag());

            topMenuUtils = new TopMenuUtils(this);
            // The popup menu is anchored to the right top-bar view with a width of 400 and wraps
            // its height.
            topMenuUtils.initPopWindow(mCommonTopBar.mRightTextView, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
            topMenuUtils.setOnMenuItemClickListener(this);

            // 单页TAB相关
            singleView = findViewById(R.id.id_web_single_tab_view);
            linearPinglun = findViewById(R.id.id_web_activity_edit_layout);
            // The comment bar stays hidden until onPageFinished sees an error-free load that asks
            // for it.
            linearPinglun.setVisibility(View.GONE);

            // 多页TAB相关
            mutipleView = findViewById(R.id.id_web_mutiple_tab_view);
            mViewPager = (ViewPager) findViewById(R.id.id_web_muliple_viewpage);
            mTab = (PagerSlidingTabStrip) findViewById(R.id.id_web_tab);

            errorLayout = (RelativeLayout) findViewById(R.id.id_web_activity_error_layout);
            // The error layout stays hidden until onPageError shows it.
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void initTopBarRightView(long topRightFlag) {
        // Chooses the icon for the right-hand button; onClickRight branches on the same flag
        // values, and any other value leaves the button hidden.
        if (topRightFlag == 1L) {
            mCommonTopBar.mRightTextView.setBackgroundResource(R.drawable.btn_share_normal);
            mCommonTopBar.isShowRightText(true);
            // Only the share icon gets the extra right margin; the menu icons clear any text so
            // only the background shows.
            mCommonTopBar.addRightMargin(true);
        } else if (topRightFlag == 2L) {
            mCommonTopBar.mRightTextView.setBackgroundResource(R.drawable.main_activity_message_more_icon_selector);
            mCommonTopBar.isShowRightText(true);
            mCommonTopBar.mRightTextView.setText("");
        } else if (topRightFlag == 3L) {
            mCommonTopBar.mRightTextView.setBackgroundResource(R.drawable.btn_selector_task_more);
            mCommonTopBar.isShowRightText(true);
            mCommonTopBar.mRightTextView.setText("");
        } else if (topRightFlag == 4L || topRightFlag == 5L) {
            mCommonTopBar.mRightTextView.setBackgroundResource(R.drawable.btn_selector_gift_more);
            mCommonTopBar.isShowRightText(true);
            mCommonTopBar.mRightTextView.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // Refreshes the locally cached counters according to the page type; for other types the
        // collect count is refreshed only if this page ended collected.
        if (this.type == 8 || this.type == 3) {
            LocalAccountInfo.getInstance(this.getApplicationContext()).updateUserTaskAwardNum(true);
        } else if(this.type == 9){
        	LocalAccountInfo.updateMyTongBaoNum();
        }else {
            if (hasCollect) {
                LocalAccountInfo.updateMyCollectNum();
            }
        }
        // Stops the cooldown timer so its callbacks do not touch views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Asks the server to remove the page from the account's favorites; only a JSON reply with code
     * 0 clears hasCollect, and a non-JSON reply or failed request records a statistics event
     * without a toast.
     */
    private void cancelcollectNews() {
    	
        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("source_id", CurIntentObject.getId() + "");
        pMap.put("source_type", TypeConstant.COLLECT_NEWS_TYPE + "");
        pMap.put("account_id", LocalAccountInfo.getAccountInfoId(this) + "");
        RestClient.getInstance().post("http://mclient.portal.example/index.php?appcode=1005&Action=cancel_account_favorite", pMap, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            	
                if (StringUtils.isJson(responseString)) {
                    CheckModelRoot checkModelRoot = JSON.parseObject(responseString, CheckModelRoot.class);
                    if (checkModelRoot.getCode() == 0) {
                        hasCollect = false;
                        ToastUtils.showLong(WebActivity.this, getString(R.string.web_cancel_coll));
                    } else {
                        ToastUtils.showLong(WebActivity.this, checkModelRoot.getMsg());
                    }
                } else {
                    StatisticalWrapper.getInstance().onEvent(WebActivity.this, "cancel_collect_news_from_news_erro");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StatisticalWrapper.getInstance().onEvent(WebActivity.this, "cancel_collect_news_from_news_erro");
            }
        });
    }

    private void collectNews() {
        // Saves the page's id, title, URLs, type and image as a JSON record, so the favorites list
        // has what it needs to reopen and display it.
        StoreCommentParse strcomment = new StoreCommentParse(CurIntentObject.getId(), CurIntentObject.getPageTitle(), CurIntentObject.getUrl(), CurIntentObject.getShareUrl(), CurIntentObject.getType(), CurIntentObject.getImgUrl());
        String jsondata = JSON.toJSONString(strcomment);
        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("source_id", CurIntentObject.getId() + "");
        pMap.put("source_type", TypeConstant.COLLECT_NEWS_TYPE + "");
        pMap.put("account_id", LocalAccountInfo.getAccountInfoId(this) + "");
        try {
            Log.d(TAG, "jsondata:" + jsondata);
            // Encoding failure is only logged, and the request is still sent without the
            // source_text field.
            pMap.put("source_text", new String(jsondata.getBytes(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A JSON reply with code 0 marks the page collected; any other code shows the server
        // message, and a non-JSON reply or failed request only records a statistics event.
        RestClient.getInstance().post("http://mclient.portal.example/index.php?appcode=1005&Action=add_account_favorite", pMap, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            	
                if (StringUtils.isJson(responseString)) {
                    CheckModelRoot checkModelRoot = JSON.parseObject(responseString, CheckModelRoot.class);
                    if (checkModelRoot.getCode() == 0) {
                        hasCollect = true;
                        ToastUtils.showLong(WebActivity.this, getString(R.string.collect_success));
                    } else {
                        ToastUtils.showLong(WebActivity.this, checkModelRoot.getMsg());
                    }
                } else {
                    StatisticalWrapper.getInstance().onEvent(WebActivity.this, "collect_news_from_news_erro");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StatisticalWrapper.getInstance().onEvent(WebActivity.this, "collect_news_from_news_erro");
            }
        });
    }

    /**
     * Sends the app code and action as query parameters rather than in the URL, and expects a
     * status in the reply's data object.
     */
    protected void checkIfCollect() {
        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("appcode", "1005");
        pMap.put("Action", "get_account_favorite_status");
        pMap.put("source_id", CurIntentObject.getId() + "");
        pMap.put("source_type", "" + TypeConstant.COLLECT_NEWS_TYPE);
        pMap.put("account_id", "" + LocalAccountInfo.getAccountInfoId(this));
        RestClient.getInstance().get("http://mclient.portal.example/index.php", pMap, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (StringUtils.isJson(responseString)) {
                    CheckModelRoot checkModelRoot = JSON.parseObject(responseString, CheckModelRoot.class);
                    // A non-zero code or missing data leaves hasCollect as it was; otherwise a
                    // status of 1 means collected and any other value means not collected.
                    if (checkModelRoot.getCode() == 0 && checkModelRoot.getData() != null) {
                        if (checkModelRoot.getData().getStatus() == 1) {
                            hasCollect = true;
                        } else {
                            hasCollect = false;
                        }
                    }

                } else {
                    StatisticalWrapper.getInstance().onEvent(WebActivity.this, "check_if_has_collect_news_from_news_erro");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                StatisticalWrapper.getInstance().onEvent(WebActivity.this, "check_if_has_collect_news_from_news_erro");
            }
        });
    }

    @Override
    public void onClickLeft() {
        // goBack from the base class is asked first, and the activity only closes when it returns
        // false.
        if (!goBack(true)) {
            finish();
        }
    }

    @Override
    public void onClickRight() {
        // Each menu flag set up in initTopBarRightView gets its own action here; flag 1 asks the
        // page script to pass its share content back through the JavaScript interface.
        if (CurIntentObject != null) {
            if (CurIntentObject.getTopRightMenuFlag() == 1L) {
                // 进行分享操作
                webView.loadUrl("javascript:window.javascriptinterface.yiyiWeb2App_share(share_content())");
            } else if (CurIntentObject.getTopRightMenuFlag() == 2L) {
                // 资讯：收藏与分享菜单
                List<TopMsgMenuItem> menuMsgList = new ArrayList<TopMsgMenuItem>();
                // The first entry toggles between collect and cancel according to hasCollect; its
                // submenu type 6 is what OnMeunItemClick uses to call collectNews or
                // cancelcollectNews.
                if (!hasCollect) {
                    TopMsgMenuItem subEditItem = new TopMsgMenuItem(getResources().getText(R.string.top_menu_message_shou).toString(), R.drawable.news_more_sc, 6);
                    subEditItem.setType(5);
                    menuMsgList.add(subEditItem);
                } else {
                    TopMsgMenuItem subEditItem = new TopMsgMenuItem(getResources().getText(R.string.cancel_top_menu_message_shou).toString(), R.drawable.message_icon_collect_disabled, 6);
                    subEditItem.setType(5);
                    menuMsgList.add(subEditItem);
                }
                TopMsgMenuItem subStartAllItem = new TopMsgMenuItem(getResources().getText(R.string.top_menu_message_share).toString(), R.drawable.message_icon_share_normal,
                        7);
                // Both entries use menu type 5, and the share entry carries submenu type 7.
                subStartAllItem.setType(5);
                menuMsgList.add(subStartAllItem);
                TopMenuListViewAdapter topMenuListViewAdapter = new TopMenuListViewAdapter(this, menuMsgList);
                topMenuUtils.showPopMenu(topMenuListViewAdapter);
            } else if (CurIntentObject.getTopRightMenuFlag() == 3L) {
                // 进入我的任务页
                StartActivityUtils.StartWebActivity(this, getClass().getSimpleName(), 8, 1);
            } else if(CurIntentObject.getTopRightMenuFlag() == 5L){
            	StartActivityUtils.StartWebActivity(this, getClass().getSimpleName(), 5, 12);
            }else if(CurIntentObject.getTopRightMenuFlag() == 4L){
            	StartActivityUtils.StartWebActivity(this, getClass().getSimpleName(), 5, 15);
            }
        }
    }

    @Override
    public void OnMeunItemClick(int menuType, int menuItemIndex, Object obj) {

        // Every item this activity puts in its popup is a TopMsgMenuItem, so the cast relies on
        // the menu built in onClickRight.
        TopMsgMenuItem item = (TopMsgMenuItem) obj;
        // 6: 收藏, 7: 分享
        if (item.getSubMenuType() == 6) {

            // hasCollect at click time picks the request, matching the entry that was shown.
            if (!hasCollect) {
                collectNews();
            } else {
                cancelcollectNews();
            }
        } else if (item.getSubMenuType() == 7) {
            ShareUtils.getInstance().showShare(this, getSupportFragmentManager(), CurIntentObject.getShareItem());
        }

    }

    @Override
    public void onClick(View v) {
        // Empty or null input is ignored without any message; the send button is the only view
        // registered with this listener.
        if (!StringUtils.isNull(editText.getText().toString())) {
            commentString = editText.getText().toString();
            Map<String, String> pMap = new HashMap<String, String>();
            // The page record uses the comment type instead of the page's own type.
            StoreCommentParse strcomment = new StoreCommentParse(CurIntentObject.getId(), CurIntentObject.getPageTitle(), CurIntentObject.getUrl(), CurIntentObject.getShareUrl(), TypeConstant.COMMENT_NEWS_TYPE,
                    CurIntentObject.getImgUrl());
            String jsondata = JSON.toJSONString(strcomment);
            SendCommentJson sendcommentjson = new SendCommentJson();
            sendcommentjson.setToken(LocalAccountInfo.accountToken);
            sendcommentjson.setContent(commentString);
            long commID = 0;
            // The comment id comes from the page's JavaScript bridge when present and falls back
            // to 0; it is narrowed to int for the payload.
            if (this.inJavaScriptLocalObj != null) {
                commID = this.inJavaScriptLocalObj.getCommID();
            }
            sendcommentjson.setId((int) commID);
            sendcommentjson.setJsonData(jsondata);
            sendcommentjson.setType(TypeConstant.COMMENT_NEWS_TYPE);
            sendcommentjson.setUserId(LocalAccountInfo.getAccountInfoId(this));
            sendcommentjson.setUserName(LocalAccountInfo.getUserInfo(this).getUserName());
            sendcommentjson.setHeadId(LocalAccountInfo.getHeadIcon(this));
            try {
                @SuppressWarnings("unused")
                String jsonStringSend = URLEncoder.encode(JSON.toJSONString(sendcommentjson), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The whole payload is sent unencoded as the single data query parameter.
            String commonurl = JSON.toJSONString(sendcommentjson);
            pMap.put("data", commonurl);
            // The cooldown check comes before the length check; for example a second send two
            // seconds after success shows the toast with the current value of times, about 8.
            if (sendFlag) {
                ToastUtils.showShort(this, getString(R.string.comment_interval1) + times + getString(R.string.comment_interval2));
            } else if (editText.getText().length() >= 2 && editText.getText().length() <= 100) {
                editText.setText("");
                // The box is cleared and the flag set before the request, so a second tap while it
                // is in flight hits the cooldown branch.
                sendFlag = true;
                RestClient.getInstance().get("http://api.portal.example/YYMEAppSrv/Comment/SendComment", pMap, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (StringUtils.isJson(responseString)) {
                        	
                            CommonCheckModel checkModelRoot = JSON.parseObject(responseString, CommonCheckModel.class);
                            // On success the comment is inserted into the page through its
                            // prependComm script using a locally built entry, and the cooldown
                            // starts; sendFlag stays true until the timer finishes.
                            if (checkModelRoot.getCode() == 0) {

                                ToastUtils.showShort(WebActivity.this, getString(R.string.comment_send_ok));
                                JsonComment jsonComment = new JsonComment();
                                jsonComment.setAddTime(getString(R.string.comment_send_pretime));
                                jsonComment.setCmtUserId(LocalAccountInfo.getAccountInfoId(WebActivity.this) + "");
                                jsonComment.setCommCon(commentString);

                                jsonComment.setUserName(LocalAccountInfo.accountName);
                                jsonComment.setUserAct(LocalAccountInfo.getHeadIconUrl(LocalAccountInfo.getHeadIcon(WebActivity.this)));
                                webView.loadUrl(String.format("javascript:prependComm(%s)", JSON.toJSONString(jsonComment)));
                                // The timer is never null here because the send button gets this
                                // listener in initLinearPingluns, which creates the timer in the
                                // same call.
                                timer.start();

                            } else {
                                // A rejected comment shows the server message and lifts the block
                                // right away, without a cooldown.
                                ToastUtils.showShort(WebActivity.this, checkModelRoot.getMsg());
                                sendFlag = false;
                            }

                        } else {
                        	
                            StatisticalWrapper.getInstance().onEvent(WebActivity.this, "send_comment_from_news_erro");
                            ToastUtils.showShort(WebActivity.this, getText(R.string.video_comment_send_err));
                            // A non-JSON reply or failed request records a statistics event, shows
                            // an error toast and allows an immediate resend.
                            sendFlag = false;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        StatisticalWrapper.getInstance().onEvent(WebActivity.this, "send_comment_from_news_erro");
                        ToastUtils.showShort(WebActivity.this, getString(R.string.comment_send_no));
                        sendFlag = false;
                    }
                });
            } else {
                ToastUtils.showShort(this, getString(R.string.comment_input_out));
            }
        }
    }

    /* 字数超标了 */
    @Override
    public void overMaxLength(int max) {
        // Called by the length watcher set up in initLinearPingluns; the toast includes the limit,
        // 100 in this activity.
        ToastUtils.showShort(this, getString(R.string.comment_input_chao1) + max + getString(R.string.comment_input_chao2));
    }

    @Override
    public void lengthChanged(int length) {
        // The send button uses the highlighted color as soon as there is at least one character,
        // although onClick still needs two to send.
        if (length >= 1) {
            send.setTextColor(mSelectTextcolor);
        } else {
            send.setTextColor(mNormalTextcolor);
        }
    }
}
