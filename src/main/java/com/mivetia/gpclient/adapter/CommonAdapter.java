package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over items of type T shown with one row layout; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private final Context mContext;
	private final int mLayoutId;
	private final List<T> mDatas = new ArrayList<T>();
	private boolean mHasRefresh;

	public CommonAdapter(Context context, int layoutId) {
		mContext = context;
		mLayoutId = layoutId;
	}

	public abstract void convert(ViewHolder helper, T item, int position);

	/**
	 * isClearAll drops the current items first. isRefresh puts the items that are not in the list
	 * yet at its top (a pull-down refresh) and records whether there were any, see isHasRefresh;
	 * otherwise the items are appended.
	 */
	public void addData(List<T> datas, boolean isClearAll, boolean isRefresh) {
		if (isClearAll) {
			mDatas.clear();
		}
		if (datas != null) {
			if (isRefresh) {
				List<T> fresh = new ArrayList<T>();
				for (T item : datas) {
					if (!mDatas.contains(item)) {
						fresh.add(item);
					}
				}
				mHasRefresh = !fresh.isEmpty();
				mDatas.addAll(0, fresh);
			} else {
				mDatas.addAll(datas);
			}
		}
		notifyDataSetChanged();
	}

	public void clearAllData() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	public List<T> getmDatas() {
		return mDatas;
	}

	public boolean isHasRefresh() {
		return mHasRefresh;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}
}
