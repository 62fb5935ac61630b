/*
 * Two static path helpers: one makes sure a directory exists, the other turns a file or content
 * Uri into a filesystem path.
 */
package com.galnevel.naliwan.view.clipimage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片文件路径工具
 */
public class FileUtil {

	/** 目录不存在时建立, 返回原路径 */
	public static String checkDirPath(String dirPath) {
		// Null or empty input returns an empty string and creates nothing; otherwise the path is
		// returned whether or not mkdirs succeeds.
		if (dirPath == null || dirPath.length() == 0)
			return "";
		File dir = new File(dirPath);
		if (!dir.exists())
			dir.mkdirs();
		return dirPath;
	}

	/** file:// 直接取路径, content:// 查媒体库的 _data 列; 查不到时返回 null */
	public static String getRealFilePathFromUri(Context context, Uri uri) {
		if (uri == null)
			return null;
		String scheme = uri.getScheme();
		// A Uri with no scheme is treated as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme))
			return uri.getPath();
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Only the data column is requested. The result is null when the cursor is null or
			// empty or the column is absent, and for any scheme other than file or content.
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1)
						path = cursor.getString(index);
				}
				cursor.close();
			}
		}
		return path;
	}
}
