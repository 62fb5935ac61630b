/*
 * Loads an image URL into an ImageView with Picasso. It shows the default hotel picture while
 * loading and on error, fits the image to the view, and decodes it as RGB_565 to use two bytes per
 * pixel.
 */
package com.galnevel.naliwan.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galnevel.naliwan.R;

public class PicassoUtils {
	public static void setAvatarImg(Context context, String url, ImageView imageView) {
		Picasso.with(context)
				.load(url)
				.placeholder(R.drawable.hotel_pic_default)
				.error(R.drawable.hotel_pic_default)
				.fit()
				.config(Bitmap.Config.RGB_565).into(imageView);
	}
}
