/*
 * Hands out one lazily created shared instance. getInstance is synchronized so that two threads
 * cannot each create their own.
 */
package com.galnevel.naliwan.utils;

/**
 * 极光和厂商推送统一管理对象（单例）。
 * 极光推送在 NlwApplication 中初始化，别名在登录时设置；这里只提供登录 IM 后取得的单例。
 */
public class NLWPushUtil {

	private static NLWPushUtil instance;

	private NLWPushUtil() {
	}

	public static synchronized NLWPushUtil getInstance() {
		if (instance == null) {
			instance = new NLWPushUtil();
		}
		return instance;
	}
}
