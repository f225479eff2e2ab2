/*
 * Builds a title bar with left and right text buttons and a segmented control in the middle,
 * inflated from top_bar_common_with_segment_layout and added as this FrameLayout's only child.
 * Taps on the left and right texts, and changes of segment selection, are all sent to the single
 * CommonTopBarWithSegmentClick listener. Its handlers read that listener when an event happens, so
 * it can be set after construction. The context must be an Activity, because the layout is
 * inflated through the Activity's inflater.
 */
package com.mivetia.gpclient.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivetia.gpclient.interfaces.CommonTopBarWithSegmentClick;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.yyjoy.gpclient.R;

public class CommonTopBarWithSegment extends FrameLayout {
    private Context mContext;
    /**
     * While this is null, taps and segment changes are ignored.
     */
    private CommonTopBarWithSegmentClick commonTopBarWithSegmentClick;
    public TextView mLeftTextView;
    public TextView mRightTextView;
    /**
     * Public, so callers can set up the segments directly; selection changes are reported through
     * the listener.
     */
    public AndroidSegmentedControlView mSegment;

    public CommonTopBarWithSegment(Context context) {
        this(context, null);
    }

    public CommonTopBarWithSegment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // All three constructors end here, so views and handlers are set up once, whatever way the
        // bar is created.
        this.initView();
    }

    public CommonTopBarWithSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // A null root drops the XML root's layout params; addView at the end gives the view
        // FrameLayout's defaults.
        View view = ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.top_bar_common_with_segment_layout, null);

        this.mLeftTextView = (TextView) view.findViewById(R.id.id_top_bar_with_segment_text_left);
        this.mLeftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonTopBarWithSegmentClick != null) {
                    commonTopBarWithSegmentClick.onClickLeft();
                }
            }
        });

        this.mRightTextView = (TextView) view.findViewById(R.id.id_top_bar_with_segment_text_right);
        this.mRightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonTopBarWithSegmentClick != null) {
                    commonTopBarWithSegmentClick.onClickRight();
                }
            }
        });

        this.mSegment = (AndroidSegmentedControlView) view.findViewById(R.id.id_top_bar_segment);
        // Passes the identifier and the value of the newly selected segment straight through to
        // the listener's onSegmentChanged.
        this.mSegment.setOnSelectionChangedListener(new AndroidSegmentedControlView.OnSelectionChangedListener() {
            @Override
            public void newSelection(String identifier, String value) {
                if (commonTopBarWithSegmentClick != null) {
                    commonTopBarWithSegmentClick.onSegmentChanged(identifier, value);
                }
            }
        });

        this.addView(view);
    }

    /**
     * 是否显示右侧文字
     */
    public void showRightText(boolean isShow) {
        // Hiding with GONE also removes the text's space from the layout, not just its visibility.
        if (mRightTextView != null) {
            mRightTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public CommonTopBarWithSegmentClick getCommonTopBarWithSegmentClick() {
        return commonTopBarWithSegmentClick;
    }

    public void setCommonTopBarWithSegmentClick(CommonTopBarWithSegmentClick commonTopBarWithSegmentClick) {
        this.commonTopBarWithSegmentClick = commonTopBarWithSegmentClick;
    }

    /**
     * 根据逻辑判断 控制右侧按钮的右外边距
     *
     * @param padding 右外边距，单位dp
     */
    public void addRightMargin(boolean isAdd, int padding) {
        // Unlike the plain top bar's fixed margin, the width here is passed in dp and converted to
        // pixels with DensityUtils.
        if (mRightTextView != null) {
            // The right text's parent in the layout must be a RelativeLayout, or this cast throws.
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mRightTextView.getLayoutParams();
            if (isAdd) {
                //右外边距设置为padding dp
                mLayoutParams.rightMargin = DensityUtils.dp2px(mContext, padding);
            } else {
                // With isAdd false, the padding argument is ignored and the margin is reset to
                // zero.
                mLayoutParams.rightMargin = 0;
            }

            // The params are set again and a new layout is requested so that the margin change is
            // applied.
            mRightTextView.setLayoutParams(mLayoutParams);
            mRightTextView.requestLayout();
        }
    }
}
