/*
 * Connects the comment fragment's fields to the views in its inflated layout and wires the
 * send-comment image to the fragment's click handler. bind must run before the fragment touches
 * those fields, and unbind sets them back to null after the view is destroyed.
 */
package com.mivetia.gpclient.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivetia.yyjoy.gpclient.R;

/**
 * The type Video comment fragment view binder.
 *
 * @param <T> the type parameter
 */
public class VideoCommentFragment$$ViewBinder<T extends VideoCommentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the given description if the id is absent, so all four
        // views must exist in the layout passed as source.
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.id_loading_view, "field 'mLoadingLoayput'");
        target.mLoadingLoayput = finder.castView(view, R.id.id_loading_view, "field 'mLoadingLoayput'");
        view = finder.findRequiredView(source, R.id.id_no_video_comment_tip, "field 'mNoComment'");
        target.mNoComment = finder.castView(view, R.id.id_no_video_comment_tip, "field 'mNoComment'");
        view = finder.findRequiredView(source, R.id.id_send_video_comment_image, "field 'mSendComment' and method 'clickSendComment'");
        target.mSendComment = finder.castView(view, R.id.id_send_video_comment_image, "field 'mSendComment'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a rapid double tap calls clickSendComment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSendComment();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.mLoadingLoayput = null;
        target.mNoComment = null;
        target.mSendComment = null;
    }
}
