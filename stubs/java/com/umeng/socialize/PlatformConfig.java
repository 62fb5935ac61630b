package com.umeng.socialize;

/**
 * Stand-in for UMeng share's PlatformConfig: records the WeChat app id and secret it is given.
 */
public class PlatformConfig {

    public static String weixinId;
    public static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
