/*
 * Shows a user's game accounts as list rows, each with a game name and an icon, reusing rows
 * through a holder kept in the view tag. An optional constructor argument decides whether names
 * are shown at all. Icons load through the shared ImageLoader when the entry has an icon string.
 * Otherwise any pending load for that view is cancelled and a placeholder background is shown, so
 * a recycled row does not keep another entry's icon.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.model.UserContentAccountInfo;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的游戏  我的游戏账号adapter
 */
@SuppressLint("InflateParams")
public class MyGameAccountNewAdapter extends BaseAdapter {
	protected Context ctx;
	private LayoutInflater inflater;
	private List<UserContentAccountInfo> list = new ArrayList<UserContentAccountInfo>();
	//loader
	ImageLoader imageLoader = ImageLoader.getInstance();
	//判断显示   不显示名称
	private boolean showName=true;
	
	public MyGameAccountNewAdapter(Context ctx, List<UserContentAccountInfo> list) {
		this.inflater = LayoutInflater.from(ctx);
		this.list = list;
		this.ctx = ctx;
	}
	
	public MyGameAccountNewAdapter(Context ctx, List<UserContentAccountInfo> list,boolean showName) {
		this.inflater = LayoutInflater.from(ctx);
		this.list = list;
		this.ctx = ctx;
		this.showName = showName;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never reached for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate the layout and cache the two child views in the tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_myaccountnew_listview_item,
					null);
			holder = new ViewHolder();
			//游戏图标
			holder.iv_gameicon = (ImageView) convertView.findViewById(R.id.id_activitymyaccountnew_iv_gameicon);
			//游戏名
			holder.tv_gamename = (TextView) convertView.findViewById(R.id.id_activitymyaccountnew_tv_gamename);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		UserContentAccountInfo userinfocontent = list.get(position);
		//游戏名
		holder.tv_gamename.setText(""+userinfocontent.getName());
		//是否显示名称
		if(showName){
			holder.tv_gamename.setVisibility(View.VISIBLE);
		}
		else{
			holder.tv_gamename.setVisibility(View.GONE);
		}
		//游戏图标
		if(StringUtils.isEmpty(userinfocontent.getGameicon())){
			// Cancelling first stops an earlier load started for this recycled view from finishing
			// later and covering the placeholder; clearing the drawable removes an icon already
			// shown.
			imageLoader.cancelDisplayTask(holder.iv_gameicon);
			holder.iv_gameicon.setImageDrawable(null);
			holder.iv_gameicon.setBackgroundResource(R.drawable.mine_wdlb_bj_normal);
		}
		else{
			// Resource 0 removes the placeholder background that a recycled row may carry from an
			// entry without an icon.
			holder.iv_gameicon.setBackgroundResource(0);
			imageLoader.displayImage(userinfocontent.getGameicon(), holder.iv_gameicon, ImageOptionUtil.getImageOptions(),ImageLoadingListenerUtil.getImageLoadingListener());
		}
		
		
		return convertView;
		
	}

	private class ViewHolder {
		//游戏图标	
		ImageView iv_gameicon;
		//游戏名字
		TextView tv_gamename;
	}
    
}
