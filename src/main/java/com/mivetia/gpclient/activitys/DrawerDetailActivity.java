/*
 * Shows one drawer's message feed in an XListView, either fetched page by page from the server
 * (from == 0) or read from the local box store (from == 1). onCreate binds the views, initView
 * sets up pull behaviour from from and nShowStyleType, and getData starts the first load. Server
 * replies come back through TaskNotify, which appends items and picks the visible state through
 * updateView. Pull gestures reach onRefresh and onLoadMore, which call getData again with a page
 * index. Taps mark items read and open them; in local mode a long press offers deletion through a
 * popup, and onClick removes the item and clears the whole source once the list is empty.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.adapter.MessageListViewAdapter;
import com.mivetia.gpclient.db.MainMsgHistory;
import com.mivetia.gpclient.im.event.ImFriendDelEvent;
import com.mivetia.gpclient.im.logic.BoxMsgManager;
import com.mivetia.gpclient.im.logic.ImMsgManager;
import com.mivetia.gpclient.intent.DrawerIntent;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.interfaces.IRestDataReqNotify;
import com.mivetia.gpclient.json.JsonMainMessage;
import com.mivetia.gpclient.logic.MutiplePageDataRequst;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.popupwindow.BasePopupWindow;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ScreenUtils;
import com.mivetia.gpclient.utils.ShareUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "InflateParams", "RtlHardcoded" })
public class DrawerDetailActivity extends BaseFragmentActivity implements
		CommonTopBarClick, XListView.IXListViewListener,
		BaseListViewAdapter.OnSelItemListener, View.OnClickListener, IRestDataReqNotify {
	@Bind(R.id.id_drawer_view_loading)
	View vLoadingView;
	@Bind(R.id.message_drawer_listview)
	XListView vMessageList ;
	@Bind(R.id.id_drawer_view_nothing)
	ImageView imNothing;
	protected CommonTopBar mCommonTopBar = null;

	private MessageListViewAdapter messageListAdapter = null;
	private BoxMsgManager boxDataMgr = null ;
	private PopupWindow mPopupWindow;  
	// 0 loads from the server and 1 from the local box store; with any other value getData does
	// nothing.
	private int from = 0;
	private int nDrawerId = 0 ;
	private String sDrawerTitle = "" ;
	private MutiplePageDataRequst mMutiplePageDataRequst = null ;
	// Sentinel meaning no load has positioned the list yet; the first server page replaces it with
	// the adapter count, e.g. 15 rows gives setSelection(15).
	private int curListViewPos = Integer.MAX_VALUE ;
	// Style 1 loads the next page on pull-to-refresh and keeps load-more off; any other style
	// pages through load-more instead.
	private int nShowStyleType = 1 ; //读取数据的方式  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawerdetail);
		ButterKnife.bind(this);
		initView() ;
		// A zero id, the default when no intent JSON set one, shows the empty image and loads
		// nothing; otherwise the loading view shows until the first page arrives.
		if(nDrawerId == 0){
			updateView(1) ;
		}else{
		    updateView(2);
		    getData(1) ;
		}
	}
	
	// page is used only for server loads; the local branch reloads the whole stored list on each
	// call.
	private void getData(int page){
		if(from == 0){
			//从云端获取数据  
			if(mMutiplePageDataRequst == null){
				mMutiplePageDataRequst = new MutiplePageDataRequst() ;
				mMutiplePageDataRequst.setmIRestDataReqNotify(this);
			}
			Log.d(TAG,"正在请求的页码为：" + page) ;
			Map<String,String> map = new HashMap<String,String>() ;
	        
	    	// Requests page number page at 15 items per page for the current account and this
	    	// drawer's source id, with last_feed_id fixed at 0.
	    	map.put("pindex", page+"") ;
	    	map.put("psize","15") ;
	    	map.put("account_id",LocalAccountInfo.accountID+"") ;
	    	map.put("source_id", nDrawerId+"") ;
	    	map.put("last_feed_id", "0") ;
	    	mMutiplePageDataRequst.get("http://mclient.gameclient.example/index.php?appcode=1000&Action=get_account_home_source_feeds_v10",map);
			
		}else if(from == 1) {
			if(boxDataMgr == null){
				boxDataMgr = new BoxMsgManager() ;
			}
			// Fills the manager's cache from the database for this drawer and hands the full list
			// to the adapter; style 1 then selects the end of the list.
			boxDataMgr.DB2Cache(this,nDrawerId) ;
			messageListAdapter.addMoreDate(boxDataMgr.getAllMessageItemList(),true);
			if(nShowStyleType == 1){
			    curListViewPos = (curListViewPos == Integer.MAX_VALUE) ? messageListAdapter.getCount() : messageListAdapter.getCount() ;
			    vMessageList.setSelection(curListViewPos);
			}
			// Stops both pull animations and shows the list, even when the stored list is empty.
			vMessageList.stopRefresh();
			vMessageList.stopLoadMore();
			updateView(3) ;
			
		}
	}

	// Copies id, title, source mode and show style from the intent JSON; with no JSON all four
	// keep their field defaults (0, empty, 0, 1).
	protected void parseIntent() {
		String JsonString = getIntentJsonParam();
		if (JsonString != null) {
			DrawerIntent IntetParam = JSON.parseObject(JsonString,DrawerIntent.class);
			nDrawerId = IntetParam.getId() ;
			sDrawerTitle = IntetParam.getTitle();
			from = IntetParam.getFrom();
			nShowStyleType = IntetParam.getShowType(); 
		}
	}

	private void initView() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_drawer_topbar);
		if (mCommonTopBar != null) {
			mCommonTopBar.mLeftTextView
					.setBackgroundResource(R.drawable.war3_sp_fh_normal);
			mCommonTopBar.mLeftTextView.setText("");
			mCommonTopBar.mRightTextView.setText("");
			mCommonTopBar.setmCommonTopBarClick(this);
			mCommonTopBar.mMidTextView.setText(""+sDrawerTitle);
			mCommonTopBar.isShowRightText(false) ;
		}
		// The adapter is created with the show style and given the list view and this activity,
		// whose OnSelItem handles row actions.
		messageListAdapter = new MessageListViewAdapter(this,nShowStyleType);
		vMessageList.setOnItemClickListener(onListItemClickListener) ;
		// Local lists never load more; server lists use load-more only when the style is not 1,
		// since style 1 pages through pull-to-refresh instead.
		if(from == 1){
			vMessageList.setPullLoadEnable(false) ;
		}else{
			vMessageList.setPullLoadEnable(true) ;
			if(nShowStyleType == 1){
    			vMessageList.setPullLoadEnable(false) ;
    		}
		}
		vMessageList.setPullRefreshEnable(true) ;
		vMessageList.setXListViewListener(this) ;
		messageListAdapter.setmListView(vMessageList);
		messageListAdapter.setmOnSelItemListener(this) ;
		vMessageList.setAdapter(messageListAdapter);
		// Long-press delete is wired only for local lists, whose deletions also update the box
		// store.
		if(from == 1){
			vMessageList.setOnItemLongClickListener(onItemLongClickListener) ;
		}
		
	}

	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Looks the item up by row id in the adapter's full list. An unread item that needs
			// read tracking is marked read (in the history store too when it has a message id)
			// before its target screen opens.
			MsgItem item = messageListAdapter.getAllMessageItemList().get((int) id);
			if(item.needCheckIsRead() && !item.isRead()){
				if(item.getMessageId() != 0){
				     MainMsgHistory.getInstance(DrawerDetailActivity.this).readMsg(DrawerDetailActivity.this,item.getMessageId());
				}
				item.setRead(true) ;
				messageListAdapter.updateListView();
			}
			
			StartActivityUtils.startActvityByMsgItem(DrawerDetailActivity.this,item,"DrawerDetailActivity");
		}
	};
	
	private AdapterView.OnItemLongClickListener onItemLongClickListener= new AdapterView.OnItemLongClickListener() {  
        public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {  
        	// Returns true only in local mode; otherwise the press is reported as unhandled.
        	boolean handled = true ;
        	if(from == 1){
        		// the list position is one ahead of the item index
                final int index = position - 1;  
                // Rejects header rows, an empty list and out-of-range indexes before reading, e.g.
                // position 3 reads item 2.
                if(messageListAdapter != null && messageListAdapter.getAllMessageItemList() != null && messageListAdapter.getAllMessageItemList().size() > 0 && index >= 0 && index < messageListAdapter.getAllMessageItemList().size()){
             	   MsgItem item = messageListAdapter.getAllMessageItemList().get(index);
             	   showPopWindow(view,item) ;
                }
        	}else{
        		handled = false ;
        	}
        	return handled ;
        }  
    };  
	// Receives the server reply; only code 1 with JSON text can set isSuccess. Both pull
	// animations stop first, whatever the outcome.
	public void TaskNotify(int taskType, String result, int code) {
		Log.d(TAG,"taskType:" + taskType + ", code:"+code) ;
		boolean isSuccess = false ;
		vMessageList.stopRefresh();
		vMessageList.stopLoadMore();
	    if(code == 1){
	    	if(result != null && StringUtils.isJson(result)){
	    		if(mMutiplePageDataRequst != null){
	    			JsonMainMessage jsonObj = new JsonMainMessage() ;
		    		isSuccess = jsonObj.parseJson(result) ;
		    		if(isSuccess){
		    			if(jsonObj.getOnMessageItemArr() != null && jsonObj.getOnMessageItemArr().size() > 0){
		    				// The request's current page only moves forward, so a reply for an
		    				// earlier page cannot pull it back.
		    				if(jsonObj.pageIndex > 0 &&  jsonObj.pageIndex > mMutiplePageDataRequst.getCurPageIndex()){
				    			Log.d(TAG,"page:" + jsonObj.pageIndex) ;
								mMutiplePageDataRequst.setCurPageIndex(jsonObj.pageIndex) ;
							}
		    				messageListAdapter.addMoreDate(jsonObj.getOnMessageItemArr(),false);
		    				if(nShowStyleType == 1){
		    				    // The first load selects index count; later loads select the index
		    				    // equal to the new page's size, e.g. a 15-item page gives
		    				    // setSelection(15).
		    				    curListViewPos = (curListViewPos == Integer.MAX_VALUE) ? messageListAdapter.getCount() : jsonObj.getOnMessageItemArr().size() ;
		    				    vMessageList.setSelection(curListViewPos);
		    				}
		    			}else{
		    				// An empty page ends pulling for further pages, because they would return
		    				// nothing. isSuccess stays true, so the list is still shown.
		    				if(nShowStyleType == 1){
		    				    vMessageList.setPullRefreshEnable(false) ;
		    				}else{
		    				    vMessageList.setPullLoadEnable(false) ;
		    				}
		    			}
		    		}
	    			
	    		}
	    	}
	    }
	    
	    // On failure the list stays visible if it already holds rows, so a failed refresh keeps
	    // earlier items; only an empty adapter falls back to the empty image.
	    if(!isSuccess){
	    	if(!messageListAdapter.isHasData()){
	    		updateView(1) ;
	    	}else{
	    		vMessageList.setRefreshTime(""+DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()));
	    		updateView(3) ;
	    	}
	    }else{
	    	vMessageList.setRefreshTime(""+DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()));
	    	updateView(3) ;
	    }
	}

	// Handles adapter row actions: nFromType 1 shares, 2 opens the item as a row tap does, and 3
	// opens the video list for type-2 items. Other values and a null item are ignored.
	public void OnSelItem(int nFromType, Object item, Object objParam) {
		if (item != null) {
			MsgItem msgItem = (MsgItem)item ;
			if(nFromType == 1) {
				// 分享 
				if(msgItem.getShareUrl() == null || msgItem.getShareUrl().trim().isEmpty()){
					if(msgItem.getMessageType() == 2){
					    msgItem.setMessagelinkUrl("");
					    msgItem.setShareUrl("http://www.gameclient.example/App_android/videoshare.html?videoid="+msgItem.getContentid() + "&userid="+LocalAccountInfo.getAccountInfoId(this));
					}else if(msgItem.getMessageType() == 10){
						msgItem.setMessagelinkUrl("");
	                    msgItem.setShareUrl("http://www.gameclient.example/App_android/gameshare.html?appid="+msgItem.getContentid());
					}else{
						msgItem.setShareUrl(msgItem.getMessagelinkUrl());
					}
				}
				Log.d(TAG,"msgItem:"+msgItem.toString());
				ShareUtils.getInstance().showShare(this, getSupportFragmentManager(),msgItem);
			}else if(nFromType == 3) {  
			   if(msgItem.getMessageType() == 2){
				   StartActivityUtils.startVideoListActivity(this, 1,0L,0L) ;
			   }
			}else if(nFromType == 2){
			    if(msgItem.needCheckIsRead() && !msgItem.isRead()){
			    	if(msgItem.getMessageId() != 0){
						MainMsgHistory.getInstance(this).readMsg(this,msgItem.getMessageId());
					}
					msgItem.setRead(true) ;
					messageListAdapter.updateListView();
				}
			    StartActivityUtils.startActvityByMsgItem(this,msgItem,"DrawerDetailActivity");
			}
		}
	}

	// Pulls with isUpdateTime true do nothing. Style 1 asks for the next page once a request
	// object exists; otherwise, which is always the case in local mode, the load restarts at page
	// 1.
	public void onRefresh(View fromView,boolean isUpdateTime) {
		if(!isUpdateTime){
			if(mMutiplePageDataRequst != null && nShowStyleType == 1){
				getData(mMutiplePageDataRequst.getNextPageIndex()) ;
			}else{
				getData(1);
			}
		}
	}

	// Only non-1 styles page through load-more, and only after a server request object exists.
	public void onLoadMore(View fromView) {
		if(nShowStyleType != 1 && mMutiplePageDataRequst != null)
		    getData(mMutiplePageDataRequst.getNextPageIndex()) ;
	}
	
	private MsgItem curLongItem = null ;
	// Remembers the item for onClick's delete, then centres the popup horizontally just above the
	// pressed row. measure(0, 0) gives its size before display: on a 1080-pixel screen, a 200×100
	// popup over a row whose top is at y 600 appears at (440, 500).
	protected void showPopWindow(View showView,MsgItem item) {
		curLongItem = item ;
		int[] location = new int[2];
		showView.getLocationOnScreen(location);
		int y = location[1];
		View view = getLayoutInflater().inflate(R.layout.msg_single_delete_menu, null);
		if (view != null) {
				ImageView delImg = (ImageView) view.findViewById(R.id.msg_single_delete_img);
				delImg.setOnClickListener(this);
				 mPopupWindow = new BasePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, view, 0);
				 mPopupWindow.getContentView().measure(0, 0);
				 mPopupWindow.showAtLocation(showView, Gravity.LEFT | Gravity.TOP,
				(ScreenUtils.getScreenWidth(this) - mPopupWindow.getContentView().getMeasuredWidth()) / 2,
				 y - mPopupWindow.getContentView().getMeasuredHeight());
		}
	}
	
	public void onClick(View v) {
		if(v.getId() == R.id.msg_single_delete_img ){
			if(mPopupWindow != null )
		         mPopupWindow.dismiss();
			// Removes the item from the adapter and, when a local manager exists, from the stored
			// drawer list.
			if(curLongItem != null && messageListAdapter != null ){
				Log.d(TAG,"remove item:"+curLongItem.toString());
	    		messageListAdapter.removeItem(curLongItem) ;
	    		if(boxDataMgr !=null)
	    		   boxDataMgr.removeItem(this,curLongItem,nDrawerId) ;
	    		// Once the drawer is empty, a MsgItem carrying only the source id announces the
	    		// deletion on the EventBus and removes the source entry from ImMsgManager. That
	    		// cache is then written back to the database.
	    		if(!messageListAdapter.isHasData() ){
	    			MsgItem sourceItem = new MsgItem() ;
	    			sourceItem.setSource_id(nDrawerId) ;
	    			EventBus.getDefault().post(new ImFriendDelEvent(sourceItem));
	    			ImMsgManager.getInstance().removeItem(getApplicationContext(), sourceItem) ;
       				ImMsgManager.getInstance().cache2DB(getApplicationContext());
	    		}
			}
		}
		
	}

	public void onClickLeft() {
		finish();
	}

	public void onClickRight() {
	}

	// Status 1 shows only the empty image, 2 only the loading view and 3 only the list; any other
	// value changes nothing.
	private void updateView(int status) {
	    if(status == 1){ //查询为空
	        vLoadingView.setVisibility(View.GONE) ;
	        vMessageList.setVisibility(View.GONE) ;
	        imNothing.setVisibility(View.VISIBLE) ;
	    }else if(status == 2){ //查询中 .... 
	        vLoadingView.setVisibility(View.VISIBLE) ;
	        vMessageList.setVisibility(View.GONE) ;
	        imNothing.setVisibility(View.GONE) ;
	    }else if(status == 3){ //查询成功
	    	vLoadingView.setVisibility(View.GONE) ;
	        vMessageList.setVisibility(View.VISIBLE) ;
	        imNothing.setVisibility(View.GONE) ;
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the callback so the request no longer refers to this activity once it is
		// destroyed.
		if(mMutiplePageDataRequst != null)
		    mMutiplePageDataRequst.setmIRestDataReqNotify(null); 
	}
}
