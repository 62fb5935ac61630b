/*
 * Serves a bitmap for a URL from a soft-reference memory map or from a file named by the URL's
 * digest, returning it at once; otherwise it returns null and downloads on a new thread. The
 * download thread puts the result in the map, posts it through a Handler created on the calling
 * thread, and then writes it as a PNG into the cache folder. The Handler runs ImageCallBack on
 * that thread, so loadBitmap must be called from a thread with a Looper, normally the main thread.
 */
package com.galnevel.naliwan.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.tencent.qcloud.sdk.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads an image from the memory cache, then from the app's picture cache folder, and only then by a
 * background download. Downloaded results reach ImageCallBack through the handler.
 */
public class AsyncBitmapLoader {

    /**
     * Soft references let the collector reclaim bitmaps under memory pressure. The map is
     * synchronized because download threads write to it while the caller's thread reads it.
     */
    private static Map<String, SoftReference<Bitmap>> imageCache;

    static {
        imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    }

    /**
     * 界面加载bitmap,优先使用内存缓存，其次文件缓存，最后开启后台线程加载
     * @param imageView    图片控件
     * @param imageURL        网络的图片地址
     * @param imageCallBack    图片回调
     * @return        内存或文件的缓存图片的bitmap
     */
    public static Bitmap loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {
        // 先查找内存缓存，有就直接返回图片
        // 再查找文件缓存，有就直接解码返回
        // 都没有就开启一个线程去加载

        SoftReference<Bitmap> softReference = imageCache.get(imageURL);
        // An entry whose reference has been cleared skips the file lookup below and goes straight
        // to a new download.
        if (softReference != null) {
            Bitmap bitmap = softReference.get();
            if (bitmap != null) {
                return bitmap;
            }
        } else {
            // File cache entries are named by a digest of the full URL, so "x/a/1.png" and
            // "x/b/1.png" get different files.
            String fileName = MD5Utils.getPasswordMD5(imageURL);
            // listFiles returns null when the folder is missing or unreadable, and that counts as
            // a miss.
            File[] files = new File(Constants.DIR_SD_APP_CACHE_PIC).listFiles();
            int i = 0;
            if (files != null) {
                for (; i < files.length; i++) {
                    if (fileName.equals(files[i].getName())) {
                        break;
                    }
                }
                // The loop breaks on a match, so i below files.length means the digest name was
                // found.
                if (i < files.length) {
                    // Uses the same concatenation as the download thread's write path, so both
                    // name the same file.
                    return BitmapFactory.decodeFile(Constants.DIR_SD_APP_CACHE_PIC + fileName);
                }
            }
        }

        // 获取到子线程发过来要刷新UI的消息
        // 这个方法是运行在主线程的，所以可以操作ui
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 在这里直接就刷新了ui
                imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
            }
        };

        // 如果都没有就开启子线程去下载图片，把图片缓存到sd卡中，并把刷新ui那条消息发到主线程
        new Thread() {
            @Override
            public void run() {
                // getStreamFromURL returns null on failure, so bitmap can be null here; that null
                // is still cached and delivered to the callback.
                Bitmap bitmap = BitmapFactory.decodeStream(HttpUtils.getStreamFromURL(imageURL));
                // 添加进内存中
                imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
                // 发消息到主线程
                Message msg = handler.obtainMessage(0, bitmap);
                // The callback is notified before the file write, so the view does not wait on
                // disk I/O.
                handler.sendMessage(msg);

                // 下载失败时不写文件缓存
                if (bitmap == null) {
                    return;
                }

                // 添加进sd卡文件缓存中
                File path = new File(Constants.DIR_SD_APP_CACHE_PIC);
                if (!path.exists()) {
                    path.mkdirs();
                }
                // An existing file at this path is overwritten, because FileOutputStream truncates
                // it.
                File cache = new File(Constants.DIR_SD_APP_CACHE_PIC + MD5Utils.getPasswordMD5(imageURL));
                if (!cache.exists()) {
                    try {
                        cache.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                OutputStream os;
                try {
                    os = new FileOutputStream(cache);
                    // PNG is lossless, so the quality argument 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Null tells the caller that the image will arrive later through imageCallBack.
        return null;
    }

    /**
     * 下载客户端图片回调
     *
     */
    public interface ImageCallBack {
        /**
         * Receives the ImageView passed to loadBitmap, and may receive a null bitmap when the
         * download failed.
         */
        void imageLoad(ImageView imageView, Bitmap bitmap);
    }
}
