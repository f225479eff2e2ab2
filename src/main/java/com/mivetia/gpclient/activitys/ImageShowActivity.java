/*
 * Shows full-screen pictures from a list of URLs or file paths. The adapter and the page listener
 * share the images list, and position picks the first page shown. Each page change rewrites the
 * "n/total" counter.
 */
package com.mivetia.gpclient.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.adapter.ShowImagePagerAdapter;
import com.mivetia.gpclient.intent.ImageShowIntent;
import com.mivetia.gpclient.ui.ImageShowViewPager;
import com.mivetia.yyjoy.gpclient.R;

import java.util.ArrayList;

/**
 * Full-screen viewer for the pictures of an ImageShowIntent ("json_param"), opened at its
 * position, with a "n/total" counter; a tap on a picture closes it.
 */
public class ImageShowActivity extends BaseActivity {
	private int position;
	private ArrayList<String> images = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableSystemBarTint(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		ImageShowViewPager pager = (ImageShowViewPager) findViewById(R.id.image_pager);
		final TextView number = (TextView) findViewById(R.id.page_number);
		ShowImagePagerAdapter adapter = new ShowImagePagerAdapter(this, images);
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Only an exit animation is given; 0 means no enter animation for the screen shown
				// next.
				overridePendingTransition(0, R.anim.scale_out);
			}
		});
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// page is zero-based, so the third of five pictures shows "3/5".
				number.setText((page + 1) + "/" + images.size());
			}
		});
		// A negative position, or one at or past the list size, leaves the pager on the first
		// page.
		if (position >= 0 && position < images.size()) {
			pager.setCurrentItem(position);
		}
		// Sets the first counter here because the listener is not relied on for the starting page;
		// with an empty list it reads "1/0".
		number.setText((pager.getCurrentItem() + 1) + "/" + images.size());
	}

	@Override
	protected void parseIntent() {
		String json = getIntentJsonParam();
		if (json != null) {
			ImageShowIntent intent = JSON.parseObject(json, ImageShowIntent.class);
			position = intent.getImage_position();
			// A missing list keeps the empty list, so the pager gets no pages.
			if (intent.getImage_list() != null) {
				images = intent.getImage_list();
			}
		}
	}
}
