/*
 * setAdapter keeps the caller's adapter and hands the grid a HeaderAdapter wrapped around it. The
 * wrapper puts the header cells before the caller's items and shifts every position by
 * headerCells(). addHeaderView wraps each header in a holder and, if an adapter is already set,
 * sets it again so the grid picks up the new cell count.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views spanning the full width above the items. Each header takes a whole
 * row: its first cell holds the header, stretched across the grid, the other cells are empty.
 * Item click positions exclude the header cells.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private final List<FrameLayout> mHeaders = new ArrayList<FrameLayout>();
	private ListAdapter mAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		FrameLayout holder = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Once the grid has a width, the holder is measured at the grid's inner width
				// rather than one column's width, which lets the header span the whole row. Before
				// the first layout the width is 0, and the spec the holder was given is kept.
				int width = GridViewWithHeaderAndFooter.this.getWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
						- GridViewWithHeaderAndFooter.this.getPaddingRight();
				super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec,
						heightMeasureSpec);
			}
		};
		holder.addView(view);
		mHeaders.add(holder);
		if (mAdapter != null) {
			setAdapter(mAdapter);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks on header cells are dropped; other clicks arrive shifted. With 3 columns
				// and 2 headers, grid position 7 reaches the listener as 1, and the id is passed
				// through unchanged.
				if (position >= headerCells()) {
					listener.onItemClick(parent, view, position - headerCells(), id);
				}
			}
		});
	}

	private int columns() {
		// Guards the header arithmetic against a column count below 1, so it never divides by
		// zero.
		return Math.max(getNumColumns(), 1);
	}

	private int headerCells() {
		return mHeaders.size() * columns();
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mInner;

		HeaderAdapter(ListAdapter inner) {
			mInner = inner;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Forwarding observers means the caller's notifyDataSetChanged reaches the grid
			// directly. Adding a header sends no notification, which is why addHeaderView calls
			// setAdapter again.
			mInner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mInner.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return headerCells() + mInner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : mInner.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : mInner.getItemId(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header cells are disabled, so not every item is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && mInner.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return mInner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Header cells are never recycled.
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
					: mInner.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerCells()) {
				// Maps a cell index to a header: with 3 columns, position 4 is in row 1, so it
				// belongs to header 1. It is not the row's first cell, so it gets an empty filler.
				final FrameLayout header = mHeaders.get(position / columns());
				if (position % columns() == 0) {
					return header;
				}
				// The grid takes a row's height from its last cell, so the empty cells are as high as the header.
				return new View(getContext()) {
					@Override
					protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						// Relies on the header in the row's first cell having been measured before
						// this filler.
						setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
					}
				};
			}
			return mInner.getView(position - headerCells(), convertView, parent);
		}
	}
}
