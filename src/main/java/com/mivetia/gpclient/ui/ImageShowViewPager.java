package com.mivetia.gpclient.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager {
	public TouchImageView mCurrentView;
	PointF last;


	public ImageShowViewPager(Context context) {
		super(context);
	}

	public ImageShowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float[] handleMotionEvent(MotionEvent event) {
		float[] diff = null;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				last = new PointF(event.getX(0), event.getY(0));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				PointF curr = new PointF(event.getX(0), event.getY(0));
				diff = new float[] { curr.x - last.x, curr.y - last.y };
				break;
		}

		return diff;
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        try {
            if( (event.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP ){
                super.onTouchEvent(event);
            }

            float[] diff = handleMotionEvent(event);

            if (mCurrentView.pagerCanScroll()) {
                // The pager may scroll, let the ViewPager handle the event
                res = super.onTouchEvent(event);
            } else if (diff != null && mCurrentView.onRightSide && diff[0] < 0) {
                // The ImageView is at the edge, scroll the viewpager
                res = super.onTouchEvent(event);
            } else if (diff != null && mCurrentView.onLeftSide && diff[0] > 0) {
                // The ImageView is at the edge, scroll the viewpager
                res = super.onTouchEvent(event);
            } else if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
                // The ImageView is at an edge, let the viewpager handle the event
                res = super.onTouchEvent(event);
            } 
        }catch (Exception e) {
            e.printStackTrace();
        }

		return res;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean res = false;
        try {
            if( (event.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP ){
                super.onInterceptTouchEvent(event);
            }

            float[] diff = handleMotionEvent(event);

            if (mCurrentView.pagerCanScroll()) {
                // The pager may scroll, let the ViewPager handle the event
                res = super.onInterceptTouchEvent(event);
            } else if (diff != null && mCurrentView.onRightSide && diff[0] < 0) {
                // The ImageView is at the edge, scroll the viewpager
                res = super.onInterceptTouchEvent(event);
            } else if (diff != null && mCurrentView.onLeftSide && diff[0] > 0) {
                // The ImageView is at the edge, scroll the viewpager
                res = super.onInterceptTouchEvent(event);
            } else if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
                // The ImageView is at an edge, let the viewpager handle the event
                res = super.onInterceptTouchEvent(event);
            } 
        }catch (Exception e) {
            e.printStackTrace();
        }

		return res;
	}

}
