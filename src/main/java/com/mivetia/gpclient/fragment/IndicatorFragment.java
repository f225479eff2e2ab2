/*
 * A pager page that inflates fragment_indicator and shows in its ImageView the drawable resource
 * id given to the constructor.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivetia.yyjoy.gpclient.R;

@SuppressLint("InflateParams")
public class IndicatorFragment extends BaseFragment {
	
	private int imgSorceId;
	
	public IndicatorFragment(int imgSorceId) {
		this.imgSorceId=imgSorceId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 使用页的布局，加载对应的样式
		View view = inflater.inflate(R.layout.fragment_indicator, null);
		ImageView imagview=(ImageView) view.findViewById(R.id.id_indicator_img);
		// imgSorceId must be a valid drawable resource id, since it is set with setImageResource.
		imagview.setImageResource(imgSorceId);
		return view;
	}
}
