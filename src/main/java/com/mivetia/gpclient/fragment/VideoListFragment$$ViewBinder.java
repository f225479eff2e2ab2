/*
 * Connects the video list fragment's three fields to the pull-to-refresh grid, loading view and
 * no-data tip in its layout, throwing if any id is missing. bind must run before the fragment uses
 * these fields, and unbind sets them back to null once the view is destroyed.
 */
package com.mivetia.gpclient.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mivetia.yyjoy.gpclient.R;

/**
 * The type Video list fragment view binder.
 *
 * @param <T> the type parameter
 */
public class VideoListFragment$$ViewBinder<T extends VideoListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_video_list_listview, "field 'mPullToRefreshGridView'");
        target.mPullToRefreshGridView = finder.castView(view, R.id.id_video_list_listview, "field 'mPullToRefreshGridView'");
        view = finder.findRequiredView(source, R.id.id_loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.id_loading_view, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.id_video_list_no_data_tip, "field 'mNoDataTip'");
        target.mNoDataTip = finder.castView(view, R.id.id_video_list_no_data_tip, "field 'mNoDataTip'");
    }

    @Override
    public void unbind(T target) {
        target.mPullToRefreshGridView = null;
        target.mLoadingView = null;
        target.mNoDataTip = null;
    }
}
