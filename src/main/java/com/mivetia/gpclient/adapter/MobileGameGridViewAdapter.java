/*
 * Shows WarGameInfo items in a grid cell layout with icon, shortened name, type, grade stars and a
 * gift badge, coloring the name by the item's getIsmyflag value. The adapter is also the grid's
 * item click listener and highlights the tapped cell by changing child backgrounds.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.model.WarGameInfo;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

public class MobileGameGridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * A float used only as the loop bound in onItemClick, so children at indexes 0 to 8 are
	 * visited.
	 */
	public static final float GAME_PAGE_SIZE=9;

	
	private Context mContext;
	private List<WarGameInfo> mList;
	public List<WarGameInfo> getmList() {
		return mList;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so callers must notify the
	 * grid themselves.
	 */
	public void setmList(List<WarGameInfo> mList) {
		this.mList = mList;
	}

	/**
	 * The given list is kept by reference, so later changes to it show once the adapter is
	 * notified.
	 */
	public MobileGameGridViewAdapter(Context context,List<WarGameInfo> list){
		mContext=context;
		mList=new ArrayList<WarGameInfo>();
		mList=list;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
		// No holder is used, so every view is looked up on each bind.
		if(convertView==null){  
			convertView=LayoutInflater.from(mContext).inflate(R.layout.wargame_item, parent, false);  
		}
		WarGameInfo appInfo=mList.get(position);
		ImageView iv_gameicon=(ImageView) convertView.findViewById(R.id.id_wargame_item_iv_gameicon);
		ImageView iv_gameicon_mine=(ImageView) convertView.findViewById(R.id.id_wargame_item_iv_gameicon_mine);
		TextView gamename=(TextView) convertView.findViewById(R.id.id_wargame_item_iv_gamename);
		TextView tv_gametypename=(TextView) convertView.findViewById(R.id.id_wargame_item_tv_gametypename);
		LinearLayout ll_ratingbar=(LinearLayout) convertView.findViewById(R.id.id_wargame_item_ll_ratingbar);
		RatingBar ratingbar=(RatingBar) convertView.findViewById(R.id.room_ratingbar);
		// The rating container is set visible on every bind.
		ll_ratingbar.setVisibility(View.VISIBLE);
		
		gamename.setText(StringUtils.toGetStr(appInfo.getGamename(), 7));
		tv_gametypename.setText(appInfo.getGametype());
		ImageLoader.getInstance().displayImage(appInfo.getGameicon(), iv_gameicon, 
				ImageOptionUtil.getImageOptions(), ImageLoadingListenerUtil.getImageLoadingListener());
		// Both colors are set explicitly so a recycled cell never keeps the other item's name
		// color; only the value 1 selects the first.
		if(appInfo.getIsmyflag()==1){
			gamename.setTextColor(Color.parseColor("#15b5e5"));
		}else{
			gamename.setTextColor(Color.parseColor("#333333"));
		}
		// The gift drawable is applied as background and shown only for the value 1, and hidden
		// otherwise.
		if(appInfo.getIshasGift()==1){
			iv_gameicon_mine.setBackgroundResource(R.drawable.war3_icon_game_libao_wo);
			iv_gameicon_mine.setVisibility(View.VISIBLE);
		}else{
			iv_gameicon_mine.setVisibility(View.GONE);
		}
		int starint=appInfo.getGamesgrade();
		ratingbar.setRating(starint);
		return convertView;  
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Every visited child other than the clicked position gets a fully transparent background,
		// so at most one cell stays highlighted.
		for (int i = 0; i < GAME_PAGE_SIZE; i++) {
			View child = parent.getChildAt(i);
			// a page may hold fewer items than GAME_PAGE_SIZE
			if (child == null) {
				continue;
			}
			if (i == position) {
				child.setBackgroundResource(R.drawable.pic_gift_selected);
				
			} else {
				child.setBackgroundColor(Color.argb(0, 0, 0 ,0));
				
			}
		}
		
	}  
	
}
