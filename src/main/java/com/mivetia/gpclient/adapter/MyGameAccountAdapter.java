/*
 * Binds a list of account entries to list view rows, reusing row views through a holder kept in
 * each view's tag. getView fills each row's name, guild and level from its entry. When the flag
 * given to the constructor is not 1, it hides the rank row and vip icon and shows fixed text in
 * place of the guild. Every row's head icon is loaded asynchronously through the shared
 * ImageLoader with circular display options, from the same fixed image for each row.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.model.MyAccountInfo;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的游戏Adapter
 * 
 */
public class MyGameAccountAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyAccountInfo> list = new ArrayList<MyAccountInfo>();
	
	/**
	 * Set once in the constructor; any value other than 1 switches every row to the reduced form
	 * in getView.
	 */
	int intflag;

	public MyGameAccountAdapter(Context ctx, List<MyAccountInfo> list,int intflag) {
		this.inflater = LayoutInflater.from(ctx);
		this.list = list;
		this.intflag = intflag;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its children; a recycled row takes the
		// cached holder from its tag, so the tag must always be set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_myaccount_listview_item,
					null);
			holder = new ViewHolder();
			
			holder.iv_headicon = (ImageView) convertView.findViewById(R.id.id_activityaccounthome_iv_headicon);

			holder.iv_headicon_vip = (ImageView) convertView.findViewById(R.id.id_activityaccounthome_iv_headicon_vip);

			holder.tv_useraccount = (TextView) convertView.findViewById(R.id.id_activityaccounthome_home_tv_useraccount);

			holder.tv_usertrank = (TextView) convertView.findViewById(R.id.id_activityaccounthome_home_tv_usertrank);

			holder.tv_userunion = (TextView) convertView.findViewById(R.id.id_activityaccounthome_home_tv_userunion);

			holder.ll_usertrank = (LinearLayout) convertView.findViewById(R.id.id_activityaccounthome_home_ll_usertrank);

			holder.tv_needinfo = (TextView) convertView.findViewById(R.id.id_activityaccounthome_home_tv_needinfo);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		MyAccountInfo myaccount = list.get(position);
		// String concatenation turns a null name into the text "null" instead of throwing.
		holder.tv_useraccount.setText(""+myaccount.getName());
		holder.tv_userunion.setText("公会："+myaccount.getGuild_name());
		// This runs after the guild text is set, so for these rows the underlined text replaces
		// the guild line set just above.
		if(intflag!=1){
			holder.ll_usertrank.setVisibility(View.GONE);
			holder.tv_needinfo.setText("最近在玩：");
			holder.tv_userunion.setText(Html.fromHtml("<u>dota</u>"));
			holder.iv_headicon_vip.setVisibility(View.GONE);
		}
		// A level of 5, for example, shows "Lv5" and sets the vip image; level 0 hides the rank
		// text.
		if(myaccount.getLevel()!=0){
			holder.tv_usertrank.setText("Lv"+myaccount.getLevel());
			holder.tv_usertrank.setVisibility(View.VISIBLE);
			holder.iv_headicon_vip.setImageResource(R.drawable.war3_icon_vip_normal);
		}
		else{
			holder.tv_usertrank.setVisibility(View.GONE);
		}
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		String imgUrl = "http://pic.nipic.com/2007-11-09/2007119121849495_2.jpg";
		imageLoader.displayImage(imgUrl, holder.iv_headicon, ImageOptionUtil.getCircleImageOptions(360),ImageLoadingListenerUtil.getImageLoadingListener());
		return convertView;
		
	}

	/**
	 * Holds the child views found once at inflation, so binding a recycled row skips every
	 * findViewById call.
	 */
	private class ViewHolder {
		ImageView iv_headicon;
		ImageView iv_headicon_vip;
		TextView tv_useraccount;////用户的名字
		TextView tv_usertrank;////用户的等级
		TextView tv_userunion;////用户的公会
		TextView tv_needinfo;
		LinearLayout ll_usertrank;
		
	}

}
