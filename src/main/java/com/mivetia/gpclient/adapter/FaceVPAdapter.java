package com.mivetia.gpclient.adapter;

import android.view.View;

import java.util.List;

/**
 * The emotion pages: a pager adapter over ready-made page views.
 */
public class FaceVPAdapter extends BaseViewPagerAdapter {

	public FaceVPAdapter(List<View> views) {
		super(views);
	}
}
