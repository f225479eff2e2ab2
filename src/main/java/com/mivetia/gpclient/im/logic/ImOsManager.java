/*
 * Runs the instant-messaging session as a single shared instance: login hands account data and the
 * server endpoint to the Login SDK and registers one listener per SDK tag, each given the shared
 * handler. The handler switches on msg.what to update the friend, group, friend-request and
 * message-list managers, persist them, post EventBus events and show notifications. Four flags
 * (isLoginOk, isRequsted, isTicked, isLogOut) decide whether a failed or lost login arms the
 * reconnect timer, which is handler message 1. Query and edit methods do nothing and return false
 * until the IM system is enabled and a login has succeeded, and the handler reads the context that
 * only login stores.
 */
package com.mivetia.gpclient.im.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.im.event.ImFriendAddAckEvent;
import com.mivetia.gpclient.im.event.ImFriendAddEvent;
import com.mivetia.gpclient.im.event.ImFriendAuthCheckEvent;
import com.mivetia.gpclient.im.event.ImFriendAuthCheckSettingAckEvent;
import com.mivetia.gpclient.im.event.ImFriendDelEvent;
import com.mivetia.gpclient.im.event.ImFriendInqueryAddEvent;
import com.mivetia.gpclient.im.event.ImFriendUpdate;
import com.mivetia.gpclient.im.event.ImFriendsGroupListEvent;
import com.mivetia.gpclient.im.event.ImFriendsListEvent;
import com.mivetia.gpclient.im.event.ImFriendsSearchListEvent;
import com.mivetia.gpclient.im.event.ImGroupManagerEvent;
import com.mivetia.gpclient.im.event.ImLoginEvent;
import com.mivetia.gpclient.im.event.ImMsgFeedBackEvent;
import com.mivetia.gpclient.im.event.ImReceiveMsgEvent;
import com.mivetia.gpclient.im.event.ImUpdateImMsgEvent;
import com.mivetia.gpclient.im.listener.ChatListener;
import com.mivetia.gpclient.im.listener.FileUpDownListener;
import com.mivetia.gpclient.im.listener.FriendListener;
import com.mivetia.gpclient.im.listener.GroupListener;
import com.mivetia.gpclient.im.listener.LoginListener;
import com.mivetia.gpclient.im.listener.SystemNoticeListener;
import com.mivetia.gpclient.im.listener.UserSettingListener;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.im.model.FriendGroupInfo;
import com.mivetia.gpclient.im.model.FriendInqueryAdd;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.im.model.LoginGetInfo;
import com.mivetia.gpclient.im.model.ShareCrad;
import com.mivetia.gpclient.im.model.SystemMsg;
import com.mivetia.gpclient.im.model.UserCommonData;
import com.mivetia.gpclient.im.service.ChatMsgDaoImp;
import com.mivetia.gpclient.im.service.SendingMsgMg;
import com.mivetia.gpclient.im.utils.ChatEmotionUtils;
import com.mivetia.gpclient.im.utils.ImUtils;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.NewMessageCheckInfo;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.notification.IYiYiNotificationBuilder;
import com.mivetia.gpclient.notification.ImMsgNotificationBuilder;
import com.mivetia.gpclient.notification.YiYiNotificationManager;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;
import com.valvovik.define.StartUpInfo;
import com.valvovik.im.Friend;
import com.valvovik.im.Group;
import com.valvovik.im.Login;
import com.valvovik.im.UserSetting;
import com.valvovik.im.file_up_down;
import com.valvovik.im.platform_message;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.message.SingleChatRecvEvent;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImOsManager {
	public static final String TAG="ImOsManager";
	/**
	 * Host and port come from the system properties gpclient.im.host and gpclient.im.port, with
	 * the built-in defaults used when a property is absent.
	 */
	private static  final String KitLoginEntrance=System.getProperty("gpclient.im.host","203.0.113.10");
	private static  final int KitLoginPort=Integer.getInteger("gpclient.im.port",1300);
	/**
	 * Each tag pairs with one listener registered in login through IMListenerMgr.add.
	 */
	private static  final String SDK_CHAT_TAG="chat";
	private static  final String SDK_SYSMSG_TAG="system_msg";
	private static  final String SDK_FRIENDSLIST_TAG="friends";
	private static  final String SDK_GROUPLIST_TAG="group";
	private static  final String SDK_UPLOADE_DOWNLOAD_TAG="upload_download_msg";
	private static  final String SDK_UPDATE_STATUE="user_statue_update";
	/**
	 * 15000 ms wait before a reconnect attempt; a failed reLogin call waits twice this, 30000 ms.
	 */
	private static final int RECONNECT_TIME_DELAY=15*1000;
	/**
	 * Null until the first login reaches the request branch; the handler checks it before asking
	 * for offline events and messages.
	 */
	public Login loginClass=null;
	/**
	 * Application context stored by login; it stays null until login has run, and the handler and
	 * notification code read it.
	 */
	private Context context;
	private boolean isLoginOk=false;
	/**
	 * Set when a login result carries result_code 2 with app_cat 101. While set, no reconnect is
	 * scheduled and only results with code 2 reach ImLoginEvent; login and logout clear it.
	 */
	private boolean isTicked=false;//被踢了。不允许重登
	/**
	 * Created on the first notification and reused after that.
	 */
	private IYiYiNotificationBuilder notifiBuilder=null;
	/**
	 * Set once a login request is sent. It is cleared by logout, setRequsted or a failed login call, and blocks
	 * further user-triggered logins meanwhile.
	 */
	private boolean isRequsted=false;
	/**
	 * True only after logout, so login failures that arrive afterwards do not schedule a
	 * reconnect; login and reLogin set it back to false.
	 */
	private boolean isLogOut=false;
	/**
	 * The holder class is initialised on the first call, which builds the single instance and,
	 * with it, its handler.
	 */
	public static ImOsManager getInstance() {
		return LazyHolder.sInstance;
	}
	private static class LazyHolder {  
		private static final ImOsManager sInstance = new ImOsManager();  
	}
	public boolean isLoginOk() {
		return isLoginOk;
	}

	/**
	 * Only the flag changes here; the reconnect timer is left untouched.
	 */
	public void setLoginOk(boolean isLoginOk) {
		this.isLoginOk = isLoginOk;
	}
	
	public boolean isRequsted() {
		return isRequsted;
	}

	public void setRequsted(boolean isRequsted) {
		this.isRequsted = isRequsted;
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * first calls getInstance. That thread must have a Looper, and every case below runs on it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler= new Handler(){
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			if(msg==null){
				LogUtils.e(TAG, "handleMessage, but msg is null");
			}else{
			switch (msg.what) {
			case 100://登录结果
				LogUtils.d(TAG, "handleMessage, MSG_LOGIN_RESULT:"+msg.getData().getString("error_str")+",errorid:"+msg.getData().getInt("error_id",-255));
				int loginreslt=msg.getData().getInt("result_code");
				int appcat=msg.getData().getInt("app_cat",-1);
				// Only result_code 0 counts as success. For example, code 2 with app_cat 101 marks
				// the session as kicked, and any other failure schedules a reconnect.
				isLoginOk=loginreslt==0;
				if(loginreslt==2&&appcat==101)
					isTicked=true;
				if(!isLoginOk&&!isLogOut&&!isTicked){//未登陆，且不是主动登出
					// Any pending timer is removed first, so at most one reconnect message is
					// queued.
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, RECONNECT_TIME_DELAY);
				}
				// Once kicked, only results with code 2 still go to subscribers, which stops later
				// results from overriding the kicked state on screen.
				if(!isTicked||loginreslt==2)
				EventBus.getDefault().post(new ImLoginEvent(msg));
				// On success the timer is cancelled, groups are requested, offline events and
				// messages are fetched, and the own profile is sent with userid 0, which means
				// every friend.
				if(isLoginOk){
					handler.removeMessages(1);
					handleLoginOk(msg);
					if(loginClass!=null){
					loginClass.QueryOfflineEvent();
					loginClass.QueryOfflineMsg();
					}
					sendCommonUserInfo(0);
				}
				break;
			case 200:{
				LogUtils.d(TAG, "好友列表数据到达");
				if(msg!=null){
					// The list is stored in ImDataManager even when the bundle holds none, and the
					// event is posted either way.
					ArrayList<FriendItem> friendList = (ArrayList<FriendItem>) msg.getData().getSerializable("friendlist");
					if(friendList!=null)
					for(int i=0;i<friendList.size();i++){
						LogUtils.d(TAG, friendList.get(i).toString());
					}
					ImDataManager.getInstance().setFriendList(friendList);
			}
				EventBus.getDefault().post(new ImFriendsListEvent(msg));
			}
				break;
			case 201:{
				LogUtils.d(TAG, "搜索好友列表数据到达");
				EventBus.getDefault().post(new ImFriendsSearchListEvent(msg));
			}
				break;
			case 300:{
				LogUtils.d(TAG, "好友聊天数据到达");
				// msg.obj must hold a SingleChatRecvEvent. Nothing is stored unless parsing
				// succeeds and the message has content.
				SingleChatRecvEvent chatEvent = (SingleChatRecvEvent) msg.obj;
				ChatMessage chatMsg = new ChatMessage();
				if(ImUtils.parseSingleChatMsg(chatMsg,chatEvent)){
					if(chatMsg.getContent()!=null){
						splitMessage(msg, chatMsg);
					}
				}
			}
				break;
			case 301:{
				if(msg.obj!=null){
				IMACKEvent feedBack = (IMACKEvent) msg.obj;
				// Result 0 drops the pending send by transaction id; any non-null acknowledgement
				// is still posted, so subscribers also see failures.
				if(feedBack.getResult()==0){
					SendingMsgMg.getInstance().del(feedBack.getTransactionId(),Utils.applicationContext);
				}
				EventBus.getDefault().post(new ImMsgFeedBackEvent(msg));
				}
				}
				break;
			case 404:{
				FriendInqueryAdd friendInqueryAdd=(FriendInqueryAdd) msg.getData().getSerializable("obj");
				if(friendInqueryAdd!=null){
					Log.d(TAG, "friendInqueryAdd:"+friendInqueryAdd.toString());
					// 254 is used while the request screen is open and 255 otherwise; the red dot
					// below follows the same test.
					friendInqueryAdd.setResult(ImUtils.isNeedInqueryAddActivityIsOpen?254:255);//收到请求，多次收到认为多次未读
					ImFriendAddManager.getInstance().insertMsgItem(friendInqueryAdd);
					ImFriendAddManager.getInstance().cache2DB(context);
					MsgItem msgItem=new MsgItem();
					// The friend-request entry in the message list uses 1002 as both its id and
					// its type.
					msgItem.setMessageId(1002);
					msgItem.setMessageType(1002);
					String description=context.getText(R.string.chat_new_inquery_add_tip).toString();
					// Every literal "name" in the resource text is replaced with the requester's
					// nickname.
					description=description.replace("name", friendInqueryAdd.getNickName());
					msgItem.setDescription(description);
					msgItem.setTimestamp(System.currentTimeMillis());
					msgItem.setTitle(context.getText(R.string.chat_new_inquery_add).toString());
					msgItem.setRedDotVisisble(!ImUtils.isNeedInqueryAddActivityIsOpen);
					ImMsgManager.getInstance().insertMsgItem(msgItem);
					ImMsgManager.getInstance().cache2DB(context);
					EventBus.getDefault().post(new ImFriendInqueryAddEvent(msgItem));
				}
			}
				break;
			case 405:{
				int reuslt=msg.getData().getInt("result",-1);
				long userId=msg.getData().getLong("userid",-1);
				// Reply to a friend request: the stored item is updated with the result, and only
				// result 2 refreshes friends and adds a chat-list entry. The event is posted even
				// when msgItem stays null.
				FriendInqueryAdd item=ImFriendAddManager.getInstance().updateItem(userId,reuslt);
				ImFriendAddManager.getInstance().cache2DB(context);
				MsgItem msgItem=null;
				if(item!=null&&item.getResult()==2){
					queryFriends();
					msgItem=new MsgItem();
					msgItem.setMessageType(1001);
					msgItem.setMessageId((int) item.getUserId());
					msgItem.setTitle(item.getNickName());
					msgItem.setTimestamp(System.currentTimeMillis());
					msgItem.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager.getInstance().getFriendHeadIcon((int) item.getUserId())));
					msgItem.setRedDotVisisble(true);
					String defaultContext=context.getText(R.string.chat_addok_default_tip).toString();
					defaultContext=defaultContext.replace("name", item.getNickName());
					msgItem.setDescription(defaultContext);
					ImMsgManager.getInstance().insertMsgItem(msgItem);
					ImMsgManager.getInstance().cache2DB(context);
				}
				EventBus.getDefault().post(new ImFriendInqueryAddEvent(msgItem));
			}
				break;
			case 406:{
				LogUtils.d(TAG, "添加好友返回数据到达");
				// The int result is widened to long. Codes 1 and 2 add a chat-list entry; every
				// code stores the request data and posts ImFriendAddEvent.
				long resultIdIntAddUserback=msg.getData().getInt("resultInt", -1);
				LogUtils.i(TAG, "// 1/*接受*/;  2/*对方接受并加用户为好友*/;    3/*拒绝*/; 	// 0 异常"+resultIdIntAddUserback);
				FriendInqueryAdd friendInqueryAddInfo=(FriendInqueryAdd) msg.getData().getSerializable("friendadddata");
				ImFriendAddManager.getInstance().insertMsgItem(friendInqueryAddInfo);
				if(resultIdIntAddUserback==1||resultIdIntAddUserback==2){//对方同意添加好友
					queryFriends();
					MsgItem msgItem=new MsgItem();
					msgItem.setMessageType(1001);
					msgItem.setMessageId((int) friendInqueryAddInfo.getUserId());
					msgItem.setTitle(friendInqueryAddInfo.getNickName());
					msgItem.setTimestamp(System.currentTimeMillis());
					msgItem.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager.getInstance().getFriendHeadIcon((int) friendInqueryAddInfo.getUserId())));
					msgItem.setRedDotVisisble(true);
					String defaultContext=context.getText(R.string.chat_addok_default_tip).toString();
					defaultContext=defaultContext.replace("name", friendInqueryAddInfo.getNickName());
					msgItem.setDescription(defaultContext);
					ImMsgManager.getInstance().insertMsgItem(msgItem);
					ImMsgManager.getInstance().cache2DB(context);
					EventBus.getDefault().post(new ImFriendInqueryAddEvent(msgItem));
				}
					EventBus.getDefault().post(new ImFriendAddEvent(msg));
			}
				break;
			case 407:{
				LogUtils.d(TAG, "添加好友返回数据到达");
				EventBus.getDefault().post(new ImFriendAddAckEvent(msg));//请求添加好友，向对方发起询问
			}
				break;
			// 408 and 411 share the delete path, and delItem.setType keeps the code so subscribers
			// can tell the two apart.
			case 408:
			case 411:{
				LogUtils.d(TAG, "删除好友");
				long delUserId=msg.getData().getLong("userid", -1);
				// -1 is the default for a missing userid, so such a message changes nothing.
				if(delUserId!=-1){//有效的
					ImMsgManager.getInstance().removeItem(context, delUserId, 1001);
					ImMsgManager.getInstance().cache2DB(context);
					MsgItem delItem=new MsgItem();
					delItem.setMessageId((int) delUserId);
					delItem.setMessageType(1001);
					delItem.setType(msg.what);
					EventBus.getDefault().post(new ImFriendDelEvent(delItem));
					// The friend view is refreshed only when the local list really contained this
					// user.
					if(ImDataManager.getInstance().delFriend(delUserId)){
						EventBus.getDefault().post(new ImFriendUpdate(null));
					}
				}
			}
				break;
			
			case 500:
				LogUtils.d(TAG, "好友分组数据到达");
				if(msg!=null){
					ArrayList<FriendGroupInfo> groupList = (ArrayList<FriendGroupInfo>) msg.getData().getSerializable("groupList");
					ImDataManager.getInstance().setGroupList(groupList);
				}
				EventBus.getDefault().post(new ImFriendsGroupListEvent(msg));
				break;
			case 501:{
				if(msg.getData()!=null){
					// Only system messages of type 2000 are parsed. parseSysMsg appends its
					// results to msgArr, which is created lazily, so a null list means there was
					// nothing to show.
					ArrayList<SystemMsg> msgList = (ArrayList<SystemMsg>) msg.getData().getSerializable("list");
					List<MsgItem> msgArr = null;
					if(msgList!=null){
					for(int i=0;i<msgList.size();i++){
						SystemMsg item = msgList.get(i);
						if(item.getMsgType()==2000){
                             if(msgArr==null){
                            	 msgArr=new ArrayList<MsgItem>();
                             }
							if(ImUtils.parseSysMsg(msgArr,item.getMsgType(),item.getMsgContent())){
								Log.d(TAG, "sysmsg parse is ok");
							}else{
								Log.d(TAG, "sysmsg parse has err");
							}
						}
					}
					}
					// The null check in the loop condition skips the loop when no type-2000
					// message came in.
					for(int i=0;msgArr!=null && i<msgArr.size();i++){
						MsgItem item = msgArr.get(i);
						item.setRedDotVisisble(false);
						if(item.getMessageType()==1001){//好友类型的系统消息转为聊天消息
                            ChatMessage sysChat=new ChatMessage();
                            sysChat.setSendId(item.getMessageId());
                            sysChat.setNickName(item.getSource_title());
                            sysChat.setTimestamp(item.getTimestamp());
                            sysChat.setAccount("");
                            sysChat.setTargetId(LocalAccountInfo.accountID);
                            // Type 10 marks a link-style chat message whose content is the item's
                            // JSON. It goes through splitMessage with a fresh Message, so it is
                            // stored and shown like a received chat.
                            sysChat.setMsgType(10);
                            sysChat.setContent(item.genJsonString());
                            Log.d(TAG, "sysChat:"+sysChat.toString());
                            Message sysMsg = new Message();
                            splitMessage(sysMsg, sysChat);
						}else{
						// The red dot stays off when the chat with this id is the one currently
						// open.
						item.setRedDotVisisble(ImUtils.curChatOpenId!=item.getMessageId());
						ImMsgManager.getInstance().insertMsgItem(item);
						ImMsgManager.getInstance().cache2DB(context);
						BoxMsgManager.insert(context, item);//如果是信箱消息，插入管理器
						EventBus.getDefault().post(new ImUpdateImMsgEvent(item));
					   // A notification appears only when notifications are enabled and the app is
					   // in the background.
					   if(context!=null&&ImUtils.showNotification(context)&&(!ImUtils.isAppOnForeground(context))){
						if(notifiBuilder==null){
							notifiBuilder=new ImMsgNotificationBuilder(context);
						}
						String content=context.getText(R.string.chat_msg_type_link)+item.getSourceDescription();
						NewMessageCheckInfo newmessagecheckindo=LocalAccountInfo.getNewMessageCheckInfo(context, false);
						// When IsGetmessage is 0, the real text is replaced by a generic tip.
						if(newmessagecheckindo.getIsGetmessage()==0){
							content=context.getText(R.string.chat_sys_default_msg_tip).toString();
						}
						String detailcontent = content;
						int unreadNum=ImMsgManager.getInstance().getUnreadNum();
						// The unread count is added only above 1; for example, 3 unread gives
						// content followed by "(3" plus the unread suffix and ")".
						if(unreadNum>1)
							detailcontent+="("+unreadNum+context.getText(R.string.chat_unread_num_tip)+")";
						// Type 2 together with the message id picks the notification slot, so a
						// newer message from the same source uses the same pair.
						YiYiNotificationManager.setMyNotificationBuilder(notifiBuilder, 2, item.getMessageId());
						YiYiNotificationManager.deliverNotification(context, item.getTitle(), detailcontent, content, 2, item.getMessageId());
						}
					   }
					}
				}
			}
				break;
			case 502:{
				LogUtils.d(TAG, "好友分组操作返回");
				// Both values default to -1, so a bundle without a result skips the local group
				// update but still posts the event.
				int resultIdInt=-1;
				int actionInt=-1;
				FriendGroupInfo groupInfo = null;
				if(msg!=null){
					resultIdInt =msg.getData().getInt("resultInt", -1);
					actionInt = msg.getData().getInt("actionInt", -1);
					groupInfo = (FriendGroupInfo) msg.getData().getSerializable("groupInfo");
					LogUtils.i(TAG, resultIdInt+"--"+actionInt);
					if(groupInfo!=null)
					LogUtils.i(TAG, groupInfo.getGroupName()+"--"+groupInfo.getGroupId());
				}
				// Only non-negative results change the local group list.
				if(resultIdInt>=0){
					switch (actionInt) {
					case 0://增加
						if(groupInfo!=null)
							ImDataManager.getInstance().addItemGroupList(groupInfo);
						break;
					case 1://删除，之后同样走修改
						if(groupInfo!=null)
							ImDataManager.getInstance().delItemGroupList(groupInfo);
					case 3://修改
						if(groupInfo!=null)
							ImDataManager.getInstance().editItemGroupList(groupInfo);
					default:
						break;
					}
				}
				EventBus.getDefault().post(new ImGroupManagerEvent(msg));
			}
				break;
			
			case 550:{//好友状态改变
				// Flag 1 brings a status change (online state, game state and an XML payload);
				// flag 2 brings a new name.
				long userId=msg.getData().getLong("userid");
				int flag =msg.getData().getInt("flag");
				Log.d(TAG, "userId:"+userId+", flag："+flag);
				if(flag==1){//上下线标志
					int status = msg.getData().getInt("status");
					String xmlStr =msg.getData().getString("xmlStr");
					int statusGameFlag =msg.getData().getInt("statusGameFlag");
					if(ImDataManager.getInstance().updateFriendStatus(userId,status,statusGameFlag,xmlStr)){
					Log.d(TAG, "userId:"+userId+", status："+status);
					Log.d(TAG, "游戏内容:"+xmlStr+", 游戏状态："+statusGameFlag);
					EventBus.getDefault().post(new ImFriendUpdate(null));//更新界面
					// When a friend comes online, the own profile is sent to that friend alone.
					if(FriendItem.isOnline(status))//发送自身信息
					{
						Log.d(TAG, "send common data");
						sendCommonUserInfo(userId);
					}
					}
					
				}else if(flag==2){//更新友元信息协议
					String name =msg.getData().getString("name");
					ImDataManager.getInstance().setFriendStatueInfo(userId,flag,name);
					EventBus.getDefault().post(new ImFriendUpdate(null));	//更新界面
				}
			}
				break;
			case 600:{
				// Platform transit data: type 105 carries a UserCommonData profile in JSON, the
				// same format sendCommonUserInfo sends.
				String Platfotmcontent = msg.getData().getString("msg");
				SystemMsg transitItem=new SystemMsg();
				if(ImUtils.parsePlatfromTransitData(transitItem,Platfotmcontent)){
					if(transitItem.getMsgType()==105){
						Log.i(TAG, "更新好友信息:"+transitItem.getMsgContent());
						UserCommonData commonData=new UserCommonData();
						if(commonData.ParseJson(transitItem.getMsgContent())){
							if(ImDataManager.getInstance().updateFriendItem(commonData)){
								Log.d(TAG, "更新好友信息:"+commonData.toString());
								EventBus.getDefault().post(new ImFriendUpdate(commonData));
							}
						}
					}
				}
			}
				break;
			case 702:{
				String userAuthStr =msg.getData().getString("userAuth");
				LogUtils.i(TAG, userAuthStr+"加好友权限");
				EventBus.getDefault().post(new ImFriendAuthCheckEvent(msg));
			}
				break;
				
			case 703:{
				int userResultInt =msg.getData().getInt("userAuthResult");
				LogUtils.i(TAG, userResultInt+"加好友权限设置");
				EventBus.getDefault().post(new ImFriendAuthCheckSettingAckEvent(msg));
			}
				break;
			// The reconnect timer fired. The message is given a result_code 4 bundle so
			// subscribers show "connecting" before reLogin runs.
			case 1://重连
			{
				Log.d(TAG, "开始重连");
				Bundle bundle=new Bundle();
				bundle.putInt("error_id", 0);
				bundle.putString("error_str", "reconnecting");
				bundle.putInt("result_code",4);//登录非成功
				msg.setData(bundle);
				EventBus.getDefault().post(new ImLoginEvent(msg));//让IM 连接状态显示为连接中
				reLogin();//重连登录
				break;
			}
			default:
				break;
			}
			// Runs after every case, including unknown codes.
			super.handleMessage(msg);
			}
		}
		// userid 0 sends the profile with target type 4 and an empty recipient list; a positive
		// userid sends it with type 2 to that user only. Experience and union are always sent as
		// 0.
		private void sendCommonUserInfo(long userid) {//发送自身描述信息给好友
			UserCommonData commenData=new UserCommonData();
			commenData.setUserid(LocalAccountInfo.accountID);
			UserInfo userInfo = LocalAccountInfo.getUserInfo(context);
			commenData.setSex(userInfo.getSex());
			commenData.setLevel(LocalAccountInfo.ptLevel);
			commenData.setExperience(0);
			commenData.setHeadicon(StringUtils.toInt(userInfo.getHeadicon()));
			commenData.setUnionname(LocalAccountInfo.myUnionName);
			commenData.setLaborunion(0);
			commenData.setSignatrue(userInfo.getIdiograph());
			commenData.setPlatformvip(userInfo.getIsvip());
			long userFlag=0;
			// A VIP gets bit 0x40 in the flags; for example isvip 1 gives userFlag 64, and any
			// other value gives 0.
			if(userInfo.getIsvip()==1){
				userFlag=userFlag|0x40;
			}
			commenData.setUserflag(userFlag);
			Log.i(TAG, "发送给好友自身数据信息"+commenData.toString());
			String  sMsg=ImUtils.genPlatformTranlateMsg(105,commenData.genJsonString());
			List<BigInteger> userList=new ArrayList<BigInteger>();
			int targetType=4;
			if(userid>0){
				userList=new ArrayList<BigInteger>();
				userList.add(BigInteger.valueOf(userid));
				targetType=2;
			}
			platform_message.PlatformMsgSendToGS(sMsg, targetType, userList,false);
		}
		// Marks the message as received and cuts it into image segments, each stored as type 2 and
		// queued for download, or stores it whole when it has no image token. After that it
		// updates the chat-list entry, posts events and may notify.
		private void splitMessage(Message msg, ChatMessage chatMsg) {
			chatMsg.setSendTag(1);
			List<ChatMessage> newMsg=new ArrayList<ChatMessage>();
			// A token is the braced marker followed by "-[", 32 letters or digits, ";", one or
			// more letters or digits, and "]".
			String rex="(\\{6CC86067947941BFBF160C4928C0C446\\}-\\[[a-zA-Z0-9]{"+32+"};[a-zA-Z0-9]+\\])";
			Pattern pattern = Pattern.compile(rex);
			Matcher m = pattern.matcher(chatMsg.getContent());
			List<String> rex2=new ArrayList<String>();
			while (m.find()) {
				rex2.add(m.group());
				// The matcher keeps scanning the original text, while the stored content loses the
				// "/" in front of each token, so the indexOf calls below work on the cleaned text.
				chatMsg.setContent(chatMsg.getContent().replace("/"+m.group(), m.group()));
			}
			MsgItem item=new MsgItem();
			for(int i=0;i<rex2.size();i++){
				String mString=rex2.get(i);
				ChatMessage msgTemple=new ChatMessage();
				msgTemple.setMsgType(2);
				msgTemple.setSendId(chatMsg.getSendId());
				msgTemple.setNickName(chatMsg.getNickName());
				msgTemple.setTimestamp(chatMsg.getTimestamp());
				msgTemple.setAccount(chatMsg.getAccount());
				msgTemple.setTargetId(LocalAccountInfo.accountID);
				// With content "A T1 B T2 C", segment 0 is "A T1" and the last segment is " B T2
				// C": text after the final token stays with the last segment. A middle segment
				// runs from the end of the previous token to the end of its own.
				if(rex2.size()>1){
					if(i==0){
						int start=chatMsg.getContent().indexOf(mString);
						int end=start+mString.length();
						msgTemple.setContent(chatMsg.getContent().substring(0, end));
					}else if(i==rex2.size()-1){
						int start=chatMsg.getContent().indexOf(rex2.get(i-1))+rex2.get(i-1).length();
						msgTemple.setContent(chatMsg.getContent().substring(start,chatMsg.getContent().length()));
					}else{
						int start=chatMsg.getContent().indexOf(rex2.get(i-1))+rex2.get(i-1).length();
						int end=chatMsg.getContent().indexOf(mString,start)+mString.length();
						msgTemple.setContent(chatMsg.getContent().substring(start,end));
					}
					
				}else{
					msgTemple.setContent(chatMsg.getContent());
				}
				int id = ChatMsgDaoImp.getInstance(Utils.applicationContext).insertChatMessageReturnId(msgTemple);
				msgTemple.setId(id);
				newMsg.add(msgTemple);
				// The key between ";" and the closing "]" is requested at full scale, and the
				// returned transaction id ties the download to this stored message.
				long lTransID2=file_up_down.AskFileURL(mString.substring(mString.indexOf(";")+1, mString.length()-1), file_up_down.myFileScale.full_scale.toString());
				msgTemple.setTrancationId(lTransID2);
				SendingMsgMg.getInstance().addDownload(msgTemple);
				
				// Each image segment sets the same image label, so the list entry shows it once.
				item.setDescription(context.getText(R.string.chat_msg_image).toString());
			}
			try{
			// Runs only when no token was found. Any exception in this block is swallowed, leaving
			// the description unset while the list update below still runs.
			if(newMsg.size()==0){
				int id = ChatMsgDaoImp.getInstance(Utils.applicationContext).insertChatMessageReturnId(chatMsg);
				chatMsg.setId(id);
				newMsg.add(chatMsg);
				// Types other than 10 and 11 get emoticon conversion. Type 10 shows the link title
				// parsed from JSON, and type 11 shows a card with the user name parsed by
				// fastjson.
				if(chatMsg.getMsgType()!=10&&chatMsg.getMsgType()!=11)
					item.setDescription(ChatEmotionUtils.getInstance().changeEmotion(chatMsg.getContent()));
				else{
					if(chatMsg.getMsgType()==10){
						MsgItem msgItem=new MsgItem();
						if(msgItem.JsonString2Obj(chatMsg.getContent())){
							item.setDescription(context.getText(R.string.chat_msg_type_link)+msgItem.getTitle());
						}
					}else if(chatMsg.getMsgType()==11){
						ShareCrad shareCrad=JSON.parseObject(chatMsg.getContent(), ShareCrad.class);
						if(shareCrad!=null)
							item.setDescription(context.getText(R.string.chat_msg_type_card)+shareCrad.getUserName());
					}
				}
			}
			}catch (Exception e) {
			}
			//新消息插入消息列表
			item.setMessageType(1001);
			// One list entry per sender, with type 1001 and the sender id as message id.
			item.setMessageId((int) chatMsg.getSendId());
			item.setTitle(chatMsg.getNickName());
			item.setTimestamp(chatMsg.getTimestamp());
			item.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager.getInstance().getFriendHeadIcon((int) chatMsg.getSendId())));
			item.setRedDotVisisble(ImUtils.curChatOpenId!=chatMsg.getSendId());
			ImMsgManager.getInstance().insertMsgItem(item);
			ImMsgManager.getInstance().cache2DB(context);
			EventBus.getDefault().post(new ImUpdateImMsgEvent(item));
			// msg.obj is replaced with the stored messages, so ImReceiveMsgEvent subscribers get
			// records that carry their database ids.
			msg.obj=newMsg;
			EventBus.getDefault().post(new ImReceiveMsgEvent(msg));
			if(context!=null&&ImUtils.showNotification(context)&&(!ImUtils.isAppOnForeground(context))){
				if(notifiBuilder==null){
				notifiBuilder=new ImMsgNotificationBuilder(context);
				}
				String content=item.getDescription();
				NewMessageCheckInfo newmessagecheckindo=LocalAccountInfo.getNewMessageCheckInfo(context, false);
				if(newmessagecheckindo.getIsGetmessage()==0){
					content=context.getText(R.string.chat_sys_default_msg_tip).toString();
				}
				String detailcontent = content;
				int unreadNum=ImMsgManager.getInstance().getUnreadNum();
				if(unreadNum>1)
					detailcontent+="("+unreadNum+context.getText(R.string.chat_unread_num_tip)+")";
				YiYiNotificationManager.setMyNotificationBuilder(notifiBuilder, 2, (int)chatMsg.getSendId());
				YiYiNotificationManager.deliverNotification(context, chatMsg.getNickName(), detailcontent, content, 2, (int)chatMsg.getSendId());
			}
		}
	};
	/**
	 * Turns the BigInteger group ids from the login data into a long array, using longValue, which
	 * keeps the low 64 bits, and asks for those groups. It does nothing when the list is null or
	 * empty.
	 */
	private void handleLoginOk(Message msg) {//请求群组
		
		LoginGetInfo loginInfo = (LoginGetInfo) msg.getData().getSerializable("login_data");
		Log.i(TAG, "SVersion："+loginInfo.getgSVersion());
		Log.i(TAG, "FriendVersion："+loginInfo.getFriendVersion());
		Log.i(TAG, "LoginFlag："+loginInfo.getLoginFlag());
		
		List<BigInteger> groupIds = loginInfo.getGroupIds();
		if(groupIds != null){
            int size = groupIds.size();
            Log.d(TAG,"size:"+size);
            if(size > 0){
            	List<Long> groupIdsLong=new ArrayList<Long>();
            	for(int i=0; i<size;i++){
            		groupIdsLong.add(groupIds.get(i).longValue());
            	}
            	Long[] arrLong = groupIdsLong.toArray(new Long[size]);
            	long []idslong=new long[arrLong.length];
                for(int i=0;i<idslong.length;i++)
                	idslong[i]=arrLong[i];
            	ImOsManager.getInstance().queryFriendsGroup(idslong);
            }
        }
		
	}
	/**
	 * Checks run in order: IM disabled, already logged in, no stored user info, and a
	 * user-triggered retry while a request is pending. Any check that fails only logs, but the
	 * kicked and logout flags are reset and the context is stored first.
	 */
	public void login(Class Main,int ResIcon  ,Context context,boolean fromUserEvent) {
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return;
		}
		isTicked=false;
		this.context=context.getApplicationContext();
		isLogOut=false;
		if(isLoginOk){
			Log.w(TAG, "is also logined");
		}else if(!LocalAccountInfo.isHasUserInfo(context)){
			Log.w(TAG, "has no userInfo");
		}else if(fromUserEvent&&isRequsted){
			Log.w(TAG, "is also isRequsted");
		}else{//正常登录
			if(handler!=null){
				// A manual login cancels any pending automatic reconnect.
				handler.removeMessages(1);//登录时，移除重登定时
			}
			isRequsted=true;
			loginClass=Login.getInstance();
			StartUpInfo UserAcountInfo = new StartUpInfo();
			UserAcountInfo.dwIP     = 0;
			UserAcountInfo.szMac     = "00-00-00-00"; 
			UserAcountInfo.szVersion     = "1002"; 
			UserAcountInfo.lfriend_version=-1; 
			UserAcountInfo.iLoginStatus    = 10;
			UserAcountInfo.szAccount       = (LocalAccountInfo.accountID+"");
			UserAcountInfo.szNickName      = LocalAccountInfo.getUserInfo(context).getUserName();
			// Every "*" in the stored token is replaced with "+" before it is sent as the
			// password.
			String strPassword=LocalAccountInfo.accountTs.replace("*", "+");
			UserAcountInfo.szPassword=strPassword;
			UserAcountInfo.iEncodeType     = 1; 
			UserAcountInfo.iAppcat        = 101; 
			Log.d(TAG, "userid："+LocalAccountInfo.accountID);
			Log.d(TAG, "username:"+LocalAccountInfo.getUserInfo(context).getUserName());
			loginClass.setLoginListener(new LoginListener(handler));
			loginClass.SetPlatformData(UserAcountInfo);
			// Listeners are registered each time this branch runs, each one given the shared
			// handler.
			IMListenerMgr.add(new GroupListener(handler), SDK_GROUPLIST_TAG);
			IMListenerMgr.add(new FriendListener(handler,context), SDK_FRIENDSLIST_TAG);
			IMListenerMgr.add(new ChatListener(handler), SDK_CHAT_TAG);
			IMListenerMgr.add(new SystemNoticeListener(handler), SDK_SYSMSG_TAG);
			IMListenerMgr.add(new FileUpDownListener(), SDK_UPLOADE_DOWNLOAD_TAG);
			IMListenerMgr.add(new UserSettingListener(handler), SDK_UPDATE_STATUE);
			try {
				// A failure here clears isRequsted and schedules a reconnect.
				loginClass.LoginIn(KitLoginEntrance,KitLoginPort, this.context);
			} catch (Exception e) {
				Log.w(TAG, "exception:"+e.toString());
				isRequsted=false;
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, RECONNECT_TIME_DELAY);
			}
		}
	
	}
	/**
	 * Cancels the pending timer and calls the SDK only when an earlier login set both the context
	 * and loginClass. A failed call schedules another attempt after 30000 ms, and isRequsted is
	 * left unchanged.
	 */
	public void reLogin() {
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return;
		}
		handler.removeMessages(1);
		try {
			isLogOut=false;
			if(context!=null&&loginClass!=null){
				Log.d(TAG, "调用重连接口");
			loginClass.ReLoginIn(KitLoginEntrance,KitLoginPort, context);
			}
		} catch (Exception e) {
			Log.w(TAG, "exception:"+e.toString());
			handler.sendEmptyMessageDelayed(1, RECONNECT_TIME_DELAY*2);
		}
	}
	/**
	 * Resets every flag, with isLogOut set so that no reconnect follows, ends the SDK session and
	 * clears the data, message and download managers. Exceptions here are swallowed.
	 */
	public void logout(){
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return;
		}
		handler.removeMessages(1);
		try{
			isLoginOk = false;
			isRequsted=false;
			isTicked=false;
			isLogOut=true;
			if(loginClass!=null)
			loginClass.LoginOut();
			ImDataManager.getInstance().logout();
			ImMsgManager.getInstance().logout();
			DownloadManager.getInstance().logout();
		}catch (Exception e) {

		}
	}
	
	
	/**
	 * Returns false only when IM is disabled or not logged in; it returns true even when the SDK
	 * call throws, because the exception is only logged.
	 */
	public boolean queryFriends() {//查询好友列表
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			LogUtils.d(TAG, "please login frist");
			return false;
		}
		LogUtils.d(TAG, "开始查询好友列表");
		try {
			Friend.QueryFriendList();
		} catch (Exception e) {
			Log.w(TAG, "好友exception:"+e.toString());
		}
		return true;
	}

	/**
	 * No try/catch here, unlike queryFriends, so SDK exceptions reach the caller; the same holds
	 * for delFriends, search and the group methods.
	 */
	public boolean addFriends(long userid,String askKey) {//添加好友带回答
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		Log.d(TAG, "开始添加好友");
		Friend.AskNewFriend(userid, askKey, "");
		return true;
	}
	public boolean delFriends(long userid) {//删除好友
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		Log.d(TAG, "删除好友");
		Friend.DelFriend(userid);
		return true;
	}

	/**
	 * The search type goes out as a local broadcast first, using the context stored by login, and
	 * the SDK search follows.
	 */
	public boolean querySearchFriends(String user,int type) {// 用户搜索
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		Log.d(TAG, "开始查询好友列表");
		sendSearchType(ImOsManager.getInstance().context,type);
		Friend.FindUser(type, user);
		return true;
	}

	/**
	 * Called from handleLoginOk with the group ids received at login; SDK exceptions are logged
	 * and true is still returned.
	 */
	public boolean queryFriendsGroup(long[] arrLong ) {// 好友分组列表
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		Log.d(TAG, "开始查询分组列表");
		try {
			Group.QueryGroupById(arrLong);
		} catch (Exception e) {
			Log.w(TAG, "分组exception:"+e.toString());
		}
		return true;
	}
	
	
	
	public boolean delGroup(long groupId){
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		Group.DelGroup(groupId);
		return true;
	}
	
	
	
	
	public boolean addGroup(String groupName){
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		Group.CreateGroup(groupName);
		return true;
	}
	
	
	
	public boolean reGroup(long groupId,String groupName){
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		Group.Rename(groupId, groupName);
		return true;
	}
	//加入或移出黑名单
	public boolean blockOrNot(long iUserid,boolean blockOrNot ){
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		Log.d(TAG, "发起黑名单"+blockOrNot);
		Friend.BLOCK_USER(iUserid,blockOrNot);
		return true;
	}
	
	
	
	public boolean getUserAuthCheck(){
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		/**
		 * 获得身份验证的类型1 允许任意用户加好友2 验证信息 3 批准后才能加好友
		 * */
		UserSetting.UserSetting_GetSetting_C2GS();
		
		return true;
	}
	
	public boolean updateRemarkInfo(long friendId,String friendRemark){
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		Friend.updateRemark(friendId,friendRemark);
		return true;
	}
	
	/**
	 * flagStr is passed to the SDK together with two fixed true arguments.
	 */
	public boolean setUserAuthCheck(String flagStr){
		if (!Utils.isSupportImSys) {
			Log.w(TAG, "isSupportImSys is closed");
			return false;
		}
		if (!isLoginOk) {
			Log.d(TAG, "please login frist");
			return false;
		}
		/**
		 * 设置身份验证的类型1 允许任意用户加好友2 验证信息 3 批准后才能加好友
		 * */
		UserSetting.UpdateUserSetting(true, true, flagStr);
		return true;
	}
	
	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this process for this
	 * action get the "type" extra.
	 */
	public static void sendSearchType(Context context, int type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.setAction("android.action.SENDSEARCHTYPE.YIYIGPCLIENT");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
