package com.galnevel.naliwan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerStopSlide extends ViewPager {

    private boolean isSlide = false;    //是否允许滑动

    public ViewPagerStopSlide(Context context) {
        super(context);
    }

    public ViewPagerStopSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    /**
     * This defaults to false, so touches are never intercepted. When true, the pager intercepts
     * swipe gestures as a normal ViewPager does.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSlide) return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlide && super.onTouchEvent(ev);
    }
}
