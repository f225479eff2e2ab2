/*
 * Shows the signed-in account's saved items in a pull-to-refresh list whose rows can be swiped
 * open to reveal a delete button. Every network call runs in GetDataTask: its integer code picks a
 * reload, a delete or the next page in the background, then drives the matching UI update on the
 * main thread. A load replaces the shared mycollectlist, and initShowDatas then wraps it in a
 * fresh adapter. A swipe-delete removes the row locally first and then asks the server to remove
 * it. Tapping a row opens a web page or a video player depending on the item's source type.
 */
package com.mivetia.gpclient.activitys;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.mivetia.gpclient.adapter.MyCollectAdapter;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.http.ApiClient;
import com.mivetia.gpclient.http.AppException;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.StoreCommentParse;
import com.mivetia.gpclient.model.MyCollectInfo;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.TimeUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class MyCollectActivity extends BaseActivity implements CommonTopBarClick {
	private PullToRefreshSwipeMenuListView mPullToRefreshSwipeMenuListView;
	private SwipeMenuListView mListView;
	private MyCollectAdapter mAdapter;
	private RelativeLayout view_loading;
	private RelativeLayout view_nothing;
	private List<MyCollectInfo> mycollectlist = new ArrayList<MyCollectInfo>();
	private CommonTopBar mCommonTopBar;
	/**
	 * Row picked in the swipe menu. Each GetDataTask copies it when created, and its background
	 * delete uses that copy after the row has already been removed from mycollectlist.
	 */
	private MyCollectInfo iteming;
	/**
	 * Result of the last server delete. onPostExecute treats 0 as success and resets the value to
	 * 1 after the toast, so a later delete that fails, and so leaves the value untouched, shows
	 * nothing.
	 */
	private int delectflag = 1;
	/**
	 * Page counter for code 3. A reload sets it to 1, so the next-page request asks for page 2,
	 * then 3, and so on.
	 */
	private int pageint = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		initTitle();
		initViews();
		addListeners();
		initDatas();
	}

	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_common_activity_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.my_collect));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
	}

	private void initViews() {
		mPullToRefreshSwipeMenuListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.activity_mycollect_listView);
		view_loading = (RelativeLayout) findViewById(R.id.id_comment_view_loading);
		view_nothing = (RelativeLayout) findViewById(R.id.id_gift_view_nothing);
		mPullToRefreshSwipeMenuListView.setOnRefreshListener(new SwipeMenuListViewOnRefreshListener());
		mPullToRefreshSwipeMenuListView.setShowIndicator(false);
		// PULL_FROM_START allows only the pull-down gesture, so the refresh listener only ever
		// starts a reload (code 1).
		mPullToRefreshSwipeMenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		Utils.initIndicator(mPullToRefreshSwipeMenuListView);
		mListView = mPullToRefreshSwipeMenuListView.getRefreshableView();
		SwipeMenuCreator creator = new mySwipeMenuCreator();
		mListView.setMenuCreator(creator);

	}

	private void addListeners() {
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Here the position indexes mycollectlist as given. The picked row is stored
				// before GetDataTask is created so that the task captures it.
				iteming = mycollectlist.get(position);
				switch (index) {
				// The menu creator adds a single item, so index 0 is its delete button: the row
				// disappears at once, then the server delete runs in the background.
				case 0:
					mycollectlist.remove(position);
					mAdapter.notifyDataSetChanged();
					new GetDataTask().execute(2);
					break;
				case 1:
					mycollectlist.remove(position);
					mAdapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});

		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				// Shifted down by one before indexing mycollectlist, so a tap reported at position
				// 1 reads element 0.
				postion = postion - 1;
				// Rows without source details do nothing when tapped.
				if (mycollectlist.get(postion).getSource_text() == null) {
					return;
				}
				StoreCommentParse collectingo = mycollectlist.get(postion).getSource_text();
				// Source type 1 opens the item's content link in the web activity, along with its
				// share link and parameters. Type 2 starts the video player with the item's id and
				// title. Any other type is ignored.
				if (mycollectlist.get(postion).getSource_type() == 1) {
					WebIntentModel intent = new WebIntentModel(collectingo.getTitle(), collectingo.getContentLink(), "",
							collectingo.getShareLink(), collectingo.getParam(), collectingo.getId(), 0, collectingo.getType());
					StartActivityUtils.StartWebActivity(MyCollectActivity.this, intent, this.getClass().getSimpleName(),
							collectingo.getType());
				} else if (mycollectlist.get(postion).getSource_type() == 2) {
					StartActivityUtils.startVideoPlayActivity(MyCollectActivity.this, collectingo.getId(), collectingo.getTitle(),
							false, "");
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Refreshes the stored collect count once the screen closes, after any deletes made here.
		LocalAccountInfo.updateMyCollectNum();
	}

	/**
	 * params[0] picks the job: 1 reloads the list, 2 deletes the row picked when the task was
	 * created, 3 loads the next page. The
	 * same code is returned so onPostExecute can dispatch on it. Any other code returns 0, which
	 * onPostExecute ignores.
	 */
	private class GetDataTask extends AsyncTask<Integer, Void, Integer> {

		private final MyCollectInfo item = iteming;

		@Override
		protected void onPreExecute() {
			// Hides the empty-state view before every job. initShowDatas shows it again only if
			// the loaded list is still empty.
			view_nothing.setVisibility(View.GONE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			switch (params[0]) {
			case 1:
				// 获取我的收藏列表
				try {
					pageint = 1;
					// Requests page 0 with 10 rows. A failed request is only logged and leaves the
					// previous mycollectlist, which onPostExecute then shows again.
					mycollectlist = ApiClient.getMyCollect(LocalAccountInfo.getAccountInfoId(MyCollectActivity.this), 0,
							10);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Holds the background thread one second before returning, so the refresh
					// indicator stays up at least that long even when the reply is fast.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				return 1;
			case 2:
				// 取消收藏
				if (item != null) {
					try {
						// item is the row captured when the task was created, or null if no row
						// was picked. The server reply is stored in delectflag and read on the
						// main thread in onPostExecute.
						delectflag = ApiClient.delectMyCollect(item.getAccount_id(), item.getSource_id(),
								item.getSource_type());
					} catch (AppException e) {
						e.printStackTrace();
					}
				}
				return 2;
			case 3:
				// 获取下一页我的收藏列表数据
				try {
					pageint = pageint + 1;
					mycollectlist = ApiClient.getMyCollect(LocalAccountInfo.getAccountInfoId(MyCollectActivity.this), pageint,
							10);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return 3;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 1:
				initShowDatas();
				// Ends the pull-to-refresh animation after the list has been rebuilt.
				mPullToRefreshSwipeMenuListView.onRefreshComplete();
				break;
			case 2:
				view_loading.setVisibility(View.GONE);
				// Only a result of 0 shows the success toast and records this activity's name in
				// the shared GPApplication.gobackFromActivity field.
				if (delectflag == 0) {
					ToastUtils.showShort(MyCollectActivity.this, getString(R.string.download_delete_text_success));
					GPApplication.gobackFromActivity = "MyCollectActivity";
					delectflag = 1;
				}
				break;
			case 3:
				initShowDatas();
				break;

			}
		}

	}

	/**
	 * 对收藏列表进行下拉刷新
	 */
	private class SwipeMenuListViewOnRefreshListener implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
		@Override
		public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
			Date currentDate = new Date(System.currentTimeMillis());
			String updateinfo = getString(R.string.xlistview_header_last_time);
			mPullToRefreshSwipeMenuListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					updateinfo + TimeUtils.friendly_time(currentDate));
			new GetDataTask().execute(1);
		}
	}

	/**
	 * 收藏列表刷新的时候显示数据
	 */
	private void initShowDatas() {
		view_loading.setVisibility(View.GONE);
		// A null list from the API leaves the current adapter in place; only the loading view is
		// hidden.
		if (mycollectlist != null) {
			if (mycollectlist.size() < 1) {
				view_nothing.setVisibility(View.VISIBLE);
			}
			// A new adapter is built on every load because the background task replaces
			// mycollectlist with a new list rather than filling the old one.
			mAdapter = new MyCollectAdapter(this, mycollectlist);
			mListView.setAdapter(mAdapter);
		}
	}

	private void initDatas() {
		new GetDataTask().execute(1);
	}

	/**
	 * 侧滑出现的view
	 */
	private class mySwipeMenuCreator implements SwipeMenuCreator {
		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
			// set item background
			deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
			// set item width
			deleteItem.setWidth(dp2px(90));
			deleteItem.setIcon(R.drawable.war3_wdsc_lj_normal_delete);
			// add to menu
			menu.addMenuItem(deleteItem);

		}
	}

	private int dp2px(int dp) {
		// Converts density-independent pixels to pixels for this screen and truncates the result,
		// so 90 dp at density 2.0 gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void onClickLeft() {
		this.finish();

	}

	@Override
	public void onClickRight() {
	}

}
