/*
 * Action sheet whose builder also takes one icon id per button and a listener typed to this sheet.
 * The builder hands a new ShareActionSheet to the base builder, and its overrides return this
 * subclass's Builder so calls chain into setOtherButtonIcon and setListener. Button clicks and
 * dismissal go to the share listener, if set.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * The action sheet used for sharing: each button may carry an icon left of its title.
 */
public class ShareActionSheet extends ActionSheet {

	public interface ActionSheetListener {
		public void onDismiss(ShareActionSheet actionSheet, boolean isCancel);

		public void onOtherButtonClick(ShareActionSheet actionSheet, int index);
	}

	private ActionSheetListener mShareListener;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		// The context argument is not read; only the fragment manager is passed on.
		return new Builder(fragmentManager);
	}

	public static class Builder extends ActionSheet.Builder {

		Builder(FragmentManager fragmentManager) {
			super(fragmentManager, new ShareActionSheet());
		}

		@Override
		public Builder setCancelButtonTitle(String title) {
			super.setCancelButtonTitle(title);
			return this;
		}

		@Override
		public Builder setOtherButtonTitles(String... titles) {
			super.setOtherButtonTitles(titles);
			return this;
		}

		@Override
		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			super.setCancelableOnTouchOutside(cancelable);
			return this;
		}

		/**
		 * Drawable ids, in the order of the button titles.
		 */
		public Builder setOtherButtonIcon(int... icons) {
			// Stored on the sheet the builder holds; give one id per title, in the same order.
			sheet().mIcons = icons;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			((ShareActionSheet) sheet()).mShareListener = listener;
			return this;
		}
	}

	@Override
	protected void notifyButtonClick(int index) {
		// Hands the clicked index to the share listener; with no listener the click is ignored
		// here.
		if (mShareListener != null) {
			mShareListener.onOtherButtonClick(this, index);
		}
	}

	@Override
	protected void notifyDismiss(boolean isCancel) {
		// Passes on whether the dismissal was a cancel.
		if (mShareListener != null) {
			mShareListener.onDismiss(this, isCancel);
		}
	}
}
