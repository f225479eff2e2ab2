/*
 * Lets the user turn four new-message reminder options on or off, each bound to a check box and
 * saved as a 1 or 0 integer through SPUtils. onCreate sets up the title bar, finds the boxes,
 * loads their states from LocalAccountInfo and only then attaches the change listeners. Each later
 * toggle writes its flag straight away, so there is no separate save step. The left top-bar button
 * closes the screen.
 */
package com.mivetia.gpclient.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.model.NewMessageCheckInfo;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.SPUtils;
import com.mivetia.yyjoy.gpclient.R;

public class NewMessageRemindActivity extends BaseActivity  implements BaseListViewAdapter.OnSelItemListener, CommonTopBarClick,View.OnClickListener{
	CheckBox cb_getmessage;
	CheckBox cb_sound ;
	CheckBox cb_move;
	CheckBox cb_newmessageremind;
	private CommonTopBar mCommonTopBar; 
	protected RelativeLayout rl_feedback;
	protected RelativeLayout rl_functionintroduction;
	protected RelativeLayout rl_messagepush;
	protected RelativeLayout rl_versionupdate;
	protected RelativeLayout rl_newmessageremind;
	protected RelativeLayout rl_clear;
	protected RelativeLayout rl_switchaccount;
	protected RelativeLayout rl_passwordsetting;
	protected AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener()
	{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			
		}
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmessageremind);
		initTitle();
		initViews();
		initDatas();		
    	// Listeners are attached after initDatas: setChecked fires OnCheckedChangeListener
    	// whenever the state changes, so attaching them first would write every loaded value
    	// straight back to SPUtils during setup.
    	addListeners();

	}
	
	private void initTitle()
	{
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_newmessage_activity_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.my_setting_remind));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
		
	}
	
	private void initViews()
	{
		cb_newmessageremind =(CheckBox) findViewById(R.id.id_activitynewmessage_cb_newmessageremind);
		cb_getmessage =(CheckBox) findViewById(R.id.id_activitynewmessage_cb_getmessage);
		cb_sound =(CheckBox) findViewById(R.id.id_activitynewmessage_cb_sound);
		cb_move =(CheckBox) findViewById(R.id.id_activitynewmessage_cb_move);
		
	}
	
	@Override
	protected void onDestroy()
	{
		// Asks LocalAccountInfo for the reminder settings again as the screen closes; the returned
		// object is not used here.
		LocalAccountInfo.getNewMessageCheckInfo(this, true);
		super.onDestroy();
	}

	/**
	 * @方法名: initDatas
	 * @功能描述: 初始化数据
	 */
	
	private void initDatas()
	{
		// The getters are called without a null check, so this relies on getNewMessageCheckInfo
		// returning an object.
		NewMessageCheckInfo newmessagecheckindo = LocalAccountInfo.getNewMessageCheckInfo(NewMessageRemindActivity.this, true);
		
		// Only a stored value of 1 counts as on; 0 or any other number shows the box unchecked.
		if(newmessagecheckindo.getIsReceiveNewMessageRemind() == 1)
			cb_newmessageremind.setChecked(true);
		else
			cb_newmessageremind.setChecked(false);
		if(newmessagecheckindo.getIsGetmessage() == 1)
			cb_getmessage.setChecked(true);
		else
			cb_getmessage.setChecked(false);
		if( newmessagecheckindo.getIsSound() == 1)
			cb_sound.setChecked(true);
		else
			cb_sound.setChecked(false);
		if(newmessagecheckindo.getIsMove() == 1)
			cb_move.setChecked(true);
		else
			cb_move.setChecked(false);  
		
	}
	
    private void addListeners()
    {
    	// Each listener stores 1 for checked and 0 for unchecked, the same encoding initDatas
    	// tests, under its own key: isReceiveNewMessageRemind here, then isGetmessage, isSound and
    	// isMove.
    	cb_newmessageremind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked==true)
				{
					SPUtils.put(NewMessageRemindActivity.this, "isReceiveNewMessageRemind", 1);
				}
				else
				{
					SPUtils.put(NewMessageRemindActivity.this, "isReceiveNewMessageRemind", 0);
				}
				
			}
		});
    	
       cb_getmessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked==true)
				{
					SPUtils.put(NewMessageRemindActivity.this, "isGetmessage", 1);
				}
				else
				{
					SPUtils.put(NewMessageRemindActivity.this, "isGetmessage", 0);
				}
				
			}
		});
       cb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
       {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if(isChecked == true)
			{
				SPUtils.put(NewMessageRemindActivity.this, "isSound", 1);
			}
			else
			{
				SPUtils.put(NewMessageRemindActivity.this, "isSound", 0);
			}
			
		}
	});
       cb_move.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
       {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if(isChecked == true)
			{
				SPUtils.put(NewMessageRemindActivity.this, "isMove", 1);
			}
			else
			{
				SPUtils.put(NewMessageRemindActivity.this, "isMove", 0);
			}
			
		}
	});
    	
    }

	@Override
	public void OnSelItem(int nFromType, Object item, Object objParam)
	{
		
	}

	@Override
	public void onClickLeft()
	{
		// Nothing needs saving on exit because every toggle was already written when it changed.
		finish();
	}

	@Override
	public void onClickRight()
	{
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
		
		default:
			break;
		}
		
	}

	

}
