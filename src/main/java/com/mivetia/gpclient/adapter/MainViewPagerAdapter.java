package com.mivetia.gpclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page each, titled from setPageTitle. Each page's fragment is
 * added at once, so it has its activity and views when the pager makes it the visible one (setUserVisibleHint).
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> mFragments;
	private String[] mTitles;

	public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	/**
	 * Page titles in page order, as the tab strip shows them.
	 */
	public void setPageTitle(String[] titles) {
		mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		finishUpdate(container);
		return fragment;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles != null && position < mTitles.length ? mTitles[position] : null;
	}
}
