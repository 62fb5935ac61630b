/*
 * Builds a QR code bitmap of the given size from a string, with an optional logo drawn over its
 * centre. ZXing encodes the text into a bit matrix with no margin, and each matrix cell becomes a
 * black or white pixel. Pixels that fall inside the centred logo box take the logo's colour
 * instead. It returns null for empty content or when encoding fails.
 */
package com.galnevel.naliwan.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class CodeCreator {
	public static  Bitmap createQRCode( String contentStr, int width,int height, Bitmap logoBitmap){
		if (TextUtils.isEmpty(contentStr)) {
			return null;
		}
		// Without a logo the box has zero width and height, so the per-pixel test never matches
		// and the logo is never read.
		int _logoWidth = 0, _logoHeight = 0, _logoX = width / 2, _logoY = height / 2;
		if (logoBitmap != null) {
			Matrix matrix = new Matrix();
			// scale the logo uniformly to at most a fifth of the code size
			float scale = Math.min(width * 1.0f / 5 / (float)logoBitmap.getWidth(),
					height * 1.0f / 5 / (float)logoBitmap.getHeight());
			matrix.postScale(scale, scale);
			logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, true);
		}

		if (logoBitmap != null) {
			_logoWidth = logoBitmap.getWidth();
			_logoHeight = logoBitmap.getHeight();
			// Centres the scaled logo: in the 500x500 example it starts at (200, 225).
			_logoX = (width - _logoWidth) / 2;
			_logoY = (height - _logoHeight) / 2;
		}

		Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// Level H is the highest QR error correction, which lets the code still decode with its
		// centre covered by the logo.
		hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hst.put(EncodeHintType.MARGIN, 0);
		try {
			MultiFormatWriter writer = new MultiFormatWriter();
			BitMatrix matrix = writer.encode(contentStr, BarcodeFormat.QR_CODE, width, height, hst);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (x >= _logoX && x < _logoX + _logoWidth && y >= _logoY && y < _logoY + _logoHeight) {
						int pixel = logoBitmap.getPixel(x - _logoX, y - _logoY);
						// A value of 0 is a fully transparent pixel, so the QR module underneath
						// shows through instead.
						if (pixel == 0) {
							if (matrix.get(x, y)) {
								pixel = 0xff000000;
							} else {
								pixel = 0xffffffff;
							}
						}
						pixels[y * width + x] = pixel;
					} else {
						if (matrix.get(x, y)) {
							pixels[y * width + x] = 0xff000000;
						} else {
							pixels[y * width + x] = 0xffffffff;
						}
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			return bitmap;
		} catch (WriterException e) {
			System.out.print(e);
		}
		return null;
	}
}
