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
     * This defaults to false, so touches are never intercepted. When true, the pager takes every
     * gesture from its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSlide) return true;
        return false;
    }
}
