/*
 * Shows a paged list of nearby users. initLacation asks AMap for a single high-accuracy fix.
 * onLocationChanged forwards it to mHandler as message 1, which stores the coordinates and calls
 * getHotData. getHotData posts the account id, coordinates, page index and the local user's JSON
 * to the server, then either replaces friendArroundInfolist (page 1) or appends to it, and sets a
 * new adapter. Pull-to-refresh resets the page to 1 and load-more advances it, both reusing the
 * stored coordinates. Tapping a row opens that user's friend card.
 */
package com.mivetia.gpclient.im.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.activitys.BaseActivity;
import com.mivetia.gpclient.im.model.FriendAroundInfo;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.TimeUtils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:消息--我的好友--查看周边的人(添加好友)
 * 
 */
public class FriendAroudPeopleActivity extends BaseActivity implements View.OnClickListener, CommonTopBarClick, XListView.IXListViewListener, AMapLocationListener{
	/**
	 * Also passed to the friend-card screen as the caller tag.
	 */
	private static String TAG = FriendAroudPeopleActivity.class.getName();
	CommonTopBar mTopBar;	
	RelativeLayout mProgressBar;
	XListView mListView;
	private BaseAdapter mAdapter;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private double longitude = 0;	//经度
	private double latitude = 0;	//纬度
	/**
	 * Page 1 replaces the list; higher pages append to it.
	 */
	private int page_index = 1;
	
	/**
	 * Keeps two decimals; for example 1234.5 formats as "1234.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_around_people);
		initTitle();
		initView();
		addListener();
		initData();
	}

	private void initTitle() {
		mTopBar = (CommonTopBar) findViewById(R.id.id_activity_friend_around_people_topbar);
		mTopBar.mMidTextView.setText(getString(R.string.friend_add_new_friend_around_people));
		mTopBar.setmCommonTopBarClick(this);
		
		mTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.id_activity_friend_around_people_listview);
		mProgressBar = (RelativeLayout) findViewById(R.id.id_rl_view_loading);
		
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		// Location is started from initView, so it begins before initData creates the list and
		// adapter.
		initLacation();
	}
	void initLacation() {
		// 实例化定位服务
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		// 设置定位模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient.setLocationListener(this);
		// 获取地址信息
		locationOption.setNeedAddress(true);
		locationOption.setGpsFirst(false);
		// 只定位一次
		locationOption.setOnceLocation(true);
		// 给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
		mHandler.sendEmptyMessage(0);
	}
	
	private void addListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				FriendAroundInfo aroundInfo = (FriendAroundInfo) parent.getAdapter().getItem(position);
				if(aroundInfo !=null){
					// The account id string is converted to a long for the friend-card screen.
					StartActivityUtils.startFriendCardActivity(FriendAroudPeopleActivity.this,TAG,StringUtils.toLong(aroundInfo.getAccount_id()));
				}
			}
		});
	}
	
	List<FriendAroundInfo> friendArroundInfolist;
	private void initData() {
		// Serialized by getHotData into the "text" parameter.
		userInfo = LocalAccountInfo.getUserInfo(getApplicationContext());
		friendArroundInfolist = new ArrayList<FriendAroundInfo>();
		mAdapter =new MyAdapter(this);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Overrides dispatchMessage, so messages are handled here directly; only what 1 has any
	 * effect.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AMapLocation loc = (AMapLocation) msg.obj;
				// The coordinates persist in the fields, so later refresh and load-more requests
				// reuse this fix.
				longitude = loc.getLongitude();			// 经度
				latitude = loc.getLatitude();			// 纬度
				getHotData();
				break;
			}
		}
	};
	
	private void getHotData() {
		// Stays empty when there is no local user, and "text" is then sent as an empty string.
		String jsonStr = "";
		if(userInfo !=null){
			jsonStr = JSON.toJSONString(userInfo);
		}
		
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("account_id", ""+LocalAccountInfo.accountID);
		pMap.put("lng", ""+ latitude);	//纬度
		pMap.put("lat", ""+ longitude);	//经度
		pMap.put("page_index", ""+page_index);
		if(StringUtils.isEmpty(jsonStr)){
			pMap.put("text", "");
		}else{
			pMap.put("text", jsonStr);
		}
		RestClient.getInstance().post("https://mclient.example/index.php?appcode=4000&Action=get_near_user_list",
			pMap,
			new TextHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,String responseString) {
					if(mProgressBar !=null){
						mProgressBar.setVisibility(View.GONE);
					}
					BaseJsonMode basejson = new BaseJsonMode();
					Log.i(TAG, responseString+"----");
					// An empty response keeps the default BaseJsonMode, and its data field then
					// decides whether any rows are parsed.
					if(!StringUtils.isEmpty(responseString)){
						basejson = JSON.parseObject(responseString,BaseJsonMode.class);
					}
					List<FriendAroundInfo> friendArroundInfolistNew = null;
					if(!StringUtils.isEmpty(basejson.getData())){
						friendArroundInfolistNew = JSON.parseArray(basejson.getData(), FriendAroundInfo.class); 
					}
					
					// When the data field is empty, the list stays null and the else branch turns
					// off load-more.
					if (friendArroundInfolistNew != null && friendArroundInfolistNew.size() > 0) {
						// 判断是否分页，设置加载更多显示
						if (friendArroundInfolistNew.size() != 10) {
							if (mListView != null) {
								mListView.setPullLoadEnable(false);
							}
						}else{
							if (mListView != null) {
								mListView.setPullLoadEnable(true);
							}
						}
						// 数据集处理
						if (page_index == 1) {
							if(friendArroundInfolist !=null){
								friendArroundInfolist = friendArroundInfolistNew;
							}
						} else {
							if(friendArroundInfolist !=null){
								friendArroundInfolist.addAll(friendArroundInfolistNew);
							}
						}
						// A new adapter is set instead of notifying; it reads the
						// friendArroundInfolist field, so it sees a replaced list.
						if (mAdapter != null) {
							mAdapter = new MyAdapter(FriendAroudPeopleActivity.this);
							mListView.setAdapter(mAdapter);
						}
						
					} else {
						if (mListView != null) {
							// An empty page disables load-more but keeps the current rows;
							// page_index keeps its incremented value.
							mListView.setPullLoadEnable(false);
						}

					}
					// Updates the refresh time and stops both indicators, whichever gesture
					// started the request.
					if (mListView != null) {
						Date currentDate = new Date(System.currentTimeMillis());
						mListView.setRefreshTime(TimeUtils.friendly_time(currentDate));
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					// A failed request leaves the list and page_index as they were and only clears
					// the loading indicators.
					if(mProgressBar !=null){
						mProgressBar.setVisibility(View.GONE);
					}
					if (mListView != null) {
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}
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
	
	@Override
	public void onRefresh(View fromView, boolean isUpdateTime) {
		// The list is cleared and the view notified at once, so the old rows disappear while the
		// request is pending.
		page_index = 1;
		if (friendArroundInfolist != null) {
			friendArroundInfolist.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		getHotData();
	}

	@Override
	public void onLoadMore(View fromView) {
		// The page is advanced before the request, using the last stored coordinates.
		page_index += 1;
		getHotData();
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		// A null fix is ignored, so no request is sent.
		if (loc != null) {
			Message msg = mHandler.obtainMessage();
			msg.obj = loc;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != locationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			locationClient.onDestroy();
			// Cleared after AMap's onDestroy so the destroyed client is not used again.
			locationClient = null;
			locationOption = null;
		}
	}
	
	private class MyAdapter extends BaseAdapter{
		 private LayoutInflater mInflater;
		 public MyAdapter(Context context){
		     this.mInflater = LayoutInflater.from(context);
		 }
		 
		@Override
		public int getCount() {
			// Reports zero rows while the list is null.
			return friendArroundInfolist !=null ?friendArroundInfolist.size():0;
		}

		@Override
		public Object getItem(int position) {
			return friendArroundInfolist !=null ?friendArroundInfolist.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Reuses convertView, but all five child views are looked up again on each call.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_friend_around_people_listview, null);
			}
			ImageView mAvatarImageView = (ImageView) convertView.findViewById(R.id.id_item_friend_around_people_avatar_imageview);
			TextView mDistanceTextView = (TextView) convertView.findViewById(R.id.id_item_friend_around_people_distance_textview);
			TextView mPlayTextView = (TextView) convertView.findViewById(R.id.id_item_friend_around_people_playing_textview);
			TextView mUserNameTextView = (TextView) convertView.findViewById(R.id.id_item_friend_around_people_name_textview);
			ImageView mSexImageView = (ImageView) convertView.findViewById(R.id.id_item_friend_around_people_sex_imageview);
			
			FriendAroundInfo aroundInfo = friendArroundInfolist.get(position);
			UserInfo userInfo = null;
			// The row's text field holds the user's JSON; when it is empty, userInfo stays null
			// and the name and avatar views are not updated.
			if(!StringUtils.isEmpty(aroundInfo.getText())){
				userInfo = JSON.parseObject(aroundInfo.getText(), UserInfo.class);
			}
			// The distance string is parsed as a double (0 if it cannot be parsed) and multiplied
			// by 1000; for example "1.2345" becomes 1234.5.
			double roundDoubleNew = StringUtils.toDouble(aroundInfo.getDistance(), 0) * 1000;
			String dbStr = df.format(roundDoubleNew);	//保留两位小数
			mDistanceTextView.setText(dbStr+"\u7eeb\u5145\u4e92\u9350\ufffd");
			// The playing label is hidden on every row.
			mPlayTextView.setVisibility(View.GONE);
			// Sex 1 shows the boy icon; any other value, or a missing userInfo, shows the girl
			// icon.
			if(userInfo !=null &&userInfo.getSex()==1){
				mSexImageView.setImageResource(R.drawable.friend_around_people_sex_boy);				
			}else{
				mSexImageView.setImageResource(R.drawable.friend_around_people_sex_girl);				
			}
			
			if(userInfo !=null){
				mUserNameTextView.setText(userInfo.getUserName());
				String urlStr = LocalAccountInfo.getHeadIconUrl(userInfo.getHeadicon());
				Log.w(TAG,"avatar url="+urlStr);
				mImageLoader.displayImage(urlStr, mAvatarImageView,ImageOptionUtil.getCircleImageOptions(20), ImageLoadingListenerUtil.getImageLoadingListener()); 
			}
			
			return convertView;
		}
		
	}

	
}
