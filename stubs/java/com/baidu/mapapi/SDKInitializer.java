package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initialiser: the native renderer can't run here, so there is
 * nothing to set up.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
