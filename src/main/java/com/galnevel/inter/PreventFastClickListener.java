/*
 * Click listener that passes a click on to onSingleClick only when more than timeInterval
 * milliseconds have passed since the last accepted click; subclasses implement onSingleClick.
 */
package com.galnevel.inter;

import android.view.View;

/**
 * 描述:快速点击事件
 */
public abstract class PreventFastClickListener implements View.OnClickListener {
 
    /**
     * 防止快速点击时间默认间隔
     */
    private long timeInterval = 1000L;
    private long mLastClickTime;
 
    public PreventFastClickListener() {
    }
 
    public PreventFastClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }
 
    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // The comparison is strict, so with the 1000 ms default a click exactly 1000 ms after the
        // last accepted one is dropped.
        if (nowTime - mLastClickTime > timeInterval) {
            //单次点击事件
            onSingleClick();
            // Only accepted clicks update the timestamp, so ignored clicks never extend the
            // waiting window.
            mLastClickTime = nowTime;
        }
    }
 
    //抽象方法
    protected abstract void onSingleClick();
}
