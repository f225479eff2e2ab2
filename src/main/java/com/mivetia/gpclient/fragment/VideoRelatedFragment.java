/*
 * Shows a grid of videos related to one game and fetches them lazily the first time the fragment
 * is both laid out and visible. onCreateView binds the views, builds the adapter and only then
 * marks the fragment prepared. setUserVisibleHint and lazLoad hold back the first request until
 * the fragment is prepared and visible, the adapter is empty and no request has yet been made.
 * getVideoes sends the HTTP request, and its handler switches the loading view and the no-data tip
 * and passes the parsed videos to the adapter. Taps on grid items go to an optional
 * OnClickRelatedVideo listener.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.mivetia.gpclient.interfaces.OnClickRelatedVideo;
import com.mivetia.gpclient.model.Video;
import com.mivetia.gpclient.model.VideoList;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

/**
 * 游戏相关视频列表Fragment
 */
@SuppressLint("InflateParams")
public class VideoRelatedFragment extends BaseFragment {
	@Bind(R.id.id_stickynavlayout_innerscrollview)
	PullToRefreshGridView mPullToRefreshGridView;
	@Bind(R.id.id_loading_view)
	RelativeLayout mLoadingView;
	@Bind(R.id.id_video_related_no_data_tip)
    ImageView mNoVideoTip;

	// 是否可见（即判断是否在滑动时可见）
	private boolean mIsVisible = false;
	// 标志位，标志已经初始化完成。
	private boolean mIsPrepared = false;
	/**
	 * Game id spliced into the request path; it stays 0 until refreshVideo sets it.
	 */
	private long mCurGameId = 0;
	/**
	 * Set once the lazy load fires, so repeated visibility changes send no second request;
	 * refreshVideo does not check it.
	 */
	private boolean mHasRequestData = false;

	private GridView mGridView;
	/**
	 * Created in init, so it exists only after onCreateView; lazLoad, the response handler and the
	 * click listener all read this field.
	 */
	private CommonAdapter<Video> mAdapter;
	/**
	 * Optional listener; while it is null, item taps do nothing.
	 */
	private OnClickRelatedVideo onClickRelatedVideo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_video_related_layout, null);
		ButterKnife.bind(this, v);
		init();
		// Set after init so lazLoad cannot run before the views and adapter exist. A visible hint
		// that arrived earlier is not replayed here, so the load waits for the next true hint.
		mIsPrepared = true;
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			mIsVisible = true;
			lazLoad();
		} else {
			mIsVisible = false;
		}
	}

	private void lazLoad() {
		// All four conditions must hold. For example, a second visible hint after a failed load
		// sends no retry, because mHasRequestData stays true and the adapter is still empty.
		if (mIsPrepared && mIsVisible && mAdapter.getCount() <= 0 && !mHasRequestData) {
			mLoadingView.setVisibility(View.VISIBLE);
			mHasRequestData = true;
			getVideoes();
		}
	}

	private void getVideoes() {
		// Hides a tip left from an earlier empty or failed load before the new request; the null
		// check covers calls before the views are bound.
		if (mNoVideoTip != null && mNoVideoTip.getVisibility() == View.VISIBLE) {
			mNoVideoTip.setVisibility(View.GONE);
		}
		// The current game id goes into the path, so refreshVideo changes what is fetched.
		String url = "http://api.gameservice.example/YYMEAppSrv/Video/QueryVideoListPager/1/20/0/"
				+ mCurGameId + "/0/1";
		RestClient.getInstance().get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String responseString) {
				// mIsPrepared turns false in onDestroyView, so a response that arrives after
				// teardown touches none of the unbound views.
				if (mIsPrepared) {
					if (StringUtils.isJson(responseString)) {
						mLoadingView.setVisibility(View.GONE);
						VideoList result = JSON.parseObject(responseString,VideoList.class);
						// A missing result or data object counts as an error. If data is present
						// but its list is null, only the tip is shown.
						if ((result != null)&&(result.getData()!=null)){
							 if(result.getData().getVideo_list() == null){
                                 mNoVideoTip.setVisibility(View.VISIBLE);
                             }else{
                                 if(result.getData().getVideo_list().size() == 0){
                                     mNoVideoTip.setVisibility(View.VISIBLE);
                                 }else{
                                     mNoVideoTip.setVisibility(View.GONE);
                                 }
                                 // Runs for an empty list as well as a full one, after the tip has
                                 // been set by whether the list had entries.
                                 mAdapter.addData(result.getData().getVideo_list(),true, false);
                             }
						}else{
							Utils.showGetDataErro(getActivity());
                            mNoVideoTip.setVisibility(View.VISIBLE);
						}
					}else{
						// A body that is not JSON records the statistics event, hides the loading
						// view and shows the error and the tip.
						StatisticalWrapper.getInstance().onEvent(getActivity(), "get_related_videolist_erro");
						mLoadingView.setVisibility(View.GONE);
						Utils.showGetDataErro(getActivity());
						mNoVideoTip.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
				// A network failure takes the same path as a non-JSON body: statistics event,
				// hidden loader, error message and tip.
				if (mIsPrepared) {
					StatisticalWrapper.getInstance().onEvent(getActivity(), "get_related_videolist_erro");
					mLoadingView.setVisibility(View.GONE);
					Utils.showGetDataErro(getActivity());
					mNoVideoTip.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void init() {
		mPullToRefreshGridView.setShowIndicator(false);
		// Pulling is disabled, so the wrapper only hosts the inner GridView.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		mGridView = mPullToRefreshGridView.getRefreshableView();
		mAdapter = new CommonAdapter<Video>(getActivity(),R.layout.item_video_list) {
			@Override
			public void convert(ViewHolder helper, Video item, int position) {
				// A null holder or item leaves the row unbound; otherwise the row shows the
				// thumbnail, the uploader picture and name, the title, the time text and the
				// formatted watch count.
				if ((helper == null) || item == null) {
					return;
				}
				helper.setImageByUrl(R.id.id_video_item_video_img,item.getVideoImg());
				helper.setImageByUrlNoScal(R.id.id_video_item_user_img, item.getUploaderImg())
				      .setText(R.id.id_video_item_video_name,item.getVideoName())
				      .setText(R.id.id_video_item_user_name,item.getUploaderName())
				      .setText(R.id.id_video_item_video_time,item.getVideoTime())
				      .setText(R.id.id_video_item_video_num,Utils.formatNumber(item.getVideoWatchedNum()));
			}
		};
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions at or beyond the adapter's count are ignored.
				if (position < mAdapter.getCount()) {
					Video cur = mAdapter.getItem(position);
					if (onClickRelatedVideo != null) {
						onClickRelatedVideo.onClickRelatedVideo(cur.getVideoId(), position);
					}
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Cleared before unbinding, so pending HTTP callbacks treat the fragment as not prepared
		// and skip the nulled views.
		mIsPrepared = false;
        ButterKnife.unbind(this);
		super.onDestroyView();
	}

	public OnClickRelatedVideo getOnClickRelatedVideo() {
		return onClickRelatedVideo;
	}

	public void setOnClickRelatedVideo(OnClickRelatedVideo onClickRelatedVideo) {
		this.onClickRelatedVideo = onClickRelatedVideo;
	}

	/**
	 * Switches the game and requests at once, with no lazy-load checks and without touching
	 * mHasRequestData; results go to the same adapter through addData.
	 */
	public void refreshVideo(long gameId) {
		mCurGameId = gameId;
		getVideoes();
	}

	public CommonAdapter<Video> getmAdapter() {
		return mAdapter;
	}

	/**
	 * The grid keeps the adapter set in init; this setter changes only the field that the other
	 * methods read.
	 */
	public void setmAdapter(CommonAdapter<Video> mAdapter) {
		this.mAdapter = mAdapter;
	}
}
