/*
 * Lists mobile games with a download button per row and drives each game's download, install or
 * launch from that button. getView picks one of two row layouts by the constructor flag, fills the
 * game details, then sets the ProgressButton's label, colour and progress from whether the package
 * is installed and from the DownloadManager status for the game id. downloadGame, run by the
 * button's click listener, chooses its action by comparing the button's current label with string
 * resources, so the labels set in getView are the state it reads. Starting a download from the
 * button posts a MobileGameDownRefreshEvent and records a statistics event; on mobile data
 * openDialog asks first.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.db.DownloadHelper;
import com.mivetia.gpclient.download.DownloadManager;
import com.mivetia.gpclient.model.DownloadTask;
import com.mivetia.gpclient.model.MobileGameInfo;
import com.mivetia.gpclient.service.MobileGameDownRefreshEvent;
import com.mivetia.gpclient.statistical.StatisticalWrapper;
import com.mivetia.gpclient.ui.ProgressButton;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class MyGameInfoAdapter extends BaseAdapter {
	protected Context ctx;
	private LayoutInflater inflater;
	private List<MobileGameInfo> list = new ArrayList<MobileGameInfo>();
	/**
	 * 1 selects the detailed layout with size, type, tips, rating and gift icon; any other value,
	 * including the default 0, selects the compact layout with name and gift label.
	 */
	protected int flagInt=0;
	//loader
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * The list starts empty here; rows appear only after setList.
	 */
	public MyGameInfoAdapter(Context ctx) {
		this.inflater = LayoutInflater.from(ctx);
		this.ctx = ctx;
	}
	
	public MyGameInfoAdapter(Context ctx,int flagInt) {
		this.inflater = LayoutInflater.from(ctx);
		this.ctx = ctx;
		this.flagInt = flagInt;
	}
	
	
	/**
	 * Returns the adapter's own list object, so changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<MobileGameInfo> getList() {
		return list;
	}

	public void setList(List<MobileGameInfo> list) {
		// A null argument is ignored and the current list stays shown.
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The holder fields filled here are the only ones set for this layout, so the binding
			// code below must take the same flagInt branch.
			if(flagInt==1){
				convertView = inflater.inflate(R.layout.fragment_mobilegame_item_size_one,
						null);
				holder = new ViewHolder();
				
				holder.iv_game_icon = (ImageView) convertView.findViewById(R.id.id_mobile_game_detail_game_icon);
				holder.iv_has_gift = (ImageView) convertView.findViewById(R.id.id_mobile_game_detail_has_gift);
				holder.tv_game_name = (TextView) convertView.findViewById(R.id.id_mobile_game_detail_game_name);
				holder.tv_game_dx = (TextView) convertView.findViewById(R.id.id_mobile_game_detail_game_dx);
				holder.tv_game_type = (TextView) convertView.findViewById(R.id.id_mobile_game_detail_game_type);
				holder.tv_game_title = (TextView) convertView.findViewById(R.id.id_mobile_game_detail_game_title);
				holder.game_rating = (RatingBar) convertView.findViewById(R.id.id_mobile_game_detail_game_rating);
				
			}
			else{
				convertView = inflater.inflate(R.layout.fragment_mobilegame_mygame_item,
						null);
				holder = new ViewHolder();
				
				holder.iv_gameicon = (ImageView) convertView.findViewById(R.id.id_fragment_mobilegame_iv_gameicon);
				holder.iv_has_gift_bar = (ImageView) convertView.findViewById(R.id.id_fragment_mobilegame_iv_has_gift_bar);
				holder.tv_has_gift = (TextView) convertView.findViewById(R.id.id_fragment_mobilegame_iv_has_gift);
				holder.tv_gamename = (TextView) convertView.findViewById(R.id.id_fragment_mobilegame_tv_gamename);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both layouts are searched for the button by the same id on every bind; it is not cached
		// in the holder.
		ProgressButton mProgressButton = (ProgressButton) convertView.findViewById(R.id.id_mobile_game_item_download);
		
		final MobileGameInfo mGameDetail = list.get(position);
		if (mGameDetail != null) {
			if(flagInt==1){
				holder.tv_game_name.setText(""+mGameDetail.getGamename());
				holder.tv_game_dx.setText(""+mGameDetail.getGamepackagesize());
				holder.tv_game_type.setText(""+mGameDetail.getGametype());
				holder.tv_game_title.setText(""+mGameDetail.getApptips());
				// Gift flag 1 shows the marker; any other value hides it.
				if(mGameDetail.getIshasGift()==1){
					holder.iv_has_gift.setVisibility(View.VISIBLE);
				}else{
					holder.iv_has_gift.setVisibility(View.GONE);
				}
				//游戏图标
				if(!StringUtils.isEmpty(mGameDetail.getGameicon())){
					imageLoader.displayImage(mGameDetail.getGameicon(), holder.iv_game_icon, ImageOptionUtil.getImageOptions(),ImageLoadingListenerUtil.getImageLoadingListener());
				}else{
					imageLoader.displayImage(null, holder.iv_game_icon, ImageOptionUtil.getImageOptions());
				}
				holder.game_rating.setRating(mGameDetail.getStars());
			}else{
				holder.tv_gamename.setText(""+mGameDetail.getGamename());
				// Gift flag 1 shows the gift label; the gift bar stays invisible on both branches,
				// keeping its space in the row.
				if(mGameDetail.getIshasGift()==1){
					holder.tv_has_gift.setVisibility(View.VISIBLE);
					holder.iv_has_gift_bar.setVisibility(View.INVISIBLE);
				}else{
					holder.tv_has_gift.setVisibility(View.INVISIBLE);
					holder.iv_has_gift_bar.setVisibility(View.INVISIBLE);
				}
				//游戏图标
				if(!StringUtils.isEmpty(mGameDetail.getGameicon())){
					imageLoader.displayImage(mGameDetail.getGameicon(), holder.iv_gameicon, ImageOptionUtil.getImageOptions(),ImageLoadingListenerUtil.getImageLoadingListener());
				}else{
					imageLoader.displayImage(null, holder.iv_gameicon, ImageOptionUtil.getImageOptions());
				}
			}
			// 根据包名判断是否已经安装此游戏
			if (!StringUtils.isBlank(mGameDetail.getGamepackage())
					&& Utils.isAppInstalled(ctx, mGameDetail.getGamepackage())) {
				mProgressButton.setTextColor(Color.WHITE);
				mProgressButton.setText(ctx.getString(R.string.open_game));
				mProgressButton.setProgressRation(1.0f);
			}else if(	DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid()) == 4){
				DownloadTask downloadTask = DownloadManager
						.getInstance().getDownloadItem(1, mGameDetail.getGameid());
				if (downloadTask != null) {
					File file = new File(downloadTask.getLocalCacheFilePath(false));
					///如果本地文件不存在，则数据库中数据要清除
					if (!file.exists()) {
						DownloadHelper.getInstance().delItem(ctx, downloadTask);
						DownloadManager.getInstance().deleteDownload(downloadTask.getId());
						mProgressButton.setText(ctx.getString(R.string.download_game));
						mProgressButton.setProgressRation(0f);
						mProgressButton.setUnReachedAreaColor(0);
						mProgressButton.setTextColor(0xFFFD6800);
					}else{
						mProgressButton.setText(ctx.getString(R.string.install_game));
						mProgressButton.setProgressRation(1.0f);
						mProgressButton.setTextColor(Color.WHITE);
					}
				}
			}else if(DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid()) == 8){
				mProgressButton.setTextColor(Color.WHITE);
				mProgressButton.setText(ctx.getString(R.string.open_game));
				mProgressButton.setProgressRation(1.0f);
			}else if (DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid()) == -1
					|| DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid()) == 64) {
				mProgressButton.setText(ctx.getString(R.string.download_game));
				mProgressButton.setProgressRation(0f);
				mProgressButton.setUnReachedAreaColor(0);
				mProgressButton.setTextColor(0xFFFD6800);
			}else if(DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid()) == 1){
				mProgressButton.setText(ctx.getString(R.string.download_status_waitting));
				mProgressButton.setProgressRation(0f);
				mProgressButton.setUnReachedAreaColor(0);
				mProgressButton.setTextColor(0xFFFD6800);
			}else if (DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid()) == 32) {
				Log.i("http_info", "继续");
				final DownloadTask downloadTask ;
				if (DownloadManager.getInstance().getDownloadItem(1,
						mGameDetail.getGameid())!=null) {
					downloadTask = DownloadManager.getInstance()
							.getDownloadItem(1, mGameDetail.getGameid());
					if(downloadTask!=null){
						mProgressButton.setText(ctx.getString(R.string.download_status_goon));
						mProgressButton.setTextColor(Color.parseColor("#646464"));
						float percent = downloadTask.getFloatDownloadPercent() ;
						// The task reports a percentage from 0 to 100 while the button takes a
						// ratio; a task at 45.5 gives 0.455.
						mProgressButton.setProgressRation(percent * 0.01f);
					}
				}
			} else if(DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid()) == 16){
				mProgressButton.setText(ctx.getString(R.string.download_status_err));
				mProgressButton.setProgressRation(0f);
				mProgressButton.setUnReachedAreaColor(0);
				mProgressButton.setTextColor(0xFFFD6800);
			}else{
				
				Log.i("http_info", "正在下载");
				final DownloadTask downloadTask = DownloadManager.getInstance()
						.getDownloadItem(1, mGameDetail.getGameid());
				if(downloadTask!=null){
					mProgressButton.setText((downloadTask.getFloatDownloadPercent()) + "%");
				}else{
					mProgressButton.setText(ctx.getString(R.string.downloading_game));
				}
				mProgressButton.setTextColor(Color.parseColor("#646464"));
			}
			// A new listener is set on each bind so a recycled button acts on the entry shown now,
			// not the one the view was created for.
			mProgressButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					downloadGame(v,mGameDetail);
				}
			});
		}

		return convertView;
		
	}
	
	/**
	 * Dispatches on the button's trimmed label, so a label changed in getView or in the string
	 * resources changes which action runs.
	 */
	public void downloadGame(View view,MobileGameInfo mGameDetail) {
		ProgressButton mProgressButton = (ProgressButton) view;
		//下载
			if (mProgressButton .getText().toString().trim().equals(ctx.getString(R.string.download_game)) && mGameDetail != null) {
				// With no network only a toast appears; on mobile data the task is added only if
				// the dialog is confirmed.
				if (!Utils.hasNetWork) {
					ToastUtils.showShort(ctx, ctx.getString(R.string.no_network));
					return ;
				}else if(Utils.isMobileNetWork){//是否可以下载
					openDialog(mGameDetail);
					return ;
				}
				// The task is added first, then the refresh event carries the game id so
				// subscribers can redraw that game's button, then a statistics event is logged
				// with the same id.
				DownloadManager.getInstance().AddTask(mGameDetail.getDownloadurl(),
						mGameDetail.getGameicon(), mGameDetail.getGamename(),
						mGameDetail.getAppdesc(), mGameDetail.getGameid(), mGameDetail.getGamepackage());
				EventBus.getDefault().post(new MobileGameDownRefreshEvent(mGameDetail.getGameid()));
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("download_game_id", "" + mGameDetail.getGameid());
				StatisticalWrapper.getInstance().onEvent(ctx, "click_download_game_from_mobile", mHashMap);
			}else if(mProgressButton.getText().toString().trim().equals(ctx.getString(R.string.install_game))){
				// Installs from the file path the manager reports for this game id.
				Utils.installApp(ctx,DownloadManager.getInstance().getFileUrl(1, mGameDetail.getGameid()));
			}else if(mProgressButton.getText().toString().trim().equals(ctx.getString(R.string.open_game)) && mGameDetail != null){
				Utils.openOtherApp(ctx,mGameDetail.getGamepackage());
			}else{
				// Any other label, such as a percentage, the continue, error, waiting or
				// downloading text, ends here: status 32 or 16 resumes the task, and any other
				// status cancels the existing task if the manager has one.
				if (DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid()) 
						== 32) {
					//继续下载
					DownloadManager.getInstance().resumeTask(1,mGameDetail.getGameid());
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					mHashMap.put("download_game_id", "" + mGameDetail.getGameid());
					StatisticalWrapper.getInstance().onEvent(ctx, "click_download_game_from_video", mHashMap);
				}else if(DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid()) 
						== 16){
					DownloadManager.getInstance().resumeTask(1,mGameDetail.getGameid());
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					mHashMap.put("download_game_id", "" + mGameDetail.getGameid());
					StatisticalWrapper.getInstance().onEvent(ctx, "click_download_game_from_video", mHashMap);
				}else{
					if(DownloadManager.getInstance().getDownloadItem(1, mGameDetail.getGameid())!=null){
						DownloadTask mDownloadTask = DownloadManager.getInstance()
								.getDownloadItem(1, mGameDetail.getGameid());
						DownloadManager.getInstance().cancelItem(mDownloadTask);
					}
				}
				// Posted after a resume or cancel so listeners refresh this game's row.
				EventBus.getDefault().post(new MobileGameDownRefreshEvent(mGameDetail.getGameid()));
			}
		}
	
	/**
	 * One holder type serves both layouts; only the fields of the inflated layout are set, and the
	 * rest stay null.
	 */
	private class ViewHolder {
		//游戏图标	
		ImageView iv_gameicon;
		//游戏名字
		protected TextView tv_gamename;
		
		//礼包图标
		ImageView iv_has_gift;
		//名字
		protected TextView tv_game_name,tv_game_dx,tv_game_type,tv_game_title;
		//分值
		RatingBar game_rating;
		
		ImageView iv_game_icon,iv_has_gift_bar;
		protected TextView tv_has_gift;
	}
	
	
	/**
	 * 下载弹出框的提示
	 */
	private void openDialog(final MobileGameInfo mGameDetail){
		// A warning dialog: cancel only dismisses it, and confirm adds the download task before
		// dismissing.
		new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
		.setTitleText("温馨提示")
		.setContentText("亲！您正在使用移动网络，确定要下载吗？")
		.setCancelText("取消")
		.setConfirmText("确定")
		.showCancelButton(true)
		.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				//移除
				sDialog.dismissWithAnimation();
			}
		})
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				// Confirm adds the task and closes the dialog; unlike the direct path in
				// downloadGame, it posts no refresh event and logs no statistics event.
				if (mGameDetail != null) {
					DownloadManager.getInstance().AddTask(mGameDetail.getDownloadurl(),
							mGameDetail.getGameicon(), mGameDetail.getGamename(),
							mGameDetail.getAppdesc(), mGameDetail.getGameid(), mGameDetail.getGamepackage());
				}
				sDialog.dismissWithAnimation();
				
			}
		}).show();
		
	}

}
