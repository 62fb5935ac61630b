/*
 * Stores the logged-in booking user as Gson JSON, and a last-read message id as an int, in the
 * private preferences file "take_car_user". clear() removes both. A missing entry or unparsable
 * JSON makes getUserInfo return a new UserBean, so it does not return null.
 */
package com.galnevel.takeCar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnevel.takeCar.data.bean.UserBean;
import com.google.gson.Gson;

/**
 * 约车用户（含 token）与已读到的最新消息 id，存在 SharedPreferences "take_car_user" 里
 */
public class UserInfoUtil {

	private static final String FILE = "take_car_user";
	private static final String KEY_USER = "user";
	private static final String KEY_MSG_ID = "msg_id";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void rememberUserInfo(Context context, UserBean user) {
		// A null user is saved as a new UserBean, so a later read parses an object instead of
		// "null".
		sp(context).edit().putString(KEY_USER, new Gson().toJson(user == null ? new UserBean() : user)).apply();
	}

	/** 未登录时返回字段全为空串的 UserBean */
	public static UserBean getUserInfo(Context context) {
		String json = sp(context).getString(KEY_USER, null);
		UserBean user = null;
		if (json != null) {
			try {
				// Stored JSON that fails to parse is treated as no user.
				user = new Gson().fromJson(json, UserBean.class);
			} catch (Exception e) {
				user = null;
			}
		}
		return user == null ? new UserBean() : user;
	}

	public static void rememberMsgId(Context context, int id) {
		// apply writes in the background, but later reads in this process already see the new
		// value.
		sp(context).edit().putInt(KEY_MSG_ID, id).apply();
	}

	public static int getMsgId(Context context) {
		// Gives 0 when no id has been stored or after clear.
		return sp(context).getInt(KEY_MSG_ID, 0);
	}

	/** 退出登录：清掉用户与消息 id */
	public static void clear(Context context) {
		sp(context).edit().clear().apply();
	}
}
