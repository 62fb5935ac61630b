/*
 * Loads images from URLs into ImageViews through three tiers: a memory map of soft references,
 * files under DIR, and a network download on a fixed pool of ten threads. loadBitmap tries memory
 * first, then disk when isCache is set, and otherwise shows the default image and starts a
 * download whose result is posted back through a Handler. imageMap records the last URL asked for
 * each view, so a late result for an older request is dropped. Every tier is keyed by
 * picName(url). The sizing overloads also resize the view through setPareams, and the static
 * compressImage helpers shrink bitmaps by sampling and by JPEG quality.
 */
package com.galnevel.takeCar.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 同步单例模式实现线程安全的变种
 */
public enum BitmapManager{

    /**
     * Each constant is a separate instance with its own view map, memory cache and pool of ten
     * threads, so images cached through one are not seen by the others.
     */
    INSTANCE,
    SysUtils,
    Utils;

    private static final String TAG = "BitmapManager";
    /**
     * In megabytes, compared against freeSpaceOnSd(); a save is skipped when less than this is
     * free.
     */
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 1;

    public static String DIR = Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.jobnew.takeTaxiApp/takeTaxiAppcache/image";
    private static int MB = 1024 * 1024;

    /**
     * Weak keys let views be collected while a download is still running; the value is the URL
     * most recently requested for that view.
     */
    private Map<ImageView, String> imageMap = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Keyed by picName(url), so two URLs with the same hash share one entry.
     */
    private Map<String, SoftReference<Bitmap>> cache;
    private ExecutorService pool;

    private BitmapManager(){
        cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
        pool = Executors.newFixedThreadPool(10);
    }

    public void loadBitmap(String url, ImageView imageView, int defaultImgId,boolean isCache) {
        if(imageView==null){
            return;
        }
        if(url == null){
            imageView.setImageResource(defaultImgId);
            return;
        }

        // Recorded before any lookup so the download callbacks can tell whether this view has
        // since been asked for another URL.
        imageMap.put(imageView, url);
        Bitmap bitmap = getBitmapFromCache(url);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        } else {
            if(isCache){
                bitmap = getLocalBitmap(url);
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                String filename = picName(url);
                // Promotes the disk hit into memory so the next call for this URL skips the file
                // decode.
                cache.put(filename, new SoftReference<Bitmap>(bitmap));
            } else {
                imageView.setImageResource(defaultImgId);
                // The default image stays until the Handler replaces it; a failed download sets it
                // again.
                startThreadDownImg(url, imageView, defaultImgId,isCache);
            }
        }

    }
    public void loadBitmap(String url,ImageView imageView,int defaultImgId,
                           boolean isCache,int lengh,boolean isWidth){
        if(imageView==null){
            return;
        }
        if(url == null){
            imageView.setImageResource(defaultImgId);
            return;
        }

        imageMap.put(imageView, url);
        Bitmap bitmap = getBitmapFromCache(url);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // The view is resized from the bitmap's own aspect ratio on every path that shows a
            // real bitmap, but not for the default image.
            setPareams(bitmap.getWidth(), bitmap.getHeight(), lengh, imageView, isWidth);
            imageView.setVisibility(View.VISIBLE);
        } else {
            if(isCache){
                bitmap = getLocalBitmap(url);
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                setPareams(bitmap.getWidth(), bitmap.getHeight(), lengh, imageView, isWidth);
                imageView.setVisibility(View.VISIBLE);
                String filename = picName(url);
                cache.put(filename, new SoftReference<>(bitmap));
            } else {
                imageView.setImageResource(defaultImgId);

                startThreadDownImgAndParenm(url, imageView, defaultImgId,isCache,lengh,isWidth);
            }
        }
    }

    /**
     * Fixes one side to length and scales the other by the aspect ratio: W=800, H=600, length=300,
     * isWidth true gives 300 by 225. Fractions are truncated by the int casts.
     */
    public static void setPareams(int W,int H, int length, ImageView imageView, boolean isWidth){

        float picW=0,picH = 0;
        if(isWidth){
            picW = length;
            picH = ((float)H/W)*picW;
        }else{
            picH = length;
            picW = ((float)W/H)*picH;
        }

        try {
           // Class.cast throws only for a parent of another type, so this chain picks
           // LinearLayout, then RelativeLayout, then FrameLayout params; a null parent casts
           // without error and gets LinearLayout params.
           LinearLayout.class.cast(imageView.getParent());
           LinearLayout.LayoutParams params= new LinearLayout.LayoutParams((int)picW, (int)picH);
            imageView.setLayoutParams(params);
        } catch (ClassCastException e) {
            try {
                RelativeLayout.class.cast(imageView.getParent());
                RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams((int)picW, (int)picH);
                imageView.setLayoutParams(params);
            } catch (ClassCastException e1) {
                FrameLayout.LayoutParams params= new FrameLayout.LayoutParams((int)picW, (int)picH);
                imageView.setLayoutParams(params);
            }
        }
    }

    private Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap = null;

        String filename = picName(url);
        if (cache.containsKey(filename)) {
            SoftReference<Bitmap> softReference = cache.get(filename);
            // The soft reference may already have been cleared by the garbage collector, in which
            // case null is returned and the caller falls through to disk or network.
            bitmap = softReference.get();
        }
        return bitmap;
    }

    private Bitmap getLocalBitmap(String url) {
        Bitmap bitmap = null;

        String filename = picName(url);
        if (filename == null || filename.equals("null")) {
            return null;
        }
        if (exist(filename)) {
            // Files are named by the same hash as the memory cache, so a file written by
            // saveImgToSd is found here.
            bitmap = BitmapFactory.decodeFile(DIR + "/" + filename);
        }
        return bitmap;
    }

private void startThreadDownImg(final String url, final ImageView imageView,
                                final int defaultImgId,final boolean isCache) {
    // A Handler made with no Looper argument binds to the calling thread's Looper, so
    // handleMessage runs on the thread that called loadBitmap; that thread must have a Looper.
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String tag = imageMap.get(imageView);
            // Skips the result when the view was reused for another URL or has been collected.
            if (tag != null && tag.equals(url)) {
                if (msg.obj != null) {

                        imageView.setImageBitmap((Bitmap) msg.obj);
                        imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setImageResource(defaultImgId);
                }
            }
        }
    };

    pool.submit(new Runnable() {
        @Override
        public void run() {
            Bitmap bitmap = downloadBitmap(url,isCache);

            // msg.obj may be null when the download failed, which the Handler turns into the
            // default image.
            Message message = Message.obtain();
            message.obj = bitmap;

            handler.sendMessage(message);
        }
    });
}

    private void startThreadDownImgAndParenm(
            final String url, final ImageView imageView,
            final int defaultImgId,final boolean isCache,
            final int length,final boolean isWidth) {
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String tag = imageMap.get(imageView);
                if (tag != null && tag.equals(url)) {
                    if (msg.obj != null) {

                        Bitmap b = (Bitmap) msg.obj;
                        imageView.setImageBitmap(b);
                        setPareams(b.getWidth(), b.getHeight(), length, imageView, isWidth);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setImageResource(defaultImgId);
                    }
                }
            }
        };

        pool.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = downloadBitmap(url, isCache);
                // Only the copy shown in the view is recompressed; the memory cache and the disk
                // file hold the bitmap as downloaded.
                bitmap = compressImage(bitmap);

                Message message = Message.obtain();
                message.obj = bitmap;

                handler.sendMessage(message);
            }
        });
    }

    /**
     * 通过对像素处理压缩图片（避免OOM）
     * @param picturePath 图片路径
     * @return 压缩后的图片
     */
    public static Bitmap compressImage(String picturePath){

        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(picturePath,options);//只读取图片的宽高信息
        options.inJustDecodeBounds=false;

        int w=options.outWidth;
        int h=options.outHeight;
        int be=1;//be=1表示不缩放

        // For a 1440 by 900 image be = 1440/360 = 4, so each side is decoded at a quarter. A
        // square image matches neither branch and keeps be = 1.
        if(w>h && w>360f){//如果宽度大的话根据宽度固定大小缩放
            be=(int)(options.outWidth/360f);
        }else if(w<h && h>600f){//如果高度高的话根据高度固定大小缩放
            be=(int)(options.outHeight/600f);
        }

        // Guards the case where truncation gives 0.
        if(be<=0) be=1;

        options.inSampleSize = be;//设置缩放比例
        Bitmap bitmap=BitmapFactory.decodeFile(picturePath,options);

        // The sampled bitmap is then re-encoded by quality, so the result is always a JPEG decode.
        bitmap= compressImage(bitmap);

        return bitmap;
    }

    /**
     * 通过对质量处理压缩图片（图片能压缩到30k以内质量最优）
     * @param bitmap 图片
     * @return 返回压缩后的图片
     */
    public static Bitmap compressImage(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        int options=60;//先以60%的质量压缩
        bitmap.compress(Bitmap.CompressFormat.JPEG,options,byteArrayOutputStream);

        // Integer division means the loop keeps going while the encoding is at least 31 KB. The
        // first pass encodes at 60 again, then 50, 40 and so on down to 0, after which options
        // drops to -10 and the loop stops whatever the size.
        while (byteArrayOutputStream.toByteArray().length/1024>30 && options>=0){  //循环判断如果压缩后图片是否大于30kb,大于30kb继续压缩
            byteArrayOutputStream.reset();//重置byteArrayOutputStream即清空byteArrayOutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG,options,byteArrayOutputStream);//这里压缩options%，把压缩后的数据存放到byteArrayOutputStream中
            options-=10;//每次都减少10
        }
        ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        // The returned bitmap is decoded from the last JPEG bytes, so it carries that quality's
        // artefacts.
        Bitmap newBitmap=BitmapFactory.decodeStream(byteArrayInputStream,null,null);
        return newBitmap;
    }

    private Bitmap downloadBitmap(String url,boolean isCache) {
        try {
            String filename = picName(url);
            if (filename == null || filename.equals("null")) {
                return null;
            }

            // Any failure here or in decoding falls to the catch below and yields null.
            InputStream inputStream = (InputStream) new URL(url).getContent();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }

            // The result is put into the memory cache whether or not isCache is set; only the disk
            // copy depends on it.
            cache.put(filename, new SoftReference<>(bitmap));
            if(isCache){
                // The hash name holds only digits and a minus sign, which URLEncoder leaves as
                // they are, so the saved file matches the name getLocalBitmap looks for.
                saveImgToSd(bitmap, URLEncoder.encode(filename));
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private static void saveImgToSd(Bitmap bitmap,String filename){

        if (filename == null || filename.equals("null")) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        // 判断sdcard上的空间
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return;
        }

        File dir = new File(DIR);
        if (!dir.exists()) {
            // Creates any missing parent folders of DIR; its result is not checked, and a failure
            // shows up as an IOException when the file is opened below.
            dir.mkdirs();
        }

        // 文件名

        File file = new File(DIR + "/" + filename);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            OutputStream outStream = new FileOutputStream(file);
            try {
                // The format is taken from the text after the last underscore, or the whole name
                // when there is none; anything but png is written as JPEG at quality 80.
                String ext = filename.substring(filename.lastIndexOf("_") + 1);
                if (ext.toLowerCase().equals("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
                }
                outStream.flush();
            } finally {
                outStream.close();
            }

        } catch (IOException e) {
            // A write failure is only logged; the bitmap still shows and stays in memory.
            e.printStackTrace();
        }

    }

    private static int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Free bytes are available blocks times block size, computed in double to avoid int
        // overflow: 5000 blocks of 4096 bytes give 20,480,000 / 1,048,576 = 19.53, returned as 19.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
                .getBlockSize()) / MB;
        return (int) sdFreeMB;
    }

    private boolean exist(String filename) {
        File file = new File(DIR + "/" + filename);
        return file.exists();
    }

    private String picName(String url) {
        // The name is the decimal hashCode of the encoded URL and may begin with a minus sign,
        // such as "-1234567".
        String filename = "" + URLEncoder.encode(url).hashCode();
        return filename;
    }
}
