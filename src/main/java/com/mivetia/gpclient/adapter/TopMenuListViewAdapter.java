/*
 * Builds a menu list on BaseListViewAdapter with one row layout, registered in the inherited
 * TypeList, and getItemViewType returns 0 to match it. The adapter holds the caller's
 * TopMsgMenuItem list by reference, so ClearAll empties that same list.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.mivetia.gpclient.model.TopMsgMenuItem;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题菜单适配器
 * 
 */
public class TopMenuListViewAdapter extends BaseListViewAdapter {
	public List<TopMsgMenuItem> allMessageItemList = new ArrayList<TopMsgMenuItem>();

	public TopMenuListViewAdapter(Context cont, List<TopMsgMenuItem> Items) {
		conts = cont;

		mInflater = LayoutInflater.from(conts);

		// Clearing first leaves exactly one layout type, whatever TypeList held before.
		TypeList.clear();
		TypeList.add(R.layout.top_popmenu_common_item);

		// This clears only the field's initial empty list. Items replaces it on the next line, so
		// the caller's list is not emptied here.
		allMessageItemList.clear();
		allMessageItemList = Items;

	}

	@Override
	public boolean isHasData() {
		if (allMessageItemList == null || allMessageItemList.size() == 0) {
			return false;
		}
		return true;

	}

	/**
	 * 获取菜单项列表数据
	 * 
	 * @return
	 */
	public List<TopMsgMenuItem> getAllMessageItemList() {
		return allMessageItemList;
	}

	/**
	 * 清空菜单项列表
	 */
	public void ClearAll() {
		if (allMessageItemList != null) {
			allMessageItemList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return allMessageItemList != null ? allMessageItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position returns null instead of throwing.
		return allMessageItemList != null && position >= 0
				&& position < allMessageItemList.size() ? allMessageItemList
				.get(position) : null;
	}

	public void updateListView() {
		// 刷新列表
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
