/*
 * Shows another user's profile and a paged list of that user's comments, all keyed by otheruserid,
 * which parseIntent reads from the intent JSON. initDatas fires two asynchronous REST calls, one
 * for the account details and one for the level, and their callbacks fill the header views in
 * whatever order they arrive. It also starts GetDataTask for the first comment page. GetDataTask
 * fetches pages of ten on a background thread into the shared commentjson and pageint fields; its
 * onPostExecute either replaces the list and rebuilds the adapter, or appends a page.
 * Pull-to-refresh and load-more on the XListView restart the task with flag 1 or 2.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.adapter.MyCommentAdapter;
import com.mivetia.gpclient.http.ApiClient;
import com.mivetia.gpclient.http.AppException;
import com.mivetia.gpclient.intent.OtherCommentsIntent;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.model.CommentInfo;
import com.mivetia.gpclient.model.CommentJson;
import com.mivetia.gpclient.model.MyRankGongHuiInfo;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.TimeUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherCommentsActivity extends BaseActivity implements XListView.IXListViewListener, BaseListViewAdapter.OnSelItemListener,
		View.OnClickListener {
	private CommentJson commentjson;
	private List<CommentInfo> commentinfolist = new ArrayList<CommentInfo>();
	private XListView vcommentList;
	private final int pageSizeInt = 10;
	private MyCommentAdapter mycommentadapter;
	private View vLoadingView;
	
	private View view_nothing;
	/**
	 * Last page number loaded; set to 1 by a reload and advanced by each load-more.
	 */
	private int pageint = 0;
	private Drawable man_icon;
	private Drawable woman_icon;
	ImageView ta_iv;
	ImageView  iv_headicon;
	TextView  tv_usersignature;
	TextView  tv_useraccount;
	ImageView  other_comment_back_arrow;
	ImageView ll_vip;
	ImageView ll_no_vip;
	long  otheruserid = 0l;
	TextView tv_usertrank;
	/**
	 * Static, so the last parsed profile is shared by every instance of this activity and outlives
	 * it.
	 */
	private static UserInfo userinfo = null;
	protected AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	};

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_comment_list);
		setCommonBarBgColor(R.color.trans);
		initViews();
		initDatas();
	 	addListeners();

	}

	private void initViews() {
		// Bounds are set here because setCompoundDrawables, used for the sex icon, draws a
		// drawable at its own bounds and would show a zero-size icon without them.
		man_icon = ContextCompat.getDrawable(OtherCommentsActivity.this,
				R.drawable.mine_icon_man);
		man_icon.setBounds(0, 0, man_icon.getMinimumWidth(),
				man_icon.getMinimumHeight());
		woman_icon = ContextCompat.getDrawable(OtherCommentsActivity.this,
				R.drawable.mine_icon_woman);
		woman_icon.setBounds(0, 0, woman_icon.getMinimumWidth(),
				woman_icon.getMinimumHeight());
		vLoadingView = findViewById(R.id.id_comment_view_loading);
		view_nothing = findViewById(R.id.id_gift_view_nothing);
		vcommentList = (XListView) findViewById(R.id.comment_main_listview);
		vcommentList.setOnItemClickListener(onListItemClickListener);
		vcommentList.setPullLoadEnable(true);
		vcommentList.setPullRefreshEnable(true);
		vcommentList.setXListViewListener(this);
		iv_headicon = (ImageView) findViewById(R.id.id_other_comment_iv_headicon);
		ta_iv = (ImageView) findViewById(R.id.id_other_comment_ta_iv);
		ll_vip = (ImageView) findViewById(R.id.id_fragment_myself_iv_vip);
		ll_no_vip = (ImageView) findViewById(R.id.id_fragment_myself_iv_no_vip);
		other_comment_back_arrow = (ImageView) findViewById(R.id.other_comment_back_arrow);
		tv_usersignature = (TextView) findViewById(R.id.id_other_comment__tv_usersignature);
		tv_usertrank= (TextView) findViewById(R.id.id_other_comment__tv_usertrank);;
		tv_useraccount = (TextView) findViewById(R.id.id_other_comment_tv_useraccount);
	}
	
	@Override
	protected void parseIntent()
	{
		super.parseIntent();
		String json = getIntentJsonParam();
		if (json != null)
		{
			OtherCommentsIntent IntetParam = JSON.parseObject(json, OtherCommentsIntent.class);
			// Every request in this class uses this id; without JSON it stays 0.
			otheruserid=IntetParam.getOtheruserid();
		}
	}

	private void initDatas() {
		getUserInfoFromSrv();
		updateMyUnion();
		new GetDataTask().execute(1);
	}

	private void addListeners() {
		
		other_comment_back_arrow.setOnClickListener(this);
		iv_headicon.setOnClickListener(this);

	}
	
	public void getUserInfoFromSrv() {
		 Map<String, String> map1 = new HashMap<String, String>();
		 // The id goes as the accountId query parameter; failures are ignored, leaving the header
		 // views as laid out.
		 map1.put("accountId", otheruserid+"");
		  RestClient.getInstance().get("http://api.gameplatform.example/YYMEAppSrv/Account/QueryAccountInfoById",map1, new TextHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable)
					{
						
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString)
					{
						// The reply is an envelope whose data field holds the UserInfo JSON, so it
						// is parsed twice.
						BaseJsonMode  basejson = JSON.parseObject(responseString, BaseJsonMode.class);
						userinfo=JSON.parseObject(basejson.getData(), UserInfo.class);
						if (userinfo !=null) 
						{
								
							tv_useraccount.setText(""+userinfo.getUserName());
						
							tv_usersignature.setText(""+userinfo.getIdiograph());
							
							
							// Sex 1 shows the man icon and 0 the woman icon; any other value
							// leaves the name without an icon.
							if(userinfo.getSex() ==1){
								tv_useraccount.setCompoundDrawables(null, null, man_icon, null);
							}
							if(userinfo.getSex() == 0){
								tv_useraccount.setCompoundDrawables(null, null, woman_icon, null);
								}
							
							ImageLoader imageLoader = ImageLoader.getInstance();
					
								
							  // An empty head icon name falls back to the bundled default image
							  // instead of building a URL.
							  if(!StringUtils.isEmpty(userinfo.getHeadicon())){
								  imageLoader.displayImage(LocalAccountInfo.getHeadIconUrl(userinfo.getHeadicon()),
										  iv_headicon, Utils.getDisplayImageOption());
								 }else{

								 iv_headicon.setImageResource(R.drawable.war3_icon_headicon_normal);
								 
							  }
							  // Only an isvip of 1 changes the badges; otherwise both keep the
							  // visibility the layout gives them.
							  if(userinfo.getIsvip() ==1){
								  ll_vip.setVisibility(View.VISIBLE);
								  ll_no_vip.setVisibility(View.GONE);
							  }
													
						}
						
						
					}
				});
		
	}
	
	public void updateMyUnion() {
		// Here the id is part of the URL path rather than a query parameter.
		String urlstr = "http://api.gameplatform.example/YYMEAppSrv/Account/QueryAccountExInfoById/"+otheruserid;
		  RestClient.getInstance().get(urlstr, new TextHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable)
			{
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String jsonStr)
			{
				// Any parse or view error is caught and dropped, so a bad reply just leaves the
				// level text as it was.
				try
				{
					Log.d("http_info", "UrlUitls.MINE_INFO_GONGHUI_RANK:" + jsonStr);
					MyRankGongHuiInfo ranktroyinfo = new MyRankGongHuiInfo();
					BaseJsonMode  basejson = JSON.parseObject(jsonStr, BaseJsonMode.class);
					ranktroyinfo=JSON.parseObject(basejson.getData(), MyRankGongHuiInfo.class);
					if(ranktroyinfo !=null){
						// The level is cast to int before display, so a level of 12 shows as
						// "Lv.12".
						int lv = ((int) ranktroyinfo.getPtLevel());
						tv_usertrank.setText("Lv."+lv);
						
						
					}
					
					
				}
				catch (Exception e)
				{
		
				}
			
			}
		});
		
	}

	/**
	 * Runs after each reload: it hides the loading view, stamps the refresh time, ends both pull
	 * states and binds a new adapter over the current list.
	 */
	private void initShowDatas() {
		vLoadingView.setVisibility(View.GONE);
		vcommentList.setVisibility(View.VISIBLE);
		ta_iv.setVisibility(View.VISIBLE);
		Date currentDate = new Date(System.currentTimeMillis());
		vcommentList.setRefreshTime(TimeUtils.friendly_time(currentDate));
		vcommentList.stopRefresh();
		vcommentList.stopLoadMore();
		mycommentadapter = new MyCommentAdapter(this, commentinfolist);
		vcommentList.setAdapter(mycommentadapter);
		// The empty view appears when the list is null or has no items; onPreExecute hides it
		// again before each fetch.
		if (commentinfolist != null) {
			if (commentinfolist.size() < 1) {
				view_nothing.setVisibility(View.VISIBLE);
			}
		} else {
			view_nothing.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Needs the adapter that initShowDatas creates; it only tells that adapter its data changed.
	 */
	private void addShowDatas() {
		mycommentadapter.notifyDataSetChanged();
	}

	@Override
	public void OnSelItem(int nFromType, Object item, Object objParam) {
		

	}

	// 1 reloads the first page, 2 loads the next page
	private class GetDataTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected void onPreExecute() {
			view_nothing.setVisibility(View.GONE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Flag 1 reloads page 1 and flag 2 fetches the next page; any other flag does nothing
			// and returns 0, which onPostExecute ignores.
			int nFlag = params[0];
			switch (nFlag) {
			case 1:

				try {
					// Cleared first so that a failed request leaves null, which onPostExecute
					// reads as no data.
					commentjson = null;
					commentjson = ApiClient.getMineComments(1, pageSizeInt,otheruserid);
					pageint = 1;
				} catch (AppException e) {
					e.printStackTrace();
				}
				try {
					// A reload always waits one second after the request, whether it succeeded or
					// not, before results are shown.
					Thread.sleep(1000);
				} catch (InterruptedException e) {

				}
				return 1;
			case 2:

				try {
					commentjson = null;
					// pageint is advanced before the request and stepped back on failure, so a
					// failed load-more asks for the same page next time: from page 2 a failure
					// returns pageint to 2, and the retry requests page 3 again.
					pageint++;
					commentjson = ApiClient.getMineComments(pageint, pageSizeInt,otheruserid);
				} catch (AppException e) {
					pageint--;
					e.printStackTrace();
				}
				return 2;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {

			switch (result.intValue()) {
			case 1:

				// The list is replaced only when a response with a non-null list came back;
				// otherwise the previous list stays on screen.
				if (commentjson != null) {
					if (commentjson.getCmt_list() != null) {
						commentinfolist = commentjson.getCmt_list();
					}
				}

				if (commentinfolist != null) {
					// A short first page means there is nothing more to load: 7 of 10 items turns
					// load-more off, while exactly 10 leaves it on.
					if (commentinfolist.size() < pageSizeInt) {
						vcommentList.setPullLoadEnable(false);
					} else {
						vcommentList.setPullLoadEnable(true);
					}
				}
				initShowDatas();
				break;

			case 2:
				if (commentjson != null) {
					List<CommentInfo> commentinfolist_add = commentjson.getCmt_list();
					if (commentinfolist_add != null) {
						// Load-more stays on only after a full page of exactly pageSizeInt items;
						// a short or empty page turns it off.
						if (commentinfolist_add.size() == pageSizeInt) {
							vcommentList.setPullLoadEnable(true);
						} else {
							vcommentList.setPullLoadEnable(false);
						}

						if (commentinfolist_add.size() > 0) {
							// New items are appended to the list object last passed to the
							// adapter's constructor, and then the adapter is told to redraw.
							commentinfolist.addAll(commentinfolist_add);
							addShowDatas();
						}
					}
				} else {
					// A failed load-more leaves the list unchanged and updates the footer text
					// with false.
					vcommentList.UpdateFooterText(false);
				}

				vcommentList.stopRefresh();
				vcommentList.stopLoadMore();
				break;
			}
		}
	}

	@Override
	public void onRefresh(View fromView, boolean isUpdateTime) {

		// A refresh always reloads from page 1 and replaces the whole list.
		new GetDataTask().execute(1);

	}

	@Override
	public void onLoadMore(View fromView) {
		new GetDataTask().execute(2);
	}
    
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		

		case R.id.id_other_comment_iv_headicon: // 个人主页

			// Tapping the head icon opens the friend card for the same otheruserid.
			StartActivityUtils.startFriendCardActivity(OtherCommentsActivity.this, TAG,
					otheruserid);

			break;
			
		case R.id.other_comment_back_arrow: // 返回
			
			finish();

			break;

		default:
			break;
		}
	}
}
