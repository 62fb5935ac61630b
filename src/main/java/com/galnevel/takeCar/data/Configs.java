/*
 * Shared constants for the app: the backend base address, which the takecar.host system property
 * can override, intent action strings, key names for stored settings and user fields, permission
 * groups, and paths under external storage. Nothing here changes at run time; the storage paths
 * are worked out once, when the class is first loaded.
 */
package com.galnevel.takeCar.data;

import android.Manifest;
import android.os.Environment;

public class Configs {
	/** The takeCar backend; the setting takecar.host points runs and tests at this machine. */
	public final static String HOST = System.getProperty("takecar.host", "http://192.168.0.199:7145");
	
	/**
	 * Action strings are matched as exact text, so a sender and a receiver only meet when both use
	 * the same constant.
	 */
	public final static String LOC_ACTION = "com.jobnew.takeTaxiApp.loc";

	public final static String IM_ACTION_DC_UP_CAR = "com.jobnew.takeTaxiApp.ImDcUpCar";
	public final static String IM_ACTION_DC = "com.jobnew.takeTaxiApp.ImDc";
	public final static String IM_ACTION_DC_STAT = "com.jobnew.takeTaxiApp.ImDcStat";
	public final static String IM_ACTION_DC_CANCEL = "com.jobnew.takeTaxiApp.ImDcCancel";
	public final static String IM_ACTION_DC_PAY = "com.jobnew.takeTaxiApp.ImDcPay";
	// POI地址
		public final static String POI_TYPE = "地名地址信息|风景名胜|商务住宅|政府机构及社会团体|交通设施服务";
	// 存储数据key
	public final static String SETTING_INFO = "SETTING_INFO";
	/**
	 * These are only key names, so changing one loses access to anything already stored under the
	 * old text; LAST_ORDER is the only lowercase value.
	 */
	public static final String REMPWD = "REMPWD";
	public static final String TOKEN = "TOKEN";
	public static final String BASEID = "BASEID";
	public static final String USER_NAME = "USER_NAME";
	public static final String PASS_WORD = "PASS_WORD";
	public static final String USERID = "USERID";
	public static final String HEADPORTRAIT = "HEADPORTRAIT";
	public static final String NICKNAME = "NICKNAME";
	public static final String REALNAME = "REALNAME";
	public static final String SEX = "SEX";
	public static final String PHONE = "PHONE";
	public static final String BIRTHDAY = "BIRTHDAY";
	public static final String CITYID = "CITYID";
	public static final String CITYNAME = "CITYNAME";
	public static final String INDUSTRY = "INDUSTRY";
	public static final String HIGHSCHOOL = "HIGHSCHOOL";
	public static final String MIDDLESCHOOL = "MIDDLESCHOOL";
	public static final String BACKGROUNDIMG = "BACKGROUNDIMG";
	public static final String CARECOUNT = "CARECOUNT";
	public static final String FANSCOUNT = "FANSCOUNT";
	public static final String BRIEF = "BRIEF";
	public static final String RONGYUNTOKEN = "RONGYUNTOKEN";
	public static final String PRAISEID = "PRAISEID";
	public static final String COMMENTID = "COMMENTID";
	public static final String ATTENTIONID = "ATTENTIONID";
	public static final String FINISHED = "FINISHED";
	public static final String LANGUAGE = "LANGUAGE";
	public static final String OPENTAG = "OPENTAG";
	public static final String LAST_ORDER = "last_order";

	/**
	 * Each array is a fixed group of Android permission names, held in the order shown.
	 */
	public final static String[] CAMERA_PERMISSION = new String[] {
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA };
	public final static String[] WRITE_PERMISSION = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS };

	/**
	 * Both paths are read from external storage once, when Configs loads, and end in a slash so a
	 * file name can be appended directly; IMG_FILE_PATH lies inside FILE_PATH.
	 */
	public final static String IMG_FILE_PATH = Environment
			.getExternalStorageDirectory() + "/takeTaxiApp/image/";
	public final static String FILE_PATH = Environment
			.getExternalStorageDirectory() + "/takeTaxiApp/";

}
