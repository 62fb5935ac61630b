/*
 * Loads a local image or URI string into an ImageView through Picasso, always cropped to a fixed
 * square.
 */
package com.galnevel.naliwan.picture;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 显示本地图片（文件路径或 content:/file:/http 地址）
 */
public class BitmapUtil {

	private static final int SIZE = 200;

	public static void setImageViewByImagLoading(Context context, String path, ImageView imageView) {
		if (path == null || path.length() == 0) {
			return;
		}
		// A path containing ':' is passed to Picasso as a URI string (such as a content: URI);
		// anything else is treated as a file path. Both become 200x200 center-cropped.
		Picasso picasso = Picasso.with(context);
		(path.contains(":") ? picasso.load(path) : picasso.load(new File(path)))
				.resize(SIZE, SIZE).centerCrop().into(imageView);
	}
}
