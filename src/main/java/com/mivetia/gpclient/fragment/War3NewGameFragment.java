/*
 * Shows a tabbed pager whose tabs come from a per-game configuration that is fetched over HTTP and
 * cached on the device. onCreateView binds the views, prepares a progress toast and first builds
 * the pager from any cached configuration. When the fragment becomes visible and no adapter exists
 * yet, setPageUrl requests fresh configuration. The response's outer JSON holds the tab setup as a
 * JSON string that is parsed a second time into War3GameInfo. A successful response is cached and
 * rebuilds the pager, and a failure falls back to the cache.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.adapter.War3PagerAdapter;
import com.mivetia.gpclient.model.War3GameConfig;
import com.mivetia.gpclient.model.War3GameInfo;
import com.mivetia.gpclient.model.War3GameModel;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.ui.PagerSlidingTabStrip;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

/**
 * warcraft3特殊游戏信息/攻略界面
 */
public class War3NewGameFragment extends BaseFragment {

	@Bind(R.id.id_velegtable_list_tab)
	PagerSlidingTabStrip mTab;
	@Bind(R.id.id_velegtable_list_viewpager)
	ViewPager mViewPager;
	private View view;
	private War3PagerAdapter mAdapter;
	
	/**
	 * Keeps 10001 when the no-argument constructor is used; it is part of both the cache key and
	 * the request URL.
	 */
	private int game_id = 10001;
	private boolean mIsVisible = false;
	private boolean mIsPrepared = false;
	
	private Toast toast;

	public War3NewGameFragment(int game_id) {
		this.game_id = game_id;
	}
	
	/**
	 * Android recreates fragments through this constructor, which leaves game_id at its default
	 * unless setGame_id is called.
	 */
	public War3NewGameFragment() {
	}
	
	public int getGame_id() {
		return game_id;
	}

	public void setGame_id(int game_id) {
		this.game_id = game_id;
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
		// A null adapter means neither the cache nor an earlier response built the pager, so a
		// cached page suppresses the network request.
		if (mIsPrepared && mIsVisible && mAdapter == null) {
			setPageUrl(game_id);
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_war3_new, null);
		ButterKnife.bind(this, view);
		// Set before initData; a visible hint that came before this point is not replayed.
		mIsPrepared = true;
		customToast();
		initData();
		return view;
	}
	
	private void initData() {
		// The key is the fixed prefix plus game_id, for example main_new_war3_page_cache10001 for
		// game 10001; onSuccess writes under the same key.
		String oldData = ACache.get(getActivity()).getAsString("main_new_war3_page_cache" + game_id);
		if ((oldData == null) || oldData.isEmpty() || !StringUtils.isJson(oldData)) {
			return;
		}
		War3GameConfig config = JSON.parseObject(oldData, War3GameConfig.class);
		// The config field is itself JSON text, so it must pass the check before the second parse
		// into War3GameInfo.
		if ((config == null) || !StringUtils.isJson(config.getConfig())) {
			return;
		}
		War3GameInfo info = JSON.parseObject(config.getConfig(), War3GameInfo.class);
		// Uses the child fragment manager, so the pages are managed as children of this fragment.
		mAdapter = new War3PagerAdapter(getChildFragmentManager(), info.getTab_bar(),game_id);
		mViewPager.setAdapter(mAdapter);
		mTab.setViewPager(mViewPager);
	}
	
	@Override
	public void onDestroyView() {
		ButterKnife.unbind(this);
		mIsPrepared = false;
		super.onDestroyView();
	}
	
	public void reqData(boolean isPull){
	}
	
	public void setPageUrl(int game_id){
		Log.d(TAG, "setPageUrl:"+game_id);
		// game_id is stored even if the views are gone, so a later lazy load uses the new id; the
		// request itself needs bound views.
		this.game_id = game_id;
		if ((mViewPager == null)||(mTab==null)) {
			return;
		}
		if (toast!=null) {
			// On the early returns in onSuccess the toast is not cancelled and disappears after
			// its short duration.
			toast.show();
		}
		RestClient.getInstance().get(UrlUitls.GULU_CONFIG_URL + War3GameModel.key + game_id, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String responseString) {
				Log.d(TAG, "onSuccess:"+responseString);
				if (!StringUtils.isJson(responseString)) {
					return;
				}
				// The response may arrive after the activity is gone or the views are unbound, so
				// these are checked before caching or touching the UI.
				if ((getActivity() == null) || (mViewPager == null) || (mTab == null)) {
					return;
				}
				// The raw body is cached as soon as it is valid JSON, before its config field is
				// checked.
				ACache.get(getActivity()).put("main_new_war3_page_cache" + game_id, responseString);
				War3GameConfig config = JSON.parseObject(responseString, War3GameConfig.class);
				if ((config == null) || !StringUtils.isJson(config.getConfig())) {
					return;
				}
				War3GameInfo info = JSON.parseObject(config.getConfig(), War3GameInfo.class);
				mAdapter = new War3PagerAdapter(getChildFragmentManager(), info.getTab_bar(),game_id);
				mViewPager.setAdapter(mAdapter);
				mTab.setViewPager(mViewPager);
				if (toast!=null) {
					toast.cancel();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
				if (toast!=null) {
					toast.cancel();
				}
				// Falls back to whatever is cached for this game_id; if nothing is cached, the
				// pager stays as it is.
				if ((getActivity() != null) && (mViewPager != null) && (mTab != null)) {
					initData();
				}
			}
		});
	}
	
	/**
	 * Builds the loading toast from a custom layout on each view creation, centred with a y offset
	 * of -200, with its text taken from a string resource.
	 */
	private void customToast() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast_progress, (ViewGroup) getActivity().findViewById(R.id.llToast));
		TextView textView = (TextView)layout.findViewById(R.id.id_loading_tv_remind);

		textView.setText(R.string.video_comment_noedit_hint);
		toast = new Toast(getActivity().getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, -200);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
	}

}
