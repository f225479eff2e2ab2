/*
 * A horizontal RadioGroup whose segments are RadioButtons built by setItems, each taking an equal
 * share of the width, inside a thin white frame. The group's checked-change listener repaints the
 * segments and passes the chosen position's title and value on to the listener.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Row of joined segments of which one is selected; the first is selected when the items are set.
 * Choosing another reports that segment's title and value.
 */
public class AndroidSegmentedControlView extends RadioGroup {

	public interface OnSelectionChangedListener {
		public void newSelection(String identifier, String value);
	}

	private static final int COLOR = Color.WHITE;
	private OnSelectionChangedListener mListener;
	private String[] mItems = new String[0];
	private String[] mValues = new String[0];

	public AndroidSegmentedControlView(Context context) {
		this(context, null);
	}

	public AndroidSegmentedControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		GradientDrawable frame = new GradientDrawable();
		// A stroke width of one dp in pixels, for example 3 at density 3.0.
		frame.setStroke((int) getResources().getDisplayMetrics().density, COLOR);
		setBackgroundDrawable(frame);
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The position among the children maps the checked id back to mItems and mValues.
				// A negative index, meaning nothing is checked, repaints every segment as
				// unselected and reports nothing.
				int index = indexOfChild(findViewById(checkedId));
				paint(index);
				if (mListener != null && index >= 0) {
					mListener.newSelection(mItems[index], mValues[index]);
				}
			}
		});
	}

	/**
	 * Titles shown and the values reported for them, in the same order.
	 */
	public void setItems(String[] items, String[] values) {
		// values must be at least as long as items, because a selection indexes both arrays with
		// the same position.
		mItems = items;
		mValues = values;
		removeAllViews();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (String item : items) {
			RadioButton button = new RadioButton(getContext());
			// Each button needs its own id for RadioGroup's check logic.
			button.setId(generateViewId());
			button.setButtonDrawable(null);
			button.setGravity(Gravity.CENTER);
			button.setPadding(pad, 0, pad, 0);
			button.setText(item);
			addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		if (items.length > 0) {
			// The listener is held back while the first segment is checked, so that first
			// selection is painted but not reported.
			OnSelectionChangedListener listener = mListener;
			mListener = null;
			check(getChildAt(0).getId());
			mListener = listener;
		}
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		mListener = listener;
	}

	private void paint(int selected) {
		for (int i = 0; i < getChildCount(); i++) {
			RadioButton button = (RadioButton) getChildAt(i);
			button.setBackgroundColor(i == selected ? COLOR : Color.TRANSPARENT);
			button.setTextColor(i == selected ? 0xfffd6800 : COLOR);
		}
	}
}
