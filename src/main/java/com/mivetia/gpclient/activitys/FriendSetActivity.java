/*
 * Lets the user choose whether friend requests are accepted from anyone or need verification,
 * shown as two rows that each have a checkmark. onCreate finds the views, hides both checkmarks,
 * registers on EventBus and asks ImOsManager for the current setting. The ImFriendAuthCheckEvent
 * reply then shows the matching checkmark. Tapping a row moves the checkmark at once and sends the
 * new value; the acknowledgement event is only logged.
 */
package com.mivetia.gpclient.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivetia.gpclient.im.event.ImFriendAuthCheckEvent;
import com.mivetia.gpclient.im.event.ImFriendAuthCheckSettingAckEvent;
import com.mivetia.gpclient.im.logic.ImOsManager;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

public class FriendSetActivity extends BaseActivity implements CommonTopBarClick,View.OnClickListener{

	private CommonTopBar mCommonTopBar;
	private RelativeLayout allRelativeLayout;
	private RelativeLayout verifyRelativeLayout;
	private ImageView allImageView;
	private ImageView verifyImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendset);

		initTopBar();
		initCheckBOx();
		initData();
		addListeners();
	
		// Registered before the request so the reply event has a subscriber when it is posted.
		EventBus.getDefault().register(this);
		ImOsManager.getInstance().getUserAuthCheck();
	}
	
	
	private void addListeners(){
		allRelativeLayout.setOnClickListener(this);
		verifyRelativeLayout.setOnClickListener(this);
	}
	
	public void onEvent(ImFriendAuthCheckEvent ev){
		if (ev.getMsg() != null) {
			// Only the exact value auth_allow_anyone selects the first row; any other value marks
			// verification.
			if (ev.getMsg().getData().getString("userAuth").equals("auth_allow_anyone")) {
				allImageView.setVisibility(View.VISIBLE);
				verifyImageView.setVisibility(View.GONE);
			}else {
				allImageView.setVisibility(View.GONE);
				verifyImageView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void onEvent(ImFriendAuthCheckSettingAckEvent ev){
		if (ev.getMsg() != null) {
			// The acknowledgement result is only written to the log; the checkmark set on tap is
			// not changed here.
			int userResultInt = ev.getMsg().getData().getInt("userAuthResult");
			LogUtils.i(TAG, userResultInt + "");
		
		}
	}
	
	
	/**
	 * 各控件的点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_friend_setting_rl_all:
			// The checkmark moves before the server answers and is not rolled back if the setting
			// fails.
			allImageView.setVisibility(View.VISIBLE);
			verifyImageView.setVisibility(View.GONE);
			ImOsManager.getInstance().setUserAuthCheck("auth_allow_anyone");
			break;
		case R.id.id_friend_setting_rl_verify:
			allImageView.setVisibility(View.GONE);
			verifyImageView.setVisibility(View.VISIBLE);
			ImOsManager.getInstance().setUserAuthCheck("auth_verify");
			break;
		default:
			break;
		}
		
	}
	
	private void initData() {
		// Neither option is marked until the server's current setting arrives.
		allImageView.setVisibility(View.GONE);
		verifyImageView.setVisibility(View.GONE);
	}
		
	// 初始化checkbox和相应控件
	private void initCheckBOx() {
		allRelativeLayout = (RelativeLayout) findViewById(R.id.id_friend_setting_rl_all);
		verifyRelativeLayout = (RelativeLayout) findViewById(R.id.id_friend_setting_rl_verify);
		allImageView = (ImageView) findViewById(R.id.id_friend_setting_iv_all);
		verifyImageView = (ImageView) findViewById(R.id.id_friend_setting_iv_verify);
	}
	private void initTopBar() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_friendset_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.my_friend_set));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {
		
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
