/*
 * Text input that shows a clear icon at its right edge while it has focus and holds text. Focus
 * changes and text changes recompute isShowDrawable from focus and text length, and showDrawable()
 * turns that flag into the right compound drawable or removes it. onTouchEvent reads the same
 * flag: a release over the icon strip clears the text, or, when a listener is set, touches there
 * are passed to it. The static check methods test strings against regular expressions and do not
 * touch the view.
 */
package com.mivetia.gpclient.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mivetia.yyjoy.gpclient.R;

/**
 * 带删除图标的输入框
 *
 */
public class GPEditText extends EditText implements View.OnFocusChangeListener {
    // 检验
    public enum Verify {
        NUMBER, WORDS, CHINESE, ALL, NUMBER_WORDS
    }

    /**
     * Loaded from R.drawable.del_icon in init with bounds set to its intrinsic size; its intrinsic
     * width sets the touch strip and its intrinsic height sets the minimum measured height.
     */
    private Drawable rightDrawable;
    protected boolean isShowDrawableAllways = true;// 是否一直显示 又边的按钮
    /**
     * True only while the icon should show, that is focused with non-empty text; showDrawable()
     * applies it to the view.
     */
    boolean isShowDrawable = false;
    protected int defaultPaddingRight;
    Verify verify;
    private Context context;

    /**
     * 当点击了右侧删除图标
     */
    public interface OnRightDrawableTouch {
        public void onRightDrawableTouch(MotionEvent event);
    }

    private OnRightDrawableTouch onRightDrawableTouchListener;

    public void setOnRightDrawableTouchListener(
            OnRightDrawableTouch onRightDrawableTouchListener) {
        this.onRightDrawableTouchListener = onRightDrawableTouchListener;
    }

    public GPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public GPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GPEditText(Context context) {
        super(context);
        this.context = context;
        init();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // keep the view tall enough for the right drawable
        int width = getMeasuredWidth();
        // Height is raised to fit the icon plus vertical padding: measured 40 px, icon 48 px and
        // padding 8 + 8 gives 64 px.
        int height = Math.max(getMeasuredHeight(), rightDrawable
                .getIntrinsicHeight() + getPaddingBottom() + getPaddingTop());
        setMeasuredDimension(width, height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distance = event.getX();
        // Without a listener the text is cleared on release over the icon, not on press.
        if (null == onRightDrawableTouchListener && isShowDrawable && event.getAction() == MotionEvent.ACTION_UP) {
            // Hit test on the right strip: with width 300, icon width 40 and right padding 10, any
            // x above 250 counts.
            if (distance > (float) getWidth() - rightDrawable.getIntrinsicWidth() - getPaddingRight()) {
                this.setText("");
            }
        } else if (null != onRightDrawableTouchListener && isShowDrawable) {
            // With a listener every action inside the strip, including down and move, is passed
            // on, and the text is left as it is.
            if (distance > (float) getWidth() - rightDrawable.getIntrinsicWidth() - getPaddingRight()) {
                onRightDrawableTouchListener.onRightDrawableTouch(event);
            }

        }

        // The event still reaches EditText, so cursor placement and focus work as usual even over
        // the icon.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        super.onLayout(changed, left, top, right, bottom);
    }

    public void setRightDrawableVisible(boolean visible) {
        this.isShowDrawableAllways = visible;
    }

    public void setRightDrawable(Drawable drawable) {
        this.rightDrawable = drawable;
    }

    public void init() {
        this.setOnFocusChangeListener(this);
        // 5 dp in pixels, for example 10 px at density 2.
        defaultPaddingRight = dp2px(5f);
        rightDrawable = getResources().getDrawable(R.drawable.del_icon);

        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
                rightDrawable.getIntrinsicHeight());

    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
                                                        Drawable top, Drawable right, Drawable bottom) {

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

    }

    private void showDrawable() {

        if (isShowDrawable) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    public void showDrawable(boolean b) {
        isShowDrawable = b;
        showDrawable();
    }

    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining focus with text moves the cursor to the end and shows the icon; gaining focus
        // while empty, or losing focus, hides it.
        if (hasFocus) {
            Editable e = this.getText();
            if (e != null && e.length() > 0) {
                this.setSelection(e.length());// 默认光标至于最后；
                isShowDrawable = true;
                this.postInvalidate();

            } else {
                isShowDrawable = false;
                this.postInvalidate();

            }

        } else {
            isShowDrawable = false;
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            this.postInvalidate();

        }
        // Applies whichever flag the branches above chose.
        showDrawable();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Only the flag is set here; the icon changes when the text change reaches onTextChanged,
        // which calls showDrawable().
        if (text != null && text.length() > 0) {
            if (this.isFocused()) {
                isShowDrawable = true;

            }

        } else {
            isShowDrawable = false;

        }
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Editable e = this.getText();
        // Same rule as the focus handler: the icon shows only while the view is focused and not
        // empty.
        if (e != null && e.length() > 0 && this.isFocused()) {
            isShowDrawable = true;
            this.postInvalidate();

        } else {
            isShowDrawable = false;
            this.postInvalidate();

        }

        showDrawable();

    }

    /**
     * 设置检验输入方式
     */
    public void setVerify(Verify verify) {
        this.verify = verify;
    }


    /**
     * 检查是否为数字
     */

    public static boolean checkNum(String str) {
        if (str == null) {
            return false;
        }
        // The * also accepts zero digits, so an empty string returns true; null returns false.
        String regex = "^[0-9]*$";
        return str.matches(regex);
    }

    /**
     * 检查中文
     */
    public static boolean checkChinese(String chi) {
        String regex = "^[\u4e00-\u9fa5]+$";
        return chi.matches(regex);
    }

    /**
     * 检查字母
     */
    public static boolean checkWords(String str) {
        // Only ASCII letters match; an empty string fails because + needs at least one character.
        String regex = "^[a-zA-Z]+$";
        return str.matches(regex);
    }

}
