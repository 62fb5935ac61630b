package com.galnevel.naliwan.hotelcalendar;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日历日期格式(只在主线程使用)
 */
public class Common {
	/** 存储与比较用的日期, 如 2019-05-01 */
	public static final SimpleDateFormat FORMATTER1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/** 显示用的月日, 如 05月01日 */
	public static final SimpleDateFormat FORMATTER_MM_DD = new SimpleDateFormat("MM月dd日", Locale.CHINA);
}
