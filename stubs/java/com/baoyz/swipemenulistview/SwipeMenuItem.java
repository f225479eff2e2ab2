// Stand-in for SwipeMenuListView (com.baoyz): no version of it is served by Maven Central.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a swipe menu: background, icon and width in pixels. */
public class SwipeMenuItem {
	Drawable mBackground;
	int mIcon, mWidth;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setIcon(int resId) {
		mIcon = resId;
	}

	public void setWidth(int width) {
		mWidth = width;
	}
}
