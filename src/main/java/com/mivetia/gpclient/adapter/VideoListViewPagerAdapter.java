package com.mivetia.gpclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The video list tabs: client-game videos, then mobile-game videos.
 */
public class VideoListViewPagerAdapter extends MainViewPagerAdapter {

	public VideoListViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
		setPageTitle(new String[] { "端游", "手游" });
	}
}
