/*
 * Stores and reads a label and two image URLs for each of four bottom-menu entries, plus one
 * version string, as key-value pairs through SharedPreferencesUtils. setMenuURL writes one entry's
 * values, chosen by its index string. The getters read the same keys back, each passing "" as the
 * default. Writer and readers share state only through these preference keys, so a getter returns
 * whatever the latest setMenuURL call for that index stored.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;

public class BottomMenuInfoUtil{
	/**
	 * Preference key names shared by setMenuURL and the getters; renaming one leaves values
	 * already stored under the old name unreachable by the getters.
	 */
	private static final String BOTTOM_MENU_FIRST_TEXT = "bottom_menu_first_text";
	private static final String BOTTOM_MENU_SECOND_TEXT = "bottom_menu_second_text";
	private static final String BOTTOM_MENU_THRID_TEXT = "bottom_menu_thrid_text";
	private static final String BOTTOM_MENU_FOURTH_TEXT = "bottom_menu_fourth_text";
	private static final String BOTTOM_MENU_ONE_PRESS_PIC_URL = "bottom_menu_one_press_pic_url";
	private static final String BOTTOM_MENU_ONE_NOMAL_PIC_URL = "bottom_menu_one_nomal_pic_url";
	private static final String BOTTOM_MENU_TWO_PRESS_PIC_URL = "bottom_menu_two_press_pic_url";
	private static final String BOTTOM_MENU_TWO_NOMAL_PIC_URL = "bottom_menu_two_nomal_pic_url";
	private static final String BOTTOM_MENU_THREE_PRESS_PIC_URL = "bottom_menu_three_press_pic_url";
	private static final String BOTTOM_MENU_THREE_NOMAL_PIC_URL = "bottom_menu_three_nomal_pic_url";
	private static final String BOTTOM_MENU_FOURTH_PRESS_PIC_URL = "bottom_menu_fourth_press_pic_url";
	private static final String BOTTOM_MENU_FOURTH_NOMAL_PIC_URL = "bottom_menu_fourth_nomal_pic_url";
	/**
	 * One key shared by all four entries; setMenuURL writes it only when the index is "1".
	 */
	private static final String BOTTOM_MENU_VERSION = "bottom_menu_version";
	
	/**
	 * Writes the label and both image URLs for the entry chosen by indexNumber, which must be one
	 * of the strings "1" to "4"; any other string writes nothing. A null indexNumber throws
	 * NullPointerException, because a switch on a String calls hashCode on it.
	 */
	public static void setMenuURL(Context context,String indexNumber,String nameSTR,String nomalURL,String pressURL,String version){
		switch (indexNumber) {
		case "1":
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_FIRST_TEXT, nameSTR);
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_ONE_NOMAL_PIC_URL, nomalURL);
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_ONE_PRESS_PIC_URL, pressURL);
			// Only the first entry records the version, so calls for indexes "2" to "4" leave
			// getBottomMenuVersion unchanged.
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_VERSION, version);
			break;
		case "2":
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_SECOND_TEXT, nameSTR);
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_TWO_NOMAL_PIC_URL, nomalURL);
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_TWO_PRESS_PIC_URL, pressURL);
			break;
		case "3":
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_THRID_TEXT, nameSTR);
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_THREE_NOMAL_PIC_URL, nomalURL);
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_THREE_PRESS_PIC_URL, pressURL);
			break;			
		case "4":
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_FOURTH_TEXT, nameSTR);
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_FOURTH_NOMAL_PIC_URL, nomalURL);
			SharedPreferencesUtils.putSharedPreferenceKey(context, BOTTOM_MENU_FOURTH_PRESS_PIC_URL, pressURL);
			break;
		default:
			break;
		}
	}
	/**
	 * Each getter casts the stored value to String, so a non-String value stored under the same
	 * key would throw ClassCastException.
	 */
	public static String getMenuFirstName(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_FIRST_TEXT, "");
	}
	public static String getMenuSecondName(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_SECOND_TEXT, "");
	}	
	public static String getMenuThirdName(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_THRID_TEXT, "");
	}	
	public static String getMenuFourthName(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_FOURTH_TEXT, "");
	}
	/**
	 * Returns the nomalURL last stored by setMenuURL for index "1"; the press getters below pair
	 * with pressURL in the same way.
	 */
	public static String getFirstMenuNormalPic(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_ONE_NOMAL_PIC_URL, "");
	}	
	public static String getFirstMenuPressPic(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_ONE_PRESS_PIC_URL, "");
	}	
	public static String getTwoMenuNormalPic(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_TWO_NOMAL_PIC_URL, "");
	}	
	public static String getTwoMenuPressPic(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_TWO_PRESS_PIC_URL, "");
	}	
	public static String getThreeMenuNormalPic(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_THREE_NOMAL_PIC_URL, "");
	}	
	public static String getThreeMenuPressPic(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_THREE_PRESS_PIC_URL, "");
	}	
	public static String getFourstMenuNormalPic(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_FOURTH_NOMAL_PIC_URL, "");
	}	
	public static String getFourstMenuPressPic(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_FOURTH_PRESS_PIC_URL, "");
	}	
	/**
	 * Returns the version stored with the first entry, or the "" default if index "1" was never
	 * set.
	 */
	public static String getBottomMenuVersion(Context context){
		return (String) SharedPreferencesUtils.getSharedPreferenceValue(context, BOTTOM_MENU_VERSION, "");
	}	
}
