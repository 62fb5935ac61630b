/*
 * Makes QR code bitmaps with ZXing and can stamp a logo on their centre. generateBitmap encodes
 * the text as UTF-8 with level-H error correction and a one-module margin, then copies the bit
 * matrix pixel by pixel into a black-and-white ARGB bitmap. addLogo draws that bitmap onto a new
 * one and adds a logo scaled about the centre.
 */
package com.galnevel.naliwan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public class QrCodeUtils {

	/** 生成 width x height 的黑白二维码，失败返回 null */
	public static Bitmap generateBitmap(String content, int width, int height) {
		Map<EncodeHintType, Object> hints = new HashMap<>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 中间要盖 logo，用 H 级纠错
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// The matrix is requested at exactly width × height, so each matrix cell maps to one
			// pixel, stored row by row at index y*width+x.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 在二维码中间画上 logo，logo 宽为二维码宽的 ratio 倍 */
	public static Bitmap addLogo(Bitmap qr, Bitmap logo, float ratio) {
		if (qr == null || logo == null) {
			// If either bitmap is missing, the QR bitmap comes back unchanged (possibly null) with
			// no logo.
			return qr;
		}
		int w = qr.getWidth();
		int h = qr.getHeight();
		// The scale makes the logo ratio times the QR width. For example, a 400 px code, ratio 0.2
		// and a 160 px logo give a scale of 0.5, so the logo draws 80 px wide.
		float scale = w * ratio / logo.getWidth();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(qr, 0, 0, null);
		// Scaling about the canvas centre and then drawing the unscaled logo centred keeps the
		// scaled logo centred as well.
		canvas.scale(scale, scale, w / 2f, h / 2f);
		canvas.drawBitmap(logo, (w - logo.getWidth()) / 2f, (h - logo.getHeight()) / 2f, null);
		return out;
	}
}
