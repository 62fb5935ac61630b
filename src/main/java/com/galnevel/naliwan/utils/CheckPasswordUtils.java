package com.galnevel.naliwan.utils;

/**
 * 密码复杂度
 */
public class CheckPasswordUtils {

	/** 6-16 位，且同时含字母和数字 */
	public static boolean checkPasswordComplexity(String password) {
		return password != null && password.matches("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{6,16}$");
	}
}
