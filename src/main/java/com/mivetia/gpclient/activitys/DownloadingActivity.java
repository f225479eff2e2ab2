/*
 * Lists download tasks of every type in one non-paging XListView with an empty view, using one
 * status filter both to count tasks and to fill the adapter. onCreate sets the filter, builds the
 * list, then shows either the list or the empty view. In mode 1 the top menu offers manage,
 * start-all and pause-all entries. Taps arrive through OnSelItem, which resumes, pauses, installs,
 * plays or opens a task by its status and type. It refreshes the list after a resume or pause.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mivetia.gpclient.adapter.DownloadMgrListViewAdapter;
import com.mivetia.gpclient.adapter.TopMenuListViewAdapter;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.TopMsgMenuItem;
import com.mivetia.gpclient.net.ClientNetStatus;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "DefaultLocale", "InflateParams" })
public class DownloadingActivity extends BaseDownloadActivity {

	private XListView tasklist = null;
	private View downloadTasknothing;
	private DownloadMgrListViewAdapter downTaskAdaper = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initView, which hands this filter to the adapter.
		filterStatusType = 127; // 所有状态
		setContentView(R.layout.activity_downloading);
		// initView creates the list, empty view and adapter that updateView dereferences, so this
		// order matters.
		initView();
		updateView();
		updateTopBarMode();
	}
	
	@Override
	protected int updateView() {
		// Type -1 counts tasks of every type; the list shows when any task matches the filter, and
		// the empty view shows otherwise. Always returns 0.
		boolean mShowList = DownloadManager.getInstance().getDownloadTaskNum(-1,filterStatusType) > 0;
		tasklist.setVisibility(mShowList ? View.VISIBLE : View.GONE);
		downloadTasknothing.setVisibility(mShowList ? View.GONE : View.VISIBLE);
		
		downTaskAdaper.updateListView();
		return 0;
	}
	
	@Override
	protected void showTopMenu() {
		// The top bar is refreshed on each call, and the menu is rebuilt and shown only in mode 1.
		// Its entries take 3, 4 and 5 as their third constructor value and all use type 4.
		super.updateTopBarMode();
		
		if (curMode == 1) {
			List<TopMsgMenuItem> menuMsgList = new ArrayList<TopMsgMenuItem>();
			TopMsgMenuItem subEditItem = new TopMsgMenuItem(getResources().getText(R.string.download_mgr_text).toString(), 0,
					3);
			subEditItem
					.setType(4);
			menuMsgList.add(subEditItem);
			
			TopMsgMenuItem subStartAllItem = new TopMsgMenuItem(getResources().getText(R.string.download_mgr_start_all).toString(), 0,
					4);
			subStartAllItem
					.setType(4);
			menuMsgList.add(subStartAllItem);
			
			TopMsgMenuItem subPauseAllItem = new TopMsgMenuItem(getResources().getText(R.string.download_mgr_pause_all).toString(), 0,
					5);
			subPauseAllItem
					.setType(4);
			menuMsgList.add(subPauseAllItem);
			
			TopMenuListViewAdapter topMenuListViewAdapter = new TopMenuListViewAdapter(
					this, menuMsgList);
			topMenuUtils.showPopMenu(topMenuListViewAdapter);		
		}
	}

	public void initView() {
		super.initView();
		
		mCommonTopBar.mMidTextView.setText(getString(R.string.download_mgr));
		downTaskAdaper = new DownloadMgrListViewAdapter(this);
		// Views are looked up in the activity's own layout, which holds a single list.
		downloadTasknothing = findViewById(R.id.id_download_nothing);
        tasklist = (XListView)findViewById(R.id.download_listview);
		tasklist.setPullLoadEnable(false);
		tasklist.setPullRefreshEnable(false);
		tasklist.setXListViewListener(this);
		downTaskAdaper.setmListView(tasklist);
		downTaskAdaper.setmOnSelItemListener(this);
		// Type -1 makes this one adapter show tasks of every type, under the same filter as the
		// count.
		downTaskAdaper.setnCurShowType(-1, filterStatusType, false );
		tasklist.setAdapter(downTaskAdaper);
		tasklist.setOnItemClickListener(onListItemClickListener);
		
	}
	
	 private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {  
	        @Override  
	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {  
	        	  
	        	
	        }   
	    };  

	 public void OnSelItem(int nFromType,Object item, Object objParam)
	 {
			Log.d(TAG, "OnSelItem:"+nFromType);
		 // Only single-task selections (nFromType 1) with a non-null item act; other calls are
		 // only logged.
		 if(item == null)
		 {
			 return;
		 }
		 // 选择单个类型
		 if (nFromType == 1) {
			 DownloadTask downItem = (DownloadTask)item;
			 boolean needupdate = false;
			 // Statuses 32, 16 and 64 count as paused. Network status 0 shows a no-network toast,
			 // 1 asks through openDialog, and any other value resumes the task at once.
			 if (downItem.getTaskStatus() == 32
					 || downItem.getTaskStatus() == 16
					 || downItem.getTaskStatus() == 64) {
				 // 已经暂停
				 
				// 判断网络类型
				 int nStatus = ClientNetStatus.GetNetStatus();
				 if (nStatus == 0) {
					 ToastUtils.showLong(this, getString(R.string.no_net_tip));
				 } else if (nStatus == 1) {
						openDialog(downItem);
				 } else {
					// 继续该条任务
					 Log.d(TAG, "暂停--->下载");
					 DownloadManager.getInstance().resumeTask(downItem.getTaskType(), downItem.getId() );
					 needupdate = true;
				 }
			 	
			 } else if (downItem.getTaskStatus() == 2) {
				 // 正在下载
				 
				// 暂停该条任务
				 Log.d(TAG, "下载--->暂停");
				 // A task with status 2 is stopped through cancelItem.
				 DownloadManager.getInstance().cancelItem(downItem);
				 needupdate = true;
			 } else if (downItem.getTaskStatus() == 4) {
				 // 已经完成
				 if (downItem.getTaskType() == 1) {
					// 安装程序
					 StatisticalWrapper.getInstance().statisticalCommonEvent(DownloadingActivity.this, "download_apk_install", downItem.getTitle());
					 // Status 4 with type 1 installs the APK from the local cache path after
					 // logging an event; other types play the local video.
					 Utils.installApp(this, downItem.getLocalCacheFilePath(
							false));				
				 	} else {
						// A missing video file shows a toast and returns early, skipping the
						// refresh and the final log.
						if (!new File(downItem.getLocalVideoUrl()).exists()) {
							ToastUtils.showLong(this ,
									getString(R.string.download_file_has_deleted));
							return;
						}
						StartActivityUtils.startVideoPlayActivity(this, downItem.getId(),
								downItem.getTitle(), true,
								downItem.getLocalVideoUrl());
					}
			 } else if (downItem.getTaskStatus() == 8) {
				 if (downItem.getTaskType() == 1) {
					// 打开应用
					 StatisticalWrapper.getInstance().statisticalCommonEvent(DownloadingActivity.this, "download_apk_open", downItem.getTitle());
					 // Status 8 with type 1 logs an open event and launches the app by its task
					 // key.
					 Utils.openOtherApp(this, downItem.getTaskKey());
				}			 
			 }
			 
			 // Only resume and cancel set this flag, and the one adapter holds every type, so a
			 // single refresh covers any task.
			 if (needupdate) {
					downTaskAdaper.updateListView();
			 }				
			 Log.d(TAG, downItem.toString());
	     } 
	 }
}
