/*
 * Asks for a friend request to one user and sends it. parseIntent decodes that user from the
 * intent's JSON; initDatas fills the account, sex and avatar views and registers for
 * ImFriendAddAckEvent. The right top-bar button sends the request with the typed message and shows
 * a progress toast. The flow then leaves through GPApplication.exitAddFriend, either when the ack
 * event arrives or when a one-second timer fires, whichever comes first.
 */
package com.mivetia.gpclient.im.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.activitys.BaseActivity;
import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.im.event.ImFriendAddAckEvent;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.UserInfo;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

/**
 * Function:消息--加好友--请求验证
 * 
 */
@SuppressLint("ResourceAsColor")
public class AddFriendCheckActivity extends BaseActivity implements CommonTopBarClick,View.OnClickListener{
	private CommonTopBar mCommonTopBar;		//标题指南针
	
	private EditText et_content;		//用户输入信息内容
	private ImageView iv_headicon;		//用户头像
	private ImageView iv_sex;		//性别
	
	private TextView tv_useraccount;	//用户账号
	/**
	 * User the request is for; it stays null when the intent carries no JSON, and every use checks
	 * for that.
	 */
	private UserInfo userinfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_check);
		initTitle();
		initViews();
		addListeners();
		initDatas();
		// Adds this screen to the application's add-friend list so that the exitAddFriend calls in
		// onEvent and in the delayed runnable can act on it.
		GPApplication.getInstants().addAddFriendActivity(this);
	}

	@Override
	protected void parseIntent() {
		// If the JSON parameter is absent, userinfo stays null, so initDatas leaves the views
		// unfilled and onClickRight sends nothing.
		String JsonString=getIntentJsonParam();
		if(JsonString !=null){
			userinfo = JSON.parseObject(JsonString, UserInfo.class);
		}
	}
	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_common_activity_topbar);
		mCommonTopBar.isShowRightText(true);
		mCommonTopBar.mMidTextView.setText(R.string.friend_myfriend_remind_friendcard_cheeck);
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
		mCommonTopBar.mRightTextView.setBackgroundResource(R.drawable.bt_friend_add_request_selector);
	}
	private void initViews() {
		et_content=(EditText) findViewById(R.id.add_friend_et_content); 
		iv_headicon=(ImageView) findViewById(R.id.id_activity_addfriend_check_iv_headicon); 
		iv_sex=(ImageView) findViewById(R.id.id_activity_addfriend_check_iv_sex); 
		tv_useraccount=(TextView) findViewById(R.id.id_activity_addfriend_check_tv_useraccount); 
	}
	private void addListeners() {
		
	}
	private void initDatas() {
		if(userinfo !=null){
			tv_useraccount.setText(""+userinfo.getUserName());
			// Sex 1 shows the man icon and 0 the woman icon; any other value leaves iv_sex's
			// background unchanged.
			if(userinfo.getSex()==1){
				iv_sex.setBackgroundResource(R.drawable.mine_icon_man_normal);
			}else if(userinfo.getSex()==0){
				iv_sex.setBackgroundResource(R.drawable.mine_icon_woman_normal);
			}
			// The placeholder icon stays in view unless the image loader later replaces it with
			// the circular avatar.
			iv_headicon.setImageResource(R.drawable.war3_icon_headicon_normal);
			ImageLoader imageLoader = ImageLoader.getInstance();
	
			String imageheadicon=LocalAccountInfo.getHeadIconUrl(userinfo.getHeadicon());
			imageLoader.displayImage(imageheadicon,  
					iv_headicon, ImageOptionUtil.getCircleImageOptions(20),
	    			ImageLoadingListenerUtil.getImageLoadingListener());  
		}
		// Paired with the unregister in onDestroy; greenrobot EventBus delivers
		// ImFriendAddAckEvent to the onEvent method.
		EventBus.getDefault().register(this);
	}

	private Toast toast;
	private Handler mHandler = new Handler();
	/**
	 * Runs on each ack: cancels the progress toast, reads resultIdInt (0 when the event has no
	 * message), only logs that value, and shows the success toast whatever it is.
	 */
	public void onEvent(ImFriendAddAckEvent ev){
		if(toast !=null){
			toast.cancel();
		}
		
		long resultIdInt = 0;
		if(ev.getMsg() !=null){
			Bundle mBundle = ev.getMsg().getData();
			resultIdInt = mBundle.getLong("resultIdInt", 0);
		}
		
		LogUtils.i(""+resultIdInt);
		if(toast !=null){
			toast.cancel();
		}
		ToastUtils.showShort(this, R.string.video_comment_send_ok);
		GPApplication.getInstants().exitAddFriend();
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
		// Whitespace is trimmed, so a blank entry is sent as an empty verification message.
		String checkStr = et_content.getText().toString().trim();
		if(StringUtils.isEmpty(checkStr)){
			checkStr = "";
		}
		if(userinfo !=null){
			// The toast and the delayed exit in customToast still run when userinfo is null and no
			// request was sent.
			ImOsManager.getInstance().addFriends(userinfo.getUserId(), checkStr);
		}
		customToast();
	}
	
	private void customToast(){
		LayoutInflater inflater = getLayoutInflater();
		// Inflates with the llToast view of this activity as root, if that id is found in the
		// current layout.
		View layout = inflater.inflate(R.layout.custom_toast_progress,(ViewGroup) findViewById(R.id.llToast));
		TextView mTextView = (TextView) layout.findViewById(R.id.id_loading_tv_remind);
		mTextView.setText(R.string.friend_myfriend_remind_friendcard_cheeck_request_toast);
		@SuppressWarnings("deprecation")
		final
		Toast toast = new Toast(getApplicationContext());
		// The field copy lets onEvent cancel this toast early; the final local is the one the
		// runnable cancels.
		this.toast = toast;
		// The -200 y offset lifts the centred toast upward.
		toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, -200);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
		
		// After 1000 ms this cancels the local progress toast, not the field, and exits the flow
		// whether or not an ack has arrived, unless the screen is gone by then (the ack's exit).
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if(toast !=null){
					toast.cancel();
				}
				GPApplication.getInstants().exitAddFriend();
			}
		}, 1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending one-second exit so it cannot run after the screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}	

}
