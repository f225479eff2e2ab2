package com.mivetia.gpclient.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height grid as the friend card and the game home page name it.
 */
public class GridListView extends NoScrollGridView {

	public GridListView(Context context) {
		super(context);
	}

	public GridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
