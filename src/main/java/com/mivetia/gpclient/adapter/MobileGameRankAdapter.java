/*
 * Fills each row of a ranked game list with the game's rank, name, size, type, tip, rating, icon
 * and gift marker, and sets up a progress button. The button's state comes from whether the app is
 * installed and from the DownloadManager status for that game id. The button's label also records
 * its state: on a click, downloadGame reads the label text back to decide whether to start a
 * download, install, open the app, resume or cancel. Before starting a download it checks the
 * network flags in Utils and asks through openDialog on a mobile network. After starting one
 * directly, it posts a MobileGameDownRefreshEvent on EventBus with the game id.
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

/** 排行榜适配 */
@SuppressLint("InflateParams")
public class MobileGameRankAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list, so that list is the one read; a null
	 * list makes getCount return 0.
	 */
	private List<MobileGameInfo> list = new ArrayList<MobileGameInfo>();
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Used for string resources, the installed-app check, installing, opening apps and the
	 * mobile-network dialog.
	 */
	Context ctx;
	private LayoutInflater inflater = null;

	public MobileGameRankAdapter(Context ctx, List<MobileGameInfo> list) {
		this.inflater = LayoutInflater.from(ctx);
		this.list = list;
		this.ctx = ctx;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: the holder is built and tagged only when a view is first inflated, so
		// every field set below has to be set again on each call to overwrite the previous row's
		// values.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_gamerank_item,
					null);
			holder = new ViewHolder();
			holder.iv_game_icon = (ImageView) convertView
					.findViewById(R.id.id_mobile_game_detail_game_icon);
			holder.iv_has_gift = (ImageView) convertView
					.findViewById(R.id.id_mobile_game_detail_has_gift);
			
			holder.tv_game_name = (TextView) convertView
					.findViewById(R.id.id_mobile_game_detail_game_name);
			holder.tv_rank_game = (TextView) convertView
					.findViewById(R.id.id_mobile_game_detail_tv_rank_game);
			holder.tv_game_dx = (TextView) convertView
					.findViewById(R.id.id_mobile_game_detail_game_dx);
			holder.tv_game_type = (TextView) convertView
					.findViewById(R.id.id_mobile_game_detail_game_type);
			holder.tv_game_title = (TextView) convertView
					.findViewById(R.id.id_mobile_game_detail_game_title);
			holder.game_rating = (RatingBar) convertView
					.findViewById(R.id.id_mobile_game_detail_game_rating);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The download button is looked up on every call rather than kept in the holder.
		final ProgressButton mProgressButton = (ProgressButton) convertView
				.findViewById(R.id.id_mobile_game_detail_game_download);
		final MobileGameInfo mGameDetail = list.get(position);

		if (mGameDetail != null) {
			// The rank is the 1-based position. Position 0 shows "1" in the first color, positions
			// 1 and 2 get their own colors, and position 3 and later all share the last color.
			int rankInt = position + 1;
			if (rankInt == 1) {
				holder.tv_rank_game.setTextColor(Color.parseColor("#ff5500"));
			} else if (rankInt == 2) {
				holder.tv_rank_game.setTextColor(Color.parseColor("#ff7f02"));
			} else if (rankInt == 3) {
				holder.tv_rank_game.setTextColor(Color.parseColor("#fead00"));
			} else {
				holder.tv_rank_game.setTextColor(Color.parseColor("#999999"));
			}
			holder.tv_rank_game.setText(rankInt + "");
			holder.tv_game_name.setText(mGameDetail.getGamename() + "");
			holder.tv_game_dx.setText(mGameDetail.getGamepackagesize() + "");
			holder.tv_game_type.setText(mGameDetail.getGametype() + "");
			holder.tv_game_title.setText(mGameDetail.getApptips() + "");
			// Both visibilities are set because a recycled row may still show the previous game's
			// gift marker; only the value 1 shows it.
			if(mGameDetail.getIshasGift()==1){
				holder.iv_has_gift.setVisibility(View.VISIBLE);
			}else {
				holder.iv_has_gift.setVisibility(View.GONE);
			}
	
			// The icon is only requested when its URL is non-empty; no image is set otherwise.
			if (!StringUtils.isEmpty(mGameDetail.getGameicon()))
				imageLoader.displayImage(mGameDetail.getGameicon(),
						holder.iv_game_icon, ImageOptionUtil.getImageOptions(),
						ImageLoadingListenerUtil.getImageLoadingListener());
			holder.game_rating.setRating(mGameDetail.getStars());

			// An installed app wins over any download status. A non-blank package that Utils
			// reports as installed shows open_game at full progress, and a click on that label
			// opens the app.
			if (!StringUtils.isBlank(mGameDetail.getGamepackage())
					&& Utils.isAppInstalled(ctx, mGameDetail.getGamepackage())) // 如果app已经安装
			{
				mProgressButton.setTextColor(Color.WHITE);
				mProgressButton.setText(ctx.getString(R.string.open_game));// 开启该游戏
				mProgressButton.setProgressRation(1f);
			} // 下载完成，未安装
			else if (DownloadManager.getInstance().getStatus(1,
					mGameDetail.getGameid()) == 4) {
				DownloadTask downloadTask = DownloadManager.getInstance()
						.getDownloadItem(1, mGameDetail.getGameid());
				if (downloadTask != null) {
					File file = new File(
							downloadTask.getLocalCacheFilePath(false));
					if (!file.exists()) {
						DownloadHelper.getInstance().delItem(ctx, downloadTask);
						DownloadManager.getInstance().deleteDownload(
								downloadTask.getId());
						mProgressButton.setText(ctx
								.getString(R.string.download_game));
						mProgressButton.setProgressRation(0f);
						mProgressButton.setUnReachedAreaColor(0);
						mProgressButton.setTextColor(0xFFfd6800);
					} else {
						mProgressButton.setText(ctx
								.getString(R.string.install_game));
						mProgressButton.setProgressRation(1f);
						mProgressButton.setTextColor(Color.WHITE);
					}
				}

			} else if (DownloadManager.getInstance().getStatus(1,
					mGameDetail.getGameid()) == 8) {

				mProgressButton.setTextColor(Color.WHITE);
				mProgressButton.setText(ctx.getString(R.string.open_game));// 开启该游戏
				mProgressButton.setProgressRation(1f);

			} else if ((DownloadManager.getInstance().getStatus(1,
					mGameDetail.getGameid()) == -1)
					|| (DownloadManager.getInstance().getStatus(1,
							mGameDetail.getGameid()) == 64)) {
				mProgressButton.setText(ctx.getString(R.string.download_game));
				mProgressButton.setProgressRation(0f);
				mProgressButton.setUnReachedAreaColor(0);
				mProgressButton.setTextColor(0xFFfd6800);
			} // 等待下载
			else if (DownloadManager.getInstance().getStatus(1,
					mGameDetail.getGameid()) == 1) {
				mProgressButton
						.setText(ctx.getString(R.string.download_status_waitting));
				mProgressButton.setProgressRation(0f);
				mProgressButton.setUnReachedAreaColor(0);
				mProgressButton.setTextColor(0xFFfd6800);
			} // 暂停中
			else if (DownloadManager.getInstance().getStatus(1,
					mGameDetail.getGameid()) == 32) {
				Log.i("http_info", "继续");
				if (DownloadManager.getInstance().getDownloadItem(1, mGameDetail.getGameid()) != null) {
					DownloadTask downloadTask = DownloadManager.getInstance()
							.getDownloadItem(1, mGameDetail.getGameid());
					if (downloadTask != null) {
						mProgressButton.setText(ctx
								.getString(R.string.download_status_goon));
						mProgressButton.setTextColor(Color
								.parseColor("#646464"));
						// The percent is treated as a 0–100 value, so 45.5 becomes a ratio of
						// 0.455.
						mProgressButton.setProgressRation(downloadTask
								.getFloatDownloadPercent() * 0.01f);
					}
				}
			}// 下载出错
			else if (DownloadManager.getInstance().getStatus(1,
					mGameDetail.getGameid()) == 16) {
				mProgressButton
						.setText(ctx.getString(R.string.download_status_err));
				mProgressButton.setProgressRation(0f);
				mProgressButton.setUnReachedAreaColor(0);
				mProgressButton.setTextColor(0xFFfd6800);
			} else {
				Log.i("http_info", "正在下载");
				DownloadTask downloadTask = DownloadManager.getInstance()
						.getDownloadItem(1, mGameDetail.getGameid());
				if (downloadTask != null) {
					mProgressButton.setText(downloadTask
							.getFloatDownloadPercent() + "" + "%");
					mProgressButton.setProgressRation(downloadTask
							.getFloatDownloadPercent() * 0.01f);
				} else {
					mProgressButton.setText(ctx
							.getString(R.string.downloading_game));
					mProgressButton.setProgressRation(0f);
				}

				mProgressButton.setTextColor(Color.parseColor("#646464"));
			}
			/** 游戏下载 */
			mProgressButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					downloadGame(view, mGameDetail);
				}
			});

		}

		return convertView;
	}

	/** 下载游戏 */
	public void downloadGame(View view, MobileGameInfo mGameDetail) {
		ProgressButton mProgressButton = (ProgressButton) view;

		if (mProgressButton.getText().toString().trim()
				.equals(ctx.getString(R.string.download_game))
				&& mGameDetail != null) {

			// 检测是否有网络
			if (!Utils.hasNetWork) {
				ToastUtils.showShort(ctx, ctx.getString(R.string.no_network));
				return;
			} else if (Utils.isMobileNetWork) {
				openDialog(mGameDetail);
				return;
			}
			// After adding the task it logs a statistic event with the game id under
			// download_game_id, then posts a refresh event for that id.
			DownloadManager.getInstance().AddTask(
					mGameDetail.getDownloadurl(),
					mGameDetail.getGameicon(), mGameDetail.getGamename(),
					mGameDetail.getAppdesc(), mGameDetail.getGameid(),
					mGameDetail.getGamepackage());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("download_game_id", mGameDetail.getGameid() + "");
			StatisticalWrapper.getInstance().onEvent(ctx,
					"click_download_game_from_video", map);
			EventBus.getDefault().post(new MobileGameDownRefreshEvent(mGameDetail.getGameid()));

		} else if (mProgressButton.getText().toString().trim()
				.equals(ctx.getString(R.string.install_game))) {

			// Installs from the file path that DownloadManager reports for type 1 and this game
			// id.
			Utils.installApp(ctx, DownloadManager.getInstance().getFileUrl(1,
					mGameDetail.getGameid()));

		} else if (mProgressButton.getText().toString().trim()
				.equals(ctx.getString(R.string.open_game))
				&& mGameDetail != null) {

			Utils.openOtherApp(ctx, mGameDetail.getGamepackage());

		} else {

			// Any label not matched above ends up here. Statuses 32 and 16 resume the task, and
			// any other status cancels the existing task if DownloadManager has one. A refresh
			// event follows in every case.
			if (DownloadManager.getInstance().getStatus(1,
					mGameDetail.getGameid()) == 32) {
				DownloadManager.getInstance().resumeTask(1,
						mGameDetail.getGameid());
			} else if (DownloadManager.getInstance().getStatus(1,
					mGameDetail.getGameid()) == 16) {
				DownloadManager.getInstance().resumeTask(1,
						mGameDetail.getGameid());
			} else {
				if (DownloadManager.getInstance().getDownloadItem(1, mGameDetail.getGameid()) != null) {
					DownloadTask downloadTask = DownloadManager.getInstance()
							.getDownloadItem(1, mGameDetail.getGameid());
					DownloadManager.getInstance().cancelItem(downloadTask);

				}
			}
			EventBus.getDefault().post(new MobileGameDownRefreshEvent(mGameDetail.getGameid()));
		}
	}

	/**
	 * Holds the row's views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		ImageView iv_game_icon;
		ImageView iv_has_gift;
		protected TextView tv_game_name, tv_rank_game, tv_game_dx, tv_game_type,
				tv_game_title;
		RatingBar game_rating;

	}

	/**
	 * Shows a warning dialog with cancel and confirm buttons. Cancel only dismisses it; confirm
	 * adds the download task with the same arguments downloadGame uses and then dismisses.
	 */
	private void openDialog(final MobileGameInfo mGameDetail) {
		new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("\u6e29\u99a8\u63d0\u793a")
				.setContentText("\u4eb2\uff01\u60a8\u6b63\u5728\u4f7f\u7528\u79fb\u52a8\u7f51\u7edc\uff0c\u786e\u5b9a\u8981\u4e0b\u8f7d\u5417\uff1f")
				.setCancelText("\u53d6\u6d88").setConfirmText("\u786e\u5b9a")

				.showCancelButton(true)
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismissWithAnimation();
							}
						})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								if (mGameDetail != null) {
									DownloadManager.getInstance().AddTask(
											mGameDetail.getDownloadurl(),
											mGameDetail.getGameicon(),
											mGameDetail.getGamename(),
											mGameDetail.getAppdesc(),
											mGameDetail.getGameid(),
											mGameDetail.getGamepackage());
								}
								sDialog.dismissWithAnimation();

							}
						}).show();
	}
}
