/*
 * Lists AccountInfo records as rows showing the account name, a VIP badge when the vip value is
 * nonzero, and a round head icon loaded through the shared ImageLoader. Each row keeps a
 * PopAdaperHolder in its tag so that recycled rows reuse their looked-up child views.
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
import com.mivetia.gpclient.model.AccountInfo;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.List;

public class SwitchAccountAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AccountInfo> list;
	Context context;
	int getingid;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public SwitchAccountAdapter(Context context, List<AccountInfo> mlist) {
		this.mInflater = LayoutInflater.from(context);
		this.list = mlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Assumes the constructor was given a non-null list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获得对应position 的item
	 * 
	 * @param position
	 *            item的位置
	 * @return 第position的item
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopAdaperHolder holder;

		// Only new rows inflate the layout and look up their children; recycled rows go straight
		// to binding.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.top_popmenu_war3_item, null);
			holder = new PopAdaperHolder();
			// 为Holder中的属性赋值
			holder.itemText = (TextView) convertView.findViewById(R.id.item_text);
			holder.iv_switchaccount_icon = (ImageView) convertView.findViewById(R.id.id_iv_switchaccount_icon);
			holder.icon_vip = (ImageView) convertView.findViewById(R.id.id_iv_switchaccount_icon_vip);
			convertView.setTag(holder);
		} else {
			holder = (PopAdaperHolder) convertView.getTag();
		}

		AccountInfo accouninfo = list.get(position);

		holder.itemText.setText(accouninfo.getAccountname());
		// Any nonzero vip value shows the badge, not just 1. Example: vip 2 shows it and vip 0
		// hides it, and hiding it also clears a badge left on a recycled row.
		if (accouninfo.getVip() != 0) {
			holder.icon_vip.setImageResource(R.drawable.war3_icon_vip_normal);
			holder.icon_vip.setVisibility(View.VISIBLE);
		} else {
			holder.icon_vip.setVisibility(View.GONE);
		}

		// With no head icon URL, displayImage is still called with null and the circle options, so
		// a recycled row's previous icon is replaced.
		if (!StringUtils.isEmpty(accouninfo.getHeadicon())) {
			imageLoader.displayImage(accouninfo.getHeadicon(), holder.iv_switchaccount_icon,
					ImageOptionUtil.getCircleImageOptions(360), ImageLoadingListenerUtil.getImageLoadingListener());
		} else {
			imageLoader.displayImage(null, holder.iv_switchaccount_icon, ImageOptionUtil.getCircleImageOptions(360));
		}
		// 返回视图对象
		return convertView;
	}

	/**
	 * Holds the three child views found once per inflated row.
	 */
	public static class PopAdaperHolder {
		public TextView itemText;
		public ImageView iv_switchaccount_icon;
		public ImageView icon_vip;
	}
}
