/*
 * Handler subclass that keeps a Context but adds no message handling.
 */
package com.mivetia.gpclient.ui;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;
	
	public CycleViewPagerHandler(Context context){
		super();
		this.context = context;
	}
}
