/*
 * Binds MobileGameInfo rows the same way as the all-games list, but the ProgressButton shows
 * booking state instead of download state. isBooking decides between the booked label with a full
 * fill and the order label with an empty fill. A click on a game that is not booked changes the
 * button at once, calls MobileGameService.orderMobileGame with the game id and shows a success
 * toast; a click on a booked game does nothing.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.model.MobileGameInfo;
import com.mivetia.gpclient.service.MobileGameService;
import com.mivetia.gpclient.ui.ProgressButton;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.ToastUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MobileGameOrderGameAdapter extends BaseAdapter {
	// Starts empty so the list view can query the adapter before setList runs.
	private List<MobileGameInfo> list = new ArrayList<MobileGameInfo>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
	Context ctx;
	// Caches the row views found once per inflated row; it is kept as the row's tag.
	private class ViewHolder {
		ImageView iv_game_icon;
		ImageView iv_has_gift;
		RatingBar game_rating;
		protected TextView tv_game_name;
		protected TextView tv_game_dx;
		protected TextView tv_game_type;
		protected TextView tv_game_title;
	}

	public MobileGameOrderGameAdapter(Context ctx) {
		this.inflater = LayoutInflater.from(ctx);
		this.ctx = ctx;
	}

	public List<MobileGameInfo> getList() {
		return list;
	}

	// A null argument is ignored. Otherwise a different old list object is emptied before the new one is
	// kept by reference, so a list obtained earlier from getList is cleared as well.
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
		if (convertView == null) {
			// A recycled convertView skips inflation and reuses the holder stored in its tag.
			convertView = inflater.inflate(R.layout.fragment_mobilegame_orderlist_item_layout,null);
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
		// The button is looked up on every bind rather than cached in the holder.
		final ProgressButton mProgressButton=(ProgressButton)convertView.findViewById(R.id.id_mobile_game_detail_game_download);
		final MobileGameInfo mGameDetail = list.get(position);
		// A null entry leaves a recycled row with its earlier texts, button state and listener.
		if(mGameDetail!=null){
			holder.tv_game_name.setText(""+mGameDetail.getGamename());
			holder.tv_game_dx.setText(""+mGameDetail.getGamepackagesize());
			holder.tv_game_type.setText(""+mGameDetail.getGametype());
			holder.tv_game_title.setText(""+mGameDetail.getApptips());
			if(mGameDetail.getIshasGift()==1){
				holder.iv_has_gift.setVisibility(View.VISIBLE);
			}else{
				holder.iv_has_gift.setVisibility(View.GONE);
			}
			// The icon loads only for a non-empty URL, so a recycled row may keep an older image.
			if(!StringUtils.isEmpty(mGameDetail.getGameicon())){
				imageLoader.displayImage(mGameDetail.getGameicon(),
						holder.iv_game_icon, ImageOptionUtil.getImageOptions(),ImageLoadingListenerUtil.getImageLoadingListener());
			}
			holder.game_rating.setRating(mGameDetail.getStars());
			// Both branches set text, fill and color, so a recycled row always shows this item's
			// booking state.
			if(mGameDetail.isBooking()){
				mProgressButton.setText(ctx.getString(R.string.rleady_order));
				mProgressButton.setProgressRation(1);
				mProgressButton.setTextColor(Color.WHITE);
			}else{
				mProgressButton.setText(ctx.getString(R.string.order));
				mProgressButton.setProgressRation(0);
				mProgressButton.setTextColor(0xFFFD6800);
			}
			// Set on every bind, replacing the listener left by the row's previous item.
			mProgressButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The check reads isBooking from the model at click time, not the button's
					// label; the button is updated before the service call, and the toast is shown
					// right after it.
					if(!mGameDetail.isBooking()){
						mProgressButton.setText(ctx.getString(R.string.rleady_order));
						mProgressButton.setProgressRation(1);
						mProgressButton.setTextColor(Color.WHITE);
						// 后台预约
						MobileGameService.orderMobileGame(mGameDetail.getGameid(), ctx);
						ToastUtils.showShort(ctx, ctx.getString(R.string.order_success));
					}
					
				}
			});
		}
	
		return convertView;
	}

	
}
