package com.mivetia.gpclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The web tabs of WebActivity, titled by the caller.
 */
public class WebMultipleAdapter extends MainViewPagerAdapter {

	public WebMultipleAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
