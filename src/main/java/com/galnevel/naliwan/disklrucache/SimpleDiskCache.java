/*
 * Stores raw bytes per string key under one directory and reads them back as Android Bitmaps. open
 * compares a version file with the app version and wipes the directory when they differ; put
 * writes a whole stream to the key's file and then trims. Both getBitmap overloads touch the
 * file's modification time before decoding, and trim deletes files oldest-modified first, so that
 * timestamp is the only recency record. The constructor is private, so every instance comes from
 * open.
 */
package com.galnevel.naliwan.disklrucache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnevel.naliwan.http.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 目录上的简单磁盘缓存：每个 key 一个文件（文件名为 key 的 MD5）。总大小超过 maxSize 时
 * 先删最久没用的；应用版本变了（目录里 "version" 文件不同）时清空。
 */
public class SimpleDiskCache {

	private final File mDir;
	/**
	 * Limit in bytes, compared against the summed file lengths in trim.
	 */
	private final long mMaxSize;

	private SimpleDiskCache(File dir, long maxSize) {
		this.mDir = dir;
		this.mMaxSize = maxSize;
	}

	/**
	 * Example: a stored version of "3" with appVersion 4 gives "4" against "3", so the directory
	 * is removed, recreated and given a new version file; a missing directory takes the same path
	 * because version.exists() is false.
	 */
	public static synchronized SimpleDiskCache open(File dir, int appVersion, long maxSize) throws IOException {
		SimpleDiskCache cache = new SimpleDiskCache(dir, maxSize);
		File version = new File(dir, "version");
		String v = String.valueOf(appVersion);
		if (!version.exists() || !v.equals(new String(readAll(version), "UTF-8"))) {
			cache.removeDir(dir);
			// mkdirs returns false when the directory already exists, so isDirectory is checked
			// before treating that as a failure.
			if (!dir.mkdirs() && !dir.isDirectory()) {
				throw new IOException("cannot create " + dir);
			}
			write(version, v.getBytes("UTF-8"));
		}
		return cache;
	}

	/** 缓存本身（目录与大小上限） */
	public SimpleDiskCache getCache() {
		return this;
	}

	public File getDirectory() {
		return mDir;
	}

	public long getMaxSize() {
		return mMaxSize;
	}

	/** 删掉整个目录 */
	public void removeDir(File dir) {
		// listFiles returns null for a missing or unreadable directory, so the loop is skipped and
		// only dir.delete() is attempted.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					removeDir(f);
				} else {
					f.delete();
				}
			}
		}
		dir.delete();
	}

	/**
	 * Every key lookup goes through here, so contains, put and both getBitmap overloads agree on
	 * one file directly inside mDir.
	 */
	private File file(String key) {
		return new File(mDir, MD5Utils.getPasswordMD5(key));
	}

	public boolean contains(String key) {
		return file(key).exists();
	}

	public synchronized void put(String key, InputStream input) throws IOException {
		// The whole input is buffered in memory before writing; the new file then has the latest
		// modification time, so trim reaches it last.
		write(file(key), readAll(input));
		trim();
	}

	/** 没有该 key 时返回 null */
	public BitmapEntry getBitmap(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		// Touching the modification time is what makes this entry count as recently used in trim's
		// oldest-first order.
		f.setLastModified(System.currentTimeMillis());
		// decodeFile returns null when the bytes do not decode as an image, so the entry may hold
		// a null bitmap.
		return new BitmapEntry(BitmapFactory.decodeFile(f.getPath()));
	}

	/** 按 reqWidth x reqHeight 缩小采样读出；没有该 key 时返回 null */
	public BitmapEntry getBitmap(String key, int reqWidth, int reqHeight) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		f.setLastModified(System.currentTimeMillis());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), opts);
		int sample = 1;
		// Doubles the sample while one more halving still meets both targets. Example: 1000x800
		// with 200x200 goes to 2 (500x400), then 4 (250x200), and stops before 8 because 125 <
		// 200, so the decode comes out at about 250x200. A zero or negative target keeps sample 1,
		// a full-size decode.
		while (reqWidth > 0 && reqHeight > 0 && opts.outWidth / (sample * 2) >= reqWidth
				&& opts.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return new BitmapEntry(BitmapFactory.decodeFile(f.getPath(), opts));
	}

	/**
	 * Sums every file's length, sorts the files by modification time ascending, and deletes from
	 * the oldest until the total is within mMaxSize. Example: with mMaxSize 100 and files of 60
	 * (oldest), 30 and 50 bytes, the total of 140 drops to 80 after the first delete and the loop
	 * stops.
	 */
	private void trim() {
		File[] files = mDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > mMaxSize; i++) {
			// The version file is never deleted, although its length still counts toward total.
			if (!files[i].getName().equals("version")) {
				total -= files[i].length();
				files[i].delete();
			}
		}
	}

	/**
	 * The stream is closed in finally, so it is released even when reading throws.
	 */
	private static byte[] readAll(File f) throws IOException {
		java.io.FileInputStream in = new java.io.FileInputStream(f);
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// Reads in 8192-byte chunks until read returns -1 and returns everything as one array, so
		// memory use grows with the entry size.
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Replaces the contents of any existing file of that name; closing in finally releases the
	 * file on failure too.
	 */
	private static void write(File f, byte[] data) throws IOException {
		OutputStream out = new FileOutputStream(f);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** 读出的图片 */
	public static class BitmapEntry {
		/**
		 * The decoded Bitmap handed back by either getBitmap overload, which may be null.
		 */
		private final Bitmap bitmap;

		BitmapEntry(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}
	}
}
