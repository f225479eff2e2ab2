/*
 * Shows the message tab from one MessageListViewAdapter, in this order: a locally built task
 * entry, then IM items cached by ImMsgManager, then server feed pages and hot messages fetched
 * over HTTP. onCreateView binds views, builds the adapter in initViews and fills the local data
 * before it registers for EventBus events and network-status callbacks. Feed pages come back
 * through TaskNotify, which stores them in ImMsgManager and the database before adding them to the
 * adapter. A long press opens a popup whose buttons act on curLongItem, which onClick resets
 * afterwards, and most changes end by refreshing the main activity's red dot.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.adapter.MessageListViewAdapter;
import com.mivetia.gpclient.config.SrvConfigWrapper;
import com.mivetia.gpclient.db.MainMsgHistory;
import com.mivetia.gpclient.im.event.ImFriendDelEvent;
import com.mivetia.gpclient.im.event.ImFriendInqueryAddEvent;
import com.mivetia.gpclient.im.event.ImFriendUpdate;
import com.mivetia.gpclient.im.event.ImSendChatMsgEvent;
import com.mivetia.gpclient.im.event.ImUpdateImMsgEvent;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.logic.ImMsgManager;
import com.mivetia.gpclient.interfaces.IRestDataReqNotify;
import com.mivetia.gpclient.json.JsonMainMessage;
import com.mivetia.gpclient.logic.MutiplePageDataRequst;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.net.ClientNetStatus;
import com.mivetia.gpclient.popupwindow.BasePopupWindow;
import com.mivetia.gpclient.restclient.RestClient;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.NetUtils;
import com.mivetia.gpclient.utils.ScreenUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.UrlUitls;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MessageFragment extends BaseFragment
		implements View.OnClickListener,
					XListView.IXListViewListener, 
					BaseListViewAdapter.OnSelItemListener,
					IRestDataReqNotify,
					ClientNetStatus.OnClientNetStatusChangedListener{
	/**
	 * These fields are filled by the generated binder in onCreateView and set to null on unbind,
	 * which is why the network and refresh handlers check them for null.
	 */
	@Bind(R.id.id_message_view_loading) 
	View vLoadingView;
	@Bind(R.id.message_main_listview) 
	XListView vMessageList;
	@Bind(R.id.id_message_view_nothing) 
	ImageView imNothing;
	@Bind(R.id.id_message_nonet)
	TextView nonetTextView;
	
	/**
	 * A new popup is created on each long press that has a menu, and onClick dismisses the latest
	 * one.
	 */
	private PopupWindow mPopupWindow = null;
	/**
	 * Built in initViews before any data arrives, yet several event handlers still check it for
	 * null.
	 */
	private MessageListViewAdapter messageListAdapter = null;
	/**
	 * Created lazily by the first getData call; it keeps the highest page index shown, and
	 * onLoadMore asks it for the next page.
	 */
	private MutiplePageDataRequst mMutiplePageDataRequst = null;
	/**
	 * Created in initViews and used only to schedule the delayed stop of the refresh and load-more
	 * indicators.
	 */
	private Handler mhandler = null;
	
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
			// the list has a header view, so positions are shifted by one
			int index = position - 1;
			// Position 0 gives index -1 and is skipped, as is any position past the last item; for
			// example, position 3 selects item 2.
			if (index >= 0 && index < messageListAdapter.getCount()) {
				MsgItem item = messageListAdapter.getAllMessageItemList().get(index);
				// Items whose clickShowType is 0 get no menu, and returning false leaves the long
				// press unhandled.
				if (item.clickShowType() != 0) {
					showPopWindow(view, item);
					return true;
				}
			}
			
			return false;
		}
	};
	@SuppressWarnings("unused")
	private Dialog mdlg = null;
	/**
	 * Holds the item whose menu is open; onClick reads it and then resets it to null after any
	 * click.
	 */
	private MsgItem curLongItem = null;
	
	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(parent.getId()==R.id.message_main_listview){
				// The row id is used here, not the position, to index the adapter's list; negative
				// or too large ids are ignored.
				if (id >= 0 && id < messageListAdapter.getCount()) {				
					MsgItem item = messageListAdapter.getAllMessageItemList().get((int)id);

						if(item.needCheckIsRead() && !item.isRead()){//系统所有未读消息
							// Only a nonzero message id is marked read in MainMsgHistory, while
							// the in-memory flag is set either way.
							if(item.getMessageId()!=0){
								MainMsgHistory.getInstance(getActivity()).readMsg(getActivity(), item.getMessageId());									
							}
							item.setRead(true);
							messageListAdapter.updateListView();
						}else if(item.isRedDotVisisble()){//IM消息
							// The dot and unread count are cleared in the list, then the same
							// state is written through ImMsgManager and saved to the database when
							// IM support is on.
							item.setRedDotVisisble(false);
							item.setUnReadNum(0);
							if(Utils.isSupportImSys){
								ImMsgManager.getInstance().updateItem(item.getMessageId(), item.getMessageType(), item.getSource_id(), false);
								ImMsgManager.getInstance().cache2DB(getActivity());
							}
							messageListAdapter.updateListView();
						}
						// Runs after either branch, so the tab dot reflects the change before
						// navigation starts.
						updateMsgTabStatus();
				    	
					StartActivityUtils.startActvityByMsgItem(getActivity(), item, "MessageFragment");
				}
			}
		}
	};
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_message, null);
		// Binding must come before initViews, which uses vMessageList.
		ButterKnife.bind(this, view);
		
		initViews();
		
		// The IM manager is initialized before insertLocalData, which reads its cached item list.
		if(Utils.isSupportImSys)
			ImMsgManager.getInstance().intialize(getActivity());
		insertLocalData();
        
		// The feed is requested only when a nonzero account id is stored.
		if(LocalAccountInfo.getAccountInfoId(getActivity()) != 0)
			getData(1);
		
        EventBus.getDefault().register(this);
        nonetTextView.setOnClickListener(this);
        ClientNetStatus.RegisiterListener(this);
        // Applies the current status once at start; later changes arrive through
        // OnClientNetStatusChanged.
        setNetWork(ClientNetStatus.GetNetStatus());
        getHotData();
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible, the network banner and the tab dot are checked
		// again.
		if (getUserVisibleHint()) {
			setNetWork(ClientNetStatus.GetNetStatus());
			updateMsgTabStatus();
		}
	}
	
	

	@Override
	public void OnClientNetStatusChanged(int nClientNetStatus) {
		setNetWork(nClientNetStatus);
	}
	/**
	 * Status 0 shows the no-network banner, 1 and 2 hide it, and any other value leaves it
	 * unchanged; before binding or after unbinding the call does nothing.
	 */
	private void setNetWork(int getNetStatus){
		if(nonetTextView!=null){
			switch (getNetStatus) {
			    case 0:
				    nonetTextView.setVisibility(View.VISIBLE);
				    break;
			    case 1:
			    case 2:
				    nonetTextView.setVisibility(View.GONE);
				    break;
		}
		}
	}
	
	
	/**
	 * 获取热门消息
	 */
	private void getHotData(){
		// Sends no request params; the hot items are parsed by SrvConfigWrapper and given to the
		// adapter apart from the feed items.
		RestClient.getInstance().get(UrlUitls.GULU_CONFIG_URL + "app_hot_msg", null, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					List<MsgItem> OnMessageItemArr = new ArrayList<MsgItem>();
					// Only a successful parse updates the adapter; exceptions and HTTP failures
					// are dropped and leave the adapter untouched.
					if(SrvConfigWrapper.getInstance().parseHotMsgJson(responseString, OnMessageItemArr)){
						Log.d(TAG, "OnMessageItemArr:"+OnMessageItemArr.toString());
						messageListAdapter.updateHotMsgData(OnMessageItemArr);
					}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}
		});
	}
	
	
	private void getData(int page){
		// The same request object is reused across pages, so its page index carries over between
		// refresh and load-more.
		if(mMutiplePageDataRequst == null){
			mMutiplePageDataRequst = new MutiplePageDataRequst();
			mMutiplePageDataRequst.setmIRestDataReqNotify(this);
		}
		Log.d(TAG, "正在请求的页码为：" + page);
		Map<String, String> map1 = new HashMap<String, String>();
		// psize asks for 15 items per page, and last_feed_id is read from ImMsgManager, which
		// TaskNotify updates after each stored page.
		map1.put("pindex", page + "");
		map1.put("last_feed_id", ImMsgManager.getInstance().getLastFeedId(getActivity())+"");
		map1.put("psize", "15");
		map1.put("account_id", LocalAccountInfo.accountID+"");
		mMutiplePageDataRequst.get("http://api.example/index.php?appcode=1000&Action=get_account_home_feeds_v10", map1);		
	}
	
	/**
	 * A chat item of type 1001 that arrives without an image URL gets the friend's head icon,
	 * looked up by message id, before it is added.
	 */
	public void onEventMainThread(ImUpdateImMsgEvent event) {
		if(event!=null){
			MsgItem item = event.getMsgItem();
			if(item!=null&&messageListAdapter!=null){
				
				if(item.getMessageType() == 1001){//聊天
					if(item.getImgurl() == null || item.getImgurl().isEmpty()){
						item.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager.getInstance().getFriendHeadIcon(item.getMessageId())));					
					}
				}
				messageListAdapter.addMsgItem(item);
				updateMsgTabStatus();
			}
		}
	}
	
	/**
	 * Removes the friend's item if there is one, then refreshes the tab dot even when nothing was
	 * removed.
	 */
	public void onEventMainThread(ImFriendDelEvent event) {
		if(messageListAdapter!=null){
			if(event!=null&&event.getMsg()!=null){
				MsgItem item = event.getMsg();
				messageListAdapter.removeItem(item);
			}
		}
		updateMsgTabStatus();
	}
	/**
	 * Builds a partial MsgItem holding only type 1001, the friend's user id as message id and the
	 * new icon URL, which the adapter uses to update the matching entry; as a plain onEvent
	 * handler it runs on the posting thread.
	 */
	public void onEvent(ImFriendUpdate ev){
		if(ev!=null&&ev.getCommonData()!=null){
			if(messageListAdapter!=null){
				String newIconUrl = LocalAccountInfo.getHeadIconUrl(ev.getCommonData().getHeadicon());
				MsgItem item = new MsgItem();
				item.setImgurl(newIconUrl);
				item.setMessageType(1001);
				item.setMessageId((int)ev.getCommonData().getUserid());
				messageListAdapter.updateItem(item);
			}
		}	
	}
	
	/**
	 * Stores the sent message in ImMsgManager and the database before adding it to the list; only
	 * the message is checked for null, not the event.
	 */
	public void onEventMainThread(ImSendChatMsgEvent event){
		MsgItem item = event.getMsg();
		if(item!=null){
			ImMsgManager.getInstance().insertMsgItem(item);
			ImMsgManager.getInstance().cache2DB(getActivity());//保存到数据库中
			if(messageListAdapter!=null){
				messageListAdapter.addMsgItem(item);
			}
			updateMsgTabStatus();
		}		
	}

	/**
	 * Also delivered on the posting thread rather than the main thread, so the adapter is changed
	 * from wherever the event was posted.
	 */
	public void onEvent(ImFriendInqueryAddEvent addEvent){
		if(addEvent!=null&&messageListAdapter!=null){
			if(addEvent.getItem()!=null)
			{
				messageListAdapter.addMsgItem(addEvent.getItem());
				updateMsgTabStatus();
			}		
		}		
	}

    @Override
    protected void refreshData() {
        // Reloads page 1 of the feed; unlike onRefresh, it does not fetch the hot messages again.
        super.refreshData();
        //请求数据
        getData(1);
    }

    @Override
	public void onResume() {
		super.onResume();
		setNetWork(ClientNetStatus.GetNetStatus());
	}
	
	/**
	 * Passes the change to the adapter and does nothing before the adapter exists.
	 */
	public void updateMsgItem(int type, int id, int value){
		if(messageListAdapter!=null)
			messageListAdapter.updateMsgItem(type, id, value);
	}
	
	/**
	 * Returns false until the adapter exists.
	 */
	public boolean isNeedShowRed(){
		return ((messageListAdapter!=null)&&(messageListAdapter.isNeedShowRed()));
	}
	
	/**
	 * Casts the host to MainActivity, so the fragment must be attached to that activity when this
	 * runs.
	 */
	private void updateMsgTabStatus(){
		((MainActivity)getActivity()).showMsgRedImg();
	}
	private void insertLocalData(){
		// The loading view is hidden at once because local items are shown before any network
		// reply.
		vLoadingView.setVisibility(View.GONE);

        // 插入本地假数据
        MsgItem item = new MsgItem(getActivity().getText(R.string.message_main_task_title).toString(), 
                11, 
                11,
                getActivity().getText(R.string.message_main_task_content).toString(),
                11,
                9223372036854775707L);
        // The task entry shows its red dot only when LocalAccountInfo.taskUnawardNum is positive.
        item.setRedDotVisisble(LocalAccountInfo.taskUnawardNum > 0);

		List<MsgItem> OnMessageItemArr = new ArrayList<MsgItem>();
		OnMessageItemArr.add(item);
        messageListAdapter.addLocalData(OnMessageItemArr);
		
        // Cached IM items are added only when IM support is on and the cache is not empty; chat
        // items get their icon URL refreshed from the friend data first.
        if(Utils.isSupportImSys&&ImMsgManager.getInstance().getAllMessageItemList()!=null
        		&&ImMsgManager.getInstance().getAllMessageItemList().size()>0){
        	for(int i=0;i<ImMsgManager.getInstance().getAllMessageItemList().size();i++){
        		MsgItem msgitem = ImMsgManager.getInstance().getAllMessageItemList().get(i);
        		
        		if(msgitem.getMessageType() == 1001){//聊天
    				msgitem.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager.getInstance().getFriendHeadIcon(msgitem.getMessageId())));
        		}
        		if(messageListAdapter!=null)
        			messageListAdapter.addMsgItem(msgitem);
        	}
        }
		
		// Shows either the empty image or the list, depending on whether the adapter now holds any
		// data.
		if (messageListAdapter.isHasData()) {
			imNothing.setVisibility(View.GONE);
			vMessageList.setVisibility(View.VISIBLE);
		} else {
			imNothing.setVisibility(View.VISIBLE);
			vMessageList.setVisibility(View.GONE);
		}
	}

	private void initViews(){
		mhandler = new Handler();		
		messageListAdapter = new MessageListViewAdapter(getActivity(), 2);	
		vMessageList.setOnItemClickListener(onListItemClickListener);
		vMessageList.setOnItemLongClickListener(onItemLongClickListener);
		vMessageList.setPullLoadEnable(true);
		vMessageList.setPullRefreshEnable(true);
		vMessageList.setXListViewListener(this);
		// The adapter keeps a reference to the list, and the listeners and adapter are set before
		// any data is added.
		messageListAdapter.setmListView(vMessageList);
		messageListAdapter.setmOnSelItemListener(this);
		vMessageList.setAdapter(messageListAdapter);
	}

	
	/**
	 * Type 1 inflates a delete-only layout; type 2 adds a read-state toggle whose label depends on
	 * the item's current red dot.
	 */
	void showDialog(MsgItem item) {
		curLongItem = item;
		LayoutInflater inflater = getActivity().getLayoutInflater();
	    View layout = null;
	    if (item.clickShowType() == 1) {
	    	layout = inflater.inflate(R.layout.dialog_msg_del_operator, null);
	    }
	    else if (item.clickShowType() == 2) {
	    	layout = inflater.inflate(R.layout.dialog_singlechat_operator, null);
	    	TextView toUnRead = (TextView)layout.findViewById(R.id.id_dialog_singlemsg_falgtounread);
	    	if (curLongItem.isRedDotVisisble()) {
	    		toUnRead.setText(R.string.chat_operator_to_readed);
			}
	    	else {
	    		toUnRead.setText(R.string.chat_operator_to_noread);
			}
	    	toUnRead.setOnClickListener(this);
	    }
	    
	    View del = layout.findViewById(R.id.id_dialog_singlemsg_del);
		del.setOnClickListener(this);
	    
	    mdlg = null;
	    mdlg = new AlertDialog.Builder(getActivity())
	    										.create();
	    mdlg.show();
	    // The content is replaced only after show, so the dialog's own content layout is already
	    // installed when it gets swapped.
	    mdlg.getWindow().setContentView(layout);
	}
	
	@SuppressLint("RtlHardcoded")
	protected void showPopWindow(View showView, MsgItem item) {
			View view = null;
			curLongItem = item;
			
			int[] location = new int[2];
			// Only the screen y of the pressed row is used; x is worked out from the screen width.
			showView.getLocationOnScreen(location);

			int y = location[1];

			if (item.clickShowType() == 1) {
				view = getActivity().getLayoutInflater().inflate(R.layout.msg_single_delete_menu, null);
			} 
			else if (item.clickShowType() == 2) {
				view = getActivity().getLayoutInflater().inflate(R.layout.msg_no_read_del_menu, null);
				ImageView readImg = (ImageView)view.findViewById(R.id.msg_no_read_img);
				if (curLongItem.isRedDotVisisble()) {
					readImg.setBackgroundResource(R.drawable.message_btn_biaoweiyidu_normal);					
				}
				else {
					readImg.setBackgroundResource(R.drawable.message_btn_biaoweiweidu_normal);
				}
				readImg.setOnClickListener(this);
			}
			
			if (view != null) {
				ImageView delImg = (ImageView)view.findViewById(R.id.msg_single_delete_img);
				delImg.setOnClickListener(this);
				
				mPopupWindow = new BasePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, view, 0);
				// Measuring with unspecified specs gives the menu's natural size; for example,
				// with a screen width of 1080, a menu of 300 by 120 and a row at y=800, the menu
				// is placed at x=390, y=680.
				mPopupWindow.getContentView().measure(0, 0);

				// centered horizontally, just above the pressed item
				mPopupWindow.showAtLocation(showView, Gravity.LEFT | Gravity.TOP, (ScreenUtils.getScreenWidth(getActivity()) - mPopupWindow.getContentView().getMeasuredWidth())/2, y - mPopupWindow.getContentView().getMeasuredHeight());
			}
		}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.msg_single_delete_img){
			Log.d(TAG, "del");
			
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			
			if(curLongItem!=null&&messageListAdapter!=null){
				messageListAdapter.removeItem(curLongItem);
				ImMsgManager.getInstance().removeItem(getActivity(), curLongItem);
				updateMsgTabStatus();
			}
		} else if(v.getId() == R.id.msg_no_read_img) {
			Log.d(TAG, "to unread");
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			
			if(curLongItem!=null&&messageListAdapter!=null){	
				// A visible dot sends 0 to the adapter and false to ImMsgManager; a hidden dot
				// sends 1 and true, so each press flips the state.
				boolean isVisible = curLongItem.isRedDotVisisble();
				messageListAdapter.updateMsgItem(curLongItem.getMessageType(),curLongItem.getMessageId(),isVisible?0:1);
				ImMsgManager.getInstance().updateItem(curLongItem.getMessageId(),curLongItem.getMessageType(),curLongItem.getSource_id(),!isVisible?true:false);
				ImMsgManager.getInstance().cache2DB(getActivity());
				//更新主UI界面
				updateMsgTabStatus();
			}
		} else if(v.getId() == R.id.id_message_nonet){
			NetUtils.openSetting(getActivity());
		}
		
		// Resets after every click, including the banner click, so a later click without a new
		// long press finds no item.
		curLongItem = null;
	}
	
	@Override
	public void TaskNotify(int taskType, String result, int code) {
		Log.d(TAG, "taskType:"+taskType+", code:"+code);
		if (vLoadingView != null) 
			vLoadingView.setVisibility(View.GONE);
		
		if (vMessageList != null) {
			vMessageList.setRefreshTime(""+DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()));
			vMessageList.stopRefresh();
			vMessageList.stopLoadMore();
			
			boolean isSuccess = false;
			if(code == 1 && result!=null&&StringUtils.isJson(result) && mMutiplePageDataRequst!=null){
				JsonMainMessage jsonObj = new JsonMainMessage();
				isSuccess = jsonObj.parseJson(result);
				if (isSuccess) {
					// A successful parse with no items only calls UpdateFooterText(false) and adds
					// nothing.
					if(jsonObj.getOnMessageItemArr()!=null && jsonObj.getOnMessageItemArr().size() >0 ){
						//保存显示过的最大请求页号
						if (jsonObj.pageIndex > 0  && jsonObj.pageIndex > mMutiplePageDataRequst.getCurPageIndex()) {
							// For example, if the current index is 2, a reply for page 3 stores 3,
							// and a later page-1 reply after a refresh leaves it at 3.
							Log.d(TAG, "page:"+jsonObj.pageIndex);
							mMutiplePageDataRequst.setCurPageIndex(jsonObj.pageIndex); 
						}
						// Items go to ImMsgManager and the database first, then last_feed_id is
						// recomputed there, and only then are they added to the adapter.
						ImMsgManager.getInstance().insertMsgItem(jsonObj.getOnMessageItemArr());
						ImMsgManager.getInstance().cache2DB(getActivity());//保存到数据库中							
						ImMsgManager.getInstance().setLastFeedId(getActivity());
						messageListAdapter.addMoreDate(jsonObj.getOnMessageItemArr(), false);
						updateMsgTabStatus();
					}else{
						vMessageList.UpdateFooterText(false);
					}
				}

			}

			// A failed or empty reply keeps the list visible if it already has data; otherwise
			// load-more is turned off and the empty image is shown.
			if (isSuccess || messageListAdapter.isHasData()) {
				imNothing.setVisibility(View.GONE);
				vMessageList.setVisibility(View.VISIBLE);
			} else {
				vMessageList.setPullLoadEnable(false);
				imNothing.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	@Override
	public void OnSelItem(int nFromType, Object item, Object objParam) {
	}
	
	@Override
	public void onRefresh(View fromView, boolean isUpdateTime) {
		// When isUpdateTime is false, both the hot messages and page 1 are fetched again, and a
		// 3.5-second timer stops the refresh indicator even if TaskNotify never arrives.
		if (!isUpdateTime) {
			getHotData();
			getData(1);
			mhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (vMessageList != null) {
						vMessageList.stopRefresh();
					}
				}
			}, 3500);
		}
	}

	@Override
	public void onLoadMore(View fromView) {
		// Falls back to page 1 before any request exists; the same 3.5-second timer limits how
		// long the indicator runs.
		getData(mMutiplePageDataRequst != null ? mMutiplePageDataRequst.getNextPageIndex() : 1);
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (vMessageList != null) {
					vMessageList.stopLoadMore();
				}
			}
		}, 3500);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
		// Detaching the notify target keeps a late reply from reaching this fragment's views.
		if (mMutiplePageDataRequst != null) {
			mMutiplePageDataRequst.setmIRestDataReqNotify(null);
		}
        
        super.onDestroyView();
        // Unbinding sets the view fields to null, which the null checks in TaskNotify and the
        // timers rely on.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        ClientNetStatus.UnRegisiterListener(this);
    }
	
}
