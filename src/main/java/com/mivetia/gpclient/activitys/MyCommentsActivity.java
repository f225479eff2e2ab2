/*
 * Shows the signed-in account's comments in an XListView with pull-down refresh and pull-up
 * load-more, fetched ten at a time. GetDataTask makes every request. Code 1 fetches page 1 and
 * rebuilds the adapter through initShowDatas, while code 2 fetches the page after pageint and
 * appends it to commentinfolist through addShowDatas. The onRefresh and onLoadMore callbacks start
 * those two codes, and commentjson carries each reply from the background thread to onPostExecute.
 * Load-more stays switched on only while replies come back as full pages of ten.
 */
package com.mivetia.gpclient.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.adapter.MyCommentAdapter;
import com.mivetia.gpclient.http.ApiClient;
import com.mivetia.gpclient.http.AppException;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.CommentInfo;
import com.mivetia.gpclient.model.CommentJson;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.TimeUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的评论
 * 
 */

public class MyCommentsActivity extends BaseActivity implements XListView.IXListViewListener,
		BaseListViewAdapter.OnSelItemListener, CommonTopBarClick {
	private XListView vcommentList ;
	private View vLoadingView;
	private MyCommentAdapter mycommentadapter;
	private CommentJson commentjson;
	private List<CommentInfo> commentinfolist = new ArrayList<CommentInfo>();
	/**
	 * Last page fetched successfully. It changes only after a request returns, so a failed
	 * load-more asks for the same page again next time.
	 */
	private int pageint = 0;
	private View view_nothing;
	private final int pageSizeInt = 10;
	private CommonTopBar mCommonTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list_layout);
		initTitle();
		initViews();
		initDatas();
		addListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Refreshes the stored comment count when the screen closes.
		LocalAccountInfo.updateMyCommentNum();
	}

	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_comment_activity_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.my_comment));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
	}

	private void initViews() {
		vLoadingView = findViewById(R.id.id_comment_view_loading);
		view_nothing = findViewById(R.id.id_gift_view_nothing);
		vcommentList = (XListView) findViewById(R.id.comment_main_listview);
		vcommentList.setOnItemClickListener(onListItemClickListener);
		vcommentList.setPullLoadEnable(true);
		vcommentList.setPullRefreshEnable(true);
		vcommentList.setXListViewListener(this);
	}

	private void initDatas() {
		new GetDataTask().execute(1);
	}

	private void addListeners() {
	}

	private class GetDataTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected void onPreExecute() {
			view_nothing.setVisibility(View.GONE);
			
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			switch (params[0]) {
			case 1:
				// 获取我的评论列表
				try {
					// Cleared first so that a failed request leaves null for onPostExecute instead
					// of the previous reply.
					commentjson = null;
					commentjson = ApiClient.getMineComments(1, pageSizeInt,
							LocalAccountInfo.getAccountInfoId(MyCommentsActivity.this));
					pageint = 1;
				} catch (AppException e) {
					e.printStackTrace();
				}
				try {
					// Keeps the refresh header up for at least one second before the result is
					// shown.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				return 1;
			case 2:
				// 加载更多 获取
				try {
					commentjson = null;
					commentjson = ApiClient.getMineComments(pageint + 1, pageSizeInt,
							LocalAccountInfo.getAccountInfoId(MyCommentsActivity.this));
					pageint = pageint + 1;
				} catch (AppException e) {
					e.printStackTrace();
				}
				return 2;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 1:
				// If the reply or its list is missing, the previous commentinfolist is kept and
				// shown again.
				if(commentjson != null && commentjson.getCmt_list() != null) {
					commentinfolist = commentjson.getCmt_list();
				}
				if (commentinfolist != null) {
					//设置加载更多的标签
					if (commentinfolist.size() < 10) {
						// A first page under ten rows means there is nothing more to load: with 7
						// comments the load-more footer is turned off.
						vcommentList.setPullLoadEnable(false);
					} else {
						vcommentList.setPullLoadEnable(true);
					}
				}
				initShowDatas();
				break;
			case 2:
				List<CommentInfo> commentinfolist_add = null;
				if (commentjson != null) {
					commentinfolist_add = commentjson.getCmt_list();
					if (commentinfolist_add != null) {
						// Exactly ten new rows leaves load-more on, equal to pageSizeInt. Fewer,
						// for example 4, marks the end and turns it off.
						if (commentinfolist_add.size() == 10) {
							vcommentList.setPullLoadEnable(true);
						} else {
							vcommentList.setPullLoadEnable(false);
						}
						if (commentinfolist_add.size() > 0) {
							// Rows are appended to the current list, and the adapter is only
							// notified, not rebuilt.
							commentinfolist.addAll(commentinfolist_add);
							addShowDatas();
						}

					}
				} else {
					// A null reply from a failed request changes the footer text through
					// UpdateFooterText(false) and keeps pageint, so the next pull retries the same
					// page.
					vcommentList.UpdateFooterText(false);
				}
				// Both stop calls run on every code-2 outcome, so neither the header nor the
				// footer is left in its loading state.
				vcommentList.stopRefresh();
				vcommentList.stopLoadMore();
				break;
			}
		}

	}

	/**
	 * 刷新数据显示
	 * 用于初始化刷新
	 */
	private void initShowDatas() {
		vLoadingView.setVisibility(View.GONE);
		vcommentList.setVisibility(View.VISIBLE);
		Date currentDate = new Date(System.currentTimeMillis());
		vcommentList.setRefreshTime(TimeUtils.friendly_time(currentDate));
		vcommentList.stopRefresh();
		vcommentList.stopLoadMore();
		// A new adapter replaces the old one on each reload, so appended pages vanish and paging
		// restarts from pageint 1.
		mycommentadapter = new MyCommentAdapter(MyCommentsActivity.this, commentinfolist);
		vcommentList.setAdapter(mycommentadapter);
		// The empty-state view appears for a null or empty list; onPreExecute hid it before the
		// request.
		if (commentinfolist != null) {
			if (commentinfolist.size() < 1) {
				view_nothing.setVisibility(View.VISIBLE);
			}
		} else {
			view_nothing.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 用于加载更多数据显示
	 */
	private void addShowDatas() {
		// No adapter exists until a first reload has reached initShowDatas, so a load-more before
		// then only updates the data list.
		if (mycommentadapter != null) {
			mycommentadapter.notifyDataSetChanged();
		}

	}

	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		}
	};

	@Override
	public void OnSelItem(int nFromType, Object item, Object objParam) {
	}

	@Override
	public void onRefresh(View fromView, boolean isUpdateTime) {
		new GetDataTask().execute(1);		
	}

	@Override
	public void onLoadMore(View fromView) {
		new GetDataTask().execute(2);
		
	}
	@Override
	public void onClickLeft() {
		this.finish();
		
	}
	@Override
	public void onClickRight() {
	}
}
