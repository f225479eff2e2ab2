/*
 * Builds a custom title bar by inflating top_bar_common_layout and adding it as this FrameLayout's
 * only child. Its text and image views are public, so callers can set text or icons on them
 * directly. Taps on the head image and on the left text both go to the CommonTopBarClick
 * listener's onClickLeft, and a tap on the right text goes to onClickRight. The middle title
 * reports to CommonTopBarMidClick only after midIsClick(true). The click handlers read the
 * listener fields when a tap happens, so listeners can be set or replaced at any time after
 * construction.
 */
package com.mivetia.gpclient.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivetia.gpclient.interfaces.CommonTopBarClick;
import com.mivetia.gpclient.interfaces.CommonTopBarMidClick;
import com.mivetia.gpclient.utils.DensityUtils;
import com.mivetia.yyjoy.gpclient.R;

/**
 *
 * @Description: 各个Activity顶部引用的自定TopBar
 */

public class CommonTopBar extends FrameLayout {
    /**
     * Must be an Activity: initView casts it to reach the layout inflater, and it is also used for
     * the dp conversion in addRightMargin.
     */
    private Context mContext;
    /**
     * While this is null, taps on the left and right items do nothing.
     */
    private CommonTopBarClick mCommonTopBarClick;
    /**
     * Called only while midIsClick(true) has attached the title's click handler.
     */
    private CommonTopBarMidClick mCommonTopBarMidClick;

    public TextView mLeftTextView;
    public TextView mMidTextView;
    public TextView mRightTextView;
    /**
     * Exposed for callers, but unlike the other items it gets no click handler here.
     */
    public TextView mRight2TextView;
    public ImageView mMidImageView;
    public CircleImageView headImage;

    public CommonTopBar(Context context) {
        // Goes through the two-argument constructor to the three-argument one, so initView runs
        // exactly once whichever constructor is used.
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.initView();
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // Inflating with a null root drops the root view's XML layout params; addView below then
        // gives it FrameLayout's default params.
        View view = ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.top_bar_common_layout, null);

        // The view with this id must be a CircleImageView, or this cast throws.
        this.headImage = (CircleImageView) view.findViewById(R.id.id_Top_bar_left_img);
        // Both the head image and the left text call onClickLeft, so one handler serves whichever
        // of the two isShowHead has made visible.
        this.headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonTopBarClick != null) {
                    mCommonTopBarClick.onClickLeft();
                }
            }
        });
        this.mLeftTextView = (TextView) view.findViewById(R.id.id_top_bar_text_left);
        this.mLeftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonTopBarClick != null) {
                    mCommonTopBarClick.onClickLeft();
                }
            }
        });

        this.mMidTextView = (TextView) view.findViewById(R.id.id_top_bar_text_mid);

        this.mMidImageView = (ImageView) view.findViewById(R.id.id_top_bar_icon_mid);

        this.mRightTextView = (TextView) view.findViewById(R.id.id_top_bar_text_right);
        this.mRight2TextView = (TextView) view.findViewById(R.id.id_top_bar_text_right2);
        // Only the first right text gets a handler; mRight2TextView stays unclickable unless a
        // caller adds one.
        this.mRightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonTopBarClick != null) {
                    mCommonTopBarClick.onClickRight();
                }
            }
        });
        this.addView(view);
    }

    /**
     *  显示头像，隐藏左侧文字
     */
    public void isShowHead(boolean isShow) {
        // The head image and the left text take one spot between them. For example, true hides the
        // text and shows the head, and false does the reverse.
        if (headImage != null) {
            mLeftTextView.setVisibility(isShow ? View.GONE : View.VISIBLE);
            headImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否显示右侧文字
     */
    public void isShowRightText(boolean isShow) {
        if (mRightTextView != null) {
            mRightTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否显示左侧文字
     */
    public void isShowLeft(boolean isShow) {
        if (mLeftTextView != null) {
            mLeftTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否显示顶部中间标题
     */
    public void isShowMid(boolean isShow) {
        if (mMidTextView != null) {
            mMidTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public CommonTopBarClick getmCommonTopBarClick() {
        return mCommonTopBarClick;
    }

    public void setmCommonTopBarClick(CommonTopBarClick mCommonTopBarClick) {
        this.mCommonTopBarClick = mCommonTopBarClick;
    }

    public CommonTopBarMidClick getmCommonTopBarMidClick() {
        return mCommonTopBarMidClick;
    }

    public void setmCommonTopBarMidClick(CommonTopBarMidClick mCommonTopBarMidClick) {
        this.mCommonTopBarMidClick = mCommonTopBarMidClick;
    }

    /**
     * 根据逻辑判断 控制右侧按钮的右外边距
     */
    public void addRightMargin(boolean isAdd) {
        if (mRightTextView != null) {
            // The right text's parent in the layout must be a RelativeLayout, or this cast throws.
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mRightTextView.getLayoutParams();
            if (isAdd) {
                //右外边距设置为10dp
                mLayoutParams.rightMargin = DensityUtils.dp2px(mContext, 10f);
            } else {
                // Passing false removes any margin added before, so the two calls can be toggled
                // back and forth.
                mLayoutParams.rightMargin = 0;
            }
            // The changed params are set again and a new layout is requested, so the new margin
            // takes effect on the next layout pass.
            mRightTextView.setLayoutParams(mLayoutParams);
            mRightTextView.requestLayout();
        }
    }
    /**
     * 根据逻辑判断 顶部标题中间按钮的是否允许点击
     *
     */
    public void midIsClick(boolean isClick){
        // Logs every call under the tag "test".
        Log.i("test", "midIsClick"+isClick);
        // The middle icon is shown only while the title is clickable, so it doubles as a hint that
        // the title can be tapped.
        if (isClick){
            mMidImageView.setVisibility(View.VISIBLE);
            // Each call replaces the previous handler, so calling true again does not stack
            // handlers.
            mMidTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCommonTopBarMidClick != null) {
                        mCommonTopBarMidClick.onClickMid();
                    }
                }
            });
        }else {
            mMidImageView.setVisibility(View.GONE);
            // Clearing the handler means a tap on the title no longer reaches
            // mCommonTopBarMidClick, even if one is set.
            mMidTextView.setOnClickListener(null);
        }
    }
}
