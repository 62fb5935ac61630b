package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK's PushManager: there is no push service to bind to, so
 * startWork only records what it was given (no bind answer follows).
 */
public class PushManager {

    /** The last startWork's login type and api key (null before any). */
    public static int loginType;
    public static String apiKey;

    public static void startWork(Context context, int loginValue, String key) {
        loginType = loginValue;
        apiKey = key;
    }
}
