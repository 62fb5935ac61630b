/*
 * Answers two path questions for chat files: whether a name already exists in a public external
 * directory of the given type, and the absolute path that name would have in the app's cache.
 */
package com.tencent.qcloud.timchat.utils;

import android.content.Context;
import android.os.Environment;

import com.tencent.qcloud.timchat.MyApplication;

import java.io.File;

/**
 * 聊天文件的路径
 */
public class FileUtil {

    /**
     * 公共目录（如Environment.DIRECTORY_DOWNLOADS）里是否已有该文件
     */
    public static boolean isFileExist(String fileName, String type) {
        return new File(Environment.getExternalStoragePublicDirectory(type), fileName).exists();
    }

    /**
     * 应用缓存目录里该文件的路径
     */
    public static String getCacheFilePath(String fileName) {
        Context context = MyApplication.getContext();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, fileName).getAbsolutePath();
    }
}
