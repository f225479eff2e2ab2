/*
 * Translates friend-related IM SDK events into Android Handler messages, each holding a Bundle and
 * a numeric what code by which the receiver tells event kinds apart. Friend-list and search
 * replies are converted from protobuf FriendInfo nodes into serializable FriendItem lists, while
 * add, delete, inquiry and settings events are reduced to a few keyed values. Friend status
 * updates skip the Handler: the list is handed to ImDataManager and announced through EventBus. An
 * empty search result posts a re-search event instead of a message unless the search type last
 * received by broadcast is 8; receiveSearchType registers the one-shot receiver that sets that
 * type.
 */
package com.mivetia.gpclient.im.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mivetia.gpclient.im.event.ImFriendUpdate;
import com.mivetia.gpclient.im.event.ReSerachFriendEvent;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.model.FriendInqueryAdd;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.valvovik.define.EventDefine;
import com.valvovik.friend.AddFriendEvent;
import com.valvovik.friend.BeenDeletedFriendEvent;
import com.valvovik.friend.DelFriendEvent;
import com.valvovik.friend.FindUserEvent;
import com.valvovik.friend.FriendListEvent;
import com.valvovik.friend.FriendStatusEvent;
import com.valvovik.friend.InquiryEvent;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListener;
import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.Userstatus;
import com.valvovik.userinfo.UserSettingEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * sdk消息回调
 */
public class FriendListener implements IMListener{

	private static final String TAG = "FriendListener";
	/**
	 * Target of every message this listener sends; SendToMsg uses it without a null check, so it
	 * must be non-null.
	 */
	protected Handler mHandler = null; 
	/**
	 * Holds the most recently registered search-type receiver; each call to receiveSearchType
	 * overwrites it.
	 */
	private BroadcastReceiver receiver;
	/**
	 * Starts at 4 and is replaced by the "type" extra of the search-type broadcast, or -1 if that
	 * extra is missing; only 8 suppresses the re-search on an empty result.
	 */
	private int searchType = 4;
	/**
	 * Used only to reach LocalBroadcastManager when registering the search-type receiver.
	 */
	private Context context;
	
	public FriendListener(Handler handler,Context context)
	{
		mHandler = handler;
		this.context = context;
	}
	/**
	 * Wraps the bundle in a new Message whose what is MsgType and queues it on mHandler.
	 */
	private void SendToMsg(Bundle bundle,int MsgType){
		Message msg = new Message();
		msg.what = MsgType;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
	@Override
	public boolean OnEvent(IMEventBase event)
	{
		switch(event.getEventType())
		{
			case EventDefine.EVENT_FRIEND_GETLIST:
			// Both friend-list event types share this conversion and are sent with what 200.
			case EventDefine.EVENT_FRIEND_GETLIST_WITHOUT_STATUS:{ //好友列表
				Log.d("ImOsManager", "收到sdk的好友列表");
				FriendListEvent event1 = (FriendListEvent) event;  
				ArrayList<FriendItem> friendList = new ArrayList<FriendItem>();
				Bundle bundle = new Bundle();  
				int count = 0;
				if(event1!=null){
					count = event1.getFriendCount();
					if(count>0){
						for(int i=0; i<count; i++){
							// Null nodes are skipped but still counted, so "count" in the bundle
							// can exceed the list size; for example 3 entries with one null give
							// count 3 and a list of 2.
							if(event1.getFriendByIndex(i)!=null){
								ClientProtoBuf.FriendInfo node = event1.getFriendByIndex(i);
								FriendItem item=new FriendItem();
								item.setUserId(node.getUserID());
								if(node.getGameMedalIDsCount()>0){
									List<Long> gameMedalList = node.getGameMedalIDsList();
									item.setGameMedalList(gameMedalList);
								}
								item.setUserName(node.getNickName());
								item.setAppcat(node.getAppcat());
								item.setUserSignature(node.getSignature());
								item.setUserType(node.getUserType());
								item.setBlack(node.getBlocked());
								if(!StringUtils.isEmpty(node.getAlias())){
									item.setUserRemark(node.getAlias());
								}else{
									item.setUserRemark(node.getAlias());
								}
								if(node.getStatus()!=null){
									item.setStatusFlag(node.getStatus().getMajorStatus());
								}
								// Only the first group ID is kept; a friend in no group gets -100.
								if(node.getGroupIDsCount()>0){
									item.setGroupId(node.getGroupIDs(0));
								}else{
									item.setGroupId(-100L);
								}
								// The played-games and medal lists are set only when non-empty, so
								// an item keeps its own default otherwise.
								if(node.getPlayedGameIDsCount()>0){
									item.setGamesList(node.getPlayedGameIDsList());
								}
								friendList.add(item);
							}
						}
					}
				}
				bundle.putInt("count", count);
				bundle.putSerializable("friendlist", friendList);
				SendToMsg(bundle, 200);
				break;
			}
			case EventDefine.EVENT_FRIEND_FINDUSER: //查找用户
			{
				// The receiver registered here changes searchType only when a broadcast arrives
				// later, so the check below reads the value left by an earlier broadcast, or 4 if
				// none has come.
				receiveSearchType();
				FindUserEvent findEvent = (FindUserEvent)event;
				ArrayList<FriendItem> searchfriendList = new ArrayList<FriendItem>();
				Bundle bundleSearch = new Bundle();  
				int countSearch = 0;
				if(findEvent!=null){
					countSearch = findEvent.getUserCount();
					if(countSearch>0){
						for(int i=0; i<countSearch; i++){
							// Same conversion as the friend list, except that the alias is not
							// copied into the remark.
							if(findEvent.getFriendByIndex(i)!=null){
								ClientProtoBuf.FriendInfo node = findEvent.getFriendByIndex(i);
								FriendItem item=new FriendItem();
								item.setUserId(node.getUserID());
								if(node.getGameMedalIDsCount()>0){
									List<Long> gameMedalList = node.getGameMedalIDsList();
									item.setGameMedalList(gameMedalList);
								}
								item.setUserName(node.getNickName());
								item.setUserSignature(node.getSignature());
								item.setAppcat(node.getAppcat());
								item.setUserType(node.getUserType());
								item.setBlack(node.getBlocked());
								if(node.getStatus()!=null){
									item.setStatusFlag(node.getStatus().getMajorStatus());
								}
								if(node.getGroupIDsCount()>0){
									item.setGroupId(node.getGroupIDs(0));
								}else{
									item.setGroupId(-100L);
								}
								if(node.getPlayedGameIDsCount()>0){
									item.setGamesList(node.getPlayedGameIDsList());
								}
								searchfriendList.add(item);
							}
						}
					}
				}

				bundleSearch.putInt("count", countSearch);
				bundleSearch.putSerializable("searchfriendlist", searchfriendList);
				// 无结果且搜索类型不是 8 时重新搜索
				if(searchfriendList!=null && searchfriendList.size()==0 && searchType!=8){
					EventBus.getDefault().post(new ReSerachFriendEvent());
				}else{
					SendToMsg(bundleSearch, 201);
				}
				LogUtils.e("SEARCH_TYPE", searchType+"");
				break;
			}
			case EventDefine.EVENT_FRIEND_ADD: //我添加对方
			{
				AddFriendEvent addFriendEvent = (AddFriendEvent)event;
				int resultInt = 0;
				FriendInqueryAdd friendadd = new FriendInqueryAdd();
				if(addFriendEvent!=null){
					// The result goes into the bundle unchanged but into the model minus one; a
					// result of 1 becomes 0 in friendadd.
					resultInt = addFriendEvent.getResult();
					friendadd.setNickName(addFriendEvent.getNickName());
					friendadd.setUserId(addFriendEvent.getUserId());
					friendadd.setTime(addFriendEvent.getTimeStamp());
					friendadd.setResult(resultInt-1);
				}
				
				Bundle bundle_addfriend = new Bundle();
				bundle_addfriend.putInt("resultInt", resultInt);
				bundle_addfriend.putSerializable("friendadddata", friendadd);
				// Sent with what 406 under the keys "resultInt" and "friendadddata".
				SendToMsg(bundle_addfriend, 406);
				
				Log.d(TAG, "添加好友对方反馈");
				break;
			}
			case EventDefine.EVENT_FRIEND_ADD_ACK:  //添加好友sdk_ack
			{
				IMACKEvent addFriendEventAck = (IMACKEvent)event;
				Log.d(TAG, "添加好友 ack");
				Bundle bundle_add_ack = new Bundle();
				// Only the header's transaction id is forwarded, under "resultIdInt" with what
				// 407; the ack's result is not passed on.
				bundle_add_ack.putLong("resultIdInt", addFriendEventAck.mhead.uiTransactionId);
				SendToMsg(bundle_add_ack, 407);
				break;
			}
			case EventDefine.EVENT_FRIEND_DEL: //删除好友
			{
				Log.d(TAG, "del好友");
				DelFriendEvent delFriendeven = (DelFriendEvent)event;
				Log.d(TAG, "user:"+delFriendeven.getUserId());
				// The result comes from the header's iResult, sent with the deleted user's id
				// under what 411.
				int resultDelInt = delFriendeven.mhead.iResult;
				Bundle bundle_del = new Bundle();
				bundle_del.putInt("resultDelInt", resultDelInt);
				bundle_del.putLong("userid", delFriendeven.getUserId());
				SendToMsg(bundle_del, 411);
				break;
			}
			case EventDefine.EVENT_FRIEND_INQUIRY_ADD: //好友请求
			{
				InquiryEvent inquiryEvent = (InquiryEvent)event;
				FriendInqueryAdd friendInqueryAdd = new FriendInqueryAdd();
				friendInqueryAdd.setNickName(inquiryEvent.getNickName());
				friendInqueryAdd.setUserId(inquiryEvent.getUserId());
				friendInqueryAdd.setPrompt(inquiryEvent.getPrompt());
				friendInqueryAdd.setTime(inquiryEvent.getTimeStamp());
				friendInqueryAdd.setHasAdded(inquiryEvent.getHasAdded());
				// Both transaction keys are kept in the model so the request can be referred to
				// later; the model goes out as "obj" with what 404.
				friendInqueryAdd.setTrancationKey(inquiryEvent.getTransactionKey());
				friendInqueryAdd.setTrancatiotimeKey(inquiryEvent.getTimeTransactionKey());
				
				Bundle bundle_add = new Bundle();
				Log.d(TAG, "friendInqueryAdd:"+friendInqueryAdd);
				bundle_add.putSerializable("obj", friendInqueryAdd);
				SendToMsg(bundle_add, 404);
				break;
			}
			
			case EventDefine.EVENT_ID_C_INQUIRY_ADD_AS_FRIEND_C2GS_ACK: //确认添加好友
			{
				Log.d(TAG, "添加好友ack");
				Log.d(TAG, "result:"+event.mhead.iResult);
				Bundle add_ack = new Bundle();
				add_ack.putInt("result", event.mhead.iResult);
				// The key "userid" carries the header's transaction id here, not a user id read
				// from the event; sent with what 405.
				add_ack.putLong("userid", event.mhead.uiTransactionId);
				SendToMsg(add_ack, 405);
				break;
			}
			case EventDefine.EVENT_ID_C_USER_DELETE_FRIEND_GS2C: //自己被对方删除
			{
				BeenDeletedFriendEvent beenDelEvent = (BeenDeletedFriendEvent)event;
				Log.d(TAG, "userid:"+beenDelEvent.getUserId()+", userName:"+beenDelEvent.getNickname());
				Log.d(TAG, "收到自己被删除的消息");
				Bundle bundle_beendel = new Bundle();
				// Only the id of the friend who deleted this user is forwarded, with what 408.
				bundle_beendel.putLong("userid", beenDelEvent.getUserId());
				SendToMsg(bundle_beendel, 408);
				break;
			}
			case EventDefine.EVENT_ID_C_GET_FRIEND_STATUS_S2C: //好友状态
			{
				FriendStatusEvent friendstatus = (FriendStatusEvent)event;
				Log.i("ImOsManager", "收到的好友状态列表");
				if(friendstatus!=null){
					List<ClientProtoBuf.FriendStatus> friendstaus=friendstatus.GetFriendStatus();
					ArrayList<FriendItem> friendStatusList = new ArrayList<FriendItem>(); 
					// A null or empty status list posts nothing and leaves ImDataManager
					// untouched.
					if(friendstaus!=null && friendstaus.size()>0){
						for(int i=0; i<friendstaus.size(); i++){
							FriendItem friednstatue = new FriendItem();
							friednstatue.setUserId(friendstaus.get(i).getUserid());
							if(friendstaus.get(i).getStatus()!=null){
								friednstatue.setStatusFlag(friendstaus.get(i).getStatus().getMajorStatus());
							}else{
								// A friend with no status is given 60 as its major status.
								friednstatue.setStatusFlag(60L);	
							}
							if(friendstaus.get(i).getPcStatus()!=null){
							List<Userstatus.UserStatus.StatusX> statusXList=friendstaus.get(i).getPcStatus().getStatusXList();
							if(statusXList!=null){
								String xml="";
								// Starts at 100, so if every PC status shifts to 100 or more the
								// flag stays 100 and the description stays empty.
								int statusGameFlag=100;
								// 取高 16 位最小的游戏状态及其描述
								for(int j=0;j<statusXList.size();j++){
									// Example: statuses 0x30000 and 0x20005 shift to 3 and 2, so
									// the flag becomes 2 with the second entry's description; on a
									// tie the earlier entry wins because the comparison is strict.
									int statusInt=statusXList.get(j).getStatus()>>16;
									if(statusGameFlag>statusInt){
										statusGameFlag = statusInt;
										xml = statusXList.get(j).getDesc();
									}
								}
								friednstatue.setStatusGameDel(xml);
								friednstatue.setStatusGameFlag(statusGameFlag);
								Log.i("ImOsManager",friendstaus.get(i).getUserid()+"--"+xml+"收到的好友游戏状态列表"+statusGameFlag);
							}
							}
							friendStatusList.add(friednstatue);
						}
						// The whole list is handed over at once, then ImFriendUpdate with a null
						// payload tells EventBus subscribers that statuses changed.
						ImDataManager.getInstance().setFriendStauteList(friendStatusList);
						EventBus.getDefault().post(new ImFriendUpdate(null));
					}
				}
				break;
			}
			case EventDefine.EVENT_ID_BLOCK_USER_C2GS_RSP:
			{
				Log.d(TAG, "please login frist");
				break;
			}
			/**加人设置*/
			case EventDefine.EVENT_USER_SETTING_GET:{
				UserSettingEvent useSettingEvent = (UserSettingEvent)event;
				if(useSettingEvent!=null){
					Log.d(TAG, "str:"+useSettingEvent.getAddedFriendAuth());
					Bundle userSetting_bundle = new Bundle();
					// The add-friend authorization string goes out as "userAuth" with what 702.
					userSetting_bundle.putString("userAuth", useSettingEvent.getAddedFriendAuth());
					SendToMsg(userSetting_bundle, 702);
				}
				break;
			}
			case EventDefine.EVENT_ID_UPDATE_USER_SETTINGS_C2GS_RSP:{   //加人设置返回result
				IMACKEvent imackEvent = (IMACKEvent)event;
				if(imackEvent!=null){
		            Log.d(TAG, "str:"+imackEvent.getResult());
					Bundle userSettingresult_bundle = new Bundle();
					// The settings-update result goes out as "userAuthResult" with what 703.
					userSettingresult_bundle.putInt("userAuthResult", imackEvent.getResult());
					SendToMsg(userSettingresult_bundle, 703);
				}
				break;
			}
		}
		return true;
	}
	/**
	 * 注册接收搜索类型的广播，收到后记录搜索类型并注销
	 */
	public void receiveSearchType(){
		// A new receiver is made on each call and unregisters itself after its first non-null
		// intent; receivers that never get a broadcast stay registered, and all of them then react
		// to the next one.
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent!=null){
					// A missing "type" extra gives -1, which is not 8, so empty results will again
					// trigger a re-search.
					searchType = intent.getIntExtra("type", -1);
					LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
				}
			}
		};
		IntentFilter local_filter = new IntentFilter();
		local_filter.addAction("android.action.SENDSEARCHTYPE.YIYIGPCLIENT");
		// The receiver is registered with the local broadcast manager, so only broadcasts sent
		// locally with this action reach it.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, local_filter);
	}
}
