/*
 * Decides whether a server version is newer than the installed one, and hands a downloaded APK to
 * the system installer.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 版本更新：判断是否有新版本、安装下载好的 apk
 */
public class UpdateAPPUtils {

	/** 与清单中 FileProvider 的 authority 相同 */
	private static final String AUTHORITY = "com.galnevel.naliwan.tencent.FileProvider";

	/** lastVersion 高于当前版本时为 true */
	public static boolean isUpdateVersoin(Context context, String lastVersion) {
		// Only a result of exactly 1 from VersionComparison counts as newer.
		return AppUtils.VersionComparison(lastVersion, AppUtils.getVersionName(context)) == 1;
	}

	public static void installAPK(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(context, AUTHORITY, file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			// the installer reads the package from this app's private files
			file.setReadable(true, false);
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
