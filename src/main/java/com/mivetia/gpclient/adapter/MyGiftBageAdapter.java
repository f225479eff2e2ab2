/*
 * Binds a list of MySelfGiftInfo records to gift rows, and each row keeps a holder of its child
 * views in the view's tag so recycled rows skip the lookups. getView first fills the code and name
 * texts. It then chooses which controls to show from the record's platform value and loads the
 * icon through the shared ImageLoader. Last, it passes the row and the record to
 * AdapterManageUtils.addListener. The constructor's list is held by reference, not copied.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.model.MySelfGiftInfo;
import com.mivetia.gpclient.utils.AdapterManageUtils;
import com.mivetia.gpclient.utils.ImageLoadingListenerUtil;
import com.mivetia.gpclient.utils.ImageOptionUtil;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MyGiftBageAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount
	 * treats a null list as zero rows.
	 */
	private List<MySelfGiftInfo> list = new ArrayList<MySelfGiftInfo>();
	Context ctx;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public MyGiftBageAdapter(Context context, List<MySelfGiftInfo> datainfo) {
		this.inflater = LayoutInflater.from(context);
		this.list = datainfo;
		this.ctx = context;
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so the list view requests no rows from getView or getItem.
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
		// Only a fresh row inflates the layout and looks up its children. A recycled row reuses
		// the holder from its tag, so every view below must be set on each call to overwrite what
		// the previous record left.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_gift_listview_item, null);
			holder = new ViewHolder();
			holder.iv_headicon = (ImageView) convertView.findViewById(R.id.id_gift_item_iv_headicon);
			holder.tv_giftname = (TextView) convertView.findViewById(R.id.id_gift_item_tv_title2);
			holder.tv_code = (TextView) convertView.findViewById(R.id.id_gift_item_tv_code);
			holder.tv_yifasong = (TextView) convertView.findViewById(R.id.id_gift_item_tv_yifasong);
			holder.btn_start = (Button) convertView.findViewById(R.id.id_gift_item_start);
			holder.bt_cope_code_cope = (Button) convertView.findViewById(R.id.id_gift_item_copy);
			holder.id_gift_item_dividing = (TextView) convertView.findViewById(R.id.id_gift_item_dividing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MySelfGiftInfo myselfgiftinfo = list.get(position);
		// An empty or missing code is set to "" so that a recycled row does not keep the previous
		// record's code.
		if (!StringUtils.isEmpty(myselfgiftinfo.getGift_code())) {
			holder.tv_code.setText(myselfgiftinfo.getGift_code());
		} else {
			holder.tv_code.setText("");
		}

		holder.tv_giftname.setText(myselfgiftinfo.getGift_text().getGiftname());
		// These defaults are reset first: sent label hidden, code and copy button visible. The
		// platform branches below then override them, which keeps recycled rows from carrying over
		// another record's layout.
		holder.tv_yifasong.setVisibility(View.GONE);
		holder.tv_code.setVisibility(View.VISIBLE);
		holder.bt_cope_code_cope.setVisibility(View.VISIBLE);
		// Platform 1 shows the start button and its divider, and any other value hides both.
		// Platform 4 also swaps the code and copy button for the sent label. Example: platform 2
		// shows the code and copy button with no start button.
		if (myselfgiftinfo.getPlatform() == 1) {
			holder.btn_start.setVisibility(View.VISIBLE);
			holder.id_gift_item_dividing.setVisibility(View.VISIBLE);
		} else {
			holder.btn_start.setVisibility(View.GONE);
			holder.id_gift_item_dividing.setVisibility(View.GONE);
			if (myselfgiftinfo.getPlatform() == 4) {
				holder.tv_yifasong.setVisibility(View.VISIBLE);
				holder.tv_code.setVisibility(View.GONE);
				holder.bt_cope_code_cope.setVisibility(View.GONE);
			}
		}

		// With no icon URL, displayImage is still called with null, so the image options decide
		// what replaces an icon left on a recycled row.
		if (!StringUtils.isEmpty(myselfgiftinfo.getGift_text().getGifticon())) {
			imageLoader.displayImage(myselfgiftinfo.getGift_text().getGifticon(), holder.iv_headicon,
					ImageOptionUtil.getImageOptions(), ImageLoadingListenerUtil.getImageLoadingListener());
		} else {
			imageLoader.displayImage(null, holder.iv_headicon, ImageOptionUtil.getImageOptions());
		}
		// This runs on every bind, recycled rows included, with the record now shown in the row.
		AdapterManageUtils.addListener(ctx, convertView, myselfgiftinfo);
		return convertView;
	}

	/**
	 * Caches the child views that getView looks up once per inflated row.
	 */
	private class ViewHolder {
		TextView bt_cope_code_cope;
		TextView btn_start;
		ImageView iv_headicon;
		protected TextView tv_code;
		protected TextView tv_giftname;
		protected LinearLayout ll_start;
		protected TextView tv_yifasong;
		TextView id_gift_item_dividing;
	}
}
