/*
 * Resolves a path under an RCB folder on external storage and creates any missing parent
 * directories before returning the File.
 */
package com.galnevel.naliwan.picture;

import android.os.Environment;

import java.io.File;

public class FileUtil {
	private static final String FILE_ROOT = Environment.getExternalStorageDirectory() + "/RCB";

	public static File getFile(String path) {
		final File file = new File(FILE_ROOT, path);
		file.getParentFile().mkdirs();
		return file;
	}
}
