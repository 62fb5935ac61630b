/*
 * Inserts a new JPEG record into the external images collection and returns its Uri for a camera
 * app to write into.
 */
package com.galnevel.takeCar.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 系统相关
 */
public class SysUtils {

	/** 在相册里新建一条图片记录，返回其 Uri，供相机写入照片 */
	public static Uri createImagePathUri(Context context) {
		ContentValues values = new ContentValues();
		// A millisecond timestamp gives each new record its own display name.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The Uri from insert is passed straight back, including null if the provider declines the
		// insert.
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
