/*
 * Provides one shared image-loader listener that fades an ImageView in the first time a given URI
 * finishes loading. Later loads of that URI show without the fade.
 */
package com.mivetia.gpclient.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoadingListenerUtil {
	private static final ImageLoadingListener listener = new AnimateFirstDisplayListener();

	/** A shared listener that fades an image in the first time its URI is shown. */
	public static ImageLoadingListener getImageLoadingListener() {
		return listener;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized because the one listener serves every load. Entries are only
		 * added, one per distinct URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && view instanceof ImageView && !displayedImages.contains(imageUri)) {
				// 500 is the fade duration in milliseconds.
				FadeInBitmapDisplayer.animate(view, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
