/*
 * Wraps android.util.Log so that each call is dropped unless its level is at or above a static
 * threshold. It also splits long text into logged chunks.
 */
package com.galnevel.takeCar.utils;

import android.util.Log;

public class LogUtil {


    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    private static final int NOTHING = 6;

    /**
     * level is private and never reassigned here, so at VERBOSE every check passes. Setting it to
     * NOTHING (6) would silence all five methods.
     */
    private static int level = VERBOSE;

    public static void v(String tag, String msg) {
        if (level <= VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (level <= DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (level <= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (level <= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (level <= ERROR) {
            Log.e(tag, msg);
        }
    }

    // Logs a long string in chunks of MAX_LENGTH characters
    public static void showLogCompletion(String log,int MAX_LENGTH) {
        // MAX_LENGTH must be positive: with 0 the string never shrinks and the recursion overflows
        // the stack, and a negative value makes substring throw. For example, with length 10 and
        // MAX_LENGTH 4, it logs characters 0 to 3, then recurses on the remaining 6, which logs 4
        // more characters and then the last 2. Chunks go out at info level under the tag "TAG", so
        // they appear only while level is INFO or lower.
        if (log.length() > MAX_LENGTH) {
            i("TAG", "" + log.substring(0, MAX_LENGTH));
            if ((log.length() - MAX_LENGTH) > MAX_LENGTH) {

                showLogCompletion(log.substring(MAX_LENGTH, log.length()), MAX_LENGTH);
            } else {
                i("TAG", "" + log.substring(MAX_LENGTH, log.length()));
            }
        } else {
            i("TAG", "" + log);
        }
    }

}
