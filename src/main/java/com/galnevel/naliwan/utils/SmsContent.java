/*
 * Watches the SMS store for changes. On each change it reads the newest inbox message body and
 * sends the first standalone run of 4 to 6 digits to the handler. The handler passed in also
 * decides which thread onChange runs on. The caller must register the observer on a content
 * resolver for the SMS content URI.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库：收到新短信时取出其中的验证码（4-6 位数字），以 what=1、obj=验证码 发给 handler
 */
public class SmsContent extends ContentObserver {

	private final Handler mHandler;
	private final Context mContext;

	public SmsContent(Handler handler, Context context) {
		super(handler);
		this.mHandler = handler;
		this.mContext = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[]{"body"}, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// The lookarounds reject digits that sit next to other digits. In "code 123456 ref
				// 9876543" it takes 123456 and never a slice of the longer number.
				Matcher m = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(cursor.getString(0));
				if (m.find()) {
					Message msg = mHandler.obtainMessage(1, m.group());
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// A failed query, such as one lacking SMS read permission, is only printed, and no
			// message is sent.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
