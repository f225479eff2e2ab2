/*
 * Opens the app's screens, each method building an explicit Intent for one target activity and
 * starting it from the given Context. Most methods wrap their arguments in a small parameter
 * object, serialize it with fastjson, and pass it as one string extra under "json_param". A few
 * use their own extra keys instead. startActvityByMsgItem is the central dispatcher: it turns a
 * message item's source id and type code into a call to one of the other launchers and records a
 * click statistic in most branches. The web launchers form a chain: the type-based
 * StartWebActivity builds a WebIntentModel, sometimes with child tabs, and hands it to the
 * model-based overload, which does the actual launch.
 */
package com.mivetia.gpclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.activitys.AccountInfoActivtiy;
import com.mivetia.gpclient.activitys.BDVideoPlayerAcivity;
import com.mivetia.gpclient.activitys.ChatActivity;
import com.mivetia.gpclient.activitys.CommentActivity;
import com.mivetia.gpclient.activitys.DownloadedActivity;
import com.mivetia.gpclient.activitys.DrawerDetailActivity;
import com.mivetia.gpclient.activitys.EditCommonActivity;
import com.mivetia.gpclient.activitys.FriendCircleActivity;
import com.mivetia.gpclient.activitys.FriendCircleDetailActivity;
import com.mivetia.gpclient.activitys.FriendSetActivity;
import com.mivetia.gpclient.activitys.HotNewActivity;
import com.mivetia.gpclient.activitys.ImageShowActivity;
import com.mivetia.gpclient.activitys.InqueryAddActivity;
import com.mivetia.gpclient.activitys.MakeSpeechActivity;
import com.mivetia.gpclient.activitys.MobileGameDetailActivity;
import com.mivetia.gpclient.activitys.MobileRankingActivity;
import com.mivetia.gpclient.activitys.MyAccountActivity;
import com.mivetia.gpclient.activitys.MyCenterActivity;
import com.mivetia.gpclient.activitys.MyCircleActivity;
import com.mivetia.gpclient.activitys.MyCollectActivity;
import com.mivetia.gpclient.activitys.MyCommentsActivity;
import com.mivetia.gpclient.activitys.MyGiftBageActivity;
import com.mivetia.gpclient.activitys.MySettingActivity;
import com.mivetia.gpclient.activitys.MyTwoBitcodeActivity;
import com.mivetia.gpclient.activitys.NewMessageRemindActivity;
import com.mivetia.gpclient.activitys.OtherCommentsActivity;
import com.mivetia.gpclient.activitys.VideoListActivity;
import com.mivetia.gpclient.activitys.VideoPlayerAcivity;
import com.mivetia.gpclient.activitys.WebActivity;
import com.mivetia.gpclient.config.SrvConfig;
import com.mivetia.gpclient.friend.circle.model.FriendCircleMsg;
import com.mivetia.gpclient.im.activitys.AddFriendCheckActivity;
import com.mivetia.gpclient.im.activitys.FriendAroudPeopleActivity;
import com.mivetia.gpclient.im.activitys.FriendCardActivity;
import com.mivetia.gpclient.im.activitys.FriendsActivity;
import com.mivetia.gpclient.im.activitys.GroupManagerActivity;
import com.mivetia.gpclient.im.activitys.SearchActivity;
import com.mivetia.gpclient.im.activitys.SelectPhotoActvity;
import com.mivetia.gpclient.im.activitys.ViewImgActivity;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.intent.BaseIntent;
import com.mivetia.gpclient.intent.ChatIntent;
import com.mivetia.gpclient.intent.CommentIntent;
import com.mivetia.gpclient.intent.DownloadedIntent;
import com.mivetia.gpclient.intent.DrawerIntent;
import com.mivetia.gpclient.intent.ImageShowIntent;
import com.mivetia.gpclient.intent.MobileGameDetailIntent;
import com.mivetia.gpclient.intent.OtherCommentsIntent;
import com.mivetia.gpclient.intent.TwoBitCodeIntent;
import com.mivetia.gpclient.intent.UserCardIntent;
import com.mivetia.gpclient.intent.VideoListIntent;
import com.mivetia.gpclient.intent.VideoPlayerIntent;
import com.mivetia.gpclient.intent.WebIntent;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.pay.PayCenterActivity;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;

/**
 * Holds no state; every method is static and each call builds and fires a fresh Intent, so the
 * methods can be called in any order.
 */
public class StartActivityUtils {
	
    /**
     * Generic launcher that resolves the activity class by its fully qualified name through
     * reflection and passes data through unchanged as "json_param". A null name does nothing. An
     * unknown name raises ClassNotFoundException, which is caught and only printed, so nothing
     * starts and the caller is not told.
     */
    public static void startActivity(Context context, String classNaem, String data){
        if(classNaem != null){
            try {
				// Class.forName needs the full package-qualified name; a short name such as
				// "WebActivity" alone will not resolve.
				Intent intent = new Intent(context, Class.forName(classNaem));
				intent.putExtra("json_param", data);
				context.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
        }
    }
	
    public static void startVideoListActivity(Context context, int type, long gameid, long gameType){
        Intent intent = new Intent(context, VideoListActivity.class);
        // The three values travel together as one VideoListIntent JSON object rather than as
        // separate extras.
        intent.putExtra("json_param", JSON.toJSONString(new VideoListIntent(type, gameid, gameType)));
        context.startActivity(intent);
    }
	
	public static void startImageShowActivty(Context context, int index, ArrayList<String> datalist){
		Intent intent = new Intent(context, ImageShowActivity.class);
		// The index and the list of image strings are serialized together into one
		// ImageShowIntent.
		intent.putExtra("json_param", JSON.toJSONString(new ImageShowIntent(index, datalist)));
		context.startActivity(intent);
	}
	
    public static void startViewImgActivity(Context context, int index, ArrayList<String> datalist){
        Intent intent = new Intent(context, ViewImgActivity.class);
        // Uses the same ImageShowIntent payload as startImageShowActivty but targets
        // ViewImgActivity, so both viewers share one parameter shape; changing ImageShowIntent
        // affects both.
        intent.putExtra("json_param", JSON.toJSONString(new ImageShowIntent(index, datalist)));
        context.startActivity(intent);
    }
	
	public static void startCommentActivty(Context conext, int sourceFrom, int id, String showType, String typeName){
	    Intent intent = new Intent(conext, CommentActivity.class);
	    // sourceFrom, id, showType and typeName are packed into one CommentIntent in that
	    // constructor order.
	    intent.putExtra("json_param", JSON.toJSONString(new CommentIntent(sourceFrom, id, showType, typeName)));
	    conext.startActivity(intent);
	}
	
	public static void startSelectPhotoActivity(Context context){
	    // Starts with no extras; the receiving screen gets nothing from the caller.
	    Intent intent = new Intent(context,SelectPhotoActvity.class);
	    context.startActivity(intent);
	}
	
	public static void startMyCommentActivity(Context context){
		Intent intent = new Intent(context,MyCommentsActivity.class);
		context.startActivity(intent);
	}
	
	public static void startCollectActivityActivity(Context context){
		Intent intent = new Intent(context,MyCollectActivity.class);
		context.startActivity(intent);
	}
	
	public static void startSettingActivity(Context context){
		Intent intent = new Intent(context,MySettingActivity.class);
		context.startActivity(intent);
	}
	
	public static void startMyAccountActivity(Context context){
		Intent intent = new Intent(context,MyAccountActivity.class);
		context.startActivity(intent);
	}
	
	public static void startOtherCommentsActivity(Context context,long otheruserid){
		Intent intent = new Intent(context,OtherCommentsActivity.class);
		// The other user's id is the only value sent.
		intent.putExtra("json_param", JSON.toJSONString(new OtherCommentsIntent(otheruserid)));
		context.startActivity(intent);
	}
	
    public static void startMyGiftBageActivity(Context context){
        Intent intent = new Intent(context,MyGiftBageActivity.class);
        context.startActivity(intent);
    }
    
    public static void startDownloadActivity(Context context,int dataType){
        Intent intent = new Intent(context,DownloadedActivity.class);
        // dataType is the only value sent, wrapped in DownloadedIntent.
        intent.putExtra("json_param", JSON.toJSONString(new DownloadedIntent(dataType)));
        context.startActivity(intent);
    }
	
	/**
	 * Model-based web launcher that every web path in this class ends in. It mutates the caller's
	 * item by setting its type to msgType before serializing, so the same code is stored both
	 * inside the item and as WebIntent's own field.
	 */
	public static void StartWebActivity(Context conts, WebIntentModel item, String from, int msgType){
        Intent intent = new Intent(conts, WebActivity.class);
        item.setType(msgType);
        // FLAG_ACTIVITY_NEW_TASK is what Android requires when an activity is started from a
        // Context that is not an Activity, such as the application context; it lets callers pass
        // any Context here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("json_param", JSON.toJSONString(new WebIntent(item, from, msgType)));
        conts.startActivity(intent);
	}
	
    //打开不同类型的web 页面
    //type web网页类型 3 任务 6 成就 5 礼包 8 任务与成就 9 财富
    public static void StartWebActivity(Context conts, String from, int type, int tabIndex){
        // Stays null unless type matches one of the branches below.
        WebIntentModel item = null;
        if(type == 3){
            // Constructor arguments are title, URL, three empty strings, two zeros and the type.
            // The empty strings and zeros sit where the message-driven calls in
            // startActvityByMsgItem pass description, share URL, image URL, content id and the
            // share flag.
            item = new WebIntentModel(conts.getString(R.string.mobile_game_tasklist),
                    "http://www.portal.example/App_android/task.html",
                    "",
                    "",
                    "",
                    0,
                    0,
                    type);
        }else if(type == 6){
            item = new WebIntentModel(conts.getString(R.string.tab_achievement),
                    "http://www.portal.example/App_android/achievement.html",
                    "",
                    "",
                    "",
                    0,
                    0,
                    type);
        }else if(type == 5){
            // Unlike types 3 and 6, the gift list page is loaded from a different host.
            item = new WebIntentModel(conts.getString(R.string.mobile_game_giftlist),
                    "http://static.assets.example/webGameFiles/web2/phone/giftlist.html",
                    "",
                    "",
                    "",
                    0,
                    0,
                    type);
        }else if(type == 8){
            // For type 8 the parent model has an empty URL; its pages come only from the child tab
            // list filled in below.
            item = new WebIntentModel(conts.getString(R.string.mobile_game_tasklist),
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,
                    type);
            // The caller's tabIndex is stored on the parent next to the child list.
            // startActvityByMsgItem passes 0 here for message types 8 and 11.
            item.setTabIndex(tabIndex);
            WebIntentModel itemChild1 = new WebIntentModel(conts.getString(R.string.tab_achievement),
                    "http://www.portal.example/App_android/achievement.html",
                    "",
                    "",
                    "",
                    0,
                    0,
                    type);
            WebIntentModel itemChild2 = new WebIntentModel(conts.getString(R.string.mobile_game_tasklist),
                    "http://www.portal.example/App_android/task.html",
                    "",
                    "",
                    "",
                    0,
                    0,
                    type);
            // itemChild2 (tasks) is added before itemChild1 (achievements), although it is built
            // second, so the list order is tasks at position 0 and achievements at position 1.
            item.getAllTabItemList().add(itemChild2);
            item.getAllTabItemList().add(itemChild1);
        }else if(type == 9){
            // Type 9 follows the same parent-plus-tabs pattern as type 8, with two wealth pages.
            item = new WebIntentModel(conts.getString(R.string.web_wealth),
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,
                    type);
            item.setTabIndex(tabIndex);
            WebIntentModel itemChild1 = new WebIntentModel(conts.getString(R.string.web_yaodou),
                    "http://www.portal.example/App_android/wealthyaodou.html",
                    "",
                    "",
                    "",
                    0,
                    0,
                    type);
            // Here the children are added in build order: the first wealth page at position 0, the
            // second at position 1.
            item.getAllTabItemList().add(itemChild1);
            WebIntentModel itemChild2 = new WebIntentModel(conts.getString(R.string.web_tongbao),
                    "http://www.portal.example/App_android/wealthtb.html",
                    "",
                    "",
                    "",
                    0,
                    0,
                    type);
            item.getAllTabItemList().add(itemChild2);
        }
        // Delegates the launch. The overload calls setType with the same type the model was
        // already built with, so the value does not change.
        StartWebActivity(conts, item, from, type);
    }
    
	/**
	 * Picks one of two player activities but sends both the same VideoPlayerIntent payload.
	 */
	public static void startVideoPlayActivity(Context context,long videoId,String videoTitle,boolean isLocalPlay,String localVideoPath){
	    Intent intent;
	    // Local playback always uses BDVideoPlayerAcivity. For example, isLocalPlay true with
	    // isUserBDPlayer() false still picks the BD player. Only a remote video with that config
	    // off goes to VideoPlayerAcivity.
	    if(SrvConfig.isUserBDPlayer() || isLocalPlay){
	    	intent = new Intent(context,BDVideoPlayerAcivity.class);
	    }else{
	    	intent = new Intent(context,VideoPlayerAcivity.class);
	    }
	    intent.putExtra("json_param", JSON.toJSONString(new VideoPlayerIntent(videoId, localVideoPath, videoTitle, isLocalPlay)));
	    context.startActivity(intent);
	}
	
    public static void startMobileGameDetailActivity(Context context,int gameId,String gameName,String icon){
        Intent intent = new Intent(context,MobileGameDetailActivity.class);
        // The game id, name and icon are sent together in one MobileGameDetailIntent.
        intent.putExtra("json_param", JSON.toJSONString(new MobileGameDetailIntent(gameId, gameName, icon)));
        context.startActivity(intent);
    }
	
    public static void startNewMessageRemindActivity(Context context){
        Intent intent = new Intent(context,NewMessageRemindActivity.class);
        context.startActivity(intent);
    }
    
    public static void startFriendActivity(Context context){
        Intent intent = new Intent(context,FriendSetActivity.class);
        context.startActivity(intent);
    }
    
    public static void startAccountInfoActivtiy(Context context){
        Intent intent = new Intent(context,AccountInfoActivtiy.class);
        context.startActivity(intent);
    }
    
    /**
     * The three startChartActivity overloads all open ChatActivity with a ChatIntent built in the
     * order from, contact id, message, name, photo. This one fills the name and photo and leaves
     * the message null.
     */
    public static void startChartActivity(Context context,long contacterId,String contacterName,String contacterPhoto,String from){
        Intent intent = new Intent(context,ChatActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new ChatIntent(from, contacterId, null, contacterName, contacterPhoto)));
        context.startActivity(intent);
    }
    
    /**
     * Builds the same ChatIntent payload as the chat launcher above but opens EditCommonActivity.
     */
    public static void startEditCommonActivity(Context context,long contacterId,String contacterName,String contacterPhoto,String from){
        Intent intent = new Intent(context,EditCommonActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new ChatIntent(from, contacterId, null, contacterName, contacterPhoto)));
        context.startActivity(intent);
    }
    
    /**
     * Sends empty strings rather than null for name and photo, so the receiver gets a present but
     * empty value.
     */
    public static void startChartActivity(Context context,long contacterId,String from){
        Intent intent = new Intent(context,ChatActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new ChatIntent(from, contacterId, null, "", "")));
        context.startActivity(intent);
    }
    
    /**
     * Like the overload above but also carries a ChatMessage inside the serialized ChatIntent.
     */
    public static void startChartActivity(Context context,long contacterId,String from,ChatMessage socialMsg){
        Intent intent = new Intent(context,ChatActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new ChatIntent(from, contacterId, socialMsg, "", "")));
        context.startActivity(intent);
    }
    
    public static void startSearchActivity(Context context,String from){
        Intent intent = new Intent(context,SearchActivity.class);
        // Only the from field is set on the BaseIntent; nothing else is sent.
        BaseIntent paramIntent = new BaseIntent();
        paramIntent.setFrom(from);
        intent.putExtra("json_param", JSON.toJSONString(paramIntent));
        context.startActivity(intent);
    }
    
    public static void startFriendCardActivity(Context context,String from,long userId){
	    Intent intent = new Intent(context,FriendCardActivity.class);
	    intent.putExtra("json_param", JSON.toJSONString(new UserCardIntent(from, userId)));
	    // Adds NEW_TASK like StartWebActivity, so this can be called from a non-Activity Context.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(intent);
	}
	
	public static void startAddFriendCheckActivity(Context context, String from, UserInfo userinfo){
	    Intent intent = new Intent(context,AddFriendCheckActivity.class);
	    // Serializes the UserInfo object itself as "json_param" instead of wrapping it in a
	    // parameter object.
	    intent.putExtra("json_param", JSON.toJSONString(userinfo));
	    context.startActivity(intent);
	}
	
	public static void MyCenter(Context context){
	    Intent intent = new Intent(context,MyCenterActivity.class);
	    context.startActivity(intent);
	}
	
	public static void startMyTwobitCodeActivity(Context context,long id,String username,String userphoto){
        Intent intent = new Intent(context,MyTwoBitcodeActivity.class);
        // The id, user name and photo go out as one TwoBitCodeIntent, with NEW_TASK so a
        // non-Activity Context works.
        intent.putExtra("json_param", JSON.toJSONString(new TwoBitCodeIntent(id, username, userphoto)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
	public static void startInqueryAddActivity(Context context){
	    Intent intent = new Intent(context,InqueryAddActivity.class);
	    context.startActivity(intent);
	}
	
	public static void startFriendCircleActivity(Context context){
        Intent intent = new Intent(context,FriendCircleActivity.class);
        context.startActivity(intent); 
	}
	
	public static void startMakeSpeechActivity(Context context){
        Intent intent = new Intent(context,MakeSpeechActivity.class);
        context.startActivity(intent); 
	}
	
	public static void startGroupManagerActivity(Context context){
	    Intent intent = new Intent(context,GroupManagerActivity.class);
	    context.startActivity(intent);
	}
	
	public static void startMobileRankingActivity(Context context){
        Intent intent = new Intent(context,MobileRankingActivity.class);
        context.startActivity(intent);
	}
	
	public static void startDrawerDetailActvity(Context context,int id ,String title,int showType,int order){
	    Intent intent = new Intent(context,DrawerDetailActivity.class);
	    // Argument order is id, title, showType, order. The dispatcher fills these from source_id,
	    // source_title, source_type and source_from.
	    intent.putExtra("json_param", JSON.toJSONString(new DrawerIntent(id, title, showType, order)));
	    context.startActivity(intent);
	}
	
    /**
     * Does not use "json_param". The message goes as its own genJsonString output under
     * "msg_json", and the saved chat message as an object extra under "chat_msg".
     */
    public static void StartSendMsg2MyFriend(Context context, MsgItem msg,ChatMessage savedMsg){
        Intent intent = new Intent(context,FriendsActivity.class);
        String contents = null;
         // Each extra is added only when its value is non-null, so FriendsActivity may receive
         // neither, one or both. A msg whose genJsonString returns null adds nothing.
         if(msg != null){
             contents = msg.genJsonString();
         }
         
         if(contents != null){
             intent.putExtra("msg_json", contents);  
         }
         
         if(savedMsg != null){
             intent.putExtra("chat_msg", savedMsg);
         }
         
         context.startActivity(intent);
    }
  
    /**
     * Needs an Activity rather than a Context because the launch is delegated to
     * PayCenterActivity.launch.
     */
    public static void startPayActivity(Activity activity,int payType){
        PayCenterActivity.launch(activity, payType);
    }
    
    /**
     * The item must be non-null, since it is read at once. A positive source id takes priority
     * over the message type. Otherwise the type code picks the target. className is used as the
     * "from" value only for the chat, friend card and type 14 and 15 branches; the other web
     * branches always pass "MessageFragment".
     */
    public static void startActvityByMsgItem(Context context,MsgItem item,String className){
        if(item.getSource_id() > 0){
            Log.d("StartActivityUtils", "item:"+item.toString());
            // On the source path, code 1001 opens chat with contentid as the contact id and
            // source_title as the name. Every other code opens the drawer detail screen.
            if(item.getMessageType() == 1001){
                startChartActivity(context, item.getContentid(), item.getSource_title(), "",className);
            }else{
                startDrawerDetailActvity(context, item.getSource_id(),item.getSource_title(), item.getSource_type(), item.getSource_from());
            }
        }else{
            // The chain is checked top to bottom and the first match wins; codes not listed fall
            // through to the final else.
            if(item.getMessageType() == 50){
                startFriendCardActivity(context, className, item.getContentid());
            }else  if(item.getMessageType() == 2){
                // The video branch logs its statistic before starting playback, while the web
                // branches log after. Playback is always remote here: isLocalPlay is false and the
                // path is empty.
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,
                        "msg_video_click", item.getTitle(), ""+item.getContentid());
                startVideoPlayActivity(context, item.getContentid(), item.getTitle(),false,"");
            }else  if(item.getMessageType() == 7){
                // The share flag is 1 when the share URL is non-null and non-empty, otherwise 0.
                // For example, shareUrl "" gives 0. Types 1, 4, 9 and the fallback use 2 instead
                // of 1 for the non-empty case.
                WebIntentModel webItem = new WebIntentModel(context.getString(R.string.message_item_rank),
                        item.getMessagelinkUrl(),
                        item.getDescription(),
                        item.getShareUrl(),
                        item.getImgurl(),
                        item.getContentid(),
                        (item.getShareUrl() != null && item.getShareUrl().length()>0)?1:0,
                        item.getMessageType());
                // The fixed msgType 7 passed here matches the type given to the constructor, so
                // setType leaves it unchanged.
                StartWebActivity(context, webItem, "MessageFragment", 7);
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,
                        "msg_rank_click", item.getTitle(), ""+item.getContentid());
            }else  if(item.getMessageType() == 6){
                // Type 6 titles the page with mobile_game_tasklist, while type 3 below uses
                // mobile_game_task.
                WebIntentModel webItem = new WebIntentModel(context.getString(R.string.mobile_game_tasklist),
                        item.getMessagelinkUrl(),
                        item.getDescription(),
                        item.getShareUrl(),
                        item.getImgurl(),
                        item.getContentid(),
                        (item.getShareUrl() != null && item.getShareUrl().length()>0)?1:0,
                        item.getMessageType());
                StartWebActivity(context, webItem, "MessageFragment", 6);
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,
                        "msg_ach_click", item.getTitle(), ""+item.getContentid());
            }else  if(item.getMessageType() == 5){
                WebIntentModel webItem = new WebIntentModel(context.getString(R.string.mobile_game_giftlist),
                        item.getMessagelinkUrl(),
                        item.getDescription(),
                        item.getShareUrl(),
                        item.getImgurl(),
                        item.getContentid(),
                        (item.getShareUrl() != null && item.getShareUrl().length()>0)?1:0,
                        item.getMessageType());
                StartWebActivity(context, webItem, "MessageFragment", 5);
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,
                        "msg_gift_click", item.getTitle(), ""+item.getContentid());
            }else  if(item.getMessageType() == 1){
                // Unlike most other web branches, type 1 uses the item's own title instead of a
                // string resource. It also sets showPinglun to true, which no other branch here
                // does.
                WebIntentModel webItem = new WebIntentModel(item.getTitle(),
                        item.getMessagelinkUrl(),
                        item.getDescription(),
                        item.getShareUrl(),
                        item.getImgurl(),
                        item.getContentid(),
                        (item.getShareUrl() != null && item.getShareUrl().length()>0)?2:0,
                        item.getMessageType());
                webItem.setShowPinglun(true);
                StartWebActivity(context, webItem,"MessageFragment", 1);
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,
                        "msg_news_click", item.getTitle(), ""+item.getContentid());
            }else  if(item.getMessageType() == 3){
                WebIntentModel webItem = new WebIntentModel(context.getString(R.string.mobile_game_task),
                        item.getMessagelinkUrl(),
                        item.getDescription(),
                        item.getShareUrl(),
                        item.getImgurl(),
                        item.getContentid(),
                        (item.getShareUrl() != null && item.getShareUrl().length()>0)?1:0,
                        item.getMessageType());
                StartWebActivity(context, webItem, "MessageFragment", 3);
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,
                        "msg_task_click", item.getTitle(), ""+item.getContentid());
            }else  if(item.getMessageType() == 4){
                // Type 4 uses the record title resource and the 2-or-0 share flag.
                WebIntentModel webItem = new WebIntentModel(context.getString(R.string.message_item_record),
                        item.getMessagelinkUrl(),
                        item.getDescription(),
                        item.getShareUrl(),
                        item.getImgurl(),
                        item.getContentid(),
                        (item.getShareUrl() != null && item.getShareUrl().length()>0)?2:0,
                        item.getMessageType());
                StartWebActivity(context, webItem, "MessageFragment", 4);
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,
                        "msg_record_click", item.getTitle(), ""+item.getContentid());
            }else  if(item.getMessageType() == 9){ //财富
                // For type 9 the tab index is fixed at 1, and no child tab list is built here,
                // unlike the type 9 path in the type-based overload.
                WebIntentModel webItem = new WebIntentModel(item.getTitle(),
                        item.getMessagelinkUrl(),
                        item.getDescription(),
                        item.getShareUrl(),
                        item.getImgurl(),
                        item.getContentid(),
                        (item.getShareUrl() != null && item.getShareUrl().length()>0)?2:0,
                        item.getMessageType());
                webItem.setTabIndex(1);
                StartWebActivity(context, webItem,"MessageFragment", 9);
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,"msg_wealth_click", item.getTitle(), ""+item.getContentid());
            }else  if(item.getMessageType() == 10){
                // contentid is passed here as the int game id. Elsewhere the same value widens
                // into long id parameters.
                startMobileGameDetailActivity(context, item.getContentid(),item.getTitle(),item.getImgurl());  
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,"msg_game_click", item.getTitle(), ""+item.getContentid());
            }else if(item.getMessageType() == 8 || item.getMessageType() == 11){
                 // Codes 8 and 11 ignore the item's URL and fields. They open the built-in task
                 // and achievement tabs with tabIndex 0, and log the same "msg_task_click" event
                 // as type 3.
                 StartWebActivity(context,"MessageFragment",8,0);
                 StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,
                         "msg_task_click", item.getTitle(), ""+item.getContentid());
            }else if(item.getMessageType() == 1001){
                // Without a source id, code 1001 uses the item's title as the contact name,
                // whereas the source path above uses source_title.
                startChartActivity(context, item.getContentid(), item.getTitle(), "",className);
            }else if(item.getMessageType() == 1002){
                // Code 1002 opens the add screen with no statistic recorded.
                startInqueryAddActivity(context);
            }else if(item.getMessageType() == 14){   // 兑换商店
                // Codes 14 and 15 send only the title and link URL, with empty and zero fields
                // otherwise. They pass className as "from" and log a fixed onEvent name instead of
                // an item-click event.
                WebIntentModel webItem = new WebIntentModel(item.getTitle(), item.getMessagelinkUrl(),"", "", "",0,0, 14);
                StartWebActivity(context, webItem, className, 14);
                StatisticalWrapper.getInstance().onEvent(context, "my_store");

            }else if(item.getMessageType() == 15){ // 游戏活动
                WebIntentModel webItem = new WebIntentModel(item.getTitle(), item.getMessagelinkUrl(),"", "", "",0,0, 15);
                StartWebActivity(context, webItem, className, 15);
                StatisticalWrapper.getInstance().onEvent(context, "my_event");
            }else {
                // The model is built with the raw message type as its last argument, but
                // StartWebActivity then calls setType(0). So any unlisted code reaches the web
                // page as type 0.
                WebIntentModel webItem = new WebIntentModel(item.getTitle(),
                        item.getMessagelinkUrl(),
                        item.getDescription(),
                        item.getShareUrl(),
                        item.getImgurl(),
                        item.getContentid(),
                        (item.getShareUrl() != null && item.getShareUrl().length()>0)?2:0,
                        item.getMessageType());
                StartWebActivity(context, webItem,"MessageFragment", 0);
                StatisticalWrapper.getInstance().statisticalOnItemclickEvent(context,"msg_other_click", item.getTitle(), ""+item.getContentid());
            }     
        } 
    }
    
    /**
     * Uses its own "msg_item" key rather than "json_param", and adds it only when item is
     * non-null, so HotNewActivity may start with no item.
     */
    public static void startHotNewActivity(Context contex , MsgItem item){
        Intent intent = new Intent(contex,HotNewActivity.class);
        if(item != null){
        	intent.putExtra("msg_item", item);
        }	
        contex.startActivity(intent);
    }
    
    /**
     * Sends three separate string extras. Unlike the long ids elsewhere, userId here is a String.
     */
    public static void startMyCircleActivity(Context contex,String headiconStr,
    		String nameStr,String userId){
		Intent intent = new Intent(contex,MyCircleActivity.class);
		intent.putExtra("headiconStr", headiconStr);
		intent.putExtra("nameStr", nameStr);
		intent.putExtra("userId", userId);
        contex.startActivity(intent);
    }
    
    public static void startFriendCircleComment(Context contex, FriendCircleMsg msg){
		Intent intent = new Intent(contex,FriendCircleDetailActivity.class);
		// The FriendCircleMsg goes as an object extra under "friend_circle_msg" rather than as
		// JSON. A null msg is still put under the key.
		intent.putExtra("friend_circle_msg", msg);
        contex.startActivity(intent);
    }
    
    public static void startFriendAroundPeople(Context context){
        // Starts with no extras.
        Intent intent = new Intent(context,FriendAroudPeopleActivity.class);
        context.startActivity(intent);
    }
}
