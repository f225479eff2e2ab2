/*
 * Shows a screen whose only set-up part is the top bar, with a title, back and download-style
 * icons, and a click callback; only the left button acts, closing the screen.
 */
package com.mivetia.gpclient.activitys;

import android.os.Bundle;

import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;

public class MobileGameClassifyActivity extends BaseActivity implements CommonTopBarClick {

	private CommonTopBar mCommonTopBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_game_classify);
		
	
		initTitle();
		initViews();

		addListeners();

		initDatas();
		
	}
	
	private void initTitle() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_common_activity_topbar);
		// If the layout has no view with this id, all top-bar setup is skipped.
		if (mCommonTopBar != null) {
			mCommonTopBar.mMidTextView.setText(R.string.friend_add_new_friend);
			mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);
			mCommonTopBar.mRightTextView.setBackgroundResource(R.drawable.gamexq_icon_download_click);
			mCommonTopBar.isShowRightText(true);
			// The right button shows only its background image and no text.
			mCommonTopBar.mRightTextView.setText("");
			mCommonTopBar.setmCommonTopBarClick(this);
		}
	}
	
	private void initViews() {
	}
	
	private void addListeners() {

	}

	private void initDatas() {

	}

	@Override
	public void onClickLeft() {
		finish();
	}

	@Override
	public void onClickRight() {

	}

}
