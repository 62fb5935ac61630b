/*
 * Measures and deletes cache directories. getFolderSize adds up file lengths recursively,
 * getFormatSize renders a byte count with a unit, and deleteFolderFile removes a tree from the
 * bottom up.
 */
package com.galnevel.takeCar.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

	/** 目录下所有文件的字节数 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles gives null for a plain file or an unreadable path; a file then counts its own
		// length, anything else 0.
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	/** 字节数显示为 B、KB、MB、GB，保留两位小数 */
	public static String getFormatSize(double size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int i = 0;
		// Divides by 1024 until below 1024 or at TB; e.g. 1536 becomes 1.5 with unit KB.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		// Bytes keep one decimal and larger units two, so 512 gives "512.0B" and 1536 gives
		// "1.50KB".
		return new BigDecimal(size).setScale(i == 0 ? 1 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}

	/** 删除目录下的文件；deleteThisPath 为 true 时连目录本身一起删 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		File file = new File(filePath);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					// Children go first, each removed along with its own directory, because
					// File.delete can't remove a directory that still has entries.
					deleteFolderFile(f.getAbsolutePath(), true);
				}
			}
		}
		// With deleteThisPath false the top directory stays but its contents go; a plain file path
		// is deleted either way.
		if (deleteThisPath || !file.isDirectory()) {
			file.delete();
		}
	}
}
