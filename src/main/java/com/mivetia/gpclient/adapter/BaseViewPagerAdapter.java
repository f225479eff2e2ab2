/*
 * Pages a fixed list of views in a ViewPager. Each page's key object is the view itself, so
 * isViewFromObject is an identity check, and instantiateItem and destroyItem just add or remove
 * the list entry at the given position. The container passed in must be a ViewPager, because both
 * methods cast it.
 */
package com.mivetia.gpclient.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器
 */
public class BaseViewPagerAdapter extends PagerAdapter {
    private static final String TAG = "BaseViewPagerAdapter";
    private List<View> viewlist;

    public BaseViewPagerAdapter() {
        super();
    }

    public BaseViewPagerAdapter(List<View> list) {
        super();
        viewlist = list;
    }

    @Override
    public int getCount() {

        return viewlist.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        // Removes the view found at that position in the list, so the list must still hold that
        // view when the pager destroys the page.
        Log.d(TAG, "destroyItem " + arg1);
        ((ViewPager) arg0).removeView(viewlist.get(arg1));
    }

    public Object instantiateItem(View arg0, int arg1) {
        Log.d(TAG, "instantiateItem " + arg1);
        ((ViewPager) arg0).addView(viewlist.get(arg1));
        return viewlist.get(arg1);
    }

    public void finishUpdate(ViewGroup container) {
        Log.d(TAG, "finishUpdate " + container);
        super.finishUpdate(container);
    }

    public void startUpdate(ViewGroup container) {
        Log.d(TAG, "startUpdate " + container);
        super.startUpdate(container);
    }
}
