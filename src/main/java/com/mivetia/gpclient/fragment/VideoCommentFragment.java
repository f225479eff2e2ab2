/*
 * Shows a paged list of comments for one video, loading ten at a time over HTTP into a list
 * adapter. onCreateView binds the views, builds the adapter and requests page one. Pull-to-refresh
 * calls refreshData, which resets paging and requests page one again, while load-more advances
 * mNowPage and requests the next page. mIsClearAll tells each response whether it starts a fresh
 * list or adds a later page. mIsReady is true only while the view exists, so late responses never
 * touch unbound views. A tap on the send image is handed to the ShowComment callback that the host
 * sets.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.adapter.CommonAdapter;
import com.mivetia.gpclient.adapter.ViewHolder;
import com.mivetia.gpclient.model.VideoComment;
import com.mivetia.gpclient.model.VideoCommentRoot;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

/**
 * The type Video comment fragment.
 * 视频评论界面
 */
@SuppressLint("InflateParams")
public class VideoCommentFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * The M list view.
     */
    @Bind(R.id.id_stickynavlayout_innerscrollview)
    XListView mListView;
    /**
     * The M adapter.
     */
    private CommonAdapter<VideoComment> mAdapter;
    /**
     * The M loading loayput.
     */
    @Bind(R.id.id_loading_view)
    RelativeLayout mLoadingLoayput;
    /**
     * The M no comment.
     */
    @Bind(R.id.id_no_video_comment_tip)
    ImageView mNoComment;
    /**
     * The M is ready.
     */
    private boolean mIsReady = false;
    /**
     * The M page count.
     */
    private int mPageCount = 1;
    /**
     * The M now page.
     */
    private int mNowPage = 1;
    /**
     * The M is clear all.
     */
    private boolean mIsClearAll = true;
    /**
     * The M current video id.
     */
    private long mCurrentVideoId = 1;
    /**
     * The M type.
     */
    private int mType = 1;
    /**
     * The M send comment.
     */
    @Bind(R.id.id_send_video_comment_image)
    ImageView mSendComment;
    /**
     * The On show comment.
     */
    private ShowComment onShowComment;

    /**
     * Gets on show comment.
     *
     * @return the on show comment
     */
    public ShowComment getOnShowComment() {
        return onShowComment;
    }

    /**
     * Sets on show comment.
     *
     * @param onShowComment the on show comment
     */
    public void setOnShowComment(ShowComment onShowComment) {
        this.onShowComment = onShowComment;
    }

    /**
     * The type Show comment.
     */
    public interface ShowComment {

        /**
         * On show comment.
         */
        void onShowComment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the container's layout params are not applied; the returned
        // view is attached by the fragment manager.
        View view = inflater.inflate(R.layout.video_play_comment_layout, null);
        ButterKnife.bind(this, view);
        // Both flags are set before the first request: mIsReady lets its callbacks update views,
        // and mIsClearAll marks page one as a fresh list.
        this.mIsReady = true;
        this.mIsClearAll = true;
        init();

        // The loading view stays up until a JSON response or a failure hides it.
        mLoadingLoayput.setVisibility(View.VISIBLE);
        getData();

        return view;
    }

    /**
     * Init.
     */
    private void init() {

        // Both pull directions are enabled, and the footer flag starts false; onSuccess sets it
        // true only when more pages remain.
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.UpdateFooterText(false);
        mAdapter = new CommonAdapter<VideoComment>(getActivity(), R.layout.mobile_game_detail_comment_listview_item) {

            @Override
            public void convert(ViewHolder helper, final VideoComment item, final int position) {
                // Rows with no holder or no item are left as they are.
                if (helper == null || item == null) {
                    return;
                }
                helper.setImageByUrlNoScal(R.id.id_mobile_game_dettail_comment_user_photo, item.getCmtUserImg()).
                        setText(R.id.id_mobile_game_dettail_comment_user_name, item.getCmtUserName()).
                        setText(R.id.id_mobile_game_dettail_comment_time, item.getCmtTimeStr());
                final TextView text = (TextView) helper.getView(R.id.id_mobile_game_dettail_comment_content);
                final ImageView moreText = (ImageView) helper.getView(R.id.id_mobile_game_dettail_comment_more_content);
                CircleImageView headicon = (CircleImageView) helper.getView(R.id.id_mobile_game_dettail_comment_user_photo);
                // A tap on the avatar passes the commenter's user id to
                // startOtherCommentsActivity.
                headicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (item != null) {
                            StartActivityUtils.startOtherCommentsActivity(getActivity(), item.getCmtUserId());
                        }
                    }
                });

                // Rows are recycled, so the more button, ellipsis and line limit are reset before
                // the new text is set. setSingleLine(false) lifts any earlier two-line limit;
                // without this, a row collapsed for a long comment would stay collapsed for a
                // short one.
                moreText.setOnClickListener(null);
                moreText.setVisibility(View.GONE);
                text.setEllipsize(null);
                text.setSingleLine(false);
                text.setText(item.getCmtContent());
                // The line count is only known after layout, so the check is posted to run once
                // the view has laid out the new text.
                text.post(new Runnable() {
                    @Override
                    public void run() {
                        // A comment longer than two lines that has not been expanded is cut to two
                        // lines with an ending ellipsis, and the more button is shown. An expanded
                        // item stays full length because isExpand is stored on the item rather
                        // than the row.
                        if (text.getLineCount() > 2) {
                            if (!item.isExpand()) {
                                moreText.setVisibility(View.VISIBLE);
                                text.setMaxLines(2);
                                text.setEllipsize(TextUtils.TruncateAt.END);
                                moreText.setOnClickListener(new View.OnClickListener() {
                                    // flag lets the expansion run once per listener.
                                    // setExpand(true) records the expansion, so later binds of
                                    // this item skip the collapse.
                                    boolean flag = true;

                                    @Override
                                    public void onClick(View v) {

                                        if (flag) {
                                            flag = false;
                                            text.setEllipsize(null);
                                            text.setSingleLine(flag);
                                            item.setExpand(true);
                                            moreText.setVisibility(View.GONE);
                                        }

                                    }
                                });
                            }
                        }
                    }
                });

            }
        };

        mListView.setAdapter(mAdapter);
    }

    /**
     * Gets data.
     */
    private void getData() {
        // Any earlier no-comment tip is hidden before each request, so an old empty result does
        // not linger while the new page loads.
        if (mNoComment != null && mNoComment.getVisibility() == View.VISIBLE) {
            mNoComment.setVisibility(View.GONE);
        }
        // Path segments are the page number, page size 10, mType and mCurrentVideoId. For example,
        // page 2 of type 1 for video 57 ends in /2/10/1/57.
        RestClient.getInstance().get("http://api.videoservice.example/YYMEAppSrv/Comment/QueryCommentListPagerById/"
                + mNowPage + "/" + 10 + "/" +
                mType + "/" + mCurrentVideoId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                // Responses that arrive after onDestroyView are ignored, because the bound views
                // are null by then.
                if (mIsReady) {
                    // A body that is not JSON only records a statistics event; the list and the
                    // loading view are left unchanged.
                    if (StringUtils.isJson(s)) {
                        if (mLoadingLoayput.getVisibility() == View.VISIBLE) {
                        }
                        mLoadingLoayput.setVisibility(View.GONE);
                        VideoCommentRoot videoCommentRoot = JSON.parseObject(s, VideoCommentRoot.class);
                        // Only code 0 with non-null data and a non-null comment list counts as a
                        // result; anything else empties the adapter and shows the no-comment tip.
                        if (videoCommentRoot.getCode() == 0 && videoCommentRoot.getData() != null &&
                        videoCommentRoot.getData().getCmt_list() != null) {
                            // total_page sets the limit that onLoadMore checks before it asks for
                            // another page.
                            mPageCount = videoCommentRoot.getData().getTotal_page();
                            if (mNoComment.getVisibility() == View.VISIBLE) {
                                mNoComment.setVisibility(View.GONE);
                            }
                            // mIsClearAll is true for page one and false for later pages, and is
                            // forwarded as addData's clear flag.
                            mAdapter.addData(videoCommentRoot.getData().getCmt_list(), mIsClearAll,
                                    false);

                            // A page with no comments empties the adapter and shows the tip.
                            if (videoCommentRoot.getData().getCmt_list().size() == 0) {
                                mNoComment.setVisibility(View.VISIBLE);
                                mAdapter.clearAllData();
                            } else {
                                mNoComment.setVisibility(View.GONE);
                            }
                            // For page 2 of 3 the footer flag is set true; on page 3 of 3 it is
                            // set false.
                            if (mNowPage < mPageCount) {
                                mListView.UpdateFooterText(true);
                            } else {
                                mListView.UpdateFooterText(false);
                            }

                        } else {
                            mAdapter.clearAllData();
                            mNoComment.setVisibility(View.VISIBLE);
                        }


                    } else {
                        StatisticalWrapper.getInstance().onEvent(getActivity(), "get_comment_from_video_erro");
                    }
                }

            }


            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                // On a failed first-page request the list is emptied and the empty tip shown. A
                // failed later page keeps the loaded comments and is requested again next time.
                if (mIsReady) {
                    mLoadingLoayput.setVisibility(View.GONE);
                    if (mIsClearAll) {
                        mAdapter.clearAllData();
                        mNoComment.setVisibility(View.VISIBLE);
                    } else {
                        mNowPage--;
                    }
                    StatisticalWrapper.getInstance().onEvent(getActivity(), "get_comment_from_video_erro");

                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cleared first so HTTP callbacks still pending after unbind return without using views.
        mIsReady = false;
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh(View view, boolean isTime) {
        // With isTime true only the refresh time label is updated; with isTime false page one of
        // the current video is reloaded.
        if (!isTime) {
            refreshData(mCurrentVideoId);
        } else {
            mListView.setRefreshTime(Utils.getRefreshTime(getActivity(),
                    R.id.id_stickynavlayout_innerscrollview));
        }
        Handler mHandler2 = Utils.handler;
        Runnable r2 = new Runnable() {

            @Override
            public void run() {
                if (mListView != null) {
                    mListView.stopRefresh();
                }
            }
        };
        // stopRefresh is posted after 3.5 seconds in both cases, so the header closes even if no
        // response arrives. The runnable checks mListView for null in case the view was destroyed
        // meanwhile.
        mHandler2.postDelayed(r2, 3500L);
    }

    @Override
    public void onLoadMore(View view) {
        // Advances only while pages remain. With mNowPage 1 and mPageCount 3 this requests page 2
        // with mIsClearAll false; on page 3 it just closes the footer.
        if (mNowPage < mPageCount) {
            mIsClearAll = false;
            mNowPage++;
            getData();
            Handler mHandler2 = Utils.handler;
            Runnable r2 = new Runnable() {

                @Override
                public void run() {
                    if (mListView != null) {
                        mListView.stopLoadMore();
                    }
                }
            };
            // Closes the load-more footer after 3.5 seconds whether or not the response has
            // arrived.
            mHandler2.postDelayed(r2, 3500L);

        } else {
            if (mListView != null) {
                mListView.stopLoadMore();
            }
        }

    }

    /**
     * Refresh data.
     *
     * @param videoId the video id
     */
    public void refreshData(long videoId) {
        // Resets to page 1 of 1 and marks the next response as a fresh list before requesting;
        // onRefresh calls this with the current id.
        this.mCurrentVideoId = videoId;
        mIsClearAll = true;
        mNowPage = 1;
        mPageCount = 1;
        getData();
    }

    /**
     * Click send comment.
     */
    @OnClick(R.id.id_send_video_comment_image)
    public void clickSendComment() {
        // Does nothing until a host has called setOnShowComment.
        if (onShowComment != null) {
            onShowComment.onShowComment();
        }
    }
}
