package com.mivetia.gpclient.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text shown folded to a few lines with an ellipsis; a tap unfolds it, another folds it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {
	private static final int COLLAPSED_LINES = 3;
	private boolean mExpanded;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(COLLAPSED_LINES);
		setEllipsize(TextUtils.TruncateAt.END);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		mExpanded = !mExpanded;
		setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}
}
