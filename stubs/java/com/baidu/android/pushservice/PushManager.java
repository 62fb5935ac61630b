package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK's PushManager: there is no push service to bind to, so
 * startWork does nothing (no bind answer follows).
 */
public class PushManager {

    public static void startWork(Context context, int loginValue, String key) {
    }
}
