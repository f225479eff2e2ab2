/*
 * Drives ShareSDK one-key sharing for a MsgItem, either straight away or through a
 * ShareActionSheet whose button index picks an in-app send or a platform name. A single shared
 * instance keeps the last item and context in fields. The sheet listener, the onShare customize
 * callback and the Handler's toasts all read those fields later, so each entry point sets them
 * before any callback can fire. SDK results arrive in onComplete, onError and onCancel, which post
 * a code to the Handler so it can show a toast. Share statistics go through StatisticalWrapper: on
 * completion for most platforms, and at customization time for QQ.
 */
package com.mivetia.gpclient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.ShareActionSheet;
import com.mivetia.yyjoy.gpclient.R;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class ShareUtils implements PlatformActionListener,ShareContentCustomizeCallback{

    private static final String TAG = "ShareUtils";
    /**
     * Built on the first getInstance call. The myHandler field uses the no-argument Handler
     * constructor, so that first call must happen on a thread with a Looper.
     */
    private static ShareUtils instance;
    /**
     * Maps a platform name to Boolean.TRUE once ShareSDK has found it. Missing platforms are never
     * stored, so they are looked up again on every call.
     */
    private HashMap<String, Object> platformlist;
    public Context context =null;
    /**
     * Item of the most recent share. onShare rebuilds the share text from it, and
     * SelectPhotoListener passes it on.
     */
    private MsgItem msgItem;
    
	public static ShareUtils getInstance(){
		if(instance ==null){
			instance = new ShareUtils();
			instance.platformlist = new HashMap<String, Object>();
		}
		return instance;
	}
	
	/**
	 * With platform null the SDK shows its platform grid; otherwise setPlatform targets that one
	 * platform, and silent is passed straight to setSilent.
	 */
	public void showShare(Context context,MsgItem item,String platform,boolean silent) {
		if(item ==null || context ==null){
			return;
		}
		Log.d(TAG, "sahreitem:"+item.toString());
		msgItem = item;
		this.context = context;
		String title = item.getTitle();
		String imgurl = msgItem.getImgurl();
		String shareurl = item.getShareUrl();
	 	ShareSDK.initSDK(context);
		 OnekeyShare oks = new OnekeyShare();
		 oks.setTheme(OnekeyShareTheme.CLASSIC);
		 oks.disableSSOWhenAuthorize();
		 oks.setTitle(title);//分享标题，该参数可以被传入的分享参数覆盖
		 oks.setTitleUrl(shareurl);//标题的超链接，该参数可以被传入的分享参数覆盖
		 oks.setSite(context.getString(R.string.app_name));//分享此内容的网站名称，该参数可以被传入的分享参数覆盖
		 oks.setSiteUrl(shareurl);//分享此内容的网站地址，该参数可以被传入的分享参数覆盖
		 // The parts are joined with no separator, e.g. title "A", description "B", url "u" give
		 // "ABu". A null description becomes the text "null".
		 oks.setText(title+item.getDescription()+shareurl);//分享文本
		 oks.setUrl(shareurl);//网友点击分享消息时的跳转链接。该参数可以被传入的分享参数覆盖
		 oks.setImageUrl(imgurl);//imageUrl是图片的网络路径
		 oks.setVenueName(platform);//地址位置的名称
		 oks.setVenueDescription(item.getDescription());//地址位置的描述
		 // These coordinates are fixed and sent the same for every item.
		 oks.setLatitude(23.056082F);//纬度
		 oks.setLongitude(113.38571F);//经度
		 oks.setSilent(silent);
		 if(platform !=null){
			 oks.setPlatform(platform);
		 }
		 // Share results come back to onComplete, onError or onCancel on this object.
		 oks.setCallback(this);

		 /**分享自定义所需回调**/
		 oks.setShareContentCustomizeCallback(this);
		 // 启动分享GUI
		 oks.show(context);
	}
	
	/**
	 * Same setup as showShare but without venue, location, silent or platform, so the full
	 * platform chooser always appears.
	 */
	protected void showExternalShare(Context context, MsgItem item) {
		if(item ==null || context ==null){
			return;
		}
		Log.d(TAG, "sahreitem:"+item.toString());
		msgItem = item;
		this.context = context;
		String title = item.getTitle();
		String imgurl = item.getImgurl();
		String shareurl = item.getShareUrl();
	 	ShareSDK.initSDK(context);
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize();
		 oks.setTheme(OnekeyShareTheme.CLASSIC);
		 oks.setTitle(title);//分享标题，该参数可以被传入的分享参数覆盖
		 oks.setTitleUrl(shareurl);//标题的超链接，该参数可以被传入的分享参数覆盖
		 oks.setSite(context.getString(R.string.app_name));//分享此内容的网站名称，该参数可以被传入的分享参数覆盖
		 oks.setSiteUrl(shareurl);//分享此内容的网站地址，该参数可以被传入的分享参数覆盖
		 oks.setText(title+item.getDescription()+shareurl);//分享文本
		 oks.setUrl(shareurl);//网友点击分享消息时的跳转链接。该参数可以被传入的分享参数覆盖
		 oks.setImageUrl(imgurl);//imageUrl是图片的网络路径
		 oks.setCallback(this);
		 /**分享自定义所需回调**/
		 oks.setShareContentCustomizeCallback(this);
		 // 启动分享GUI
		 oks.show(context);
	}
	
	/**
	 * A null fragmentManager skips the action sheet and opens the SDK chooser directly.
	 */
	public void showShare(Context activity,FragmentManager fragmentManager,MsgItem item) {
		if(fragmentManager ==null){
			this.context = activity;
			showExternalShare(activity,item);
			return;
		}
		this.context = activity;
		// Stored before the sheet opens because the listener reads msgItem and context when a
		// button is tapped.
		msgItem =  item;
		
		// Button order sets the index the listener receives: 0 app send, 1 WeChat, 2 moments, 3
		// QQ. Indexes 1 to 3 match getplatfromByType.
		ShareActionSheet.createBuilder(activity, fragmentManager)
        .setCancelButtonTitle(activity.getText(R.string.checkout_cancel_tips).toString())//设置取消按钮的标题
        .setOtherButtonTitles(activity.getText(R.string.share_title_yiyi).toString(), activity.getText(R.string.wechat).toString(),
        		activity.getText(R.string.wechatmoments).toString(),activity.getText(R.string.qq).toString()
        		)//设置其他按钮的标题
        .setOtherButtonIcon(R.drawable.share_logo_yiyi,R.drawable.logo_wechat, R.drawable.logo_wechatmoments,R.drawable.logo_qq)
        .setCancelableOnTouchOutside(true)//设置点击对话框外面是否可以取消 
        .setListener(new SelectPhotoListener()).show();
	}
	
	class SelectPhotoListener implements ShareActionSheet.ActionSheetListener {
		@Override
        public void onDismiss(ShareActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ShareActionSheet actionSheet, int index) {
        	// Index 0 sends inside the app, 1 to 3 start a non-silent share on the mapped
        	// platform, and anything from 4 up shows the error toast.
        	Log.d(TAG, "onOtherButtonClick:"+index);
        	if(msgItem!=null){
        		if(index ==0){
   					StartActivityUtils.StartSendMsg2MyFriend(context, msgItem, null);
            	}else if(index <4){
            		showShare(context, msgItem,getplatfromByType(index),false);
            	}else{
            		ToastUtils.show(context, R.string.share_error,1000);
            	}	
        	}else{
        		ToastUtils.show(context, R.string.share_error,1000);
        	}	
        }
	};
	
	/**
	 * index:1 微信
	 * index:2 微信朋友圈
	 * index:3 QQ
	 */
    public static String getplatfromByType(int index){
    	// An unknown index gives an empty string, not null, so showShare still calls setPlatform
    	// with it.
    	String platfrom = "";
    	if(index ==1){
    		platfrom  = "Wechat";
    	}else if(index ==2){
    		platfrom = "WechatMoments";
    	}else if(index ==3){
    		platfrom = "QQ";
    	}
    	return platfrom;
    }
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormatShare = new SimpleDateFormat("yyyy-MM-dd");
	// 缓存平台是否注册，挂了没有
	public boolean isPlatformEnable(Context activity,String platform) {
		// A null cache, null or empty name, or null context all count as not enabled.
		if (platform == null || !(platformlist !=null) || platform.isEmpty()||activity ==null) {
			return false;
		}
		boolean bvalue = false;
		if (platformlist.containsKey(platform)) {
			Object value = platformlist.get(platform);
			if (value != null) {
				bvalue = (Boolean) value;
				Log.d(TAG,"bvalue："+bvalue);
				return bvalue;
			}
		}
		// Only a cache miss reaches the SDK. A non-null getPlatform result is cached as true.
		ShareSDK.initSDK(activity);
		if (ShareSDK.getPlatform(platform) == null) {
			Log.d(TAG,platform+"不存在");
			return false;
		} else {
			bvalue = true;
			platformlist.put(platform, bvalue);
			return bvalue;
		}
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// Runs for every chosen platform before sending. It forces share type 4 and registers this
		// object as the platform's action listener.
		paramsToShare.setShareType(4);
		platform.setPlatformActionListener(this);
		if(platform.getName().equalsIgnoreCase("Wechat")){
			// For WeChat the title is cleared. Every platform gets title plus description as text,
			// without the URL that showShare appended.
			paramsToShare.setTitle(null);
			paramsToShare.setText(msgItem.getTitle()+msgItem.getDescription());
		}else{
			paramsToShare.setText(msgItem.getTitle()+msgItem.getDescription());
		}
		
		// QQ shares are counted here, when the share starts, and onComplete skips QQ, so each
		// share is reported once.
		if(platform !=null && platform.getName().equalsIgnoreCase("QQ") && msgItem !=null){
			Log.d(TAG, "onShare:"+platform.getName());
			StatisticalWrapper.statisticalShare(msgItem, platform.getName(), new MyTextHttpResponseHandler());
		}
	}
	
	/**
	 * Statistics responses are only logged; a failure does not affect the share.
	 */
	private class MyTextHttpResponseHandler extends TextHttpResponseHandler{

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			Log.d(TAG,"onFailure arg2:"+arg2);
			
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			Log.d(TAG,"onSuccess arg2:"+arg2);
		}
		
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Callbacks only post a code, and the toast runs on myHandler's thread.
		if(myHandler !=null ){
			myHandler.sendEmptyMessage(SHARE_CANCEL);
		}
	}
	

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Reports every completed share except QQ, which onShare already counted.
		if(msgItem !=null && platform !=null && !platform.getName().equalsIgnoreCase("QQ")){
			StatisticalWrapper.statisticalShare(msgItem, platform.getName(), new MyTextHttpResponseHandler());
		}
		if(myHandler !=null ){
			myHandler.sendEmptyMessage(SHARE_OK);
		}
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if(myHandler !=null ){
			myHandler.sendEmptyMessage(SHARE_ERRO);
		}
	}
	
	/**
	 * The what codes for myHandler; they only need to differ from one another.
	 */
	private static final int SHARE_OK= 14;
	private static final int SHARE_ERRO= 13;
	private static final int SHARE_CANCEL= 12;
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	
        	// 分享成功提示
        	case SHARE_OK:
        		ToastUtils.show(context, R.string.share_success,1000);
        		break;
        		
        	// 分享取消提示
        	case SHARE_CANCEL:
        		ToastUtils.show(context, R.string.share_cancel,1000);
        		break;
        	// 分享错误提示
        	case SHARE_ERRO:
        		ToastUtils.show(context, R.string.share_error,1000);
        		break;
        	}
            super.handleMessage(msg);
        }
    };
}
