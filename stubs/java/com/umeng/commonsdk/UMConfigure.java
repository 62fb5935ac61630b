package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the UMeng common SDK's UMConfigure: there is no UMeng service to set up.
 */
public class UMConfigure {

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
    }
}
