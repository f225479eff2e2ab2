/*
 * Wraps the Umeng feedback conversation screen and restyles its top bar. The bar lives inside the
 * fragment in umeng_fb_container, so updateTopBarView looks it up on every resume. It sets a back
 * icon, blank side texts and the feedback title, and registers this activity so the left button
 * finishes it; the right button does nothing.
 */
package com.mivetia.gpclient.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.fb.ConversationActivity;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;

public class FeedbackAcitivity extends ConversationActivity implements CommonTopBarClick {
	
	protected CommonTopBar mCommonTopBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		updateTopBarView() ;
	}
	
	private void updateTopBarView(){
		// Nothing is restyled when no fragment is attached to the container.
		Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.umeng_fb_container);
		if (contentFragment != null) {
			mCommonTopBar = (CommonTopBar)contentFragment.getView().findViewById(R.id.id_downloadactivity_topbar);
			if(mCommonTopBar != null){
				mCommonTopBar.setmCommonTopBarClick(this);
				mCommonTopBar.isShowRightText(true) ;
				mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);
				mCommonTopBar.mLeftTextView.setText("");
				mCommonTopBar.mRightTextView.setText("");
				mCommonTopBar.mMidTextView.setText(R.string.top_menu_message_feedback);
				mCommonTopBar.addRightMargin(false); 
			}
		}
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
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
