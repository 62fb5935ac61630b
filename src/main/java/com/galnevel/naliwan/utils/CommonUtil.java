/*
 * Static helpers for display text: null checks, number and price formatting, date and weekday
 * strings, passenger, cabin and ID-type names, and airline and city lookups in the local database
 * from DBHelper. Each lookup opens the database, reads the last matching row and closes it again.
 * The date helpers build a new SimpleDateFormat on each call and use the device's default time
 * zone.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.galnevel.naliwan.view.city.DBHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：价格格式、日期、星期、航班/城市名称、证件类型等
 */
public class CommonUtil {

	private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

	/** null、空串或 "null" 都算空 */
	public static boolean isNull(String str) {
		// The value is trimmed first, so blank strings and " null " also count as empty.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/** 按 pattern（如 "0.00"、"0"）格式化数字字符串，四舍五入；空值或非数字按 0 处理 */
	public static String getDecimalFormat(String value, String pattern) {
		double d = 0;
		try {
			if (!isNull(value)) {
				// Rounding is HALF_UP, for example "2.5" with pattern "0" gives "3"; "abc" with
				// "0.00" gives "0.00".
				d = Double.parseDouble(value.trim());
			}
		} catch (NumberFormatException e) {
			d = 0;
		}
		// Chinese format symbols keep '.' as the decimal point whatever the device locale.
		DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.CHINA));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(d);
	}

	/** 价格相减 price - sub，结果不小于 0 */
	public static float priceSub(String price, String sub) {
		// BigDecimal keeps the subtraction exact before converting to float, for example "0.3" -
		// "0.1" gives 0.2 and "10" - "15" is clamped to 0; a non-numeric string throws
		// NumberFormatException.
		BigDecimal p = new BigDecimal(isNull(price) ? "0" : price.trim());
		BigDecimal s = new BigDecimal(isNull(sub) ? "0" : sub.trim());
		float r = p.subtract(s).floatValue();
		return r < 0 ? 0 : r;
	}

	/**
	 * 毫秒时间转字符串。type: 5 为 yyyy-MM-dd，7 为 MM月dd日，11 为 yyyy-MM-dd HH:mm，
	 * 其它（如 100）为 yyyy-MM-dd HH:mm:ss
	 */
	public static String longToTime(long time, int type) {
		String pattern;
		switch (type) {
			case 5:
				pattern = "yyyy-MM-dd";
				break;
			case 7:
				pattern = "MM月dd日";
				break;
			case 11:
				pattern = "yyyy-MM-dd HH:mm";
				break;
			default:
				pattern = "yyyy-MM-dd HH:mm:ss";
				break;
		}
		// Formatted in the device's default time zone.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** yyyy-MM-dd 日期对应的星期，如 "周三"；解析失败返回 "" */
	public static String getWeek(String date) {
		return getWeek(date, "周");
	}

	/** yyyy-MM-dd 日期对应的星期，前缀由 prefix 给出（如 "周" 得到 "周三"） */
	public static String getWeek(String date, String prefix) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
			// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes WEEKS from "日";
			// for example "2019-05-01" is a Wednesday and gives "周三". A null or unparseable date
			// ends in the catch and returns "".
			return prefix + WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			return "";
		}
	}

	/** 今天起 day 天后的日期 */
	public static Date getOldDate(int day) {
		Calendar c = Calendar.getInstance();
		// A negative day goes back in time; the current time of day is kept.
		c.add(Calendar.DATE, day);
		return c.getTime();
	}

	/** 只留下字母、数字和下划线（推送别名允许的字符） */
	public static String getSampleString(String str) {
		return str == null ? "" : str.replaceAll("[^a-zA-Z0-9_]", "");
	}

	public static boolean isMobileNum(String str) {
		// Exactly 11 digits starting with 1; spaces or a country prefix fail.
		return str != null && str.matches("^1\\d{10}$");
	}

	/** 显示的性别转接口用的 id：男 "1"，女 "0" */
	public static String getSexNameId(String sex) {
		// Anything other than "女", including null, maps to "1".
		return "女".equals(sex) ? "0" : "1";
	}

	/** 证件类型名称，与乘机人页证件类型列表同序（类型 = 下标 + 1） */
	public static String getCTidTypeName(String idType) {
		String[] names = {"身份证", "护照", "外国人永久居留身份证", "港澳往返内地通行证"};
		try {
			// For example "2" gives 护照; non-numeric, null or out-of-range types return "" through
			// the caught exception.
			return names[Integer.parseInt(idType) - 1];
		} catch (Exception e) {
			return "";
		}
	}

	/** 乘客类型：1 成人，2 儿童，3 婴儿 */
	public static String getTicketBuyTypeName(String type) {
		if ("1".equals(type)) {
			return "成人";
		} else if ("2".equals(type)) {
			return "儿童";
		} else if ("3".equals(type)) {
			return "婴儿";
		}
		return "";
	}

	/** 舱位：Y 经济舱，C 公务舱，F 头等舱 */
	public static String getFlightTypeName(String cabin) {
		if ("Y".equals(cabin)) {
			return "经济舱";
		} else if ("C".equals(cabin)) {
			return "公务舱";
		} else if ("F".equals(cabin)) {
			return "头等舱";
		}
		return "";
	}

	/** 航空公司代码转名称（airline 表第 3 列），查不到返回 "" */
	public static String getFlightName(String code, Context context) {
		return query(context, "airline", code, 2);
	}

	/** 城市代码转名称（city 表第 2 列） */
	public static String getCityName(String code, Context context) {
		return query(context, "city", code, 1);
	}

	/** 城市代码取 city 表第 column 列（如 5 为机场名） */
	public static String getCityName(String code, Context context, int column) {
		return query(context, "city", code, column);
	}

	private static String query(Context context, String table, String code, int column) {
		String name = "";
		SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
		// String.valueOf turns a null code into the text "null", since rawQuery does not accept
		// null bind arguments.
		Cursor cursor = db.rawQuery("select * from " + table + " where code=?", new String[]{String.valueOf(code)});
		// If several rows share a code the last one wins; no matching row leaves "".
		while (cursor.moveToNext()) {
			name = cursor.getString(column);
		}
		cursor.close();
		db.close();
		return name;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel, for example 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 把后台给的 html 片段显示在 WebView 里 */
	public static void getShowWebViewContent(WebView webView, String content) {
		// The viewport tag and img rule keep images within the screen width; null content gives an
		// empty page.
		String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<style>img{max-width:100%;height:auto;}</style></head><body>"
				+ (content == null ? "" : content) + "</body></html>";
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
