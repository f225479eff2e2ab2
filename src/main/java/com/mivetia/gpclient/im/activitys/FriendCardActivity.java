/*
 * Shows a profile card for the account whose id is parsed from the launching intent, and adapts
 * the screen to a stranger, an existing friend or the signed-in user. onCreate runs initTitle,
 * initViews, initDatas and addListeners in that order. initDatas picks friendFlag from the local
 * friend list, fills the views from cached friend data or the local account, then starts two HTTP
 * requests and a background task whose results fill the profile, guild line and record grid. The
 * click handlers open other screens, toggle blocking, delete chat records or end the friendship.
 * Fields gathered into commonData by the callbacks are pushed to the friend store in onDestroy.
 */
package com.mivetia.gpclient.im.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.activitys.BaseActivity;
import com.mivetia.gpclient.adapter.FriendGameStateAdapter;
import com.mivetia.gpclient.adapter.MyGameAccountNewAdapter;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.http.ApiClient;
import com.mivetia.gpclient.http.AppException;
import com.mivetia.gpclient.im.event.ImDelRecordEvent;
import com.mivetia.gpclient.im.event.ImFriendUpdate;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.im.model.UserCommonData;
import com.mivetia.gpclient.im.service.ChatMsgDaoImp;
import com.mivetia.gpclient.intent.UserCardIntent;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.BaseJsonMode;
import com.mivetia.gpclient.model.MyRankGongHuiInfo;
import com.mivetia.gpclient.model.UserContentAccountInfo;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.model.WarGameInfo;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.ui.ActionSheetDialog;
import com.mivetia.gpclient.ui.AlertDialog;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.GridListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ACache;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 好友的详细信息
 * ***/

public class FriendCardActivity extends BaseActivity implements CommonTopBarClick,View.OnClickListener{

	private CommonTopBar mCommonTopBar;
	private ImageView iv_headicon ,iv_sex,iv_vip,iv_more;
	private GridView gv_wargame,gv_mygame;
	private TextView tv_useraccount,tv_userunion,tv_usertrank,tv_usersignature,tv_remark,tv_more;
	private LinearLayout ll_frienditem ,ll_wargame,ll_remark,ll_news,ll_more;
	private Button btn_addfriend ;
	/**
	 * Card mode: 1 is a stranger (the default), 2 is someone in the local friend list, and 0 is
	 * the signed-in user's own card. Click handling and onResume branch on it.
	 */
	private int friendFlag =  1 ;
	/**
	 * Written by GetDataTask on a background thread and read by setAdapter after the task
	 * finishes. It stays null until a request succeeds.
	 */
	private List<WarGameInfo> warGamelist = null ;//军团战绩
	private FriendGameStateAdapter adapter = null;
	private List<UserContentAccountInfo> igames = new ArrayList<>();
	/**
	 * The games actually shown: all of igames when expanded, or the first four of igames when
	 * collapsed.
	 */
	private List<UserContentAccountInfo> igames_change = new ArrayList<>();
	private  FriendItem frienditem = null;
	private  UserInfo userinfo = null;
	private RelativeLayout rl_deletenew;
	private CheckBox cb_black;
	/**
	 * Created lazily by whichever of setDataView or the guild response runs first, so each adds
	 * its own fields to one object. onDestroy then hands it to the friend store.
	 */
	private UserCommonData commonData = null;
	/**
	 * Target account id. Zero means no id was parsed, and both server requests are then skipped.
	 */
	private long accountOtherID ;
	/**
	 * True while the game list is expanded. It flips on each tap of the more row.
	 */
	private boolean moreBoolean = false ;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_card);
		initTitle();
		initViews();
		initDatas();
		// Listeners are attached after initDatas, so the setChecked call there that restores the
		// block state does not fire the block or unblock calls.
		addListeners();
		// Registers this instance with the application object for both the delete-friend and the
		// add-friend flows.
		GPApplication.getInstants().addDelFriendActivity(this);
		GPApplication.getInstants().addAddFriendActivity(this);
	}

	@Override
	protected void parseIntent() {
		// When no JSON parameter is present, accountOtherID keeps its default of zero.
		String JsonString = getIntentJsonParam();
		if (JsonString != null) {
			UserCardIntent IntetParam = JSON.parseObject(JsonString,
					UserCardIntent.class);
			accountOtherID = IntetParam.getUserid();
		}
	}
	
	/**
	 * Only notified through setAdapterDataSetChanged, which skips the call while this is null.
	 */
	private MyGameAccountNewAdapter mygameaccountadapter;
	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_common_activity_topbar);
		mCommonTopBar.mMidTextView.setText("");
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
	}
	
	private void initViews(){
		iv_headicon = (ImageView) findViewById(R.id.id_activity_friendcard_iv_headicon);
		iv_sex = (ImageView) findViewById(R.id.id_activity_friendcard_iv_sex);
		iv_vip = (ImageView) findViewById(R.id.id_activity_friendcard_iv_vip);
		iv_more = (ImageView) findViewById(R.id.id_activity_friendcard_iv_more);
		tv_useraccount = (TextView) findViewById(R.id.id_activity_friendcard_tv_useraccount);
		tv_more = (TextView) findViewById(R.id.id_activity_friendcard_tv_more);
		tv_userunion = (TextView) findViewById(R.id.id_activity_friendcard_tv_userunion);
		tv_usertrank = (TextView) findViewById(R.id.id_activity_friendcard_tv_usertrank);
		tv_usersignature = (TextView) findViewById(R.id.id_activity_friendcard_tv_usersignature);
		tv_remark = (TextView) findViewById(R.id.id_activity_friendcard_tv_remark);
		gv_wargame = (GridListView) findViewById(R.id.id_activity_friendcard_gv_achieve);
		gv_mygame = (GridListView) findViewById(R.id.id_activity_friendcard_gv_game);
		btn_addfriend = (Button) findViewById(R.id.id_activity_friendcard_btn_addfriend);
		ll_frienditem = (LinearLayout) findViewById(R.id.id_fragment_ll_frienditem);
		ll_wargame = (LinearLayout) findViewById(R.id.id_activity_friendcard_ll_achieve);
		ll_remark = (LinearLayout) findViewById(R.id.id_activity_friendcard_ll_remark);
		ll_news = (LinearLayout) findViewById(R.id.id_activity_friendcard_ll_news);
		ll_more = (LinearLayout) findViewById(R.id.id_activity_friendcard_ll_more);
		rl_deletenew = (RelativeLayout) findViewById(R.id.id_activitynewmessage_rl_deletenew);
		cb_black = (CheckBox) findViewById(R.id.id_activitynewmessage_cb_black);

	}
	private void addListeners(){
		btn_addfriend.setOnClickListener(this);
		rl_deletenew.setOnClickListener(this);
		ll_more.setOnClickListener(this);
		ll_remark.setOnClickListener(this);
		ll_news.setOnClickListener(this);
		// frienditem is set only in friend mode, so toggling the box on a stranger's or one's own
		// card changes no block state.
		cb_black.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (frienditem != null) {
						// Blocks on the messaging side by id first, then marks the local
						// FriendItem and saves it through the data manager, so both stay in step.
						ImOsManager.getInstance().blockOrNot(accountOtherID, true);
						frienditem.setBlack(true);
						ImDataManager.getInstance().blockOrNot(frienditem);
					}

				} else {
					if (frienditem != null) {
						ImOsManager.getInstance().blockOrNot(accountOtherID, false);
						frienditem.setBlack(false);
						ImDataManager.getInstance().blockOrNot(frienditem);
					}
				}
				// Written on every toggle, even when frienditem is null. It is the same shared
				// field that onResume checks.
				GPApplication.gobackFromActivity = TAG;
			}
		});
		gv_wargame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				WarGameInfo wargameInfo = (WarGameInfo) adapter.getAdapter().getItem(position);
				if(wargameInfo!=null){
					// Both ids are stored as strings under fixed cache keys before the web screen
					// opens, so they reach it through the cache and not through the
					// WebIntentModel.
					ACache.get(FriendCardActivity.this).put("friendcard_militaryGameId", wargameInfo.getGameid()+"");
					ACache.get(FriendCardActivity.this).put("friendcard_militaryUserId", accountOtherID+"");
					WebIntentModel intent = new WebIntentModel(wargameInfo.getGamename(),
							"http://www.gameportal.example/App_android/reportcon/myrecord.html", "","","", 0, 0, 4);
					StartActivityUtils.StartWebActivity(FriendCardActivity.this, intent, TAG, 4);
				}
			}
		});
		gv_mygame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				UserContentAccountInfo mygameInfo = (UserContentAccountInfo) adapter.getAdapter().getItem(position);
				if(mygameInfo!=null){
					StartActivityUtils.startMobileGameDetailActivity(FriendCardActivity.this, mygameInfo.getId(), mygameInfo.getName(), mygameInfo.getGameicon());
				}else{
					Log.e(TAG, "error param");
				}
			}
		});
	}
	private void initDatas(){
		// A null list leaves friendFlag at 1, so the card is treated as a stranger's.
		ArrayList<FriendItem> friendList = ImDataManager.getInstance().getFriendList();
		if(friendList!=null){
			for(FriendItem frienditem:friendList){
				// The loop does not stop at the first match. Any matching entry sets friend mode.
				if(frienditem.getUserId()==accountOtherID){
					friendFlag = 2;
				}
			}
		}
		 // Checked after the friend loop, so an own id that also appears in the friend list ends
		 // as 0, not 2.
		 if(LocalAccountInfo.accountID == accountOtherID){
			 friendFlag =  0;
		 }
		if(friendFlag == 1){
			btn_addfriend.setBackgroundResource(R.drawable.btn_friendcard_todo_selector);
			btn_addfriend.setText(R.string.friend_myfriend_remind_friendcard_addfriend);
			ll_frienditem.setVisibility(View.GONE);
			btn_addfriend.setVisibility(View.VISIBLE);
			// A stranger has no local record, so the name, avatar and signature come only from the
			// server.
			setUserInfoFromSrv();
		}else if(friendFlag == 2){
			btn_addfriend.setBackgroundResource(R.drawable.btn_friendcard_delete_friend_selector);
			btn_addfriend.setText(R.string.friend_myfriend_remind_friendcard_deletefriend);
			ll_frienditem.setVisibility(View.VISIBLE);
			btn_addfriend.setVisibility(View.VISIBLE);
			ll_remark.setVisibility(View.VISIBLE);
			// Cached friend data fills the card at once. setUserInfoFromSrv later overwrites it
			// with server data.
			frienditem = ImDataManager.getInstance().getFriendInfo(accountOtherID);
			if(frienditem!=null){
				// Concatenating with an empty string makes a null name show as the text "null"
				// instead of throwing.
				tv_useraccount.setText(""+frienditem.getUserName());
				tv_remark.setText(""+frienditem.getUserRemark());
				iv_headicon.setImageResource(R.drawable.war3_icon_headicon_normal);
				ImageLoader imageLoader = ImageLoader.getInstance();
				String imageheadicon = getHeadIconUrl(frienditem.getHeadIcon()+"");
				imageLoader.displayImage(imageheadicon, iv_headicon,ImageOptionUtil.getCircleImageOptions(20), ImageLoadingListenerUtil.getImageLoadingListener());
				// The saved block state is applied here, before any listener exists.
				cb_black.setChecked(frienditem.isBlack());
			}
			setUserInfoFromSrv();
		}else{
			ll_frienditem.setVisibility(View.GONE);
			btn_addfriend.setVisibility(View.GONE);
			// One's own card is filled from the local account with no profile request. The guild
			// lookup and the record task below still run.
			userinfo = LocalAccountInfo.getUserInfo(this);
			setDataView();
		}
		updateMyUnion();
		// Action code 1 is the only case GetDataTask handles; any other value returns 0 and loads
		// nothing.
		new GetDataTask().execute(1);
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The remark row launches the editor with this screen's TAG. On return, the remark is
		// reloaded from the data manager, which the editor may have changed.
		if(GPApplication.gobackFromActivity.equals("EditCommonActivity")){
			// Cleared first so later resumes for other reasons do not reload the remark again.
			GPApplication.gobackFromActivity = "";
			if(friendFlag==2){
				frienditem = ImDataManager.getInstance().getFriendInfo(accountOtherID);
				if(frienditem!=null){
					tv_remark.setText(""+frienditem.getUserRemark());
				}
			}
		}
	}
	
	/**显示用户信息**/
	void setDataView(){
		// Called both from the profile callback and for one's own card. With no userinfo nothing
		// changes.
		if (userinfo != null) {
			tv_useraccount.setText(""+userinfo.getUserName());
			tv_usersignature.setText(""+userinfo.getIdiograph());
			// Sex 1 shows the male icon, 0 the female icon, and any other value leaves the icon
			// untouched.
			if(userinfo.getSex()==1){
				iv_sex.setBackgroundResource(R.drawable.mine_icon_man_normal);
			}else if(userinfo.getSex()==0){
				iv_sex.setBackgroundResource(R.drawable.mine_icon_woman_normal);
				
			}
			// A default avatar shows until the image loader finishes or fails.
			iv_headicon.setImageResource(R.drawable.war3_icon_headicon_normal);
			ImageLoader imageLoader = ImageLoader.getInstance();
			String imageheadicon = getHeadIconUrl(userinfo.getHeadicon());
			imageLoader.displayImage(imageheadicon, iv_headicon,ImageOptionUtil.getCircleImageOptions(20), ImageLoadingListenerUtil.getImageLoadingListener());
			if(userinfo.getIsvip()==1){
				iv_vip.setVisibility(View.VISIBLE);
			}else{
				iv_vip.setVisibility(View.GONE);
			}
			if(commonData==null)
				commonData = new UserCommonData();
			commonData.setUserid(accountOtherID);
			// The head icon arrives as a string and is stored as an int through StringUtils.toInt.
			commonData.setHeadicon(StringUtils.toInt(userinfo.getHeadicon()));
			commonData.setSex(userinfo.getSex());
			commonData.setSignatrue(userinfo.getIdiograph());
			commonData.setPlatformvip(userinfo.getIsvip());
		}
	}
	/**获取用户详细信息**/
	public void setUserInfoFromSrv(){
		// Zero means no target id, so no request is sent.
		if(accountOtherID!=0){
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("accountId", accountOtherID + "");
			RestClient.getInstance().get("http://api.gameportal.example/YYMEAppSrv/Account/QueryAccountInfoById",map1, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String jsonStr) {
					try {
						Log.d("http_info", "UrlUitls.MINE_INFO:" + jsonStr);
						// Any parse exception is swallowed, so the card keeps whatever it already
						// showed, such as cached friend data.
						BaseJsonMode basejson = JSON.parseObject(jsonStr,BaseJsonMode.class);
						// The payload's data field is parsed a second time into UserInfo, which is
						// stored for the add-friend and news actions.
						userinfo = JSON.parseObject(basejson.getData(),UserInfo.class);
						setDataView();
					}catch(Exception e){
						
					}
				}

				// Failures are ignored; the views keep their cached or empty values and userinfo
				// stays as it was.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {

				}
			});
		}

	}
	
	public void updateMyUnion(){
		if (accountOtherID != 0) {
			// The id goes in as a path segment here, unlike the query parameter in
			// setUserInfoFromSrv.
			String urlstr = "http://api.gameportal.example/YYMEAppSrv/Account/QueryAccountExInfoById/"+accountOtherID;
			RestClient.getInstance().get(urlstr,new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,String jsonStr) {
					try {
						Log.d("http_info","UrlUitls.MINE_INFO_GONGHUI_RANK:" + jsonStr);
						MyRankGongHuiInfo myRnak = new MyRankGongHuiInfo();
						BaseJsonMode basejson = JSON.parseObject(jsonStr, BaseJsonMode.class);
						myRnak = JSON.parseObject(basejson.getData(),MyRankGongHuiInfo.class);
						if (myRnak != null) {
							// The level is narrowed to int before display, so a level of 12 shows
							// as "Lv.12".
							int ptLevel = (int) myRnak.getPtLevel();
							String myUnionName = myRnak.getGuildName();
							tv_userunion.setText(""+ myUnionName);
							tv_usertrank.setText("Lv." + ptLevel);
							
							// Adds the guild name and level to the same commonData object that
							// setDataView fills, whichever call created it.
							if(commonData==null)
								commonData = new UserCommonData();
							commonData.setUserid(accountOtherID);
							commonData.setUnionname(myUnionName);
							commonData.setLevel(ptLevel);
						}
					} catch (Exception e) {

					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
				}
			});

		}
	}
	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_activity_friendcard_ll_more:
			// Each tap swaps between the collapsed and expanded states and updates the arrow icon
			// and hint text to match.
			if(moreBoolean){
				iv_more.setBackgroundResource(R.drawable.jiahaoyou_btn_spread_normal);
				tv_more.setText(R.string.xlistview_footer_hint_more);
				moreBoolean = false;
				if (igames != null && igames.size() > 0 && igames_change!=null) {
					igames_change.clear();
					// For example, with seven games, collapsing shows only the entries at indices
					// 0 to 3.
					if(igames.size()>4){
						igames_change.addAll(igames.subList(0, 4));
					}
				}
				setAdapterDataSetChanged();
			}else{
				iv_more.setBackgroundResource(R.drawable.jiahaoyou_btn_fewer_normal);
				tv_more.setText(R.string.xlistview_footer_hint_more_no);
				moreBoolean = true;
				if (igames != null && igames.size() > 0 && igames_change!=null) {
					igames_change.clear();
					// Expanding copies every game from igames into the shown list.
					igames_change.addAll(igames);
				}
				setAdapterDataSetChanged();
			}
			break;
		case R.id.id_activity_friendcard_ll_remark:
			String strRemarkTitle = getString(R.string.remark_friend);
			String strRemark = "";
			if(frienditem != null){
				// A stranger or the signed-in user has no FriendItem, so the editor opens with an
				// empty remark.
				strRemark = frienditem.getUserRemark();
			}
			StartActivityUtils.startEditCommonActivity(FriendCardActivity.this, accountOtherID, strRemarkTitle, strRemark, TAG);
			break;
		case R.id.id_activity_friendcard_ll_news:
			// Profile data for the circle screen comes from a different source in each mode:
			// server userinfo for a stranger, the cached FriendItem for a friend, and the local
			// account for one's own card.
			if (friendFlag == 1) {
				if (userinfo != null) {
					StartActivityUtils.startMyCircleActivity(FriendCardActivity.this,LocalAccountInfo.getHeadIconUrl(userinfo.getHeadicon()), userinfo.getUserName(), userinfo.getUserId()+"");
				}
			} else if (friendFlag == 2) {
				if (frienditem != null) {
					StartActivityUtils.startMyCircleActivity(FriendCardActivity.this,LocalAccountInfo.getHeadIconUrl(frienditem.getHeadIcon())+"", frienditem.getUserName(), frienditem.getUserId()+"");
				}
			} else {
				userinfo = LocalAccountInfo.getUserInfo(this);
				if (userinfo != null) {
					StartActivityUtils.startMyCircleActivity(FriendCardActivity.this,LocalAccountInfo.getHeadIconUrl(userinfo.getHeadicon()), userinfo.getUserName(), userinfo.getUserId()+"");
				}
			}
		break;
		case R.id.id_activitynewmessage_rl_deletenew:
			// The chat records are deleted when the sheet item is chosen, and only when userinfo is
			// loaded, since the call needs the user name. The item then shows the notice and posts
			// ImDelRecordEvent.
			String del_group_reming = getString(R.string.friend_delete_chatrim);
			new ActionSheetDialog(FriendCardActivity.this)
					.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(true)
					.addSheetItem(del_group_reming,
							ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									if(userinfo!=null){
										ChatMsgDaoImp.getInstance(FriendCardActivity.this).deletAll(accountOtherID,userinfo.getUserName());
									}
									customToast();
									EventBus.getDefault().post(new ImDelRecordEvent());
								}
							}).show();
			break;
		case R.id.id_activity_friendcard_btn_addfriend:
			// Adding a friend needs the server profile. Until setUserInfoFromSrv has filled
			// userinfo, a wait notice is shown instead.
			if(friendFlag==1){
				if(userinfo!=null){
					StartActivityUtils.startAddFriendCheckActivity(FriendCardActivity.this,"FriendCardActivity",userinfo);
				}else{
					ToastUtils.showShort(this, R.string.friend_remind_wait);
				}
			}else if(friendFlag ==2){
				// Strings are read into final locals so the dialog's anonymous listeners can use
				// them.
				final String delete_friend = getString(R.string.friend_delete_friend);
				final String friend_delete_remind_info = getString(R.string.friend_delete_remind_info);
				final String quxiao = getString(R.string.download_sweet_tip_cancel);
				final String seleteStr =  getString(R.string.delete);
				new AlertDialog(this).builder().setTitle(delete_friend)
				.setMsg(friend_delete_remind_info)
				.setPositiveButton(seleteStr, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes on the messaging side by id, then calls exitDelFriend on the
						// application object, with which this activity registered in onCreate.
						ImOsManager.getInstance().delFriends(accountOtherID);
						GPApplication.getInstants().exitDelFriend();
					}
				}).setNegativeButton(quxiao, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		break;
		}
	}

	private void setAdapterDataSetChanged() {
		// The adapter may be absent; in that case the change to igames_change is not shown until
		// an adapter is set.
		if (mygameaccountadapter != null) {
			mygameaccountadapter.notifyDataSetChanged();
		}
	}
	
	private void setAdapter(){
		// Null means the record request failed or returned nothing. The record section then stays
		// in its layout default.
		if(warGamelist!=null){
			ll_wargame.setVisibility(View.VISIBLE);
			// At most three records are shown. For example, five records show only the first three
			// through a subList view of the list.
			if(warGamelist.size()>3){
				adapter = new FriendGameStateAdapter(this, warGamelist.subList(0, 3));
			}else{
				adapter = new FriendGameStateAdapter(this, warGamelist);
			}
			gv_wargame.setAdapter(adapter);
		}
	}
	@Override
	protected void onDestroy() {
		// The friend store is updated on destroy. ImFriendUpdate is posted only when
		// updateFriendItem returns true.
		if(commonData!=null){
			if(ImDataManager.getInstance().updateFriendItem(commonData))
				EventBus.getDefault().post(new ImFriendUpdate(commonData));
		}
		super.onDestroy();
	}
	private void customToast(){
		LayoutInflater inflater = getLayoutInflater();  
		// The toast layout is inflated from the activity's inflater, then shown through the
		// application context so it does not depend on this window.
		View layout = inflater.inflate(R.layout.custom_toast_progress,(ViewGroup) findViewById(R.id.llToast));  
		TextView tv_loadingremind = (TextView) layout.findViewById(R.id.id_loading_tv_remind);
		tv_loadingremind.setText(R.string.friend_del_record);
		final Toast toast = new Toast(getApplicationContext());  
		// Centered, then raised 200 pixels above the middle of the screen.
		toast.setGravity(Gravity.CENTER, 0, -200);  
		toast.setDuration(Toast.LENGTH_SHORT);  
		toast.setView(layout);  
		toast.show(); 
		// The toast is cancelled after 1000 ms, which cuts the LENGTH_SHORT duration short.
		new Handler().postDelayed(new Runnable(){  
			public void run() {  
				if(toast!=null){
					toast.cancel();
				}
			}  
		}, 1000); 
	}
	public String getHeadIconUrl(String headIcon){
		// Appends the icon id and a jpg suffix to the image base, so an icon id of 15 gives
		// GET_IMAGE followed by "15.jpg".
		return UrlUitls.GET_IMAGE+headIcon+".jpg";
	}
	
	/**
	 * Loads the record list off the UI thread and builds the grid adapter in onPostExecute on the
	 * UI thread.
	 */
	private	 class GetDataTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected void onPreExecute() {
	}
		@Override
		protected Integer doInBackground(Integer... params) {
			// The first argument picks the job. Only 1 is known; any other value returns 0 and
			// does nothing.
			int action = params[0];
			switch (action) {
			case 1:
				try {
					// On AppException the trace is printed and warGamelist keeps its old value,
					// null on the first run, yet the task still returns 1.
					warGamelist = ApiClient.getWarGameList(accountOtherID);
				} catch (AppException e) {
					e.printStackTrace();
					}
					return 1;
			}
			return 0;
		}
		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 1:
				// Case 1 runs setAdapter on the UI thread and then falls into case 0, which only
				// breaks.
				setAdapter();
							
			case 0:
							
				break;
					
			}
		}
	}

}
