/*
 * Sets up a screen whose segmented top bar offers two tabs and a right-hand button that drops a
 * selection popup below the bar. onCreate inflates the layout, binds the views, then runs init.
 * init configures the bar and builds the popup, so the popup already exists when the right button
 * can first be pressed. The left button closes the screen.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mivetia.gpclient.interfaces.CommonTopBarWithSegmentClick;
import com.mivetia.gpclient.popupwindow.BasePopupWindow;
import com.mivetia.gpclient.ui.CommonTopBarWithSegment;
import com.mivetia.gpclient.utils.ScreenUtils;
import com.mivetia.yyjoy.gpclient.R;

public class VideoCenterActivity extends BaseFragmentActivity implements CommonTopBarWithSegmentClick
{
	
	@Bind(R.id.id_video_list_topbar)
	CommonTopBarWithSegment mTopBar;
	
	@Bind(R.id.ts)
	LinearLayout mLinearLayout;
	
	private PopupWindow mPopupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_center);
		// Binding has to come after setContentView so the ids can be found, and before init, which
		// uses mTopBar.
		ButterKnife.bind(this);
		init();
	}
	
	private void init()
	{
		mTopBar.setCommonTopBarWithSegmentClick(this);
		
		// If setting the two tab labels throws, the error is printed and skipped so the rest of
		// the bar and the popup still get set up.
		try
		{
			mTopBar.mSegment.setItems(new String[]{getString(R.string.tab_war), getString(R.string.tab_mobile_game)}, new String[]{getString(R.string.tab_war), getString(R.string.tab_mobile_game)});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		mTopBar.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);
		mTopBar.showRightText(true);
		mTopBar.mRightTextView.setBackgroundResource(R.drawable.video_list_select_icon_selector);
		
		mTopBar.addRightMargin(true, 10);
		
		
		
		initPopWindow();
	}
	
	@SuppressLint("InflateParams")
	private void initPopWindow()
	{
		// Inflated with no parent because the popup window supplies the container; with a 1920 px
		// screen and a 144 px bar the popup height works out to 1776 px.
		View layout = getLayoutInflater().inflate(R.layout.video_list_select_layout, null);
		// popup fills the screen below the top bar
		mPopupWindow = new BasePopupWindow(ScreenUtils.getScreenHeight(this) - (int) getResources().getDimension(R.dimen.top_common_bar_height), ViewGroup.LayoutParams.MATCH_PARENT, layout, R.style.AnimationPop);
		
	}
	
	
	@Override
	public void onSegmentChanged(String identifier, String value)
	{
		
		
		
	}
	
	@Override
	public void onClickLeft()
	{
		finish();
	}
	
	@Override
	public void onClickRight()
	{
		// This depends on initPopWindow having run in onCreate; the popup opens directly under the
		// top bar.
		mPopupWindow.showAsDropDown(mTopBar);
		
	}
	
	
}
