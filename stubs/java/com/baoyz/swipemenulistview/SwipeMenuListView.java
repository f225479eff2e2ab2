// Stand-in for SwipeMenuListView (com.baoyz): no version of it is served by Maven Central.
// Each row holds the adapter's view and, to its right, a menu built by the SwipeMenuCreator; a
// horizontal swipe to the left opens it, to the right closes it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private float mDownX, mDownY;
	private Row mTouchRow;
	private boolean mSwiped;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiped = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mTouchRow = child instanceof Row ? (Row) child : null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (!mSwiped && mTouchRow != null && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiped = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				// Both swipe callbacks fire back to back here, as soon as the swipe is recognised;
				// in the library, onSwipeEnd comes only when the finger lifts.
				if (mOnSwipeListener != null) mOnSwipeListener.onSwipeStart(mTouchRow.mPosition);
				// In this stub the menu appears or hides at once by visibility, with no slide,
				// unlike the library, whose row scrolls smoothly and follows the finger to reveal
				// the menu.
				mTouchRow.setOpen(dx < 0);
				if (mOnSwipeListener != null) mOnSwipeListener.onSwipeEnd(mTouchRow.mPosition);
			}
			break;
		}
		return mSwiped || super.dispatchTouchEvent(ev);
	}

	/** A row: the adapter's view and the (hidden until swiped) menu. */
	private class Row extends LinearLayout {
		final SwipeMenu mMenu;
		final LinearLayout mMenuView;
		int mPosition;

		Row(View content, int position) {
			super(SwipeMenuListView.this.getContext());
			mMenu = new SwipeMenu(getContext());
			if (mMenuCreator != null) mMenuCreator.create(mMenu);
			mMenuView = new LinearLayout(getContext());
			for (int i = 0; i < mMenu.mItems.size(); i++) {
				SwipeMenuItem item = mMenu.mItems.get(i);
				ImageView button = new ImageView(getContext());
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setBackgroundDrawable(item.mBackground);
				if (item.mIcon != 0) button.setImageResource(item.mIcon);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (mOnMenuItemClickListener == null
								|| !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
							setOpen(false);
						}
					}
				});
				mMenuView.addView(button, new LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
			}
			mMenuView.setVisibility(GONE);
			setContent(content, position);
			addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		void setContent(View content, int position) {
			mPosition = position;
			setOpen(false);
			if (getChildAt(0) == content) return;
			if (getChildCount() > 1) removeViewAt(0);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			addView(content, 0, new LayoutParams(0, lp != null ? lp.height : LayoutParams.WRAP_CONTENT, 1f));
		}

		void setOpen(boolean open) {
			mMenuView.setVisibility(open && !mMenu.mItems.isEmpty() ? VISIBLE : GONE);
		}
	}

	/** Wraps the app's adapter; the app's notifyDataSetChanged reaches the list through it. */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		public int getCount() {
			return mAdapter.getCount();
		}

		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : null;
			View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
			if (row == null) return new Row(content, position);
			row.setContent(content, position);
			return row;
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
