package com.mivetia.gpclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivetia.gpclient.fragment.IndicatorFragment;

/**
 * the Adapter of IndicatorViewPage, it can replace each element of the guidepost
 *
 */
public class IndicatorViewPagerAdapter extends FragmentPagerAdapter {
	private int[] imgSourceList;

	/**
	 * The array is kept as given, with one page per entry. A null array makes getCount throw.
	 */
	public IndicatorViewPagerAdapter(FragmentManager fm, int[] imgSourceList) {
		super(fm);
		this.imgSourceList = imgSourceList;
	}

	/***
	 * according to different resources to generate Fragment
	 * **/
	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet.
		return new IndicatorFragment(imgSourceList[position]);
	}

	@Override
	public int getCount() {
		return imgSourceList.length;
	}

}
