/*
 * Fills a grid page with emotion pictures. The adapter keeps the caller's list and builds each
 * cell in code as a square ImageView that is reused through convertView. The picture is loaded
 * with ImageLoader from the app's assets.
 */
package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.im.model.ChatEmotion;

import java.util.List;

/**
 * One page of the emotion grid: each cell shows an emotion picture from the app's assets.
 */
public class ChatFaceAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<ChatEmotion> mEmotions;

	public ChatFaceAdapter(Context context, List<ChatEmotion> emotions) {
		mContext = context;
		mEmotions = emotions;
	}

	@Override
	public int getCount() {
		return mEmotions.size();
	}

	@Override
	public Object getItem(int position) {
		return mEmotions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is only ever an ImageView made below, so the cast holds for reused cells.
		ImageView view = (ImageView) convertView;
		if (view == null) {
			// The picture is 32 dp, with a quarter of that as padding on each side; at density 2.0
			// that gives size 64, pad 16 and a 96×96 px cell.
			int size = (int) (32 * mContext.getResources().getDisplayMetrics().density);
			int pad = size / 4;
			view = new ImageView(mContext);
			view.setPadding(pad, pad, pad, pad);
			view.setLayoutParams(new AbsListView.LayoutParams(size + 2 * pad, size + 2 * pad));
		}
		// The image is loaded on reused cells as well, so a recycled cell shows its new emotion.
		ImageLoader.getInstance().displayImage("assets://" + mEmotions.get(position).getPath(), view);
		return view;
	}
}
