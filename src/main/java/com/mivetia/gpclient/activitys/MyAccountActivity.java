/*
 * Shows the signed-in user's name, head icon and VIP badge, plus a horizontal strip of their
 * games. onCreate binds the views and starts GetDataTask with code 1. The background step fetches
 * three lists from ApiClient, and onPostExecute, on the UI thread, merges them into igames before
 * initShowDatas draws the screen. A mobile game joins igames when its id, as a string, appears in
 * gamemarkminelist; a war game joins when its ismyflag is 1. User info is read from
 * LocalAccountInfo the first time the screen is drawn.
 */
package com.mivetia.gpclient.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.adapter.MyGameAccountNewAdapter;
import com.mivetia.gpclient.http.ApiClient;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.UserContentAccountInfo;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.model.WarGameInfo;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.HorizontalListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的的页面  我的账号
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener, CommonTopBarClick {

	private CommonTopBar mCommonTopBar;
	
	private TextView tv_useraccount;
	private ImageView iv_headicon;
	private ImageView iv_headicon_vip;

	private TextView tv_remind;
	private ImageView iv_right_icon;
	private ImageView iv_left_icon;
	private View viewloading;
	
	private HorizontalListView lv_game;
	private View ll_listview;
	
	/**
	 * Loaded once, on the first initShowDatas call.
	 */
	private UserInfo userinfo = null;
	
	/**
	 * Rebuilt from the fetched lists each time GetDataTask finishes with code 1.
	 */
	private List<UserContentAccountInfo> igames = new ArrayList<UserContentAccountInfo>();
	
	private List<WarGameInfo> wargamelist = new ArrayList<WarGameInfo>();
	private List<WarGameInfo> mobilegamelist = new ArrayList<WarGameInfo>();
	/**
	 * Game ids held as strings, matched against each mobile game's id converted to text.
	 */
	private List<String> gamemarkminelist = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccountnew);

		initTitle();
		initViews();
		addListeners();
		initDatas();
	}


	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_common_activity_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.my_account));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
	}

	private void initViews() {
		
		iv_headicon = (ImageView)findViewById(R.id.id_activityaccounthome_iv_headicon);
		iv_right_icon = (ImageView)findViewById(R.id.id_activity_myaccount_iv_right_icon);
		iv_left_icon = (ImageView)findViewById(R.id.id_activity_myaccount_iv_left_icon);
		viewloading = findViewById(R.id.id_comment_view_loading);
		
		tv_useraccount = (TextView)findViewById(R.id.id_activityaccounthome_home_tv_useraccount);
		
		tv_remind = (TextView)findViewById(R.id.id_activityaccounthome_home_tv_remind);
		iv_headicon_vip = (ImageView)findViewById(R.id.id_activityaccounthome_iv_headicon_vip);
		lv_game = (HorizontalListView)findViewById(R.id.id_activitymyaccountnew_lv_game);
		ll_listview = findViewById(R.id.id_activityaccounthome_ll_listview);
	}
	
	
	private void initDatas(){
		// Code 1 selects the fetch branch; code 2 would only sleep for one second.
		new GetDataTask().execute(1);
	}
	
	
	private void addListeners(){
		lv_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {

	}
	
	private void initShowDatas() {
		if (userinfo == null) {
			userinfo = LocalAccountInfo.getUserInfo(this);
		}
		// The loading view is hidden whether or not any games were found.
		viewloading.setVisibility(View.GONE);
		if(igames != null){
			// An empty list hides the strip and shows the no-recent-games text. It then also falls
			// into the under-five branch below.
			if(igames.size() == 0){
				ll_listview.setVisibility(View.GONE);
				tv_remind.setText(R.string.mine_wanzuijin_no);
				
			}
			// The scroll arrows appear only from five games up; for example, 3 games hide both
			// arrows and 5 show them.
			if(igames.size() < 5){
				iv_right_icon.setVisibility(View.GONE);
				iv_left_icon.setVisibility(View.GONE);
			}else {
				iv_right_icon.setVisibility(View.VISIBLE);
				iv_left_icon.setVisibility(View.VISIBLE);
			}
			
		}else {
			ll_listview.setVisibility(View.GONE);
			tv_remind.setText(R.string.mine_wanzuijin_no);
		}
		
		
		if(userinfo != null){
			tv_useraccount.setText("" + userinfo.getUserName());
			
			if(StringUtils.isBlank(userinfo.getHeadicon())){
				iv_headicon.setImageResource(R.drawable.war3_icon_headicon_normal);
				
			}else {
				ImageLoader imageLoader = ImageLoader.getInstance();
				String imageheadicon = LocalAccountInfo.getHeadIconUrl(userinfo.getHeadicon());
				// The stored head-icon value is turned into a URL and drawn as a circle.
				imageLoader.displayImage(imageheadicon, iv_headicon, ImageOptionUtil.getCircleImageOptions(360), ImageLoadingListenerUtil.getImageLoadingListener());
				
			}
			
			
			// Only value 1 sets the VIP image; any other value leaves the layout's default.
			if(userinfo.getIsvip() == 1){
				iv_headicon_vip.setImageResource(R.drawable.war3_icon_vip_normal);
			}
			
			
			// The strip's adapter is set only when user info exists.
			if(igames != null){
				MyGameAccountNewAdapter mygameaccountadapter = new MyGameAccountNewAdapter(this, igames, false);
				lv_game.setAdapter(mygameaccountadapter);
			}
			
		}



	}
	
	private class GetDataTask extends AsyncTask<Integer, Void, Integer>
	{
		@Override
		protected void onPreExecute() {
		
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			switch (params[0]) {
			
			
			case 1:// 获取游戏列表
				// All three calls share one try block. If one throws, the calls after it are
				// skipped and their fields keep their earlier lists, yet 1 is still returned so
				// the screen refreshes.
				try {

					// These fields are written off the UI thread and read in onPostExecute, which
					// AsyncTask runs after doInBackground finishes.
					gamemarkminelist = ApiClient.getMyMobileGame(LocalAccountInfo.getAccountInfoId(MyAccountActivity.this));
					mobilegamelist = ApiClient.getMobileGameList(LocalAccountInfo.getAccountInfoId(MyAccountActivity.this));   
					wargamelist = ApiClient.getWarGameList(LocalAccountInfo.getAccountInfoId(MyAccountActivity.this));

				} catch (Exception e) {
					e.printStackTrace();
				}
				return 1;

			case 2:

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {


				}

				return 2;
			default:
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {

			switch (result) {
			case 1:
				
				if(igames !=null){
					igames.clear();
				
				if(mobilegamelist!= null && mobilegamelist.size()>0){
					// Each mobile game is checked against every marked id. For example, marks
					// ["12","40"] against mobile ids 12 and 13 add only game 12, and a mark listed
					// twice adds its game twice.
					for (int i = 0; i < mobilegamelist.size(); i++) {
						
						if(gamemarkminelist != null && gamemarkminelist.size()>0){
							for (int j = 0; j < gamemarkminelist.size(); j++) {
								
								String str1 = mobilegamelist.get(i).getGameid() + "";
								
								if(gamemarkminelist.get(j).equals(str1)){
									
									UserContentAccountInfo usergame = new UserContentAccountInfo();
									
									usergame.setId(mobilegamelist.get(i).getGameid());
									usergame.setName(mobilegamelist.get(i).getGamename());
									usergame.setGameicon(mobilegamelist.get(i).getGameicon());
									igames.add(usergame);
									
								}
							}
						}
						
					
					}
				}
				
				
				
				if(wargamelist !=null && wargamelist.size()>0){
					
					for (int i = 0; i < wargamelist.size(); i++) {
					
						
						// War games are chosen by their own flag, without consulting the mark
						// list.
						if(wargamelist.get(i).getIsmyflag() == 1){
						UserContentAccountInfo usergame = new UserContentAccountInfo();
						usergame.setId(wargamelist.get(i).getGameid());
						usergame.setName(wargamelist.get(i).getGamename());
						usergame.setGameicon(wargamelist.get(i).getGameicon());
						
						igames.add(usergame);

						}
					
					}
				}

				}
				

				// Runs after the merge so the strip and arrows reflect the new igames.
				initShowDatas();

				break;
			case 2:
				break;
			}

		}
	}

}
