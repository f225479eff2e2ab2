/*
 * Inflates define_dialog in builder(), hides every part of it, including the edit and list views,
 * and puts it into a Dialog 85 percent of the screen width. Each setter reveals only the part it
 * fills, and show() decides whether the divider between the two buttons appears. builder() has to
 * be called before any setter.
 */
package com.mivetia.gpclient.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivetia.yyjoy.gpclient.R;

/**
 * Centred confirm dialog on the define_dialog layout: new AlertDialog(ctx).builder(), then title,
 * message and buttons, then show(). Only the parts that were set are visible; a button closes the
 * dialog after running its listener.
 */
public class AlertDialog {
	private final Context mContext;
	private Dialog mDialog;
	private View mLayout;
	private TextView mTitle;
	private TextView mMsg;
	private Button mNeg;
	private Button mPos;
	private View mLine;

	public AlertDialog(Context context) {
		mContext = context;
	}

	public AlertDialog builder() {
		mLayout = LayoutInflater.from(mContext).inflate(R.layout.define_dialog, null);
		mTitle = (TextView) mLayout.findViewById(R.id.txt_title);
		mMsg = (TextView) mLayout.findViewById(R.id.txt_msg);
		mNeg = (Button) mLayout.findViewById(R.id.btn_neg);
		mPos = (Button) mLayout.findViewById(R.id.btn_pos);
		// The divider between the two buttons. Its final visibility is set only in show().
		mLine = mLayout.findViewById(R.id.img_line);
		mTitle.setVisibility(View.GONE);
		mMsg.setVisibility(View.GONE);
		mNeg.setVisibility(View.GONE);
		mPos.setVisibility(View.GONE);
		mLine.setVisibility(View.GONE);
		mLayout.findViewById(R.id.et_msg).setVisibility(View.GONE);
		mLayout.findViewById(R.id.list_view_dialog).setVisibility(View.GONE);
		mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
		// A 1080-pixel-wide screen gives a 918-pixel dialog; the cast truncates.
		mDialog.setContentView(mLayout, new ViewGroup.LayoutParams(
				(int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		mMsg.setText(msg);
		mMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(mPos, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(mNeg, text, listener);
		return this;
	}

	/**
	 * color is a colour string such as "#999999" for the button text.
	 */
	public AlertDialog setNegativeButton(String text, String color, View.OnClickListener listener) {
		// Color.parseColor throws IllegalArgumentException for an unknown colour string, before
		// the button is set up.
		mNeg.setTextColor(Color.parseColor(color));
		return setNegativeButton(text, listener);
	}

	public void show() {
		// The divider line appears only when both buttons are visible; with a single button it
		// stays gone.
		mLine.setVisibility(mPos.getVisibility() == View.VISIBLE && mNeg.getVisibility() == View.VISIBLE
				? View.VISIBLE : View.GONE);
		mDialog.show();
	}

	/**
	 * Shared by both buttons: the listener, if any, runs first and the dialog is dismissed after
	 * it.
	 */
	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				mDialog.dismiss();
			}
		});
	}
}
