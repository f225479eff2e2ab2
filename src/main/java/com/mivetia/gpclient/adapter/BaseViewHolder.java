/*
 * A row view holder that writes one item's values into cached views: List_Object holds the views
 * and List_id the matching resource ids at the same indexes, and SetValue looks each id up in the
 * item's mMap and applies the value according to the view's exact class. Text views get the
 * value's string, and image views get either a resource background or a URL loaded through
 * ImageLoader. Each view is handled inside its own try, so one failure does not stop the rest.
 */
package com.mivetia.gpclient.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivetia.gpclient.model.BaseViewItem;
import com.mivetia.gpclient.ui.CircleImageView;
import com.mivetia.gpclient.ui.RoundImageViewByXfermode;
import com.mivetia.gpclient.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseViewHolder {
	private static final String TAG = "BaseViewHolder";
	/**
	 * Parallel to List_id; entry j is the view found for id List_id.get(j).
	 */
	ArrayList<Object> List_Object = new ArrayList<Object>();
	ArrayList<Integer> List_id = new ArrayList<Integer>();
	public BaseListViewAdapter parentView = null;
	public boolean isNeedShowGuide = false;
	
	public int nDefaultShowImageResid = 0;
	
	public boolean isNeedShowGuide() {
		return isNeedShowGuide;
	}

	public void setNeedShowGuide(boolean isNeedShowGuide) {
		this.isNeedShowGuide = isNeedShowGuide;
	}

	public boolean SetValue(BaseViewItem item, BaseListViewAdapter parent) {
		parentView  = parent;

		// j advances for every entry, including null ones and those whose handling threw, which
		// keeps it aligned with List_Object.
		int j = 0;
		for (Iterator<Object> iterator = List_Object.iterator(); iterator
				.hasNext();) {
			Object obj = iterator.next();
			if (obj != null) {
				try {
					int id = List_id.get(j);
					Object oV = item.mMap.get(id);
					// Exact class comparison, so subclasses of TextView or ImageView skip these
					// branches. A null value clears a text view.
					if (obj.getClass().equals(TextView.class)) {
						((TextView) obj).setText(oV == null ? "" : oV.toString());
					} else {
						if (obj.getClass().equals(ImageView.class)) {
							if (oV != null) {
								// An Integer value is used as a drawable resource id and set as
								// the background; a String is loaded only when it contains "http".
								if (oV.getClass().equals(Integer.class)) {
									((ImageView) obj)
											.setBackgroundResource((Integer) oV);
								} else {
									if (oV.getClass().equals(String.class)) {										
										if (((String) oV).trim().contains("http")) {
											if (!((String) oV).trim().equals("")) {
												ImageLoader.getInstance().displayImage((String) oV, (ImageView) obj,  Utils.getDisplayImageOption(), new ImageLoadingListener() {										
															@Override
															public void onLoadingStarted(
																	String imageUri, View view) {
															}
														
															@Override
															public void onLoadingFailed(
																	String imageUri, View view,
																	FailReason failReason) {
															}
														
															@Override
															public void onLoadingComplete(
																	String imageUri, View view,
																	Bitmap loadedImage) {
																// The scale type is set only after a bitmap arrives,
																// so until then the view keeps its earlier scale
																// type.
																if (view != null) {
																	((ImageView)view).setScaleType(Utils.IMAGE_SCALE_STYLE);
																}																												
															}
														
															@Override
															public void onLoadingCancelled(
																	String imageUri, View view) {
															}
									            		
									            		});
											}
										}
									} 
								}
							}
						} else if (obj.getClass().equals(RoundImageViewByXfermode.class)
									|| obj.getClass().equals(CircleImageView.class)) {
							
							// The cast assumes a String; any other value type throws
							// ClassCastException, which the catch below logs, and the view is left
							// unchanged.
							if (oV != null && !((String)oV).trim().isEmpty()) {
								if (((String)oV).trim().contains("http")) {
									ImageLoader.getInstance().displayImage((String) oV,
										(ImageView) obj, Utils.getDisplayImageOption());
								}
							}
						}
					}
				} catch (Exception e) {					
					e.printStackTrace();
				}
			}
			j++;
		}
		return true;
	}
}
