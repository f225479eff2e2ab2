/*
 * Binds MobileGameInfo rows into list items showing name, size, type, tips, a gift badge, an icon
 * and a rating, plus a ProgressButton whose label and fill come from whether the game's package is
 * installed and from the DownloadManager status for type 1 and the game id. A click on the button
 * goes to downloadGame, which picks its action by comparing the button's current label with string
 * resources. The label written in getView is therefore the state that downloadGame reads, and both
 * must use the same resources. Starting a download either adds a task at once or, on a mobile
 * network, asks first through openDialog.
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

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MobileGameAllGAmeAdapter extends BaseAdapter {
	// Starts as an empty list, so getCount and getView work before setList is called.
	private List<MobileGameInfo> list = new ArrayList<MobileGameInfo>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
	Context ctx;
	// Caches the row's views once per inflated row and is stored as the row's tag, so recycled
	// rows skip the findViewById calls.
	private class ViewHolder {
		ImageView iv_game_icon;
		ImageView iv_has_gift;
		RatingBar game_rating;
		protected TextView tv_game_name;
		protected TextView tv_game_dx;
		protected TextView tv_game_type;
		protected TextView tv_game_title;
	}

	public MobileGameAllGAmeAdapter(Context ctx) {
		this.inflater = LayoutInflater.from(ctx);
		this.ctx = ctx;
	}

	public List<MobileGameInfo> getList() {
		return list;
	}

	// A null argument is ignored and the current rows stay. Otherwise a different old list object is
	// emptied before the reference is replaced, so a list obtained earlier from getList is cleared
	// too. The new list is kept by reference, not copied.
	public void setList(List<MobileGameInfo> list) {
		if (list != null) {
			if (this.list != list) {
				this.list.clear();
			}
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
		return position;
	}
	@SuppressLint("HandlerLeak")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Only a freshly inflated row gets a new ViewHolder; a recycled convertView is expected to
		// carry the holder set by setTag below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_mobilegame_list_item_layout,null);
			holder=new ViewHolder();
			holder.iv_game_icon = (ImageView)convertView.findViewById(R.id.id_mobile_game_detail_game_icon);
			holder.iv_has_gift=(ImageView)convertView.findViewById(R.id.id_mobile_game_detail_has_gift);
			holder.tv_game_name=(TextView)convertView.findViewById(R.id.id_mobile_game_detail_game_name);
			holder.tv_game_dx=(TextView)convertView.findViewById(R.id.id_mobile_game_detail_game_dx);
			holder.tv_game_type=(TextView)convertView.findViewById(R.id.id_mobile_game_detail_game_type);
			holder.tv_game_title=(TextView)convertView.findViewById(R.id.id_mobile_game_detail_game_title);
			holder.game_rating=(RatingBar)convertView.findViewById(R.id.id_mobile_game_detail_game_rating);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The ProgressButton is not kept in the holder, so it is looked up again on every bind.
		final ProgressButton mProgressButton=(ProgressButton)convertView.findViewById(R.id.id_mobile_game_detail_game_download);
		final MobileGameInfo mGameDetail = list.get(position);
		// A null entry leaves a recycled row with its previous texts, button state and click
		// listener.
		if(mGameDetail!=null){
			// String concatenation builds each text, so a null field shows as the word null rather
			// than throwing.
			holder.tv_game_name.setText(""+mGameDetail.getGamename());
			holder.tv_game_dx.setText(""+mGameDetail.getGamepackagesize());
			holder.tv_game_type.setText(""+mGameDetail.getGametype());
			holder.tv_game_title.setText(""+mGameDetail.getApptips());
			// Only the value 1 shows the gift badge; GONE is set otherwise so a recycled row does
			// not keep it.
			if(mGameDetail.getIshasGift()==1){
				holder.iv_has_gift.setVisibility(View.VISIBLE);
			}else{
				holder.iv_has_gift.setVisibility(View.GONE);
			}
			// The icon loads only for a non-empty URL; otherwise a recycled row keeps the image it
			// last showed.
			if(!StringUtils.isEmpty(mGameDetail.getGameicon())){
				imageLoader.displayImage(mGameDetail.getGameicon(),
						holder.iv_game_icon, ImageOptionUtil.getImageOptions(),ImageLoadingListenerUtil.getImageLoadingListener());
			}
			holder.game_rating.setRating(mGameDetail.getStars());
			// An installed package wins over any download status, giving the open_game label with
			// a full fill of 1.
			if(!StringUtils.isBlank(mGameDetail.getGamepackage())&&Utils.isAppInstalled(ctx, mGameDetail.getGamepackage())){
				mProgressButton.setTextColor(Color.WHITE);
				mProgressButton.setText(ctx.getString(R.string.open_game));
				mProgressButton.setProgressRation(1);
			}else{
				// Otherwise the button follows the status code: 4 checks the downloaded file, 8
				// shows open_game, -1 and 64 fall to the last else, and every other code reaches
				// the nested checks.
				if(DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid())==4){
					DownloadTask downloadTask =DownloadManager.getInstance().getDownloadItem(1, mGameDetail.getGameid());
					if(downloadTask!=null){
						// If the cached file is gone, the task is removed from both DownloadHelper
						// and DownloadManager and the button returns to download_game, so the next
						// click starts a new download; if no task is found the button is left as
						// it was.
						File file = new File(downloadTask.getLocalCacheFilePath(false));
						if (!file.exists()) {
							DownloadHelper.getInstance().delItem(ctx, downloadTask);
							DownloadManager.getInstance().deleteDownload(downloadTask.getId());
							mProgressButton.setText(ctx.getString(R.string.download_game));
							mProgressButton.setProgressRation(0);
							mProgressButton.setUnReachedAreaColor(0);
							mProgressButton.setTextColor(0xFFFD6800);
						} else {
							mProgressButton.setText(ctx.getString(R.string.install_game));
							mProgressButton.setProgressRation(1);
							mProgressButton.setTextColor(Color.WHITE);
						}
					}
					
				}else if(DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid())==8){
					mProgressButton.setTextColor(Color.WHITE);
					mProgressButton.setText(ctx.getString(R.string.open_game));
					mProgressButton.setProgressRation(1);
				}else if(DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid())!=-1&&DownloadManager.getInstance().getStatus(1, mGameDetail.getGameid())!=64){
					// Status 1 shows the waiting label with an empty fill.
					if(DownloadManager.getInstance().getStatus(1,
							mGameDetail.getGameid())==1){
						mProgressButton.setText(ctx.getString(R.string.download_status_waitting));
						mProgressButton.setProgressRation(0);
						mProgressButton.setUnReachedAreaColor(0);
						mProgressButton.setTextColor(0xFFFD6800);
					
					}else if(DownloadManager.getInstance().getStatus(1,
							mGameDetail.getGameid())==16){
						// Status 16 shows the error label; a click on it resumes the task in
						// downloadGame.
						mProgressButton.setText(ctx.getString(R.string.download_status_err));
						mProgressButton.setProgressRation(0);
						mProgressButton.setUnReachedAreaColor(0);
						mProgressButton.setTextColor(0xFFFD6800);
						
					}else if(DownloadManager.getInstance().getStatus(1,
							mGameDetail.getGameid())==32){

						Log.i("http_info", "继续");
						// Status 32 shows the continue label with the fill taken from the stored
						// percent, for example 42.5 percent gives a ratio of 0.425.
						if (DownloadManager.getInstance().getDownloadItem(1, mGameDetail.getGameid()) != null) {
							final DownloadTask downloadTask = DownloadManager.getInstance().getDownloadItem(
									1, mGameDetail.getGameid());
							if (downloadTask != null) {
								mProgressButton.setText(ctx.getString(R.string.download_status_goon));
								mProgressButton.setTextColor(Color.parseColor("#646464"));
								mProgressButton.setProgressRation(0.01f*downloadTask.getFloatDownloadPercent());
							}
						}
					
					}else{
						// Any other code shows the live percent followed by %, or downloading_game
						// with an empty fill when no task is found.
						Log.i("http_info", "正在下载");
						final DownloadTask downloadTask =DownloadManager.getInstance().getDownloadItem(1, mGameDetail.getGameid());
					    if(downloadTask!=null){
					    	mProgressButton.setText(downloadTask.getFloatDownloadPercent()+"%");
					    	mProgressButton.setProgressRation(0.01f*downloadTask.getFloatDownloadPercent());
					    }else{
					    	mProgressButton.setText(ctx.getString(R.string.downloading_game));
					    	mProgressButton.setProgressRation(0);
					    }
					    mProgressButton.setTextColor(Color.parseColor("#646464"));
					}
					
				
				}else{
					// Codes -1 and 64 show the plain download_game state, the only label that
					// starts a new task on click.
					mProgressButton.setText(ctx.getString(R.string.download_game));
					mProgressButton.setProgressRation(0);
					mProgressButton.setUnReachedAreaColor(0);
					mProgressButton.setTextColor(0xFFFD6800);
				}
			}
			// A new listener is set on every bind, replacing the one from the row's earlier item,
			// and it captures this position's game.
			mProgressButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					downloadGame(v, mGameDetail);
				}
			});
		}
	
		return convertView;
	}
	// The view must be a ProgressButton, since it is cast here, and its trimmed label decides the
	// action.
	public void downloadGame(final View view,final MobileGameInfo mGameDetail) {
		final ProgressButton mProgressButton = (ProgressButton) view;
		if (mProgressButton.getText().toString().trim().equals(ctx.getString(R.string.download_game))
				&& mGameDetail != null) {
			// Utils.hasNetWork and Utils.isMobileNetWork are read as flags: with no network only a
			// toast appears, with a mobile network the dialog decides, and any other network adds
			// the task directly.
			if (Utils.hasNetWork) {
				if (Utils.isMobileNetWork) {
					openDialog(mGameDetail);
					return;
				}
			} else {
				ToastUtils.showShort(ctx, ctx.getString(R.string.no_network));
				return;
				
			}
			DownloadManager.getInstance().AddTask(mGameDetail.getDownloadurl(),
					mGameDetail.getGameicon(), mGameDetail.getGamename(),
					mGameDetail.getAppdesc(), mGameDetail.getGameid(),mGameDetail.getGamepackage());
			// After the task is added, a refresh event carrying the game id is posted and a
			// statistics event records the id as a string.
			EventBus.getDefault().post(new MobileGameDownRefreshEvent(mGameDetail.getGameid()));
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("download_game_id", mGameDetail.getGameid()+"");
			StatisticalWrapper.getInstance().onEvent(ctx, "click_download_game_from_mobile", map);
		} else if (mProgressButton.getText().toString().trim()
				.equals(ctx.getString(R.string.install_game))) {
			// Installation uses the file location DownloadManager reports for type 1 and this game
			// id.
			Utils.installApp(ctx, DownloadManager.getInstance().getFileUrl(1,mGameDetail.getGameid()));
		} else if (mProgressButton.getText().toString().trim()
				.equals(ctx.getString(R.string.open_game)) && mGameDetail != null) {
			 Utils.openOtherApp(ctx, mGameDetail.getGamepackage());
		} else {
			// Any other label (waiting, error, continue, a percent or downloading) lands here:
			// status 32 or 16 resumes the task, otherwise an existing task is cancelled, so a
			// click on a running download cancels it.
			if (DownloadManager.getInstance().getStatus(
					1, mGameDetail.getGameid()) == 32) {
				DownloadManager.getInstance().resumeTask(1,mGameDetail.getGameid());
			}else if (DownloadManager.getInstance().getStatus(
					1, mGameDetail.getGameid()) == 16) {
				DownloadManager.getInstance().resumeTask(1,mGameDetail.getGameid());
			} else if(DownloadManager.getInstance().getDownloadItem(
					1, mGameDetail.getGameid())!=null){
				DownloadTask downloadTask =  DownloadManager.getInstance().getDownloadItem(1, mGameDetail.getGameid());
				DownloadManager.getInstance().cancelItem(downloadTask);
			}
			// A refresh event is posted whichever of the three cases above ran, including when no
			// task existed.
			EventBus.getDefault().post(new MobileGameDownRefreshEvent(mGameDetail.getGameid()));
		}
	}
	// Shows a warning dialog with cancel and confirm buttons; cancel only dismisses, and confirm
	// adds the task and dismisses without posting the refresh or statistics events that the direct
	// path in downloadGame posts.
	private void openDialog(final MobileGameInfo mGameDetail) {
		new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
		.setTitleText("温馨提示")
		.setContentText("亲！您正在使用移动网络，确定要下载吗？")
		.setCancelText("取消")
		.setConfirmText("确定").showCancelButton(true)
		.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismissWithAnimation();
			}
		}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				if (mGameDetail != null)
					DownloadManager.getInstance().AddTask(mGameDetail.getDownloadurl(),
							mGameDetail.getGameicon(), mGameDetail.getGamename(),
							mGameDetail.getAppdesc(),  mGameDetail.getGameid(),mGameDetail.getGamepackage());
				sDialog.dismissWithAnimation();
				
			}
		}).show();
	}

}
