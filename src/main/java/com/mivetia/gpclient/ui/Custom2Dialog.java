/*
 * Adds a copy-code button through the fields that CustomDialog.Builder exposes to subclasses. It
 * overrides newDialog so that create() builds a Custom2Dialog, which is what makes the cast in
 * create() hold.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.mivetia.yyjoy.gpclient.R;

/**
 * CustomDialog with one more button between the others that copies a code.
 */
public class Custom2Dialog extends CustomDialog {

	public Custom2Dialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		public void setCopeButton(DialogInterface.OnClickListener listener) {
			// create() places this extra button between the negative and positive ones and reports
			// its taps as BUTTON_NEUTRAL.
			extraText = context.getString(R.string.cope_code);
			extraListener = listener;
		}

		@Override
		protected CustomDialog newDialog() {
			return new Custom2Dialog(context);
		}

		@Override
		public Custom2Dialog create() {
			return (Custom2Dialog) super.create();
		}
	}
}
