/*
 * Forwards each ExpandableListAdapter call to one wrapped adapter, so a list holding the wrapper
 * shows the wrapped adapter's groups, children, ids and views. Because observers are registered on
 * the wrapped adapter, the list redraws whenever that adapter notifies.
 */
package com.mivetia.gpclient.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Hands every call on to the wrapped adapter, observers included, so the list follows the wrapped
 * adapter's notifyDataSetChanged.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Set once in the constructor and read by every override, so a null wrapped adapter fails on
	 * the first call.
	 */
	private final BaseExpandableListAdapter mWrapped;

	public WrapperExpandableListAdapter(BaseExpandableListAdapter wrapped) {
		mWrapped = wrapped;
	}

	/**
	 * Observers go to the wrapped adapter's observable, not to the wrapper's own, so the wrapper's
	 * own observable holds none and calling notifyDataSetChanged on the wrapper reaches no one.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mWrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Must go to the same adapter that registration used, or the observer would stay attached
		// to the wrapped adapter.
		mWrapped.unregisterDataSetObserver(observer);
	}

	@Override
	public int getGroupCount() {
		return mWrapped.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mWrapped.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mWrapped.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mWrapped.getChild(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return mWrapped.getGroupId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return mWrapped.getChildId(groupPosition, childPosition);
	}

	/**
	 * Passed through so the list relies on getGroupId and getChildId exactly as far as the wrapped
	 * adapter declares.
	 */
	@Override
	public boolean hasStableIds() {
		return mWrapped.hasStableIds();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return mWrapped.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return mWrapped.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return mWrapped.isChildSelectable(groupPosition, childPosition);
	}
}
