/*
 * Fragment-based activity that only sets the my-center layout; its content comes from that layout.
 */
package com.mivetia.gpclient.activitys;

import android.os.Bundle;

import com.mivetia.yyjoy.gpclient.R;

public class MyCenterActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter);
	}

}
