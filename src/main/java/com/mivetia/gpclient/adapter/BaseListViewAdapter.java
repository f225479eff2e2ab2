/*
 * A generic list adapter base: a subclass supplies rows through getCount and getItem and registers
 * layout resource ids in TypeList. getView then inflates the layout for a row, builds a
 * BaseViewHolder from the views whose ids are keys of the row's mMap, and lets the holder copy the
 * values across. The holder is stored as the view's tag, so recycled rows skip the findViewById
 * scan. The subclass must set mInflater and conts before any row is drawn, and row click handlers
 * fetch the selection listener stored here through getmOnSelItemListener.
 */
package com.mivetia.gpclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.mivetia.gpclient.model.BaseViewItem;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseListViewAdapter extends BaseAdapter {
	/**
	 * Caller-origin codes numbered one after another from 1 (MAIN_HOT) to 21 (MORE_GAME); each is
	 * FROM_TYPE_MAIN_HOT plus an offset, so changing the first value shifts all the others.
	 */
	public static final int FROM_TYPE_MAIN_HOT = 1;
	public static final int FROM_TYPE_MAIN_ALBUM = FROM_TYPE_MAIN_HOT + 1;
	public static final int FROM_TYPE_MAIN_GAME = FROM_TYPE_MAIN_HOT + 2;
	public static final int FROM_TYPE_SEARCH = FROM_TYPE_MAIN_HOT + 3;
	public static final int FROM_TYPE_INTER_GAME = FROM_TYPE_MAIN_HOT + 4;
	public static final int FROM_TYPE_MAIN_HOT_TOP = FROM_TYPE_MAIN_HOT + 5;
	public static final int FROM_TYPE_VIDEO_ALBUM = FROM_TYPE_MAIN_HOT + 6;
	public static final int FROM_TYPE_INTER_GAME_TAG = FROM_TYPE_MAIN_HOT + 7;
	public static final int FROM_TYPE_CELEBRITY_VIDEO = FROM_TYPE_MAIN_HOT + 8;
	public static final int FROM_TYPE_CELEBRITY_TAG = FROM_TYPE_MAIN_HOT + 9;
	public static final int FROM_TYPE_CELEBRITY_LIKE = FROM_TYPE_MAIN_HOT + 10;
	public static final int FROM_TYPE_REARCH_VIDEO = FROM_TYPE_MAIN_HOT + 11;
	public static final int FROM_TYPE_MORE_UP = FROM_TYPE_MAIN_HOT + 12;
	public static final int FROM_TYPE_MAIN_UP_TOP_ONE = FROM_TYPE_MAIN_HOT + 13;
	public static final int FROM_TYPE_MAIN_UP_TOP_TWO = FROM_TYPE_MAIN_HOT + 14;
	public static final int FROM_TYPE_MAIN_UP_SORT = FROM_TYPE_MAIN_HOT + 15;
	public static final int FROM_TYPE_HOT_ALBUM = FROM_TYPE_MAIN_HOT + 16;
	public static final int FROM_TYPE_MAIN_HOT_GUESS = FROM_TYPE_MAIN_HOT + 17;
	public static final int FROM_TYPE_MORE_ALBUM = FROM_TYPE_MAIN_HOT + 18;
	public static final int FROM_TYPE_UP_RANDOM = FROM_TYPE_MAIN_HOT + 19;
	public static final int FROM_TYPE_MORE_GAME = FROM_TYPE_MAIN_HOT + 20;

	/**
	 * Layout resource ids to inflate, indexed by the value getItemViewType returns; its size also
	 * sets getViewTypeCount.
	 */
	public ArrayList<Integer> TypeList = new ArrayList<Integer>();
	public Context conts = null;
	public LayoutInflater mInflater = null;
	public ListView mListView = null;
	public GridView mGridView = null;
	public String sPlayNum = "";
	
	private OnSelItemListener mOnSelItemListener = null;
	public int nDefaultShowImageResid = 0;
	public boolean isNeedShowGuide = false;
	
	public int getNextIndex(int curIndex) {
		int rtn = -1;
		
		return rtn;
	}

	public OnSelItemListener getmOnSelItemListener() {
		return mOnSelItemListener;
	}

	public void setmOnSelItemListener(OnSelItemListener mOnSelItemListener) {
		this.mOnSelItemListener = mOnSelItemListener;
	}

	/**
	 * The base version reports no rows; DownloadMgrListViewAdapter overrides this with the size of
	 * its download list.
	 */
	public int getCount() {
		return 0;
	}

	public boolean isNeedShowGuide() {
		return isNeedShowGuide;
	}

	public void setNeedShowGuide(boolean isNeedShowGuide) {
		this.isNeedShowGuide = isNeedShowGuide;
	}

	public interface OnSelItemListener {
		public void OnSelItem(int type, Object item, Object item2);
	}

    public boolean iseatTouchEvent(int nPosX, int nPosY) {
        return false;
    }

    public boolean isHasData() {
        return false;
    }
	    	
    public GridView getmGridView() {
        return mGridView;
    }

    public void setmGridView(GridView mGridView) {
        this.mGridView = mGridView;
    }

    public ListView getmListView() {
        return mListView;
    }

    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }

    public void AddType(int nType) {
		TypeList.add(nType);
	}
		
	@Override
	public int getViewTypeCount() {
		// Android needs at least one view type, so an empty TypeList still reports 1; with two
		// layouts registered this returns 2.
		return TypeList.size() == 0 ? 1 : TypeList.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// BaseAdapter returns 0 by default, so without an override every row inflates
		// TypeList.get(0).
		return super.getItemViewType(position);
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		int nTypeIndex = 0;
		nTypeIndex = getItemViewType(position);

		BaseViewItem item = (BaseViewItem) getItem(position);		
		BaseViewHolder viewholder = null;
		int nid = 0;
		if (convertView == null) {
			viewholder = new BaseViewHolder();
			viewholder.nDefaultShowImageResid = nDefaultShowImageResid;
			// TypeList must already hold a layout at index nTypeIndex, or get throws before
			// anything is inflated.
			convertView = mInflater.inflate(TypeList.get(nTypeIndex), null);

			// Holder slots come from the keys of this first item's mMap; ids with no matching view
			// are skipped, and List_Object and List_id grow together so that index j lines up in
			// SetValue.
			if (item.mMap != null && convertView != null) {
				for (Iterator<Integer> iterator = item.mMap.keySet()
						.iterator(); iterator.hasNext();) {
					nid = iterator.next();
					View obj = convertView.findViewById(nid);
					if (obj != null) {
						viewholder.List_Object.add(obj);
						viewholder.List_id.add(nid);
					}
				}
				// The tag is set only when mMap was non-null; otherwise a recycled view returns a
				// null tag and the bind below is skipped.
				convertView.setTag(viewholder);
			}

		} else {
			viewholder = (BaseViewHolder) convertView.getTag();
		}
		if (viewholder != null) {
			viewholder.SetValue(item, this);
		}
		return convertView;
	}
}
