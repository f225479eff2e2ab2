package com.mivetia.gpclient.utils;

import android.graphics.Bitmap;

import com.mivetia.yyjoy.gpclient.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageOptionUtil {

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** Options for plain icons, cached in memory and on disk, with the default icon as placeholder. */
	public static DisplayImageOptions getImageOptions() {
		return builder().build();
	}

	/** The same, with corners rounded by cornerRadiusPixels (360 makes a head icon round). */
	public static DisplayImageOptions getCircleImageOptions(int cornerRadiusPixels) {
		return builder().displayer(new RoundedBitmapDisplayer(cornerRadiusPixels)).build();
	}
}
