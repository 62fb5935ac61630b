/*
 * Opens ticket.db at schema version 1. When the file is first created, onCreate makes the city and
 * airline tables and inserts every row of CITIES and AIRLINES with bound parameters. The arrays
 * are read only then, so an existing database does not pick up later edits to them.
 */
package com.galnevel.naliwan.view.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 机票基础数据库 ticket.db.
 * city(_id, name, pinyi, shorthand, code, airport): 列 1 为城市名, 列 5 为机场名, 按 code 查;
 * airline(_id, code, name): 列 2 为航空公司名. 建库时写入常用城市与航空公司.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Each row follows the city column order: name, pinyin, shorthand, code, airport. Shorthands
	 * can repeat ("sy" for both 三亚 and 沈阳), so a shorthand search can return several cities.
	 */
	private static final String[][] CITIES = {
			{ "北京", "beijing", "bj", "BJS", "首都国际机场" }, { "上海", "shanghai", "sh", "SHA", "虹桥国际机场" },
			{ "广州", "guangzhou", "gz", "CAN", "白云国际机场" }, { "深圳", "shenzhen", "sz", "SZX", "宝安国际机场" },
			{ "成都", "chengdu", "cd", "CTU", "双流国际机场" }, { "杭州", "hangzhou", "hz", "HGH", "萧山国际机场" },
			{ "重庆", "chongqing", "cq", "CKG", "江北国际机场" }, { "西安", "xian", "xa", "XIY", "咸阳国际机场" },
			{ "昆明", "kunming", "km", "KMG", "长水国际机场" }, { "厦门", "xiamen", "xm", "XMN", "高崎国际机场" },
			{ "南京", "nanjing", "nj", "NKG", "禄口国际机场" }, { "武汉", "wuhan", "wh", "WUH", "天河国际机场" },
			{ "长沙", "changsha", "cs", "CSX", "黄花国际机场" }, { "青岛", "qingdao", "qd", "TAO", "流亭国际机场" },
			{ "三亚", "sanya", "sy", "SYX", "凤凰国际机场" }, { "海口", "haikou", "hk", "HAK", "美兰国际机场" },
			{ "天津", "tianjin", "tj", "TSN", "滨海国际机场" }, { "大连", "dalian", "dl", "DLC", "周水子国际机场" },
			{ "沈阳", "shenyang", "sy", "SHE", "桃仙国际机场" }, { "哈尔滨", "haerbin", "heb", "HRB", "太平国际机场" },
			{ "桂林", "guilin", "gl", "KWL", "两江国际机场" }, { "拉萨", "lasa", "ls", "LXA", "贡嘎国际机场" } };

	/**
	 * Each row is code then name, in the order the airline insert expects.
	 */
	private static final String[][] AIRLINES = { { "CA", "中国国际航空" }, { "MU", "东方航空" }, { "CZ", "南方航空" },
			{ "HU", "海南航空" }, { "ZH", "深圳航空" }, { "3U", "四川航空" }, { "MF", "厦门航空" }, { "FM", "上海航空" },
			{ "SC", "山东航空" }, { "9C", "春秋航空" }, { "HO", "吉祥航空" }, { "KN", "中国联合航空" } };

	public DBHelper(Context context) {
		// A null cursor factory means the default cursor is used.
		super(context, "ticket.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table city(_id integer primary key autoincrement, name text, pinyi text, shorthand text, code text, airport text)");
		db.execSQL("create table airline(_id integer primary key autoincrement, code text, name text)");
		for (String[] c : CITIES)
			db.execSQL("insert into city(name, pinyi, shorthand, code, airport) values(?,?,?,?,?)", c);
		for (String[] a : AIRLINES)
			db.execSQL("insert into airline(code, name) values(?,?)", a);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
