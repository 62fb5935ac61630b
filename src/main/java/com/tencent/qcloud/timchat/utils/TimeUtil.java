/*
 * Formats a message timestamp given in seconds into a label whose detail shrinks with age,
 * comparing calendar days in the default time zone.
 */
package com.tencent.qcloud.timchat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 聊天时间的显示
 */
public class TimeUtil {

    /**
     * 时间戳（秒）的显示：今天为"HH:mm"，昨天为"昨天 HH:mm"，今年为"MM-dd HH:mm"，更早为"yyyy-MM-dd"
     */
    public static String getTimeStr(long timeStamp) {
        Calendar time = Calendar.getInstance();
        // Seconds are scaled to milliseconds, e.g. 1700000000 becomes 1700000000000.
        time.setTimeInMillis(timeStamp * 1000);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        // The yesterday test runs before the year test, so a time on Dec 31 viewed on Jan 1 still
        // reads as 昨天 HH:mm instead of a full date.
        if (time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            pattern = "昨天 HH:mm";
        } else if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }
}
