/*
 * Formats the current moment, or the same moment one day later, as a string in the default time
 * zone, building a new SimpleDateFormat on each call.
 */
package com.galnevel.takeCar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间字符串
 */
public class TimeRender {

	/**
	 * 86,400,000 ms; adding a fixed day does not follow daylight-saving shifts.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private static String format(String pattern, long millis) {
		// SimpleDateFormat keeps mutable state, so one is built per call instead of being shared
		// between threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 现在，yyyy-MM-dd HH:mm:ss */
	public static String getFullDateString() {
		return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	/** 明天此刻，yyyy-MM-dd HH:mm:ss */
	public static String getFullDateString1() {
		return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() + DAY);
	}

	/** 现在，yyyy-MM-dd HH:mm */
	public static String getFullDateStr1() {
		return format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
	}
}
