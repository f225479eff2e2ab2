/*
 * Shows download tasks on two swipeable pages, with videos on page 0 and games on page 1. Each
 * page is a non-paging XListView paired with an empty-state view. onCreate builds both lists and
 * counts tasks per type through DownloadManager. It then opens the page given by the intent's
 * index or, failing that, the page that has data; page swipes keep nIndex current. Taps on a task
 * arrive through OnSelItem, which resumes, pauses, installs, plays or opens it by status and type,
 * then refreshes the matching list. Leaving the screen posts a refresh event on the default
 * EventBus.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.adapter.BaseViewPagerAdapter;
import com.mivetia.gpclient.adapter.DownloadMgrListViewAdapter;
import com.mivetia.gpclient.adapter.TopMenuListViewAdapter;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.intent.DownloadedIntent;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.TopMsgMenuItem;
import com.mivetia.gpclient.net.ClientNetStatus;
import com.mivetia.gpclient.service.MobileGameDownRefreshEvent;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.XListView;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "DefaultLocale", "InflateParams" })
public class DownloadedActivity extends BaseDownloadActivity {

	private ViewPager ViewPager;
	private LinearLayout llDownloadTabVideoView = null;
	private List<View> list = null;
	private XListView gamelist = null;
	private XListView videolist = null;
	private View downloadGamenothing;
	private View downloaVideonothing;
	private DownloadMgrListViewAdapter GameAdapter = null;
	private DownloadMgrListViewAdapter VideoAdaper = null;

	// Task counts per type from the latest updateView, with type 1 for games and 2 for videos.
	private int gameNum = 0;
	private int videoNum = 0;

	// These page indexes must match the order in which initView adds the pages, where the video
	// view goes in first.
	public static final int INDEX_DEFAULT = -1;
	public static final int INDEX_VIDEO = 0;
	public static final int INDEX_GAME = 1;
	// Page to show or act on. It is set from the intent, by onCreate's fallback and on each page
	// swipe, and onClickRight reads it to pick the task type.
	private int nIndex = INDEX_DEFAULT;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initView because both adapters are given this filter there; the same value
		// also filters the counts in updateView.
		filterStatusType = 127;
		setContentView(R.layout.activity_downloaded);
		// initView must run before updateView, which dereferences the lists, empty views and
		// adapters that initView creates.
		initView();
		int hasDataIndex = updateView();
		// An index from the intent is kept only if it is 0 or 1; otherwise the page with data
		// wins, e.g. with no game tasks this gives INDEX_VIDEO.
		if (nIndex == INDEX_DEFAULT || nIndex < 0 || nIndex > 1) {
			nIndex = hasDataIndex;
		}
		ViewPager.setCurrentItem(nIndex);
		updateTopBarMode();
	}
	
	@Override
	protected void parseIntent() {
		super.parseIntent(); 
		String json = getIntentJsonParam();
		if(json != null) {
			// Only the index field of the parsed DownloadedIntent is used.
			DownloadedIntent downloadedIntent = JSON.parseObject(json, DownloadedIntent.class);
			nIndex = downloadedIntent.getIndex();
		}
	}

	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onClickRight() {
		// In mode 3 the right button switches to mode 2 and calls changeSelectState with true for
		// the visible page's type (1 for games, 2 for videos), then redraws; other modes use the
		// base behaviour.
		if (curMode == 3) {
			curMode = 2;
			updateTopBarMode();
			Log.d(TAG, "index:"+nIndex);
			DownloadManager.getInstance().changeSelectState(
					(nIndex == INDEX_GAME ? 1 : 2), true);
			updateView();
		} else {
			super.onClickRight();
		}
	}

	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

	@Override
	protected void showTopMenu() {
		// Refreshes the top bar first; the pop-up menu with its single manage entry is shown only
		// in mode 1.
		super.updateTopBarMode();

		if (curMode == 1) {
			List<TopMsgMenuItem> menuMsgList = new ArrayList<TopMsgMenuItem>();
			TopMsgMenuItem subEditItem = new TopMsgMenuItem(getResources().getText(R.string.download_mgr_text).toString(), 0,
					3);
			subEditItem
					.setType(4);
			menuMsgList.add(subEditItem);

			TopMenuListViewAdapter topMenuListViewAdapter = new TopMenuListViewAdapter(
					this, menuMsgList);
			topMenuUtils.showPopMenu(topMenuListViewAdapter);
		}
	}

	// Recounts each type under filterStatusType, toggles each list against its empty view and
	// reloads both adapters. It returns INDEX_GAME when any game task exists, else INDEX_VIDEO,
	// even when both are empty; onClickRight ignores the result.
	protected int updateView() {
		super.updateView();
		gameNum = DownloadManager.getInstance().getDownloadTaskNum(
				1, filterStatusType);
		videoNum = DownloadManager.getInstance().getDownloadTaskNum(
				2, filterStatusType);
		boolean mShowList0 = gameNum > 0;
		boolean mShowList1 = videoNum > 0;
		gamelist.setVisibility(mShowList0 ? View.VISIBLE : View.GONE);
		downloadGamenothing.setVisibility(mShowList0 ? View.GONE : View.VISIBLE);
		videolist.setVisibility(mShowList1 ? View.VISIBLE : View.GONE);
		downloaVideonothing.setVisibility(mShowList1 ? View.GONE : View.VISIBLE);

		GameAdapter.updateListView();
		VideoAdaper.updateListView();

		int returnNum = mShowList0 ? INDEX_GAME : INDEX_VIDEO;
		return returnNum;
	}

	public void initView() {
		super.initView();
		mCommonTopBar.mMidTextView.setText(getString(R.string.download_my));
		list = new ArrayList<View>();

		GameAdapter = new DownloadMgrListViewAdapter(this);
		VideoAdaper = new DownloadMgrListViewAdapter(this);

		ViewPager = (ViewPager) findViewById(R.id.sub_viewpager);

		// Each page inflates its own copy of the same layout, so the ids are looked up inside the
		// inflated view rather than in the activity.
		View gameview = getLayoutInflater().inflate(
				R.layout.download_listview_layout, null, false);
		downloadGamenothing = gameview.findViewById(R.id.id_download_nothing);
		gamelist = (XListView) gameview.findViewById(R.id.download_listview);
		// Pull-to-load and pull-to-refresh are off; the lists change only through updateView and
		// OnSelItem.
		gamelist.setPullLoadEnable(false);
		gamelist.setPullRefreshEnable(false);
		gamelist.setXListViewListener(this);
		GameAdapter.setmListView(gamelist);
		GameAdapter.setmOnSelItemListener(this);
		// Type 1 ties this adapter to game tasks; the video adapter below uses type 2.
		GameAdapter.setnCurShowType(1, filterStatusType, true);
		gamelist.setAdapter(GameAdapter);
		gamelist.setOnItemClickListener(onListItemClickListener);
		View videoview = getLayoutInflater().inflate(
				R.layout.download_listview_layout, null, false);
		downloaVideonothing = videoview.findViewById(R.id.id_download_nothing);
		videolist = (XListView) videoview.findViewById(R.id.download_listview);
		videolist.setPullLoadEnable(false);
		videolist.setPullRefreshEnable(false);
		videolist.setXListViewListener(this);
		VideoAdaper.setmListView(videolist);
		VideoAdaper.setmOnSelItemListener(this);
		VideoAdaper.setnCurShowType(2, filterStatusType, true);
		videolist.setAdapter(VideoAdaper);
		gamelist.setOnItemClickListener(onListItemClickListener);
		// Video is added first so its page index is INDEX_VIDEO (0) and the game page is
		// INDEX_GAME (1).
		list.add(videoview);
		list.add(gameview);

		ViewPager.setAdapter(new BaseViewPagerAdapter(list));
		ViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		llDownloadTabVideoView = (LinearLayout) findViewById(R.id.first_tab_layout);
		llDownloadTabVideoView.setOnClickListener(this);
	}

	@Override
	public void OnSelItem(int nFromType, Object item, Object objParam) {
		Log.d(TAG, "OnSelItem:" + nFromType);
		super.OnSelItem(nFromType, item, objParam);
		// The base handler runs first; only single-task selections (nFromType 1) with a non-null
		// item are handled here.
		if (item == null) {
			return;
		}
		// 选择单个类型
		if (nFromType == 1) {
			DownloadTask downItem = (DownloadTask) item;
			boolean needupdate = false;
			 // Statuses 32, 16 and 64 are all treated as paused. Resuming depends on the network
			 // status: 0 shows a no-network toast, 1 asks through openDialog, and any other value
			 // resumes at once.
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
					DownloadManager.getInstance().resumeTask(
							downItem.getTaskType(), downItem.getId());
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
					StatisticalWrapper.getInstance().statisticalCommonEvent(DownloadedActivity.this, "download_apk_install", downItem.getTitle());
					// Status 4 with type 1 logs an install event and installs the APK from the
					// local cache path; other types play the local video file.
					Utils.installApp(this,
							downItem.getLocalCacheFilePath(false));
				} else {
					// If the video file is gone, a toast is shown and the method returns early,
					// skipping the refresh and the final log.
					if (!new File(downItem.getLocalVideoUrl()).exists()) {
						ToastUtils.showLong(this ,
								getString(R.string.download_file_has_deleted));
						return;
					}
					StartActivityUtils.startVideoPlayActivity(this,
							downItem.getId(), downItem.getTitle(),
							true, downItem.getLocalVideoUrl());
				}
			} else if (downItem.getTaskStatus() == 8) {
				if (downItem.getTaskType() == 1) {
					// 打开应用
					StatisticalWrapper.getInstance().statisticalCommonEvent(DownloadedActivity.this, "download_apk_open", downItem.getTitle());
					// Status 8 with type 1 logs an open event and launches the app by its task
					// key; other types do nothing.
					Utils.openOtherApp(this, downItem.getTaskKey());
				}
			}

			// Only resume and cancel change a task's state here, so only they refresh the list of
			// the task's type.
			if (needupdate) {
				if (downItem.getTaskType() == 1) {
					GameAdapter.updateListView();
				}
				if (downItem.getTaskType() == 2) {
					VideoAdaper.updateListView();
				}
			}
			Log.d(TAG, downItem.toString());
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * The selected page becomes the current index.
		 */
		public void onPageSelected(int arg0) {
			// Keeps nIndex on the visible page so onClickRight acts on the right task type.
			nIndex = arg0;
			switch (arg0) {
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		// The refresh event, with -100 as its argument, goes out before super.onDestroy.
		EventBus.getDefault()
				.post(new MobileGameDownRefreshEvent(-100));
		super.onDestroy();
	}
}
