/*
 * Lets the user crop a square region of an image and returns it as a JPEG file. onCreate stacks a
 * zoomable TouchImageView under a ClipView mask inside one frame, above a two-button bar, then
 * loads the intent's data Uri through load at reduced size. On confirm, save draws the image view
 * as currently zoomed and panned into an offscreen bitmap, cuts out the rectangle that ClipView
 * reports, and writes it to the cache directory. The crop lines up only because both views fill
 * the same frame, so they share one coordinate system.
 */
package com.galnevel.naliwan.view.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.view.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片裁剪: 显示 getData() 给的图片, 可双指缩放与拖动, 取景框内的部分为结果.
 * 额外参数 type 为 1(头像)时取景框为圆形. "确定"把结果存为缓存目录下的 jpg,
 * 以 RESULT_OK 和该文件的 file:// Uri(setData)返回; "取消"以 RESULT_CANCELED 返回.
 */
public class ClipImageActivity extends Activity {

	private TouchImageView mImage;
	private ClipView mClipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		FrameLayout frame = new FrameLayout(this);
		mImage = new TouchImageView(this);
		frame.addView(mImage, new FrameLayout.LayoutParams(-1, -1));
		// Type 1 only makes the window round; the saved crop is still the square that bounds the
		// circle.
		mClipView = new ClipView(this, getIntent().getIntExtra("type", 0) == 1);
		frame.addView(mClipView, new FrameLayout.LayoutParams(-1, -1));
		// Keeps the mask from taking touches, so pinch and drag reach the image view beneath it.
		mClipView.setClickable(false);
		// Zero height with weight 1 gives the frame all the height the button bar leaves free.
		root.addView(frame, new LinearLayout.LayoutParams(-1, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		root.addView(bar);
		button(bar, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		button(bar, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		setContentView(root);
		// Loading runs after setContentView. A null Uri, an unreadable stream or a failed decode
		// each end the activity with a toast and no result set, so the caller gets the default
		// RESULT_CANCELED.
		Bitmap bitmap = load(getIntent().getData());
		if (bitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mImage.setImageBitmap(bitmap);
	}

	/**
	 * Each button has zero width and weight 1, so the two buttons split the bar in half.
	 */
	private void button(LinearLayout bar, String text, View.OnClickListener l) {
		TextView t = new TextView(this);
		t.setText(text);
		t.setTextColor(Color.WHITE);
		t.setTextSize(16);
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 30, 0, 30);
		t.setOnClickListener(l);
		bar.addView(t, new LinearLayout.LayoutParams(0, -2, 1));
	}

	/** 按屏幕宽度的两倍以内缩小读入, 避免大图占满内存 */
	private Bitmap load(Uri uri) {
		// Decodes in two passes: the first reads only the dimensions, the second decodes with the
		// chosen sample size. The stream is opened again because the first pass consumed it.
		if (uri == null)
			return null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			// Example: a screen 1080 wide gives max 2160. For a 5000x3000 photo, 5000/1 and 5000/2
			// both exceed 2160, but 5000/4 = 1250 does not, so inSampleSize becomes 4 and the
			// result is about 1250x750.
			int max = getResources().getDisplayMetrics().widthPixels * 2;
			o.inSampleSize = 1;
			while (o.outWidth / o.inSampleSize > max || o.outHeight / o.inSampleSize > max)
				o.inSampleSize *= 2;
			o.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(in, null, o);
			in.close();
			return b;
		} catch (Exception e) {
			return null;
		}
	}

	private void save() {
		RectF r = mClipView.getClipRect();
		// The view is captured at its on-screen size, so the output has the current zoom and pan,
		// not the source bitmap's resolution.
		Bitmap whole = Bitmap.createBitmap(mImage.getWidth(), mImage.getHeight(), Bitmap.Config.ARGB_8888);
		mImage.draw(new Canvas(whole));
		// ClipView fills the same frame, so its rectangle lies inside this bitmap; coordinates are
		// truncated to whole pixels.
		Bitmap clip = Bitmap.createBitmap(whole, (int) r.left, (int) r.top, (int) r.width(), (int) r.height());
		// The timestamp gives each save its own file.
		File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			// On a write failure the activity stays open, so the user can try again.
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		finish();
	}
}
