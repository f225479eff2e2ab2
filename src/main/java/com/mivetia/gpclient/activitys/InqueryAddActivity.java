/*
 * Lists incoming friend requests held by ImFriendAddManager and lets the user answer a request,
 * open the requester, or clear them all. onCreate builds the top bar, the popup menu and the
 * XListView with its adapter, registers on the EventBus, and sets
 * ImUtils.isNeedInqueryAddActivityIsOpen. onDestroy unregisters and clears that flag, so the two
 * must stay paired. Each ImFriendInqueryAddEvent, each clear and each failed reply refreshes both
 * the adapter and the empty-state view.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.adapter.InqueryAddListViewAdapter;
import com.mivetia.gpclient.im.event.ImFriendInqueryAddEvent;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.logic.ImFriendAddManager;
import com.mivetia.gpclient.im.model.FriendInqueryAdd;
import com.mivetia.gpclient.im.utils.ImUtils;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.TopMsgMenuItem;
import com.mivetia.gpclient.ui.ActionSheetDialog;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.TopMenuUtils;
import com.mivetia.yyjoy.gpclient.R;
import com.valvovik.im.Friend;

import de.greenrobot.event.EventBus;

/***
 * 好友申请页面
 */
@SuppressLint({ "DefaultLocale", "InflateParams" })
public class InqueryAddActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener,BaseListViewAdapter.OnSelItemListener  ,CommonTopBarClick,TopMenuUtils.OnMenuItemClickListener {
	// Popup menu anchored to the top bar's right view; its item clicks come back through
	// OnMeunItemClick.
	protected TopMenuUtils topMenuUtils;

	private XListView mList;// 消息列表

	private InqueryAddListViewAdapter ListAdapter = null;// 消息列表适配
	private View searchView;
	protected CommonTopBar mCommonTopBar;
	// Empty-state view, shown in place of the list when the manager holds no items.
	private View viewNothing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inqueradd);
		viewNothing = super.findViewById(R.id.id_message_view_nothing);
		searchView =  super.findViewById(R.id.id_fragment_friend_ll_search);
		// The search row is routed through this activity's onClick, which starts the search
		// screen.
		searchView.setOnClickListener(this);
		
		mList = (XListView) super.findViewById(R.id.inqueryadd_listview);// 消息列表
		initView();
		// Registration comes after initView, so the views and ListAdapter exist before onEvent can
		// run. Unregistering in onDestroy keeps delivery going while the activity is only stopped.
		EventBus.getDefault().register(this);
		ImUtils.isNeedInqueryAddActivityIsOpen = true;
		if(ImFriendAddManager.getInstance().readAllItem()){
			ImFriendAddManager.getInstance().cache2DB(this);
		}
	}
	
	//初始化对话列表
	public void initView() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_inqueryadd_topbar);

		if (mCommonTopBar!=null) {
			mCommonTopBar.mMidTextView.setText(R.string.friend_add_new_friend);
			mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);
			
			// The right view shows only the delete icon, with its text cleared, and its clicks
			// arrive in onClickRight.
			mCommonTopBar.mRightTextView.setBackgroundResource(R.drawable.bt_delete_selector);
			mCommonTopBar.isShowRightText(true);
			mCommonTopBar.mRightTextView.setText("");
			mCommonTopBar.setmCommonTopBarClick(this);
		}
		

		// 初始化消息窗口工具条
		topMenuUtils=new TopMenuUtils(this);
		topMenuUtils.initPopWindow(mCommonTopBar.mRightTextView,400,ViewGroup.LayoutParams.WRAP_CONTENT);
		topMenuUtils.setOnMenuItemClickListener(this);
		
		// updateView reads only the manager's list, so it can run before the adapter exists.
		updateView();
		// 初始化Message list view控件
		ListAdapter = new InqueryAddListViewAdapter(this);
		mList.setOnItemClickListener(onListItemClickListener);
		// Both pull gestures are disabled here, and the matching onRefresh and onLoadMore
		// callbacks do nothing.
		mList.setPullLoadEnable(false);
		mList.setPullRefreshEnable(false);
		mList.setXListViewListener(this);
		// The adapter gets the list view and this activity as its selection listener, so row
		// actions come back through OnSelItem.
		ListAdapter.setmListView(mList);
		ListAdapter.setmOnSelItemListener(this);
		mList.setAdapter(ListAdapter);

	}
	
	private void updateView()
	{
		 // Example: a null list and an empty list both show the empty view and hide the list,
		 // while one or more items do the reverse.
		 if((ImFriendAddManager.getInstance().getAllItemList()!=null)&&(ImFriendAddManager.getInstance().getAllItemList().size()!=0))
		 {
			 viewNothing.setVisibility(View.GONE);
			 mList.setVisibility(View.VISIBLE);
		 }else{
			 viewNothing.setVisibility(View.VISIBLE);
			 mList.setVisibility(View.GONE);
		 }
	}

	/**
	 * 对话条目点击事件
	 */
	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
		}

	};
	
	@Override
	public void onClickLeft() {
		finish();
	}
	
	@Override
	public void onClickRight() {
		//点击右侧菜单
		final String reming_title = getString(R.string.friend_del_record_clear);
		final String friend_clear_all = getString(R.string.no_inquery_clear_all);
		
		 // The sheet has a single red item. Choosing it removes every request through the manager
		 // with the application context, then refreshes the adapter and the empty-state view.
		 new ActionSheetDialog(InqueryAddActivity.this).builder()
         .setCancelable(false)
         .setCanceledOnTouchOutside(true)
         .setTitle(reming_title).addSheetItem(friend_clear_all, ActionSheetDialog.SheetItemColor.Red,
             new ActionSheetDialog.OnSheetItemClickListener() {
                 @Override
                 public void onClick(int which) {
                	 Log.d(TAG,"clear all");
                	 ImFriendAddManager.getInstance().removeAll(getApplicationContext());
                	if(ListAdapter!=null)
                 		ListAdapter.updateListView();
                	
                 	updateView();
                 }
         }).show();
	}

	@Override
	public void OnMeunItemClick(final int menuType,final int menuItemIndex, final Object obj) {
		//点击菜单事件
		TopMsgMenuItem item=(TopMsgMenuItem)obj;
		// Only submenu type 8 is handled, and it does the same clear as the action sheet in
		// onClickRight.
		if(item.getSubMenuType()==8)
		{
			 //清空所有消息
			 Log.d(TAG,"clear all");
			 ImFriendAddManager.getInstance().removeAll(getApplicationContext());
			 if(ListAdapter!=null)
				 ListAdapter.updateListView();
			 updateView();
		}
	}

	@Override
	public void onRefresh(View fromView, boolean isUpdateTime) {

	}

	@Override
	public void onLoadMore(View fromView) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
           case R.id.id_fragment_friend_ll_search:
        	   StartActivityUtils.startSearchActivity(this, TAG);
				break;
			}
	}

	@Override
	public void OnSelItem(int nFromType, Object item, Object objParam) {
		// nFromType 1 answers the request through Friend.AddFriendRep and records the result, 2
		// opens the requester, and any other value does nothing.
		if(nFromType==1){
			FriendInqueryAdd mInqueryAdd=(FriendInqueryAdd)item;
			Log.d(TAG,"OnSelItem:"+mInqueryAdd.toString());
			 //同意或是拒绝申请
			long sessionID = 0;
			// updateAddAck sits inside the try, so if AddFriendRep throws, nothing is recorded, the
			// error is logged, the user is told and the list is refreshed.
			try {
				sessionID = Friend.AddFriendRep(2, mInqueryAdd.getUserId(), mInqueryAdd.getTrancationKey(), mInqueryAdd.getTrancatiotimeKey(), "", "", 0L);
				ImFriendAddManager.getInstance().updateAddAck(mInqueryAdd.getUserId(), 2, sessionID);
			} catch (Exception e) {
				Log.e(TAG,"exception :"+e.toString());
				Toast.makeText(InqueryAddActivity.this, R.string.call_service_error, Toast.LENGTH_SHORT).show();
				if (ListAdapter != null)
					ListAdapter.updateListView();
				updateView();
			}

		}else if(nFromType==2){
			FriendInqueryAdd item2 = (FriendInqueryAdd) item;
			if (item2 != null) {
				int friendFlag = 1;
				// Example: if isMyFriend returns true, friendFlag becomes 2 and the chat screen
				// opens. Otherwise it stays 1 and the friend card opens.
				boolean booleanFlag = ImDataManager.getInstance().isMyFriend(item2.getUserId());
				if (booleanFlag){
					friendFlag = 2;
				}
				if (friendFlag == 2) {
					// 是好友跳转到聊天窗口
					StartActivityUtils.startChartActivity(InqueryAddActivity.this, item2.getUserId(), TAG);
				}else {
					// 不是好友跳转到好友名片页
					StartActivityUtils.startFriendCardActivity(InqueryAddActivity.this, TAG, item2.getUserId());
				}
			}
		}
	}
	
	// EventBus calls this for each ImFriendInqueryAddEvent. The event's contents are not read; it
	// only triggers a refresh of the empty state and the list.
	public void onEvent(ImFriendInqueryAddEvent item){
		Log.d(TAG,"收到好友添加消息");
		updateView();
 		if (ListAdapter != null) 
		{
			ListAdapter.updateListView();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Unregistering and clearing the open flag mirror onCreate. Without the unregister, the
		// bus would keep a reference to the destroyed activity and keep delivering events to it.
		ImUtils.isNeedInqueryAddActivityIsOpen = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
