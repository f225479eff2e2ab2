/*
 * Lists mobile games read from local storage, flags those with gift packs, and keeps each row's
 * download button in step with its download. onCreate loads the game and gift lists, cross-marks
 * them, and builds MobileGameRankAdapter. It then registers with EventBus and
 * DownloadEventReceiver, and onDestroy unregisters both, so the two steps must stay paired.
 * Refresh events and download begin/end callbacks redraw the whole list. Per-game progress notices
 * redraw only that game's visible row, through updatehotView and setDownButtonStatue. Tapping a
 * row opens the game's detail screen.
 */
package com.mivetia.gpclient.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivetia.gpclient.adapter.BaseListViewAdapter;
import com.mivetia.gpclient.adapter.MobileGameRankAdapter;
import com.mivetia.gpclient.download.DownloadEventReceiver;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.interfaces.IHttpDownloadNotify;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.GiftBageInfo;
import com.mivetia.gpclient.model.MobileGameInfo;
import com.mivetia.gpclient.service.MobileGameDownRefreshEvent;
import com.mivetia.gpclient.service.MobileGameService;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.ProgressButton;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MobileRankingActivity extends BaseActivity
	implements IHttpDownloadNotify, BaseListViewAdapter.OnSelItemListener,
	CommonTopBarClick, View.OnClickListener {
	
	
	private CommonTopBar mCommonTopBar;
	
	
	private ListView vcommentList;
	
	/**
	 * Shown when the game list is empty and hidden when it has entries.
	 */
	private View view_nothing;
	
	
	 //手游新游中心数据存储列表
	private List<MobileGameInfo> mobilegamelist = new ArrayList<MobileGameInfo>();
	
		
	/**
	 * Read only by reDataGameListData, to flag games and copy icons.
	 */
	private List<GiftBageInfo> giftbagelist = new ArrayList<GiftBageInfo>();

	
    MobileGameRankAdapter allGameAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobileranking);
		
		initTitle();
		initViews();
		initDatas();
		addListeners();
		
		// Registration comes after the adapter is built, and every callback still checks the
		// adapter for null.
		EventBus.getDefault().register(this);
		DownloadEventReceiver.getInstance().RegisiterHttpDownloadEventListener(this);
		
		
	}
	
	
	
	private void initTitle(){
		mCommonTopBar = (CommonTopBar) findViewById(R.id.id_mobileranking_activity_topbar);
		mCommonTopBar.mMidTextView.setText(getString(R.string.ranking_newgame));
		mCommonTopBar.setmCommonTopBarClick(this);
		mCommonTopBar.mLeftTextView.setBackgroundResource(R.drawable.mobile_game_detail_back_selector);
	}
	
	
	private void initViews(){
		view_nothing = this.findViewById(R.id.id_mobileranking_view_nothing);
		vcommentList = (ListView) findViewById(R.id.mobileranking_main_listview);

		
	}
	
	
	
	
	private void initDatas() {
		
		mobilegamelist = MobileGameService.getLocalMobileGameList(this);
		giftbagelist = MobileGameService.getLocalGameGiftList(this);
		
		// This must run before the adapter is created so that rows already carry their gift flags.
		reDataGameListData(mobilegamelist);
		
		// When the local list is null, no adapter is set and view_nothing keeps its layout
		// visibility.
		if (mobilegamelist != null) {

			if (mobilegamelist.size() > 0) {
				view_nothing.setVisibility(View.GONE);
			} else {
				view_nothing.setVisibility(View.VISIBLE);
			}
			setMobileGameAllGAmeAdapter();
		}
	}
	
	
	
	
	//更新
	public void onEvent(MobileGameDownRefreshEvent ev) {
		if (ev == null) {
			return;
		}

		if (allGameAdapter != null) {
			allGameAdapter.notifyDataSetChanged();
		}
	}
	

	 private void setMobileGameAllGAmeAdapter() {

		 allGameAdapter = new MobileGameRankAdapter(this, mobilegamelist);
		vcommentList.setAdapter(allGameAdapter);
		
	}
	 
	 private void addListeners() {
		vcommentList.setOnItemClickListener(onListItemClickListener);
	}
	 
	 
	 
		@Override
		public void onClick(View arg0) {


		}
		

		@Override
		public void onClickLeft() {
			finish();
		}

		@Override
		public void onClickRight() {

		}
		
		private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// The item is taken from the adapter, not from mobilegamelist, so it matches the
				// row that was shown.
				MobileGameInfo gameinfo = (MobileGameInfo) arg0.getAdapter().getItem(position);
				if (gameinfo != null) {
					StartActivityUtils.startMobileGameDetailActivity(MobileRankingActivity.this, gameinfo.getGameid(), gameinfo.getGamename(),
							gameinfo.getGameicon());

				}
			}
		};
	
	/*
	 * gamelist 游戏列表信息
	 * giftbagelist 游戏礼包信息
	 * 如果该游戏有礼包，那么需要将礼包中存在的游戏图标赋给游戏列表中的游戏，并设置为有礼包
	 */
	void reDataGameListData(List<MobileGameInfo> gamelist) {
		// For every gift and game pair with matching ids, the game gets ishasGift set to 1 and the
		// gift takes the game's icon when that icon is non-null. For example, gift ids [7] against
		// game ids [3, 7] flag only the game at index 1.
		if (giftbagelist == null || gamelist == null) {
			return;
		}
		if (giftbagelist.size() <= 0 || gamelist.size() <= 0) {
			return;
		}
		for (int i = 0; i < giftbagelist.size(); i++) {
			for (int j = 0; j < gamelist.size(); j++) {

				if (giftbagelist.get(i).getGameid() == gamelist.get(j).getGameid()) {
					//礼包在列表中有对应游戏，更新礼包的游戏图标
					if(gamelist.get(j).getGameicon() != null){
						giftbagelist.get(i).setGameicon(gamelist.get(j).getGameicon());
					}

					//设置为拥有礼包
					gamelist.get(j).setIshasGift(1);
				}

			}
		}

	}
	@Override
	public void OnSelItem(int nFromType, Object item, Object objParam) {
		
		
		
	}



	@Override
	public boolean IsHttpDownloadInterested(int nTaskType) {
		// Only task type 1 is handled, the same type passed to DownloadManager in
		// setDownButtonStatue.
		return (nTaskType == 1);
	}



	@Override
	public void httpDownloadTaskBegin(int nTaskType, long nTaskId) {

		if (allGameAdapter != null) {
			allGameAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void httpDownloadEnd(int nTaskType, long nTaskId) {
		if (allGameAdapter != null) {
			allGameAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void HttpDownloadEventNotify(int what, int arg1, Object obj) {

		// obj must be a Long game id; any other type throws ClassCastException here.
		Long gameId = (Long) obj;
		if (gameId != null) {
			updatehotView(gameId);
		}
	}



	@Override
	public void httpDownloadError(int nTaskType, long nTaskId) {
		
	}
	
	public void updatehotView(Long gameId) {

		long gameIdlong = (long) gameId;
		// The id is narrowed to int because the list ids are compared against an int.
		int gameIdint = (int) gameIdlong; 
		
		int itemIndex = -1;
		if (mobilegamelist != null) {
			// There is no break, so if an id repeats, the last matching index is used.
			for (int i = 0; i < mobilegamelist.size(); i++) {
				if (mobilegamelist.get(i).getGameid() == gameIdint) {
					itemIndex = i;
				}
			}
		}

		if (itemIndex < 0) {
			return;
		}
		if (vcommentList == null) {
			return;
		}
		int visiblePosition = vcommentList.getFirstVisiblePosition();
		// A negative offset means the row is scrolled above the screen, so there is no view to
		// update.
		if ((itemIndex - visiblePosition) < 0) {

			return;
		}

		// getChildAt counts only visible children, hence the offset. For a row below the last
		// visible child it returns null, which the check below skips.
		View view = vcommentList.getChildAt(itemIndex - visiblePosition);
		if(view != null){
		ProgressButton mProgressButton = (ProgressButton) view.findViewById(R.id.id_mobile_game_detail_game_download);

		setDownButtonStatue(mProgressButton,gameIdint);

		}
	}
	
	public void setDownButtonStatue(ProgressButton mProgressButton,int gameIdint){
		
		
		// Status 1 shows the waiting text with an empty, transparent progress area.
		if (DownloadManager.getInstance().getStatus(1, gameIdint) == 1) {

			
			mProgressButton.setText(getString(R.string.download_status_waitting));
			mProgressButton.setProgressRation(0);
			mProgressButton.setUnReachedAreaColor(Color.TRANSPARENT);
			mProgressButton.setTextColor(0xfffd6800);

		}
		/* 如果下载已经被暂停 */
		else if (DownloadManager.getInstance().getStatus(1, gameIdint) == 32) {
			Log.i("http_info", "继续");
			if (DownloadManager.getInstance().getDownloadItem(1, gameIdint) != null) {
				DownloadTask downloadTask = DownloadManager.getInstance().getDownloadItem(1, gameIdint);
				if (downloadTask != null) {
					mProgressButton.setText(getString(R.string.download_status_goon));
					mProgressButton.setTextColor(Color.parseColor("#646464"));
					// The percent, from 0 to 100, is scaled to a 0–1 ratio; for example, 45.5
					// becomes 0.455.
					mProgressButton.setProgressRation(downloadTask.getFloatDownloadPercent() * 0.01f);
				}
			}
		}

		/* 如果下载已经失败 */
		else if (DownloadManager.getInstance().getStatus(1, gameIdint) == 16) {
			
			mProgressButton.setText(getString(R.string.download_status_err));
			mProgressButton.setProgressRation(0);
			mProgressButton.setUnReachedAreaColor(Color.TRANSPARENT);
			mProgressButton.setTextColor(0xfffd6800);
			
		}

		else {
			// Any other status shows live progress. Once getDownloadPercent reaches 100, the text
			// and bar are overwritten with the install label and a full bar.
			DownloadTask downloadTask = DownloadManager.getInstance().getDownloadItem(1, gameIdint);
			if (downloadTask != null) {

				mProgressButton.setTextColor(Color.parseColor("#646464"));
				mProgressButton.setProgressRation(downloadTask.getFloatDownloadPercent() * 0.01f);
				mProgressButton.setText(downloadTask.getFloatDownloadPercent() + "%");

				if(downloadTask.getDownloadPercent() == 100){
					mProgressButton.setText(getString(R.string.install_game));
					mProgressButton.setProgressRation(1);
					mProgressButton.setTextColor(Color.WHITE);

				}

			}
		}
	
	}
	
	
	
	@Override
	public void onDestroy() {
		
		// Both registrations from onCreate are undone before the base class is torn down.
		DownloadEventReceiver.getInstance().UnRegisiterHttpDownloadEventListener(this);
		EventBus.getDefault().unregister(this);
		
		super.onDestroy();
	}

}
