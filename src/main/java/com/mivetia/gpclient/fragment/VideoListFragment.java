/*
 * Shows a grid of videos fetched ten at a time, filtered by type, game category, uploader and
 * order, and opens the player when a cell is tapped. A page-one request is sent when the view is
 * created for a selected tab, or later through setUserVisibleHint when the tab becomes visible
 * with an empty grid. Pull-down asks for page one again and pull-up asks for the next page. Each
 * pull sets mNowPage, mLastPage, mIsClearAll and mIsRefresh before its request, and the response
 * handler reads them back and switches the grid between both-direction and pull-down-only modes.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.adapter.CommonAdapter;
import com.mivetia.gpclient.adapter.ViewHolder;
import com.mivetia.gpclient.model.Video;
import com.mivetia.gpclient.model.VideoList;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

/**
 * The type Video list fragment.
 * 视频列表界面
 */
public class VideoListFragment extends BaseFragment {

    /**
     * The M grid view.
     */
    private GridView mGridView;
    /**
     * The M adapter.
     */
    private CommonAdapter<Video> mAdapter;
    /**
     * The M pull to refresh grid view.
     */
    @Bind(R.id.id_video_list_listview)
    PullToRefreshGridView mPullToRefreshGridView;
    /**
     * The M select textcolor.
     */
    private ColorStateList mSelectTextcolor;
    /**
     * The M normal textcolor.
     */
    private ColorStateList mNormalTextcolor;
    /**
     * The M page count.
     */
    private int mPageCount = 1;
    /**
     * The M now page.
     */
    private int mNowPage = 1;
    /**
     * The M loading view.
     */
    @Bind(R.id.id_loading_view)
    RelativeLayout mLoadingView;
    /**
     * The M no data tip.
     */
    @Bind(R.id.id_video_list_no_data_tip)
    ImageView mNoDataTip;
    /**
     * The M last page.
     */
    private int mLastPage = 1;
    /**
     * The M view has ready.
     */
    private boolean mViewHasReady = false;
    /**
     * The M is clear all.
     */
    private boolean mIsClearAll = true;
    /**
     * The M is refresh.
     */
    private boolean mIsRefresh = false;
    /**
     * Category, uploader, order and type are path segments of every list request; the setters
     * below change them for the next request only.
     */
    private long mGameCategory = 0;
    private long mUpId = 0;
    private int mOrder = 1;
    private int type = 1;
    /**
     * mIsVisible mirrors setUserVisibleHint, and isSelected makes onCreateView load right away
     * instead of waiting for lazLoad.
     */
    private boolean mIsVisible = false;
    private boolean isSelected = false;

    /**
     * Filters come from the constructor; mOrder stays 1 unless setmOrder changes it.
     */
    public VideoListFragment(int type, boolean isSelected, long upId, long gameId) {
        this.type = type;
        this.isSelected = isSelected;
        mUpId = upId;
        mGameCategory = gameId;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_video_list_layout, null);
        ButterKnife.bind(this, convertView);
        init();
        // Set after init, so lazLoad and the response handlers only run once the grid and adapter
        // exist.
        mViewHasReady = true;
        if (isSelected) {
            showLoading(true);
            getVideoes();
        }
        return convertView;
    }

    /**
     * Visibility can change before the view exists. lazLoad's first test fails then, so mAdapter
     * is not read until init has built it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mIsVisible = true;
            lazLoad();
        } else {
            mIsVisible = false;
        }
    }

    private void lazLoad() {
        // Loads only when the view is ready, the tab is visible, the grid is empty and the no-data
        // tip is hidden. A tab that already holds videos, or was found empty, sends no new
        // request.
        if (mViewHasReady && mIsVisible && mAdapter.getCount() <= 0 && mNoDataTip.getVisibility() != View.VISIBLE) {
            showLoading(true);
            getVideoes();
        }
    }

    private void init() {

        mSelectTextcolor = getActivity().getResources().getColorStateList(R.color.bottom_tab_text_select_color);
        mNormalTextcolor = getActivity().getResources().getColorStateList(R.color.black);
        mPullToRefreshGridView.setOnRefreshListener(new MyGridViewOnRefreshListener());
        mPullToRefreshGridView.setShowIndicator(false);
        // BOTH allows pull-down refresh and pull-up paging; the response handler narrows this to
        // PULL_FROM_START on the last page.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        Utils.initIndicator(mPullToRefreshGridView);
        // In pull-down-only mode no more pages exist, so reaching the last cell shows the
        // web_noupdata string as a toast.
        mPullToRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (mPullToRefreshGridView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    ToastUtils.showShort(getActivity(), getString(R.string.web_noupdata));
                }
            }
        });

        // getRefreshableView gives the inner GridView, which holds the adapter and the item-click
        // listener.
        mGridView = mPullToRefreshGridView.getRefreshableView();
        mAdapter = new CommonAdapter<Video>(getActivity(), R.layout.item_video_list) {
            @Override
            public void convert(ViewHolder helper, Video item, int position) {

                if (helper == null || item == null) {
                    return;
                }

                helper.setImageByUrl(R.id.id_video_item_video_img, item.getVideoImg());
                // The watched count is passed through Utils.formatNumber before it is shown.
                helper.setImageByUrlNoScal(R.id.id_video_item_user_img, item.getUploaderImg()).
                        setText(R.id.id_video_item_video_name, item.getVideoName()).
                        setText(R.id.id_video_item_user_name, item.getUploaderName()).
                        setText(R.id.id_video_item_video_time, item.getVideoTime()).
                        setText(R.id.id_video_item_video_num, Utils.formatNumber(item.getVideoWatchedNum()));
            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions past the adapter's item count are ignored.
                if (position < mAdapter.getCount()) {
                    Video video = mAdapter.getItem(position);
                    StartActivityUtils.startVideoPlayActivity(getActivity(),
                            video.getVideoId(), video.getVideoName(), false, "");
                }
            }
        });
    }

    public void getVideoes() {
        // Path segments in order are page, page size 10, type, game category, uploader id and
        // order. For example, page 3 with type 2, category 0, uploader 0 and order 1 ends in
        // /3/10/2/0/0/1.
        RestClient.getInstance().get("http://api.videoservice.example/YYMEAppSrv/Video/QueryVideoListPager/"
                + mNowPage + "/" + 10 + "/" +
                type + "/" + mGameCategory + "/" + mUpId
                + "/" + mOrder, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int resultCode, Header[] headers, String jsonString) {
                // Responses that arrive after onDestroyView are ignored, because the bound views
                // are null by then.
                if (mViewHasReady) {
                    if (StringUtils.isJson(jsonString)) {
                        // The pull indicator and loading view are closed before parsing, so they
                        // close even if the data turns out empty.
                        mPullToRefreshGridView.onRefreshComplete();
                        showLoading(false);
                        VideoList videoList = JSON.parseObject(jsonString, VideoList.class);
                        // A null parse result or missing data shows the generic fetch error; a
                        // null video list leaves the grid unchanged.
                        if (videoList != null && videoList.getData() != null) {
                            mPageCount = videoList.getData().getTotal_page();
                           if (videoList.getData().getVideo_list() != null) {
                               if (videoList.getData().getVideo_list().size() == 0) {
                                   mNoDataTip.setVisibility(View.VISIBLE);
                               } else {
                                   mNoDataTip.setVisibility(View.GONE);
                               }
                               // mIsClearAll and mIsRefresh, set by the call that started this
                               // request, are forwarded so addData can tell a first load, a next
                               // page and a pull-down refresh apart.
                               mAdapter.addData(videoList.getData().getVideo_list(), mIsClearAll, mIsRefresh);

                               // If a pull-down refresh leaves isHasRefresh false, mNowPage
                               // returns to the page saved in onPullDownToRefresh. For example, on
                               // page 4 a pull-down sets mNowPage to 1; with no refresh it goes
                               // back to 4, so the next pull-up asks for page 5.
                               if (!mAdapter.isHasRefresh() && mIsRefresh) {
                                   mNowPage = mLastPage;
                               }
                               // On page 5 of 5 the grid drops to pull-down-only, so no more
                               // pull-ups fire. A later response that reports more pages restores
                               // BOTH.
                               if (mNowPage == mPageCount && mPullToRefreshGridView.getMode() ==
                                       PullToRefreshBase.Mode.BOTH
                                       ) {
                                   mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                               } else if (mNowPage < mPageCount && mPullToRefreshGridView.getMode()
                                       == PullToRefreshBase.Mode.PULL_FROM_START
                                       ) {
                                   mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
                               }
                           }
                        } else {
                            Utils.showGetDataErro(getActivity());
                        }
                    } else {
                        // A non-JSON body hides the loading view, shows the error and records a
                        // statistics event.
                        showLoading(false);
                        Utils.showGetDataErro(getActivity());
                        StatisticalWrapper.getInstance().onEvent(getActivity(),
                                "get_videolist_erro");
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, Header[] headers, String jsonString, Throwable t) {

                if (mViewHasReady) {
                    // A failure leaves the shown rows and the paging fields as they are and only
                    // reports the error.
                    showLoading(false);
                    Utils.showGetDataErro(getActivity());
                    StatisticalWrapper.getInstance().onEvent(getActivity(),
                            "get_videolist_erro");

                }
            }
        });
    }


    private class MyGridViewOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            // mIsClearAll stays false even for page one, and mLastPage saves the current page so
            // onSuccess can restore it.
            mIsClearAll = false;
            mIsRefresh = true;
            mLastPage = mNowPage;
            mNowPage = 1;
            getVideoes();
            // In android DateFormat, kk is the hour of day counted from 1 to 24; the result
            // becomes the last-updated label on the start-side loading layout.
            String label = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis())
                    + "";
            mPullToRefreshGridView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新时间：" + label);

            Runnable r2 = new Runnable() {
                @Override
                public void run() {
                    if (mPullToRefreshGridView != null) {
                        mPullToRefreshGridView.onRefreshComplete();
                    }
                }
            };
            // onRefreshComplete is also posted after 3.5 seconds, so the indicator closes even if
            // no response arrives.
            Utils.handler.postDelayed(r2, 3500L);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            mIsClearAll = false;
            mIsRefresh = false;
            // On the last page the counter is not advanced, so the same page is requested again.
            if (mNowPage < mPageCount) {
                mNowPage += 1;
            }
            getVideoes();
            Runnable r2 = new Runnable() {

                @Override
                public void run() {

                    if (mPullToRefreshGridView != null) {
                        mPullToRefreshGridView.onRefreshComplete();
                    }
                }
            };
            Utils.handler.postDelayed(r2, 3500L);
        }
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        // Pending callbacks check this flag and return before touching the views that unbind has
        // just cleared.
        mViewHasReady = false;
        super.onDestroyView();
    }

    /**
     * Sets clear all.
     *
     * @param isClear the is clear
     */
    public void setClearAll(boolean isClear) {
        // Resets paging to page 1 of 1 without sending a request; isClear is forwarded as
        // addData's clear flag when the next getVideoes returns.
        mIsClearAll = isClear;
        mNowPage = 1;
        mPageCount = 1;
    }

    /**
     * Show loading.
     *
     * @param loading the loading
     */
    public void showLoading(boolean loading) {
        // The loading view and the grid are never shown together: whichever one is visible, the
        // other is gone.
        mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        mPullToRefreshGridView.setVisibility(!loading ? View.VISIBLE : View.GONE);
    }

    public long getmGameCategory() {
        return mGameCategory;
    }

    public void setmGameCategory(long mGameCategory) {
        this.mGameCategory = mGameCategory;
    }

    public long getmUpId() {
        return mUpId;
    }

    public void setmUpId(long mUpId) {
        this.mUpId = mUpId;
    }

    public int getmOrder() {
        return mOrder;
    }

    public void setmOrder(int mOrder) {
        this.mOrder = mOrder;
    }
}
