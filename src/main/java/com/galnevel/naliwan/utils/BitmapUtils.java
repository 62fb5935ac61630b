/*
 * Wraps Picasso loads into ImageViews with optional resizing, cache bypass, rounded corners or
 * placeholders, and adds bitmap helpers for scaling, downsampling, JPEG encoding and saving. sized
 * applies one resize rule for the URL loaders. getImageFilePath and loadImageToStorage share one
 * cache path scheme, so a file written in the background can later be found from its URL. Each
 * loader either does nothing or shows its fallback image when the URL is empty.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.http.MD5Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片加载（Picasso）与位图处理
 */
public class BitmapUtils {

	/** 圆角半径（px） */
	private static final float CORNER = 10f;

	/** width、height 大于 0 时按该尺寸居中裁剪 */
	private static RequestCreator sized(RequestCreator rc, int width, int height) {
		// centerCrop needs a target size, so a zero or negative dimension skips both and the image
		// loads at its natural size.
		return width > 0 && height > 0 ? rc.resize(width, height).centerCrop() : rc;
	}

	/** 加载网络图片，走内存与磁盘缓存 */
	public static void loadBitmap(Context context, String url, ImageView imageView, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		sized(Picasso.with(context).load(url), width, height).into(imageView);
	}

	/** 加载网络图片，不存缓存（头像会更新） */
	public static void loadBitmapNoSave(Context context, String url, ImageView imageView, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Memory and network caches are neither read nor written, so each call fetches the image
		// again.
		sized(Picasso.with(context).load(url), width, height)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
				.into(imageView);
	}

	/** 加载圆角图片 */
	public static void loadCornerBitmap(Context context, String url, ImageView imageView, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		sized(Picasso.with(context).load(url), width, height).transform(new Transformation() {
			@Override
			public Bitmap transform(Bitmap source) {
				// Draws the source through a clamped shader into a same-size ARGB_8888 bitmap with
				// 10px rounded corners; the source is recycled because Picasso requires a
				// transformation that returns a new bitmap to recycle its input.
				Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
				new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), CORNER, CORNER, paint);
				source.recycle();
				return out;
			}

			@Override
			public String key() {
				// Picasso adds this key to its cache key, so the rounded result is cached apart
				// from the plain image of the same URL.
				return "corner" + CORNER;
			}
		}).into(imageView);
	}

	/** 加载图片，无图时不显示 */
	public static void disPlayerImageView(ImageView imageView, String url) {
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(imageView.getContext()).load(url).into(imageView);
		}
	}

	/** 加载图片，加载中与失败时显示 placeholder；url 为空时直接显示 placeholder */
	public static void disPlayerImageView(ImageView imageView, String url, int placeholder) {
		if (TextUtils.isEmpty(url)) {
			// An empty URL shows the placeholder at once without starting a request.
			imageView.setImageResource(placeholder);
			return;
		}
		Picasso.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
	}

	/** 加载图片，加载中不显示占位图，失败时显示 error */
	public static void disPlayerImageViewNoPlaceHolder(ImageView imageView, String url, int error) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(error);
			return;
		}
		Picasso.with(imageView.getContext()).load(url).noPlaceholder().error(error).into(imageView);
	}

	/** loadImageToStorage 保存 url 图片的本地文件路径 */
	public static String getImageFilePath(String url) {
		File dir = new File(NlwApplication.getInstance().getCacheDir(), "images");
		// The MD5 of the URL gives a fixed-length name that is the same each time for the same
		// URL, so the writer and later readers agree on the file.
		return new File(dir, MD5Utils.getPasswordMD5(url) + ".jpg").getAbsolutePath();
	}

	/** 后台下载 url 图片存到 getImageFilePath(url)（分享时用） */
	public static void loadImageToStorage(final Context context, final String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Only the application context is passed to the thread, so the download does not hold the
		// caller's activity.
		final Context app = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Picasso's get() loads synchronously and must not run on the main thread,
					// hence the worker thread.
					Bitmap bitmap = Picasso.with(app).load(url).get();
					File file = new File(getImageFilePath(url));
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					// The image is re-encoded as JPEG at quality 90 whatever its source format;
					// any error is only logged.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 读本地图片并缩放到 width x height；keepRatio 为 true 时保持比例放进该尺寸 */
	public static Bitmap zoomBitmap(String path, int width, int height, boolean keepRatio) {
		Bitmap src = BitmapFactory.decodeFile(path);
		if (src == null) {
			// decodeFile returns null for a missing or undecodable file, and that null is passed
			// on to the caller.
			return null;
		}
		if (keepRatio) {
			// With keepRatio the image fits inside the box, for example 4000x3000 into 800x800
			// gives scale 0.2 and 800x600; without it the image is stretched to exactly width x
			// height.
			float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
			width = Math.max(1, Math.round(src.getWidth() * scale));
			height = Math.max(1, Math.round(src.getHeight() * scale));
		}
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/** 解码图片字节，按比例缩小到不超过 maxWidth x maxHeight */
	public static Bitmap compress(byte[] bytes, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first pass only reads the size into opts; no pixels are decoded.
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		int sample = 1;
		// Doubles the sample while the halved size still reaches the limit in both dimensions, for
		// example 4000x3000 against 1000x1000: 2000x1500 passes, 1000x750 does not, so sample is
		// 2.
		while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		// Sampling only goes in powers of two, so an exact fit needs a scaled copy: in the example
		// 2000x1500 becomes 1000x750 with scale 0.5.
		if (bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
			float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}

	/** 位图压成 JPEG 字节，quality 0-100 */
	public static byte[] compressToBytes(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	/** 以 JPEG 存到 dir/fileName，目录不存在时创建 */
	public static void saveBitmap(Bitmap bitmap, String dir, String fileName) {
		File folder = new File(dir);
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, fileName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned, not a copy.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, which report -1, are drawn into a 1x1 bitmap.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
