/*
 * Binds the four views that VideoListActivity needs: it finds each by id in the given source,
 * casts it to the field's type and assigns it to the target. unbind sets those same fields back to
 * null. findRequiredView fails with the quoted field description when an id is missing, so a
 * layout without any one of these ids stops binding.
 */
package com.mivetia.gpclient.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.gpclient.ui.PagerSlidingTabStrip;
import com.mivetia.yyjoy.gpclient.R;

public class VideoListActivity$$ViewBinder<T extends VideoListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.id_video_list_topbar, "field 'mTopBar'");
        target.mTopBar = finder.castView(view, R.id.id_video_list_topbar, "field 'mTopBar'");
        view = finder.findRequiredView(source, R.id.id_video_list_tab, "field 'mTab'");
        target.mTab = finder.castView(view, R.id.id_video_list_tab, "field 'mTab'");
        view = finder.findRequiredView(source, R.id.id_video_list_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.id_video_list_viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source,
                R.id.id_video_list_content, "field 'mContentLayout'");
        target.mContentLayout = finder.castView(view, R.id.id_video_list_content,
                "field 'mContentLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references means the target holds no views after unbinding, so none of
        // these fields may be used until bind runs again.
        target.mTopBar = null;
        target.mTab = null;
        target.mViewPager = null;
        target.mContentLayout = null;
    }

}
