/*
 * Builds its whole view in code when the fragment is created: a tinted full-screen FrameLayout
 * whose click closes the sheet only when touch-outside cancel is set, and a bottom panel of white
 * text rows. The Builder writes straight into the fragment's fields, and show() adds the fragment
 * over android.R.id.content of the given FragmentManager. dismiss() removes it again and is
 * guarded by mDismissed, so the listener hears onDismiss once.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS-style sheet shown as a fragment over the activity's content: a dimmed backdrop with a column
 * of buttons and a cancel button at the bottom. Built with createBuilder(...)...show(). Buttons
 * report their index from 0; the cancel button, back-drop taps (when allowed) and every button
 * close the sheet and report onDismiss.
 */
public class ActionSheet extends Fragment {

	public interface ActionSheetListener {
		public void onDismiss(ActionSheet actionSheet, boolean isCancel);

		public void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	private FragmentManager mFragmentManager;
	private String mCancelTitle;
	/**
	 * Empty by default, so a sheet built without titles shows only the cancel row.
	 */
	private String[] mTitles = new String[0];
	/**
	 * Optional left icons matched to buttons by position. Titles beyond the array's length get no
	 * icon.
	 */
	protected int[] mIcons;
	private boolean mCancelableOutside;
	private ActionSheetListener mListener;
	/**
	 * Set on the first dismiss, so later taps that arrive before the removal is done are ignored.
	 */
	private boolean mDismissed;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(fragmentManager, new ActionSheet());
	}

	public static class Builder {
		private final ActionSheet mSheet;

		protected Builder(FragmentManager fragmentManager, ActionSheet sheet) {
			mSheet = sheet;
			mSheet.mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mSheet.mCancelTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mSheet.mTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mSheet.mCancelableOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mSheet.mListener = listener;
			return this;
		}

		protected ActionSheet sheet() {
			return mSheet;
		}

		public ActionSheet show() {
			// commitAllowingStateLoss lets show() run even after the activity has saved its state,
			// at the cost of the sheet being lost on restore.
			mSheet.mFragmentManager.beginTransaction().add(android.R.id.content, mSheet).commitAllowingStateLoss();
			return mSheet;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		float density = context.getResources().getDisplayMetrics().density;
		// 10 dp in pixels, for example 30 at density 3.0. It is used for padding and for the
		// cancel row's top margin.
		int pad = (int) (10 * density);
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(0x88000000);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelableOutside) {
					dismiss(true);
				}
			}
		});
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(pad, pad, pad, pad);
		// A clickable panel consumes its own taps, so touches on its padding do not reach the
		// backdrop's cancel handler.
		panel.setClickable(true);
		for (int i = 0; i < mTitles.length; i++) {
			final int index = i;
			TextView button = button(context, mTitles[i], 0xff037bff, pad);
			if (mIcons != null && i < mIcons.length) {
				button.setCompoundDrawablesWithIntrinsicBounds(mIcons[i], 0, 0, 0);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is reported before dismissing, so the listener sees
					// onOtherButtonClick first and then onDismiss with isCancel false.
					notifyButtonClick(index);
					dismiss(false);
				}
			});
			panel.addView(button, rowParams(1));
		}
		TextView cancel = button(context, mCancelTitle, 0xfffd4a2e, pad);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss(true);
			}
		});
		// The cancel row is set apart by a top margin of pad pixels, while the item rows use a
		// 1-pixel margin as a thin gap.
		panel.addView(cancel, rowParams(pad));
		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return root;
	}

	/**
	 * isCancel is true for the cancel row and the backdrop and false after a button. The fragment
	 * is removed through the builder's manager, or through its own manager when that one is null.
	 */
	private void dismiss(boolean isCancel) {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		(mFragmentManager != null ? mFragmentManager : getFragmentManager()).beginTransaction().remove(this)
				.commitAllowingStateLoss();
		notifyDismiss(isCancel);
	}

	protected void notifyButtonClick(int index) {
		if (mListener != null) {
			mListener.onOtherButtonClick(this, index);
		}
	}

	protected void notifyDismiss(boolean isCancel) {
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	private static TextView button(Context context, String text, int color, int pad) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.WHITE);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	private static LinearLayout.LayoutParams rowParams(int topMargin) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = topMargin;
		return lp;
	}
}
