/*
 * Decodes one bitmap from the stream into a looping, single-frame animation. It calls the listener
 * on each frame step so the text that hosts it can redraw.
 */
package com.mivetia.gpclient.im.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

/**
 * 聊天表情：从输入流解码的图片，每次换帧时通过UpdateListener通知所在的TextView重绘
 */
public class AnimatedGifDrawable extends AnimationDrawable {

	public interface UpdateListener {
		void update();
	}

	private UpdateListener mListener;

	public AnimatedGifDrawable(InputStream source, UpdateListener listener) {
		mListener = listener;
		Bitmap frame = BitmapFactory.decodeStream(source);
		// An undecodable stream leaves no frames and empty bounds.
		if (frame != null) {
			BitmapDrawable drawable = new BitmapDrawable(null, frame);
			drawable.setBounds(0, 0, frame.getWidth(), frame.getHeight());
			addFrame(drawable, 100);
			// The bounds give the drawable the bitmap's size, which a span needs to measure it.
			setBounds(0, 0, frame.getWidth(), frame.getHeight());
		}
		setOneShot(false);
	}

	@Override
	public void run() {
		// AnimationDrawable calls run when the next frame is due; super moves to it and schedules
		// the following one.
		super.run();
		if (mListener != null) {
			mListener.update();
		}
	}
}
