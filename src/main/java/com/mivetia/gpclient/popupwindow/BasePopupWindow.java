/*
 * Configures a focusable PopupWindow once, at construction, from a given size, content view and
 * optional animation style, and gives it a fully transparent background.
 */
package com.mivetia.gpclient.popupwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
	private int mHeight;
	private int mWidth;
	private View mContentView;
	private int mAnimationStyle;

	/**
	 * Height comes before width here, unlike the platform's own setters.
	 */
	public BasePopupWindow(int height, int width, View contentView,
			int animationStyle) {
		this.mHeight = height;
		this.mWidth = width;
		this.mContentView = contentView;
		this.mAnimationStyle = animationStyle;
		initSet();
	}

	private void initSet() {
		this.setContentView(mContentView);
		this.setWidth(mWidth);
		this.setHeight(mHeight);
		this.setFocusable(true);
		// Zero means no style was given, so the window's default animation stays.
		if (mAnimationStyle != 0) {
			this.setAnimationStyle(mAnimationStyle);
		}

		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

}
