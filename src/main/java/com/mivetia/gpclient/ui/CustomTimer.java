/*
 * Counts down as soon as it is built, showing the whole seconds left followed by " S" in a
 * TextView, which stays disabled until the end. When time runs out, it shows resend text and
 * enables the view again.
 */
package com.mivetia.gpclient.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 *  自定义定时器CountDownTimer
 */
public class CustomTimer extends CountDownTimer {
    private TextView textview;

    /**
     *
     * @param millisInFuture 用来指示从调用start（）方法到onFinish（）方法的时间间隔
     * @param countDownInterval 用来指示调用方法onTick（）的时间间隔
     */
    public CustomTimer(long millisInFuture, long countDownInterval,
                              TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textview = textView;
        // Starting inside the constructor means creating the timer is enough to begin the
        // countdown.
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {  //用来在倒计时期间做处理的方法
        // Integer division drops the fraction: 59500 ms left shows "59 S".
        textview.setText(new StringBuilder().append(millisUntilFinished / 1000).append(" S").toString());
        textview.setEnabled(false);
    }

    @Override
    public void onFinish() {  //计时器结束时调用的方法
        this.cancel();  //停止计时器
        textview.setText("重新发送 ");
        textview.setEnabled(true);
    }
}
