package com.baidu.action.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Baidu location-share module's CommonUtils: the toast helper the app calls.
 */
public class CommonUtils {

    public static void showToastShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
