package com.galnevel.naliwan.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.http.AsyncBitmapLoader;

/**
 * 加载图片
 */
public class LoadImageUtils {
    public static void loadImage(ImageView imageView, String path){
        // A non-null return is shown at once; otherwise the default picture stays until the
        // callback sets the loaded bitmap.
        Bitmap catchImage = AsyncBitmapLoader.loadBitmap(imageView, path,
                new AsyncBitmapLoader.ImageCallBack() {// 异步加载图片
                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
        if (catchImage == null) {
            imageView.setImageResource(R.drawable.hotel_pic_default);
        }else {
            imageView.setImageBitmap(catchImage);
        }
    }

    /**
     * rsid is a drawable resource id used as the placeholder while loading.
     */
    public static void loadImage(ImageView imageView, String path, int rsid){
        Bitmap catchImage = AsyncBitmapLoader.loadBitmap(imageView, path,
                new AsyncBitmapLoader.ImageCallBack() {// 异步加载图片
                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
        if (catchImage == null) {
            imageView.setImageResource(rsid);
        }else {
            imageView.setImageBitmap(catchImage);
        }
    }

    /**
     * Same as the resource-id variant, but the placeholder is a Drawable.
     */
    public static void loadImage(ImageView imageView, String path, Drawable rsid ){
        Bitmap catchImage = AsyncBitmapLoader.loadBitmap(imageView, path,
                new AsyncBitmapLoader.ImageCallBack() {// 异步加载图片
                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
        if (catchImage == null) {
            imageView.setImageDrawable(rsid);
        }else {
            imageView.setImageBitmap(catchImage);
        }
    }
}
