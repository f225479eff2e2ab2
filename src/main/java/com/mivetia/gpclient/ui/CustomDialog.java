/*
 * Builder collects texts, listeners and flags, and create() turns them into a view tree built in
 * code. The tree is a white rounded panel holding a title row, the message and a row of
 * equal-width buttons, ordered negative, extra, positive. Every button goes through click(), so a
 * listener that is set replaces the automatic dismiss. Subclasses add the extra button through the
 * protected extraText and extraListener fields and pick the dialog class by overriding newDialog.
 */
package com.mivetia.gpclient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivetia.yyjoy.gpclient.R;

/**
 * Prompt with a title, a message and buttons, made through its Builder. A negative button without
 * text becomes the close mark in the top right corner.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
	}

	public static class Builder {
		protected final Context context;
		private String title;
		private String message;
		private int messageGravity = Gravity.LEFT;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;
		private String negativeText;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Protected so subclasses can add the middle button; create() shows it only when extraText
		 * is non-null.
		 */
		protected String extraText;
		protected DialogInterface.OnClickListener extraListener;
		private boolean cancelable = true;
		private boolean cancelTouchOutside = true;
		private boolean hiddenCloseBtn;
		/**
		 * Holds the button from the most recent create(); building a second dialog from the same
		 * builder repoints it.
		 */
		private TextView positiveButton;

		public Builder(Context context) {
			this.context = context;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		/**
		 * gravity "center" centres the message; anything else keeps it left-aligned.
		 */
		public void setMessage(String message, String gravity) {
			this.message = message;
			this.messageGravity = "center".equals(gravity) ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT;
		}

		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
		}

		public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
		}

		public void setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
		}

		public void setCancelTouchOutside(boolean cancel) {
			this.cancelTouchOutside = cancel;
		}

		public void setHiddenCloseBtn(boolean hidden) {
			this.hiddenCloseBtn = hidden;
		}

		/**
		 * After the positive button started a download: the button shows it and takes no more taps.
		 */
		public void donwloading() {
			// Null until create() has built a positive button, so a call before create(), or when
			// no positive text was set, changes nothing.
			if (positiveButton != null) {
				positiveButton.setText(R.string.downloading_game);
				positiveButton.setEnabled(false);
			}
		}

		/**
		 * Factory hook used by create(); subclasses return their own dialog type here.
		 */
		protected CustomDialog newDialog() {
			return new CustomDialog(context);
		}

		public CustomDialog create() {
			final CustomDialog dialog = newDialog();
			float density = context.getResources().getDisplayMetrics().density;
			// 15 dp in pixels, used for the panel padding, the message's vertical padding and,
			// split in half, each button's side margins; at density 2 it is 30 px.
			int pad = (int) (15 * density);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(pad, pad, pad, pad);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(8 * density);
			root.setBackgroundDrawable(bg);

			RelativeLayout top = new RelativeLayout(context);
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTextColor(Color.BLACK);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			top.addView(titleView);
			// The close mark appears only when no negative text is set and it is not hidden. It
			// uses negativeListener, so a listener given with null text still handles the close.
			if (negativeText == null && !hiddenCloseBtn) {
				TextView close = new TextView(context);
				close.setText("\u00d7");
				close.setTextSize(22);
				close.setOnClickListener(click(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				top.addView(close, lp);
			}
			root.addView(top);

			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setGravity(messageGravity);
			messageView.setTextColor(0xff646464);
			messageView.setPadding(0, pad, 0, pad);
			root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			LinearLayout buttons = new LinearLayout(context);
			// Buttons are added in the order negative, extra, positive, so they read left to right
			// that way; unset texts simply leave fewer, wider buttons.
			if (negativeText != null) {
				buttons.addView(button(negativeText, 0xff999999, click(dialog, negativeListener,
						DialogInterface.BUTTON_NEGATIVE)), weight(pad));
			}
			if (extraText != null) {
				buttons.addView(button(extraText, 0xfffd6800, click(dialog, extraListener,
						DialogInterface.BUTTON_NEUTRAL)), weight(pad));
			}
			if (positiveText != null) {
				positiveButton = button(positiveText, 0xfffd6800, click(dialog, positiveListener,
						DialogInterface.BUTTON_POSITIVE));
				buttons.addView(positiveButton, weight(pad));
			}
			root.addView(buttons);

			// The panel is 85% of the screen width: a screen 1080 px wide gives 918 px.
			dialog.setContentView(root, new ViewGroup.LayoutParams(
					(int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelTouchOutside);
			return dialog;
		}

		private TextView button(String text, int color, View.OnClickListener listener) {
			TextView tv = new TextView(context);
			tv.setText(text);
			tv.setTextColor(color);
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(0, pad, 0, pad);
			tv.setOnClickListener(listener);
			return tv;
		}

		/**
		 * Zero width with weight 1 gives every button an equal share of the row, less margin/2 on
		 * each side.
		 */
		private static LinearLayout.LayoutParams weight(int margin) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			lp.leftMargin = margin / 2;
			lp.rightMargin = margin / 2;
			return lp;
		}

		/**
		 * Without a listener the button just closes the dialog.
		 */
		private static View.OnClickListener click(final Dialog dialog, final DialogInterface.OnClickListener listener,
				final int which) {
			// With a listener, the dialog stays open unless the listener dismisses it; the
			// listener gets the dialog and the DialogInterface button constant.
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			};
		}
	}
}
