/*
 * Shows the signed-in account's gift packs in a pull-to-refresh, load-more list, fetched page by
 * page from ApiClient on a background AsyncTask. A refresh runs GetDataTask with 1, which replaces
 * giftbagelist with page 0 and builds a new adapter. A load-more runs it with 2, which fetches the
 * next page and appends it to the same list before notifying the adapter. Both paths share
 * giftbagelist, pageint and the XListView footer state, and all their UI work happens in
 * onPostExecute on the main thread. Closing the screen asks LocalAccountInfo to update the gift
 * number.
 */
package com.mivetia.gpclient.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.adapter.MyGiftBageAdapter;
import com.mivetia.gpclient.http.ApiClient;
import com.mivetia.gpclient.http.AppException;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.MobileGameDetailRoot;
import com.mivetia.gpclient.model.MySelfGiftInfo;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.TimeUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGiftBageActivity extends BaseActivity implements 
			XListView.IXListViewListener,
			BaseListViewAdapter.OnSelItemListener,
			CommonTopBarClick,
			View.OnClickListener{

	// 标题栏
	private CommonTopBar mCommonTopBar;
	private View vLoadingView;
	private View view_nothing;
	private XListView vcommentList;
	private MyGiftBageAdapter mgiftBageAdapter;
	/**
	 * Backing list given to the adapter; a refresh swaps in a new list object, so initShowDatas
	 * must build a new adapter each time.
	 */
	private List<MySelfGiftInfo> giftbagelist = new ArrayList<MySelfGiftInfo>();
	/**
	 * Result of the latest load-more request, set to null before each request so that a failure
	 * leaves it null and nothing is appended.
	 */
	private List<MySelfGiftInfo> giftbagelist_add;
	/**
	 * Zero-based index of the last page loaded; a refresh resets it to 0 and a load-more asks for
	 * pageint + 1.
	 */
	private int  pageint = 0;
	private int  pageSize = 10;
	/**
	 * List size at the last refresh; getGameDetail compares against it to decide when to redraw
	 * the list.
	 */
	private int  list_size_max = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置窗口布局文件
		setContentView(R.layout.activity_mygift);
		// 初始化标题
		initTitle();
		// 初始化控件
		initViews();

		// 数据处理
		initDatas();

		// 注册监听事件
		addListeners();
	}
	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_gift_activity_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.my_gift));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		vLoadingView  = findViewById(R.id.id_gift_view_loading);
		view_nothing = findViewById(R.id.id_gift_view_nothing);
		vcommentList = (XListView) findViewById(R.id.gift_main_listview);
		vcommentList.setPullLoadEnable(true);
		vcommentList.setPullRefreshEnable(true);
		vcommentList.setXListViewListener(this);
	}

	/**
	 * 数据加载初始化
	 */
	private void initDatas() {
		// The first load takes the refresh path, so page 0 is fetched and the adapter and empty
		// view are set up.
		new GetDataTask().execute(1);
	}

	/**
	 * 初始化listener
	 */
	private void addListeners() {
	}

	// 这些是预留的接口
	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

		}
	};

	/**
	 * 点击事件响应
	 */
	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {

	}
	/**
	 * Redraws the list after load-more has appended items to giftbagelist.
	 */
	private void addShowDatas () {
		int list_size = giftbagelist.size();
		if (list_size > 0) {
			for (int i=0;i<list_size;i++) {
			}
		}
		
		mgiftBageAdapter.notifyDataSetChanged();
	}
	private void initShowDatas() {
		
		// 初始化数据
		if (giftbagelist != null) {
			list_size_max = giftbagelist.size();
			// An empty first page shows the placeholder; onPreExecute hides it again when the next
			// task starts.
			if (list_size_max <= 0) {
				view_nothing.setVisibility(View.VISIBLE);
			}
			mgiftBageAdapter = new MyGiftBageAdapter(this, giftbagelist);			
			vcommentList.setAdapter(mgiftBageAdapter);
		}
	
	}
	/**
	 * Looks up the game info for item i by its app id and stores it on that item. The list is
	 * redrawn only when the response for the last index arrives: with 10 items, only i = 9 calls
	 * notifyDataSetChanged, and the other responses wait for that redraw.
	 */
	private void getGameDetail (final int i) {
		if (giftbagelist.get(i) != null) {
			Map<String, String> pMap = new HashMap<String, String>();
			pMap.put("gameId", "" + giftbagelist.get(i).getGift_text().getAppid());
			RestClient.getInstance().get("http://api.example/app/GetGameInfo", pMap,
					new TextHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {

						}

						@Override
						public void onSuccess(int arg0, Header[] arg1, String arg2) {
							if (StringUtils.isJson(arg2)) {
								MobileGameDetailRoot mobileGameDetailRoot = JSON
										.parseObject(arg2,
												MobileGameDetailRoot.class);
								// Data and info must both be present; otherwise the item is left
								// unchanged and a toast reports the error.
								if (mobileGameDetailRoot.getData() != null && mobileGameDetailRoot.getData().getInfo() != null) {
									giftbagelist.get(i).setInfo(mobileGameDetailRoot.getData().getInfo());
									if (i+1 == list_size_max)	
										mgiftBageAdapter.notifyDataSetChanged();
						            
								} else {
									ToastUtils.showShort(MyGiftBageActivity.this,
											R.string.get_data_erro);
								}
								
							} else {
								ToastUtils.showShort(MyGiftBageActivity.this,
										R.string.get_data_erro);
							}
						}
					});
			
		}
	}
	/**
	 * 选择项处理后的回调函数
	 * @param nFromType 哪个界面来的回调
	 * @param item      允许返回的item对象
	 * @param objParam  其他相关参数
	 */
	public void OnSelItem(int nFromType, Object item, Object objParam) {

	}
	private class GetDataTask extends AsyncTask<Integer, Void, Integer> {
		protected void onPreExecute() {
			// Runs before either kind of load, hiding the empty placeholder left by an earlier
			// refresh.
			view_nothing.setVisibility(View.GONE);
		}
		protected Integer doInBackground(Integer... params) {
			int nRet = 0;
			// 分页请求数据
			switch (params[0]) {
			case 1:
				try {
					// Replaces the whole list. If AppException is thrown, the previous list and
					// page index stay in place.
					giftbagelist = ApiClient.getMyGiftBages2(
							LocalAccountInfo.getAccountInfoId(MyGiftBageActivity.this), 0,
							pageSize);
					pageint = 0;

				} catch (AppException e) {
					e.printStackTrace();
				}
				try {
					// The refresh path always waits one second before returning, whether or not
					// the request succeeded.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				// Returns 1 even after an AppException, so onPostExecute still stops the refresh
				// animation and rebuilds the adapter from the unchanged list.
				nRet = 1;
				break;
			case 2:
				try {
					// The page index advances only after the request returns, so a failed page is
					// requested again by the next load-more.
					giftbagelist_add = null;
					giftbagelist_add = ApiClient.getMyGiftBages2(
							LocalAccountInfo.getAccountInfoId(MyGiftBageActivity.this), pageint + 1,
							pageSize);
					pageint += 1;
				} catch (AppException e) {
					e.printStackTrace();
				}
				nRet = 2;
				break;
			default:
				break;
			}

			return nRet;
		}
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 1:
				vLoadingView.setVisibility(View.GONE);
				vcommentList.setVisibility(View.VISIBLE);
				vcommentList.stopRefresh();
				Date currentDate = new Date(System.currentTimeMillis());// 获取当前时间
				vcommentList.setRefreshTime(TimeUtils.friendly_time(currentDate));
				vcommentList.stopLoadMore();
				if (giftbagelist != null) {
					// A first page shorter than pageSize means there is nothing more to load: for
					// example, 7 of 10 items disables pull-to-load.
					if (giftbagelist.size() < pageSize)
						vcommentList.setPullLoadEnable(false);
					else
						vcommentList.setPullLoadEnable(true);
				}
				initShowDatas();
				break;
			case 2:
				if (giftbagelist != null) {
					if (giftbagelist_add != null) {
						// Only a full page keeps load-more on, and a short page, such as 4 of 10,
						// counts as the last one. A null result from a failed request leaves the
						// footer as it was.
						if (giftbagelist_add.size() == pageSize) {
							vcommentList.setPullLoadEnable(true);
						} else {
							vcommentList.setPullLoadEnable(false);
						}
						// An empty page adds nothing, so the adapter is not notified.
						if (giftbagelist_add.size() > 0) {
							giftbagelist.addAll(giftbagelist_add);
							addShowDatas();
						}
					}

				} else {
					vcommentList.setPullLoadEnable(false);
				}
				// Both spinners are stopped in every branch, so the list never stays in a loading
				// state.
				vcommentList.stopRefresh();
				vcommentList.stopLoadMore();

				break;
			default:
				break;
			}
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(View fromView, boolean isUpdateTime) {
		new GetDataTask().execute(1);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(View fromView) {
		// Each pull starts its own task, so the page index advances once for each request that
		// returns.
		new GetDataTask().execute(2);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalAccountInfo.updateMyGiftNum();
	}
	
}
