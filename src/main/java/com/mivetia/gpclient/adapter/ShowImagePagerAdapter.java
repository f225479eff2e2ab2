package com.mivetia.gpclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetia.gpclient.ui.ImageShowViewPager;
import com.mivetia.gpclient.ui.TouchImageView;
import com.mivetia.gpclient.utils.Utils;

import java.util.ArrayList;

/**
 * One zoomable picture per page, from a web address or a local file path. The page on screen is
 * handed to the ImageShowViewPager, which asks it whether a swipe may turn the page.
 */
public class ShowImagePagerAdapter extends PagerAdapter {
	private final Context mContext;
	private final ArrayList<String> mUrls;
	private View.OnClickListener mOnClickListener;

	public ShowImagePagerAdapter(Context context, ArrayList<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	/**
	 * Called on a single tap on a picture.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		mOnClickListener = listener;
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView view = new TouchImageView(mContext);
		String url = mUrls.get(position);
		ImageLoader.getInstance().displayImage(url.contains("://") ? url : "file://" + url, view,
				Utils.getDisplayImageOption());
		if (mOnClickListener != null) {
			view.setOnClickListener(mOnClickListener);
		}
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (container instanceof ImageShowViewPager) {
			((ImageShowViewPager) container).mCurrentView = (TouchImageView) object;
		}
	}
}
