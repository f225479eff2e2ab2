/*
 * Declares a fragment that registers as both a view click listener and a list item selection
 * listener, but whose two callbacks have empty bodies, so clicks and selections have no effect.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.mivetia.gpclient.adapter.BaseListViewAdapter;

@SuppressLint("InflateParams")
public class War3GameFragment extends BaseFragment implements View.OnClickListener,
															  BaseListViewAdapter.OnSelItemListener{

	@Override
	public void OnSelItem(int nFromType, Object item, Object objParam) {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
