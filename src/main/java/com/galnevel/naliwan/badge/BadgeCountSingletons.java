/*
 * Keeps one process-wide running badge total in a static int: countBadgeNum adds a signed delta
 * and logs the new total, gainBadgeNum reads it, and clearBadgeNum puts it back to zero.
 */
package com.galnevel.naliwan.badge;

import android.util.Log;

/**
 * 徽章
 */
public class BadgeCountSingletons {

    private static int badgeCount;

    private static volatile BadgeCountSingletons instance;

    private BadgeCountSingletons() {
    }

    private static BadgeCountSingletons getInstance() {
        if (instance == null) {
            synchronized (BadgeCountSingletons.class) {
                if (instance == null) {
                    instance = new BadgeCountSingletons();
                }
            }
        }
        return instance;
    }

    /**
     * 统计 badge 数量
     * @param count 增加的数量
     */
    public static void countBadgeNum(int count) {
        // The delta may be negative, so calling it with 3 and then -1 leaves the total at 2.
        badgeCount = badgeCount + count;
        Log.d("kan","count>>"+badgeCount);
    }

    /**
     * 获取badge 数量
     * @return badge 数量
     */
    public static int gainBadgeNum() {
        return badgeCount;
    }

    /**
     * 清除 badge 数量
     */
    public static void clearBadgeNum() {
        badgeCount = 0;
    }

}
