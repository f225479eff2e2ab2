/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager.
 */
package com.mivetia.gpclient.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

	public static void openKeybord(EditText mEditText, Context mContext) {
		// Focus comes first, since showSoftInput acts on the focused view.
		mEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void closeKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hides the keyboard whether it was opened explicitly or implicitly.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
}
