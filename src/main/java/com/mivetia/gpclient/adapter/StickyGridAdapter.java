/*
 * Feeds a photo grid whose items are grouped under sticky headers. getHeaderId returns each
 * GridItem's section, and getHeaderView labels the group with the item's time string, replacing
 * today's or yesterday's date with a word. Selection is kept by position in mIsSlected. getView
 * also records each position's overlay layout and checkbox, and outside code can reach these maps
 * through the getters and setters.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.mivetia.gpclient.im.model.GridItem;
import com.mivetia.yyjoy.gpclient.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class StickyGridAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {
	private List<GridItem> list;
	private Context mContext;
	/**
	 * This value and the "now" and "yesterday" strings are computed once, in the constructor, from
	 * the moment of creation and are not refreshed afterwards.
	 */
	private Date nowDate = new Date();// 当前日期;
	private SimpleDateFormat format;
	private String now;// 当前日期字符串;
	private Date yesterdayDate;// 昨天日期
	private String yesterday;// 昨天日期字符串;
	private SparseArray<RelativeLayout> mSlectLayout = new SparseArray<RelativeLayout>();
	private SparseBooleanArray mIsSlected = new SparseBooleanArray();
	private SparseArray<CheckBox> mCheckBoxLayout = new SparseArray<CheckBox>();

	public StickyGridAdapter(Context context, List<GridItem> list) {
		this.list = list;
		mContext = context;
		// GridItem times must use this same pattern, because getDate matches them by plain string
		// equality.
		format = new SimpleDateFormat("yyyy年MM月dd日");
		now = format.format(nowDate);
		// 86400000 ms is 24 hours, so yesterday is exactly one day before construction.
		yesterdayDate = new Date(new Date().getTime() - 86400000);
		yesterday = format.format(yesterdayDate);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GridItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent,
				R.layout.select_photo_layout_item, position);
		mViewHolder.setImageByUrl(R.id.select_photo_img, "file:///"
				+ list.get(position).getPath());
		RelativeLayout show = (RelativeLayout) mViewHolder
				.getView(R.id.select_photo_selected_layout);
		CheckBox checkBox = (CheckBox) mViewHolder
				.getView(R.id.select_photo_selected_checkbox);
		// Each bind stores this row's overlay and checkbox under its position, replacing any
		// earlier entry.
		mSlectLayout.put(position, show);
		mCheckBoxLayout.put(position, checkBox);
		// SparseBooleanArray returns false for a position that was never set, so unselected items
		// need no entry.
		if (mIsSlected.get(position)) {
			show.setVisibility(View.VISIBLE);
			checkBox.setChecked(true);
		} else {
			show.setVisibility(View.GONE);
			checkBox.setChecked(false);
		}
		return mViewHolder.getConvertView();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent,
				R.layout.select_photo_layout_item_top, position);
		mViewHolder.setText(R.id.select_photo_img_time,
				getDate(list.get(position).getTime()));

		return mViewHolder.getConvertView();
	}

	@Override
	public long getHeaderId(int position) {
		// Adjacent items with the same section value are placed under one header.
		return list.get(position).getSection();
	}

	private String getDate(String time) {
		// Example: a time equal to now becomes 今天, one equal to yesterday becomes 昨天, and any
		// other time is returned unchanged.
		if (time.equals(now)) {
			time = "今天";
		} else if (time.equals(yesterday)) {
			time = "昨天";
		}
		return time;
	}

	public SparseArray<RelativeLayout> getmSlectLayout() {
		return mSlectLayout;
	}

	public void setmSlectLayout(SparseArray<RelativeLayout> mSlectLayout) {
		this.mSlectLayout = mSlectLayout;
	}

	public SparseBooleanArray getmIsSlected() {
		return mIsSlected;
	}

	/**
	 * getView reads and writes whatever maps are set here, so replacing one discards all selection
	 * or view entries stored in the old map.
	 */
	public void setmIsSlected(SparseBooleanArray mIsSlected) {
		this.mIsSlected = mIsSlected;
	}

	public SparseArray<CheckBox> getmCheckBoxLayout() {
		return mCheckBoxLayout;
	}

	public void setmCheckBoxLayout(SparseArray<CheckBox> mCheckBoxLayout) {
		this.mCheckBoxLayout = mCheckBoxLayout;
	}

}
