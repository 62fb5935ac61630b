/*
 * Converts between backend millisecond strings, date-time text and display formats, and does the
 * day arithmetic for hotel stays and flights. Most inputs go through toMillis, which reads
 * all-digit text as epoch millis, or yyyy-MM-dd with an optional HH:mm or HH:mm:ss. It gives 0 for
 * anything else, so unreadable input formats as the local date of millis 0 rather than failing.
 * Every format and parse uses the default time zone.
 */
package com.galnevel.naliwan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 时间工具。后台的时间是毫秒数字符串；"时间字符串" 指 yyyy-MM-dd HH:mm:ss，"日期" 指 yyyy-MM-dd。
 * compareTwoTime / countTime 两种写法都接受。
 */
public class TimeUtils {

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";
	/** 手机与服务器相差不超过这么多毫秒算同步 */
	private static final long SYNC_LIMIT = 60 * 1000L;

	private static String format(String pattern, long millis) {
		// A fresh formatter is made on each call because one SimpleDateFormat shared across
		// threads can produce garbled results.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	private static Date parse(String pattern, String s) {
		try {
			// Parsing is lenient by default, so out-of-range fields roll over; month 13 becomes
			// January of the next year.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 毫秒数字符串或 yyyy-MM-dd[ HH:mm[:ss]] 转毫秒；无法解析时返回 0 */
	private static long toMillis(String s) {
		if (s == null || s.trim().length() == 0) {
			return 0;
		}
		s = s.trim();
		// All-digit text is epoch millis. A number too long for a long makes parseLong throw
		// NumberFormatException.
		if (s.matches("\\d+")) {
			return Long.parseLong(s);
		}
		// The longest pattern is tried first because parse ignores trailing text. Trying DATE
		// first would accept a full date-time and silently drop its time.
		Date d = parse(TIME, s);
		if (d == null) {
			d = parse("yyyy-MM-dd HH:mm", s);
		}
		if (d == null) {
			d = parse(DATE, s);
		}
		return d == null ? 0 : d.getTime();
	}

	/** 毫秒字符串转 yyyy-MM-dd HH:mm:ss；已是时间字符串的原样返回 */
	public static String getStrTime(String millis) {
		// Digits are trimmed before parsing, and null becomes an empty string.
		if (millis == null || !millis.trim().matches("\\d+")) {
			return millis == null ? "" : millis;
		}
		return format(TIME, Long.parseLong(millis.trim()));
	}

	/** 毫秒字符串转 yyyy-MM-dd */
	public static String getStrDate(String millis) {
		// Unlike getStrTime, this also accepts already formatted dates through toMillis.
		return millis == null || millis.length() == 0 ? "" : format(DATE, toMillis(millis));
	}

	/** 毫秒字符串转 yyyy.MM.dd（出行日期显示用） */
	public static String getStrDates(String millis) {
		return millis == null || millis.length() == 0 ? "" : format("yyyy.MM.dd", toMillis(millis));
	}

	/** 毫秒字符串转 MM月dd日 */
	public static String getStrDateMonthDay(String millis) {
		return millis == null || millis.length() == 0 ? "" : format("MM月dd日", toMillis(millis));
	}

	/** 手机当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getSystomTime() {
		return format(TIME, System.currentTimeMillis());
	}

	/** 手机当前日期 yyyy-MM-dd */
	public static String getSystomTimeFormat() {
		return format(DATE, System.currentTimeMillis());
	}

	/** end 晚于 start 时为 true */
	public static boolean compareTwoTime(String start, String end) {
		// An unreadable time counts as 0, so it comes before every real time.
		return toMillis(end) > toMillis(start);
	}

	/** end - start 的毫秒数 */
	public static Long countTime(String start, String end) {
		return toMillis(end) - toMillis(start);
	}

	/** 服务器时间（毫秒字符串）与手机时间相差一分钟以内 */
	public static boolean isTimeSync(String serverTime) {
		// An unreadable server time counts as 0, so it is out of sync whenever the phone clock is
		// more than a minute past the epoch.
		return Math.abs(System.currentTimeMillis() - toMillis(serverTime)) <= SYNC_LIMIT;
	}

	/** 生日（毫秒字符串或 yyyy-MM-dd）到今天的周岁 */
	public static int getAgeFromBirthTime(String birth) {
		long millis = toMillis(birth);
		if (millis == 0) {
			return 0;
		}
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(millis);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		// Takes one year off when this year's birthday has not come yet: someone born in June and
		// checked in March loses one year.
		if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH) || now.get(Calendar.MONTH) == b.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		// A birthday in the future gives 0 rather than a negative age.
		return age < 0 ? 0 : age;
	}

	/** 毫秒字符串对应的星期，如 "周三" */
	public static String getWeek(String millis) {
		return CommonUtil.getWeek(getStrDate(millis));
	}

	/** yyyy-MM-dd 转 MM月dd日 */
	public static String getMonthDay(String date) {
		Date d = parse(DATE, date);
		return d == null ? "" : format("MM月dd日", d.getTime());
	}

	/** yyyy-MM-dd 的后一天 */
	public static String getSpecifiedDayAfter(String date) {
		return getDayAfter(date, 1);
	}

	private static String getDayAfter(String date, int n) {
		Calendar c = Calendar.getInstance();
		Date d = parse(DATE, date);
		// An unreadable date falls back to today, so the result counts from now.
		if (d != null) {
			c.setTime(d);
		}
		// Calendar.add carries the day across month and year ends.
		c.add(Calendar.DATE, n);
		return format(DATE, c.getTimeInMillis());
	}

	/** 从 date 起（含）连续 n 天的 yyyy-MM-dd 列表 */
	public static List<String> getSpecifiedDayAfterNdate(String date, int n) {
		List<String> list = new ArrayList<>();
		// i starts at 0, so date itself comes first; n of 0 or less gives an empty list.
		for (int i = 0; i < n; i++) {
			list.add(getDayAfter(date, i));
		}
		return list;
	}

	/** yyyy-MM-dd 日期：sdate 为 MM月dd日，sweek 为星期 */
	public static Map<String, String> getXdateFormat(String date) {
		Map<String, String> map = new HashMap<>();
		map.put("sdate", getMonthDay(date));
		map.put("sweek", CommonUtil.getWeek(date));
		return map;
	}

	/** 两个 yyyy-MM-dd 日期：xday 为相隔天数，如 "3天" */
	public static Map<String, String> getXdateFormat(String inDate, String outDate) {
		Map<String, String> map = new HashMap<>();
		// Rounding rather than truncating absorbs a daylight-saving hour: a span of 71 hours still
		// counts as 3 days.
		long days = Math.round((toMillis(outDate) - toMillis(inDate)) / (24 * 3600 * 1000.0));
		map.put("xday", days + "天");
		return map;
	}

	/**
	 * 起飞、到达时间（HH:mm）：istoday 为 "true" 表示当天到达（到达不早于起飞），否则次日到达；
	 * jetLag 为飞行时长，如 "2小时5分"
	 */
	public static Map<String, String> getJetLag(String sTime, String eTime) {
		Map<String, String> map = new HashMap<>();
		int s = minutes(sTime);
		int e = minutes(eTime);
		// Equal times count as the same day with a duration of 0分.
		boolean today = e >= s;
		// An earlier arrival time means next day. For example, 22:30 to 01:15 gives 75 + 1440 −
		// 1350 = 165 minutes, shown as 2小时45分.
		int lag = today ? e - s : e + 24 * 60 - s;
		map.put("istoday", String.valueOf(today));
		// Hours appear only when there are some: 45 minutes prints as 45分, and 125 as 2小时5分.
		map.put("jetLag", (lag / 60 > 0 ? lag / 60 + "小时" : "") + lag % 60 + "分");
		return map;
	}

	private static int minutes(String hhmm) {
		try {
			String[] p = hhmm.trim().split(":");
			// Null or malformed input counts as 0, that is, midnight.
			return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
		} catch (Exception e) {
			return 0;
		}
	}
}
