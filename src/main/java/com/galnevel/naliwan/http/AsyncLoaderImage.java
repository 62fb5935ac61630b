/*
 * Downloads an image on an AsyncTask, shrinks and recompresses it, and hands the result to the
 * application-wide LruCache and disk cache that the constructor takes from NlwApplication.
 * doInBackground fills mBmBytes and mBitmap for one key. onPostExecute then shows the bitmap only
 * if the view's tag still equals that key, optionally writes the bytes to mImageSavePath, and
 * stores them in the disk cache on a separate thread. setQuality must be called before the task
 * starts to take effect, and the public getters read memory first and the disk cache on a miss.
 */
package com.galnevel.naliwan.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.disklrucache.SimpleDiskCache;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description : 异步加载图片
 *
 */
public class AsyncLoaderImage extends AsyncTask<String, Void, byte[]> {
	private static final String TAG = "AsyncImageLoader";

	private Context mContext;
	private ImageView mImageView;
	/**
	 * Recompressed bytes, written in the background and later read by onPostExecute, saveImageFile
	 * and the disk cache thread.
	 */
	private byte[] mBmBytes;
	private Bitmap mBitmap;
	private String mCurrKey;
	private boolean bSaveImageFile = false;
	private String mImageSavePath = null;
	/**
	 * Passed to BitmapUtils.compressToBytes as the quality for the recompressed bytes.
	 */
	private int mQuality = 100;

	private LruCache<String, Bitmap> mLruCache;
	private SimpleDiskCache mDiskCache;
	
	/**
	 * 不需要保存图片到本地
	 * 
	 * @param context
	 * @param imageView
	 */
	public AsyncLoaderImage(Context context, ImageView imageView) {
		mContext = context;
		mImageView = imageView;
		NlwApplication application = (NlwApplication) context.getApplicationContext();
		mLruCache = application.getLruCache();
		mDiskCache = application.getDiskCache();
		bSaveImageFile = false;
	}
	
	/**
	 * 需要保存图片到本地
	 * 
	 * @param context
	 * @param imageView
	 * @param imagePath
	 */
	public AsyncLoaderImage(Context context, ImageView imageView, String imagePath) {
		mContext = context;
		mImageView = imageView;
		NlwApplication application = (NlwApplication) context.getApplicationContext();
		mLruCache = application.getLruCache();
		mDiskCache = application.getDiskCache();
		
		// A null or empty path leaves saving off, the same as the two-argument constructor.
		if (imagePath != null && !imagePath.equals("")) {
			bSaveImageFile = true;
			mImageSavePath = imagePath;
		}
	}

	@SuppressLint("NewApi")
	public void executeOnThreadPoolExecutor(String... params) {
		// executeOnExecutor exists from API 11 on; the shared pool lets several loads run in
		// parallel instead of one at a time.
		if (Build.VERSION.SDK_INT > 10) {
			super.executeOnExecutor(THREAD_POOL_EXECUTOR,params);
		} else {
			super.execute(params);
		}
	}
	
	public void setQuality(int quality) {
		mQuality = quality;
	}

	/**
	 * 在子线程调用
	 */
	@Override
	protected byte[] doInBackground(String... params) {
		// Only the first parameter is used; it is the key for both caches and the value compared
		// with the view's tag.
		mCurrKey = params[0];
		try {
			byte[] bmBytes = SimpleImageLoader.getBitmapBytes(params[0]);
			if (bmBytes != null && bmBytes.length > 0) {
				// The image is scaled against the max_download_image_width and
				// max_download_image_height dimensions and then recompressed, so the cached bytes
				// differ from the downloaded ones.
				mBmBytes = BitmapUtils.compressToBytes(BitmapUtils.compress(bmBytes, 
						mContext.getResources().getDimensionPixelSize(R.dimen.max_download_image_width), 
						mContext.getResources().getDimensionPixelSize(R.dimen.max_download_image_height)), mQuality);
				// Decoding the recompressed bytes makes the shown bitmap match what goes to the
				// disk cache.
				mBitmap = BitmapFactory.decodeByteArray(mBmBytes, 0, mBmBytes.length);
				
				addBitmapToMemoryCache(mCurrKey, mBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null when nothing was downloaded or when an exception came before the assignment.
		return mBmBytes;
	}

	/**
	 * 在主线程调用
	 */
	@Override
	protected void onPostExecute(byte[] result) {
		// The tag check stops a reused view from showing an image loaded for an earlier key, so
		// callers must set the tag to the key before starting.
		if (mImageView != null && mCurrKey.equals((String) mImageView.getTag())) {
			if (mBitmap != null) {
				mImageView.setImageBitmap(mBitmap);
			}
		}
		
		if (bSaveImageFile) {
			saveImageFile();
		}
		
		// Runs even when mBmBytes is null; addBitmapBytesToDiskCache then does nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				addBitmapBytesToDiskCache(mCurrKey, mBmBytes);
			}
		}).start();
	}
	
	/**
	 * 保存图片到本地
	 */
	private void saveImageFile() {
		if (bSaveImageFile && mBmBytes != null && mBmBytes.length > 0) {
			if (!FileUtils.SDCardFileExists(mImageSavePath)) {
				// Writing to a temp name and then renaming means mImageSavePath never holds a
				// half-written file; an existing file is left as it is.
				String tempFile = mImageSavePath + ".temp";
				try {
					FileUtils.writeSDCardFile(tempFile, mBmBytes,mBmBytes.length);
					FileUtils.renameSDCardFile(tempFile, mImageSavePath);
				} catch (IOException e) {
					e.printStackTrace();
					FileUtils.deleteSDCardFile(tempFile);
				}
			}
		}
	}
	
	/**
	 * A disk hit is returned but not copied into the memory cache.
	 */
	public Bitmap getBitmapFromCache(String key) {
		Bitmap bitmap = getBitmapFromMemoryCache(key);
		if (bitmap == null) {
			bitmap = getBitmapFromDiskCache(key);
		}
		return bitmap;
	}
	
	public Bitmap getBitmapFromCache(String key, final int reqWidth, final int reqHeight) {
		Bitmap bitmap = getBitmapFromMemoryCache(key);
		if (bitmap == null) {
			// Sizes that are not positive fall back to decoding at full size.
			if (reqWidth>0 && reqHeight>0) {
				bitmap = getBitmapFromDiskCache(key,reqWidth,reqHeight);
			}else {
				bitmap = getBitmapFromDiskCache(key);
			}
		}
		return bitmap;
	}
	
	private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (mLruCache != null) {
			// An existing entry for the key is kept rather than replaced.
			if (getBitmapFromMemoryCache(key)==null && bitmap!=null) {
		        mLruCache.put(key, bitmap);
		    }
		}
	}
	
	public Bitmap getBitmapFromMemoryCache(String key) {
		if (mLruCache != null)  {
			return mLruCache.get(key);
		}
		return null;
	}
	
	private void addBitmapBytesToDiskCache(String key, byte[] bmBytes) {
		if (mDiskCache != null && bmBytes != null && bmBytes.length>0) {
			InputStream input = new ByteArrayInputStream(bmBytes);
			try {
				if (!mDiskCache.contains(key)) {
					mDiskCache.put(key, input);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void addBitmapToDiskCache(String key, Bitmap bitmap) {
		// Re-encodes the bitmap as PNG before storing it, and skips keys that already decode from
		// the disk cache.
		if (mDiskCache != null && getBitmapFromDiskCache(key)==null && bitmap!=null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			InputStream input = new ByteArrayInputStream(baos.toByteArray());
			
			try {
				if (!mDiskCache.contains(key)) {
					mDiskCache.put(key, input);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public Bitmap getBitmapFromDiskCache(String key) {
		try {
			if (mDiskCache != null) {
				// Any exception while reading the entry is logged and ends in a null return, which
				// callers treat as a miss.
				return mDiskCache.getBitmap(key).getBitmap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public Bitmap getBitmapFromDiskCache(String key, final int reqWidth, final int reqHeight) {
		try {
			if (mDiskCache != null) {
				return mDiskCache.getBitmap(key, reqWidth, reqHeight).getBitmap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
