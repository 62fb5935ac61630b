package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the UMeng common SDK's UMConfigure: there is no UMeng service; init records the
 * values it is given.
 */
public class UMConfigure {

    public static String appKey;
    public static String channel;

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }
}
