package com.blankj.utilcode.util;

import android.content.res.Resources;

/**
 * Stand-in for utilcode's ScreenUtils: the screen size from the display metrics.
 */
public class ScreenUtils {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
