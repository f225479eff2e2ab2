/*
 * VideoView that records the video's width and height. The constructor installs its own prepared
 * listener through super; the public setOnPreparedListener only stores the caller's listener,
 * which is called after the sizes are read. On prepare a size-change listener keeps the sizes
 * current and notifies mSizeChangeLinstener. setVideoScale fixes the surface size and the measured
 * size.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that knows the playing video's size, tells a listener when it changes, and can be
 * given the exact size to show the video at.
 */
public class VideoViewEx extends VideoView {

	public interface MySizeChangeLinstener {
		public void doMyThings();
	}

	private MySizeChangeLinstener mSizeChangeLinstener;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mShowWidth;
	private int mShowHeight;

	public VideoViewEx(Context context) {
		this(context, null);
	}

	public VideoViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls the super method directly, since the override below only stores the listener.
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Installed on each prepare; the fields are updated before the listener is told.
				mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
						mVideoWidth = width;
						mVideoHeight = height;
						if (mSizeChangeLinstener != null) {
							mSizeChangeLinstener.doMyThings();
						}
					}
				});
				// Sizes stay 0 until the first prepare.
				mVideoWidth = mp.getVideoWidth();
				mVideoHeight = mp.getVideoHeight();
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		// Replaces any earlier listener; null leaves the sizes recorded but notifies no one.
		mOnPreparedListener = listener;
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener listener) {
		mSizeChangeLinstener = listener;
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	/**
	 * Shows the video at width x height pixels from the next layout on.
	 */
	public void setVideoScale(int width, int height) {
		mShowWidth = width;
		mShowHeight = height;
		// Sets the surface buffer size, and requestLayout re-measures with the new size.
		getHolder().setFixedSize(width, height);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both sizes must be positive; otherwise, e.g. after setVideoScale(0, 0), VideoView
		// measures as usual.
		if (mShowWidth > 0 && mShowHeight > 0) {
			setMeasuredDimension(mShowWidth, mShowHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
