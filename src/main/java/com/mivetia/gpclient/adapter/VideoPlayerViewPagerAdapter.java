package com.mivetia.gpclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The player screen's two tabs: comments, then related videos.
 */
public class VideoPlayerViewPagerAdapter extends MainViewPagerAdapter {

	public VideoPlayerViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
		setPageTitle(new String[] { "评论", "相关视频" });
	}
}
