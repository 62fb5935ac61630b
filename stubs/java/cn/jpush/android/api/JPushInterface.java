package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's JPushInterface: there is no push service; the alias set for this
 * device is recorded.
 */
public class JPushInterface {

    /** The last alias set (null before any). */
    public static String alias;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }
}
