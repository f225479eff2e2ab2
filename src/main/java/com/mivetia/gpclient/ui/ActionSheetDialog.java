/*
 * Builds its views in code inside a Dialog styled AlertDialogStyle, sized to the full screen width
 * and pinned to the bottom left. builder() must run first, because setTitle, addSheetItem,
 * setCancelable and show all use the views and the dialog that it creates.
 */
package com.mivetia.gpclient.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivetia.yyjoy.gpclient.R;

/**
 * Sheet of choices that slides up from the bottom, with an optional grey title on top and a cancel
 * row below: new ActionSheetDialog(ctx).builder(), then title and items, then show(). Items are
 * numbered from 1 in the order added; a tap runs the listener and closes the sheet.
 */
public class ActionSheetDialog {

	public interface OnSheetItemClickListener {
		public void onClick(int which);
	}

	public enum SheetItemColor {
		Red(0xfffd4a2e);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	private final Context mContext;
	private Dialog mDialog;
	private LinearLayout mContent;
	private TextView mTitle;
	/**
	 * Counts the items added; each new item takes the next number, so the first is 1.
	 */
	private int mItemCount;

	public ActionSheetDialog(Context context) {
		mContext = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(8);
		root.setPadding(pad, pad, pad, pad);
		mContent = new LinearLayout(mContext);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setBackgroundColor(Color.WHITE);
		root.addView(mContent);
		// The title row is the first child of mContent and stays GONE unless setTitle is called.
		// Items are appended under it.
		mTitle = row(Color.GRAY, 13);
		mTitle.setVisibility(View.GONE);
		mContent.addView(mTitle);
		// The cancel row sits outside mContent, below it after a gap of pad. It only closes the
		// dialog and tells no listener.
		TextView cancel = row(0xff037bff, 18);
		cancel.setText(R.string.download_sweet_tip_cancel);
		cancel.setBackgroundColor(Color.WHITE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		root.addView(cancel, lp);

		mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
		// The width is the screen width in pixels, for example 1080, and the height follows the
		// content.
		mDialog.setContentView(root, new ViewGroup.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		mDialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Captured per item, so the callback reports the position at the time of adding; the third
		// call reports 3.
		final int which = ++mItemCount;
		TextView item = row(color.color, 18);
		item.setText(name);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed, and the tap then only closes the dialog.
				if (listener != null) {
					listener.onClick(which);
				}
				mDialog.dismiss();
			}
		});
		mContent.addView(item);
		return this;
	}

	public void show() {
		mDialog.show();
	}

	private TextView row(int textColor, int textSize) {
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(textColor);
		tv.setTextSize(textSize);
		tv.setPadding(0, dp(12), 0, dp(12));
		return tv;
	}

	/**
	 * Converts dp to pixels and truncates: 12 dp at density 1.5 gives 18.
	 */
	private int dp(int dp) {
		return (int) (dp * mContext.getResources().getDisplayMetrics().density);
	}
}
