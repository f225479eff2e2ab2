/*
 * Base for the download-management screens: it wires a top bar, a popup menu, a storage-usage line
 * and a delete bar, and drives an edit-mode state machine over DownloadManager. curMode selects
 * how updateTopBarMode draws the bar. Clicks, the back key and menu items move between normal mode
 * and the two edit modes, each time updating DownloadManager's edit or selection state and then
 * calling the updateView hook. Between onResume and onStop it listens for HTTP download events,
 * redrawing on progress and end and recording statistics events for begin, end and error of type-1
 * tasks.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.download.DownloadEventReceiver;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.interfaces.IDataReqNotify;
import com.mivetia.gpclient.interfaces.IHttpDownloadNotify;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.TopMsgMenuItem;
import com.mivetia.gpclient.net.ClientNetStatus;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.utils.FileUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.TopMenuUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.math.BigDecimal;

/**用于下载相关的
 *
 */
@SuppressLint({ "DefaultLocale", "InflateParams" })
public class BaseDownloadActivity extends BaseActivity implements View.OnClickListener,
	XListView.IXListViewListener, BaseListViewAdapter.OnSelItemListener, IDataReqNotify, IHttpDownloadNotify,
		CommonTopBarClick, TopMenuUtils.OnMenuItemClickListener{
	
	protected CommonTopBar mCommonTopBar;
	protected TextView mSpaceTextView;
	protected RelativeLayout mDeleteLayout;
	protected TopMenuUtils topMenuUtils;
	// Hides BaseActivity.TAG; initView sets this one to the full class name, while BaseActivity's
	// logging keeps its own simple-name TAG.
	protected String TAG = "BaseDownloadActivity";
	protected static final int TOP_BAR_MODE_NO_EDIT = 1;
	protected static final int TOP_BAR_MODE_EDIT_SELECTALL = 2;
	protected static final int TOP_BAR_MODE_NO_NOSELECTALL = 3;

	protected int filterStatusType = -1;
	// Stays 0 until initView runs; onClickRight compares against the literals 1, 2 and 3, which
	// equal the constants above.
	protected int curMode = 0;   //0表示初始化，1表示非编辑模式  2表示编辑模式全部选择，3表示编辑模式未全选
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	// Needs the content view set first, since every lookup here is by id and
	// mCommonTopBar.mRightTextView, mSpaceTextView and mDeleteLayout are used straight away; it
	// also puts the screen in normal mode.
	public void initView() {
		TAG = getClass().getName();
		curMode = TOP_BAR_MODE_NO_EDIT;
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_downloadactivity_topbar);
		if (mCommonTopBar != null) {
			mCommonTopBar.setmCommonTopBarClick(this);
			mCommonTopBar.isShowRightText(true);
		}
		
		//弹出框处理
		topMenuUtils = new TopMenuUtils(this);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;  // 屏幕宽度
		// The popup is anchored to the right bar button and made one third of the screen width,
		// e.g. 360 pixels on a 1080-pixel-wide display.
		topMenuUtils.initPopWindow(mCommonTopBar.mRightTextView, width/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		topMenuUtils.setOnMenuItemClickListener(this);
		
		//容量
		mSpaceTextView = (TextView)findViewById(R.id.space_tip);
		StatFs statFs = FileUtils.getStatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		// Used space is total minus free, and both are rounded half up to one decimal place and
		// shown with a G suffix, e.g. total 15.0 and free 3.26 give used 11.7 and free 3.3.
		mSpaceTextView.setText(Html.fromHtml(getString(R.string.space_usage) + ":<font color='#fd6800'>" + 
				new BigDecimal(FileUtils.allSizeForG(statFs) - FileUtils.calculateSizeForG(statFs)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()
				+ "G</font> " + getString(R.string.free_usage) + ":<font color='#fd6800'>" + 
				new BigDecimal(FileUtils.calculateSizeForG(statFs)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "G</font>"));
		
		//删除布局
		mDeleteLayout = (RelativeLayout)findViewById(R.id.delete_layout);
		mDeleteLayout.setOnClickListener(this);
	}

	// Redraw hook for subclasses; it runs after every mode change, menu action, delete and the
	// progress and end download events here.
	protected int updateView() {
		return 0;
	}

	/**
	 * 显示编辑菜单
	 */
	protected void showTopMenu() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// Back in any mode other than normal leaves edit mode and consumes the key instead of
		// passing it on.
		if (keyCode == KeyEvent.KEYCODE_BACK && curMode != TOP_BAR_MODE_NO_EDIT) {
			curMode = TOP_BAR_MODE_NO_EDIT;
			updateTopBarMode();
			// The mode is set before updateTopBarMode reads it, and DownloadManager's edit flag is
			// cleared before updateView redraws, so the list draws from the new state.
			DownloadManager.getInstance().change2EditMode(-1, false);
			updateView();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	
	@Override
	public void onClickLeft() {
		// The left button closes the screen in normal mode and acts as cancel in the edit modes,
		// doing the same steps as the back key.
		if (curMode == TOP_BAR_MODE_NO_EDIT) {
			finish();
		}else {
			curMode = TOP_BAR_MODE_NO_EDIT;
			updateTopBarMode();
			DownloadManager.getInstance().change2EditMode(-1, false);
			updateView();
		}
			
	}

	@Override
	public void onClickRight() {
		// The right button toggles between the two edit modes, e.g. in mode 2 (all selected) a tap
		// clears every selection and moves to mode 3, and a second tap selects all and returns to
		// mode 2; mode 0 does nothing.
		if (curMode == 1) {
			showTopMenu();
		}else if (curMode == 2) {//全不选
			curMode = 3;
			updateTopBarMode();
			DownloadManager.getInstance().changeSelectState(-1, false);
			updateView();
		}else if (curMode == 3) {//全选
			curMode = 2;
			updateTopBarMode();
			DownloadManager.getInstance().changeSelectState(-1, true);
			updateView();
		}
	}

	/**更新标题栏信息
	 */
	protected void updateTopBarMode() {
		// Normal mode shows icon backgrounds with empty text and the storage line; both edit modes
		// drop the icons for text labels, add the right margin and show the delete bar in place of
		// the storage line; curMode 0 matches no branch and leaves the bar as it is.
		if (curMode == TOP_BAR_MODE_NO_EDIT) {//正常情况
			mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.war3_sp_fh_normal);
			mCommonTopBar.mRightTextView.setBackgroundResource(R.drawable.main_activity_message_more_icon_selector);
			mCommonTopBar.mLeftTextView.setText("");
			mCommonTopBar.mRightTextView.setText("");
			mCommonTopBar.addRightMargin(false);
			mDeleteLayout.setVisibility(View.GONE);
			mSpaceTextView.setVisibility(View.VISIBLE);
		}else if (curMode == TOP_BAR_MODE_EDIT_SELECTALL) {//显示取消和全不选
			mCommonTopBar.mLeftTextView.setBackgroundResource(0);
			mCommonTopBar.mRightTextView.setBackgroundResource(0);
			mCommonTopBar.mLeftTextView.setText(getString(R.string.cancel_download_mgr_text));
			mCommonTopBar.mRightTextView.setText(getString(R.string.download_mgr_unselect_all));
			mCommonTopBar.addRightMargin(true);
			mSpaceTextView.setVisibility(View.GONE);
			mDeleteLayout.setVisibility(View.VISIBLE);
		}else if (curMode == TOP_BAR_MODE_NO_NOSELECTALL) {//显示取消和全选
			mCommonTopBar.mLeftTextView.setBackgroundResource(0);
			mCommonTopBar.mRightTextView.setBackgroundResource(0);
			mCommonTopBar.mLeftTextView.setText(getString(R.string.cancel_download_mgr_text));
			mCommonTopBar.mRightTextView.setText(getString(R.string.download_mgr_select_all));
			mCommonTopBar.addRightMargin(true);
			mSpaceTextView.setVisibility(View.GONE);
			mDeleteLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Deletes the checked items, then leaves edit mode with the same steps as cancel.
		case R.id.delete_layout://直接删除下载任务
			DownloadManager.getInstance().delAllCheckedItem(-1);
			curMode = TOP_BAR_MODE_NO_EDIT;
			updateTopBarMode();
			DownloadManager.getInstance().change2EditMode(-1, false);
			updateView();
			break;
		}
	}

	@Override
	public boolean IsInterested(int nTaskCmd) {
		return false;
	}

	@Override
	public void TaskNotify(int nTaskCmd, int nSubType, Object obj, boolean isclearall) {
	}

	@Override
	public boolean IsHttpDownloadInterested(int nTaskType) {
		// Only task types 1 and 2 pass this filter.
		return nTaskType == 1
				|| nTaskType == 2;
	}

	@Override
	public void HttpDownloadEventNotify(int nTaskType, int nSubType, Object obj) {
		updateView();
		//必须返回为TRURE才会走到这个进度
	}

	@Override
	public void OnMeunItemClick(int menuType, int menuItemIndex, Object obj) {
		// obj must be a TopMsgMenuItem; a null or any other object throws here.
		TopMsgMenuItem item = (TopMsgMenuItem) obj;
		if (item.getSubMenuType() == 3) {//编辑下载进度管理
			// Editing starts in the none-selected mode, with every selection cleared and
			// DownloadManager switched to edit mode.
			curMode = TOP_BAR_MODE_NO_NOSELECTALL;
			updateTopBarMode();
			DownloadManager.getInstance().changeSelectState(-1, false);
			DownloadManager.getInstance().change2EditMode(-1, true);
			updateView();
		}else if (item.getSubMenuType() == 4) {//开始全部下载
			// Status 0 only shows a toast, status 1 asks for confirmation through the warning
			// dialog before starting, and any other value starts all downloads at once.
			int nNetstatus = ClientNetStatus.GetNetStatus();
			if (nNetstatus == 0) {
				ToastUtils.showLong(this, this.getString(R.string.no_net_tip));
			}else if (nNetstatus == 1) {
				openDialog();
			}else {
				DownloadManager.getInstance().startAllDownload(-1);
				updateView();
			}
		}else if (item.getSubMenuType() == 5) {//暂停全部下载
			DownloadManager.getInstance().pauseAllDownload(-1);
			updateView();
		}
	}
	
	@Override
	protected void onStop() {
		// Listening stops in onStop and restarts in onResume, so the screen is registered again
		// each time it comes back from being stopped.
		DownloadEventReceiver.getInstance().UnRegisiterHttpDownloadEventListener(this);
		super.onStop();
	}

	@Override
	protected void onResume() {
		// The redraw on resume picks up changes made while the screen was stopped and not
		// registered for events.
		DownloadEventReceiver.getInstance().RegisiterHttpDownloadEventListener(this);
		updateView();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the superclass has removed the activity from the application's list.
		DownloadManager.getInstance().initCheckSate(-1);
	}

	@Override
	public void OnSelItem(int nFromType, Object item, Object objParam) {
		
	}

	// Redraws for every task type, but records the success event only for type-1 tasks that
	// DownloadManager still finds.
	@Override
	public void httpDownloadEnd(int nTaskType, long nTaskId) {
		updateView();
		if (nTaskType == 1) {
			// The long id is narrowed to int for the lookup, so ids beyond the int range are
			// truncated.
			DownloadTask item = DownloadManager.getInstance().getDownloadItem(nTaskType, (int)nTaskId);
			if (item != null) {
				StatisticalWrapper.getInstance().statisticalCommonEvent(this, "download_apk_downloadoK", item.getTitle());
			}
		}
	}

	@Override
	public void onRefresh(View fromView, boolean isUpdateTime) {
		
	}

	@Override
	public void onLoadMore(View fromView) {
		
	}

	@Override
	public void httpDownloadError(int nTaskType, long nTaskId) {
		// Unlike httpDownloadEnd, the error and begin events record statistics without redrawing.
		if (nTaskType == 1) {
			DownloadTask item = DownloadManager.getInstance().getDownloadItem(nTaskType, (int)nTaskId);
			if (item != null) {
				StatisticalWrapper.getInstance().statisticalCommonEvent(this, "download_apk_errnum", item.getTitle());
			}
		}
	}

	@Override
	public void httpDownloadTaskBegin(int nTaskType, long nTaskId) {
		if (nTaskType == 1) {
			DownloadTask item = DownloadManager.getInstance().getDownloadItem(nTaskType, (int)nTaskId);
			if (item != null) {
				StatisticalWrapper.getInstance().statisticalCommonEvent(this, "download_apk_beginnum", item.getTitle());
			}
		}
	}
	
	/**
	 * 当前处于非Wifi条件下弹出警告框
	 */
	private void openDialog() {
	    // Confirm starts every download; cancel only closes the dialog.
	    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
	    	    .setTitleText(getText(R.string.download_sweet_tip_title).toString())
	    	    .setContentText(getText(R.string.download_sweet_tip_net_con).toString())
	    	    .setCancelText(getText(R.string.download_sweet_tip_cancel).toString())
	    	    .setConfirmText(getText(R.string.download_sweet_tip_ok).toString())
	    	    .showCancelButton(true)
	    	    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
	    	        @Override
	    	        public void onClick(SweetAlertDialog sDialog) {
	    	        	sDialog.dismissWithAnimation();
	    	        }
	    	    })
	    	    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	    	        @Override
	    	        public void onClick(SweetAlertDialog sDialog) {
	    	        	DownloadManager.getInstance().startAllDownload(-1);
			    		sDialog.dismissWithAnimation();
	    	        }
	    	    })
	    	    .show();
    }
	
	/**
	 * 当前处于非Wifi条件下弹出警告框
	 */
	protected void openDialog(final DownloadTask downItem) {
	    // Same warning as openDialog(), but confirm resumes just this task by its type and id;
	    // downItem is final so the listener can capture it.
	    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
	    	    .setTitleText(getText(R.string.download_sweet_tip_title).toString())
	    	    .setContentText(getText(R.string.download_sweet_tip_net_con).toString())
	    	    .setCancelText(getText(R.string.download_sweet_tip_cancel).toString())
	    	    .setConfirmText(getText(R.string.download_sweet_tip_ok).toString())
	    	    .showCancelButton(true)
	    	    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
	    	        @Override
	    	        public void onClick(SweetAlertDialog sDialog) {
	    	        	sDialog.dismissWithAnimation();
	    	        }
	    	    })
	    	    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	    	        @Override
	    	        public void onClick(SweetAlertDialog sDialog) {
	    	        	DownloadManager.getInstance().resumeTask(downItem.getTaskType(), downItem.getId());
			    		sDialog.dismissWithAnimation();
	    	        }
	    	    })
	    	    .show();
    }
}
