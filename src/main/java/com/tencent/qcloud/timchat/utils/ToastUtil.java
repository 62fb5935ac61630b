/*
 * Shows toasts through one shared static Toast, so a new message replaces the text of the current
 * toast instead of stacking a new one.
 */
package com.tencent.qcloud.timchat.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public class ToastUtil   {
	private static Toast mToast;

    public static void showToast(Context context, String text, int duration) {
         // The toast is built only on first use, so its context and duration come from that first
         // call; later calls change only the text.
         if (mToast == null) {
             mToast = Toast.makeText(context, text, duration);
         } else {
              mToast.setText(text);
          }
          mToast.show();
         }
     

    /**
     * 居屏幕中间 显示吐司
     */
    public static void showToastCenter(Context context, String text,int duration) {
         if (mToast == null) {
             mToast = Toast.makeText(context, text, duration);
         } else {
              mToast.setText(text);
          }
         // Gravity is set on the shared instance and stays set, so later showToast calls also
         // appear centred.
         mToast.setGravity(Gravity.CENTER, 0,0);
         mToast.show();
        
    }
    /**
     * 用新建的View来显示Toast
     */
    public static void showNewView(Context context ,int id) {
    	View view = LayoutInflater.from(context).inflate(id, null);
    	if(mToast == null){
    		// An existing instance keeps its own duration; only a freshly built one gets
    		// LENGTH_LONG.
    		mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
    	}
    	mToast.setGravity(Gravity.CENTER, 0,0);
    	// Replaces the shared Toast's view, so the instance is dropped after showing and later calls create a new one.
    	mToast.setView(view);
    	mToast.show();
    	mToast = null;
    }
    
}
