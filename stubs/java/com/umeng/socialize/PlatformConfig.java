package com.umeng.socialize;

/**
 * Stand-in for UMeng share's PlatformConfig: there is no WeChat to give the app id and secret to.
 */
public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }
}
