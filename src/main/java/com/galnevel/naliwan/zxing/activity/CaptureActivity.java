package com.galnevel.naliwan.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫: 识别一帧图像中的二维码, 以 RESULT_OK 返回, 内容放在额外参数 codedContent.
 * 本机没有摄像头, 取景帧来自一张图片文件: 额外参数 imagePath, 缺省时读系统属性
 * naliwan.scan.image. 识别不到时提示并留在本页(可"重新识别"或返回).
 */
public class CaptureActivity extends Activity {

	public static final String EXTRA_IMAGE_PATH = "imagePath";
	public static final String PROPERTY_IMAGE_PATH = "naliwan.scan.image";

	private ImageView mFrame;
	private TextView mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.BLACK);
		mFrame = new ImageView(this);
		mFrame.setAdjustViewBounds(true);
		root.addView(mFrame, new LinearLayout.LayoutParams(-1, 0, 1));
		mStatus = new TextView(this);
		mStatus.setTextColor(Color.WHITE);
		mStatus.setGravity(Gravity.CENTER);
		mStatus.setPadding(0, 30, 0, 30);
		root.addView(mStatus);
		TextView retry = new TextView(this);
		retry.setText("重新识别");
		retry.setTextColor(Color.parseColor("#FDD42E"));
		retry.setGravity(Gravity.CENTER);
		retry.setPadding(0, 30, 0, 30);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scan();
			}
		});
		root.addView(retry);
		setContentView(root);
		scan();
	}

	/** 读入取景帧并识别; 成功则带结果关闭本页 */
	private void scan() {
		String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		if (TextUtils.isEmpty(path))
			path = System.getProperty(PROPERTY_IMAGE_PATH);
		Bitmap frame = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
		mFrame.setImageBitmap(frame);
		if (frame == null) {
			mStatus.setText("未取得图像，请对准二维码");
			return;
		}
		String text = decode(frame);
		if (text == null) {
			mStatus.setText("未识别到二维码");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
		finish();
	}

	/** 用 zxing 识别位图中的条码, 识别不到返回 null */
	static String decode(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}
}
