/*
 * Reports whether external storage is mounted, and its free and total size in whole megabytes,
 * worked out from StatFs block counts.
 */
package com.galnevel.takeCar.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SdCardUtil {
	/**
	 * 判断手机内存卡是否存在
	 * 
	 * @return 存在返回true
	 */
	public static boolean ExistSDCard() {
	    if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
	        return true;
	    } else
	        return false;
	}
	
	/**
	 * 获取SDCard的可用空间
	 * 
	 * @return MB
	 */
	public static long getSDFreeSize() {
	    // 取得SD卡文件路径
	    File path = Environment.getExternalStorageDirectory();
	    // Available blocks times block size, both long, then divided by 1024 twice with
	    // truncation: 262144 blocks of 4096 bytes are 1073741824 bytes, giving 1024 MB.
	    StatFs sf = new StatFs(path.getPath());
	    // 获取单个数据块的大小
	    long blockSize = sf.getBlockSize();
	    // 获取空闲数据块区总数
	    long freeBlocks = sf.getAvailableBlocks();
	    // 获取总的可用空间
	    return (freeBlocks * blockSize) / 1024 / 1024; 
	}
	
	/**
	 * 获取SDCard的总空间
	 * 
	 * @return MB
	 */
	public static long getSDAllSize() {
	    // 取得SD卡文件路径
	    File path = Environment.getExternalStorageDirectory();
	    // Same arithmetic as getSDFreeSize but over every block, including those not available to
	    // apps.
	    StatFs sf = new StatFs(path.getPath());
	    // 获取单个数据块的大小
	    long blockSize = sf.getBlockSize();
	    // 获取数据块总数
	    long allBlocks = sf.getBlockCount();
	    // 获取总空间
	    return (allBlocks * blockSize) / 1024 / 1024; 
	}

}
