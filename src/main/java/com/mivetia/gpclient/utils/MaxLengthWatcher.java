package com.mivetia.gpclient.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.mivetia.gpclient.interfaces.MaxLengthWatcherListener;

/**
 * Keeps an EditText at most maxLen characters: longer input is cut back to maxLen and reported
 * through overMaxLength; every change reports the current length through lengthChanged.
 */
public class MaxLengthWatcher implements TextWatcher {
	private final int maxLen;
	private final EditText editText;
	private MaxLengthWatcherListener listener;

	public MaxLengthWatcher(int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	public void setMaxLengthWatcherListener(MaxLengthWatcherListener listener) {
		this.listener = listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			// Re-enters afterTextChanged with the shortened text, which reports its length.
			s.delete(maxLen, s.length());
			editText.setSelection(s.length());
			if (listener != null) listener.overMaxLength(maxLen);
			return;
		}
		if (listener != null) listener.lengthChanged(s.length());
	}
}
