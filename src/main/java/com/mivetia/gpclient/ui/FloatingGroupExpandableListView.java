package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose open group keeps its header floating at the top while its children
 * scroll under it; the next group's header pushes it out. A tap on the floating header closes that
 * group.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {
	private View mFloatingView;
	private int mFloatingGroup = -1;
	private int mFloatingTop;
	private boolean mTouchOnFloating;
	private float mDownY;

	public FloatingGroupExpandableListView(Context context) {
		super(context);
	}

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		mFloatingGroup = -1;
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		long packed = getExpandableListPosition(first);
		int type = getPackedPositionType(packed);
		int group = getPackedPositionGroup(packed);
		// Nothing floats over header views, closed groups, or a group header still fully shown.
		if (type == PACKED_POSITION_TYPE_NULL || !isGroupExpanded(group)
				|| (type == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= 0)) {
			return;
		}
		mFloatingView = adapter.getGroupView(group, true, mFloatingView, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mFloatingView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mFloatingView.getMeasuredHeight();
		mFloatingView.layout(0, 0, width, height);
		mFloatingTop = 0;
		if (group + 1 < adapter.getGroupCount()) {
			View next = getChildAt(getFlatListPosition(getPackedPositionForGroup(group + 1)) - first);
			if (next != null && next.getTop() < height) {
				mFloatingTop = next.getTop() - height;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), mFloatingTop);
		mFloatingView.draw(canvas);
		canvas.restore();
		mFloatingGroup = group;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mTouchOnFloating = mFloatingGroup >= 0 && ev.getY() < mFloatingTop + mFloatingView.getHeight();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mTouchOnFloating) {
			mTouchOnFloating = false;
			if (Math.abs(ev.getY() - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				// The row under the floating header must not see this tap as its own click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				int group = mFloatingGroup;
				collapseGroup(group);
				setSelectedGroup(group);
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
