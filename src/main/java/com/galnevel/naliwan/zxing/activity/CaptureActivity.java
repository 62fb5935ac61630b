/*
 * Shows a full-screen camera preview, scans single preview frames for a barcode with zxing and,
 * once one decodes, finishes with RESULT_OK and the text in the extra "codedContent". The camera
 * opens in onResume and is released in onPause, while the surface arrives separately through
 * surfaceCreated. Whichever of the two comes second calls startPreview. A one-shot preview
 * callback is armed again after each failed decode, so frames are handled one at a time.
 */
package com.galnevel.naliwan.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫一扫: 显示摄像头预览, 逐帧识别二维码, 识别到后以 RESULT_OK 返回, 内容放在额外参数 codedContent.
 * 识别不到时继续取下一帧. 摄像头在 onResume 打开, onPause 释放.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera mCamera;
	private SurfaceHolder mHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		setContentView(preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera = Camera.open();
		// If the surface is already there, as when resuming after a pause, preview starts now;
		// otherwise surfaceCreated starts it.
		if (mHolder != null)
			startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callback is unhooked before release so onPreviewFrame is no longer tied to this
		// camera.
		mCamera.setPreviewCallback(null);
		mCamera.release();
		mCamera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		// mCamera is null here when the surface arrives before onResume or while the activity is
		// paused.
		if (mCamera != null)
			startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder makes the next onResume leave the start to surfaceCreated.
		mHolder = null;
	}

	/** 预览显示到画面上, 并取下一帧 */
	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			// If the surface can't be attached, preview is not started and no frame gets scanned.
			return;
		}
		// Arming the callback before startPreview lets the very first frame be scanned.
		mCamera.setOneShotPreviewCallback(this);
		mCamera.startPreview();
	}

	/** 识别一帧; 成功则带结果关闭本页, 否则取下一帧 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The preview size is read for every frame so that decode knows the dimensions of the
		// buffer.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text == null) {
			// On failure the callback is armed again to receive the next frame.
			camera.setOneShotPreviewCallback(this);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
		finish();
	}

	/** 用 zxing 识别预览帧(NV21, 取其亮度)中的条码, 识别不到返回 null */
	static String decode(byte[] frame, int width, int height) {
		try {
			// Only the luminance plane is used, i.e. the first width×height bytes of the NV21
			// frame, cropped to the full frame and not mirrored; zxing reports "not found" and
			// other failures by throwing, and the catch turns that into null.
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false))));
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}
}
