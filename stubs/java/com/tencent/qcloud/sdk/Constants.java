// Stand-in for the Tencent IM demo's sdk module (com.tencent.qcloud.sdk.Constants).
package com.tencent.qcloud.sdk;

import android.os.Environment;

/**
 * The app's cache folders on external storage; each path ends with "/".
 */
public class Constants {
    public static final String DIR_SD_APP_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/naliwan/cache/";
    public static final String DIR_SD_APP_CACHE_XML = DIR_SD_APP_CACHE + "xml/";
    public static final String DIR_SD_APP_CACHE_PIC = DIR_SD_APP_CACHE + "pic/";
    public static final String DIR_SD_APP_CACHE_THUMBNAILS = DIR_SD_APP_CACHE + "thumbnails/";
    public static final String DIR_SD_APP_CACHE_CAMERA = DIR_SD_APP_CACHE + "camera/";
}
