/*
 * Builds a picker screen in code: a title bar with a count and a done button above a three-column
 * grid of gallery images. loadImages fills mImages from MediaStore once in onCreate; each tap
 * toggles a URI in mSelected, up to mMax, and refreshes the title and grid. On done,
 * finishWithSelected copies each selected image into the cache directory and returns the paths of
 * the copies that succeeded.
 */
package com.galnevel.naliwan.picture;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册（MediaStore）选图片。intent 的 "intent_max_num" 为已选张数，最多再选
 * FinalNumInter.MAX_NUM 减去它。点"完成"后把所选图片复制到应用缓存目录，以结果码 RESULT_PICKED（1111）
 * 返回，"paths" 为这些文件路径的 ArrayList&lt;String&gt;。
 */
public class SelectPictureActivity extends Activity implements FinalNumInter {

	/**
	 * Result code sent with the paths, so callers must check for it rather than RESULT_OK.
	 */
	public static final int RESULT_PICKED = 1111;
	private final List<Uri> mImages = new ArrayList<>();
	/**
	 * Selected URIs in tap order, which is also the order of the returned paths, minus any failed
	 * copies.
	 */
	private final List<Uri> mSelected = new ArrayList<>();
	private int mMax;
	private TextView mTitle;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remaining slots, for example 1 already chosen leaves 3 - 1 = 2; clamped at 0, so a
		// larger extra disables selection instead of going negative.
		mMax = Math.max(0, MAX_NUM - getIntent().getIntExtra("intent_max_num", 0));
		float density = getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (10 * density);
		bar.setPadding(pad, pad, pad, pad);
		mTitle = new TextView(this);
		mTitle.setTextSize(16);
		mTitle.setTextColor(Color.parseColor("#333333"));
		bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSelected();
			}
		});
		bar.addView(done);
		root.addView(bar);

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setHorizontalSpacing((int) (2 * density));
		grid.setVerticalSpacing((int) (2 * density));
		// Cell side chosen so three columns plus two 2dp gaps fill the screen width, for example
		// 1080px at density 3 gives (1080 - 12) / 3 = 356.
		final int cell = (getResources().getDisplayMetrics().widthPixels - (int) (4 * density)) / 3;
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public Object getItem(int position) {
				return mImages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell can be cast back to ImageView because this adapter only ever
				// creates ImageViews.
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(SelectPictureActivity.this);
					iv.setLayoutParams(new GridView.LayoutParams(cell, cell));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				Uri uri = mImages.get(position);
				BitmapUtil.setImageViewByImagLoading(SelectPictureActivity.this, uri.toString(), iv);
				// Selected images are drawn half transparent; each tap redraws the whole grid
				// through notifyDataSetChanged.
				iv.setAlpha(mSelected.contains(uri) ? 0.5f : 1f);
				return iv;
			}
		};
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Uri uri = mImages.get(position);
				// Tapping a selected image always deselects it, even at the limit; a new selection
				// is refused once mSelected holds mMax items.
				if (mSelected.contains(uri)) {
					mSelected.remove(uri);
				} else if (mSelected.size() < mMax) {
					mSelected.add(uri);
				} else {
					Toast.makeText(SelectPictureActivity.this, "最多选择" + MAX_NUM + "张图片", Toast.LENGTH_SHORT).show();
				}
				updateTitle();
				mAdapter.notifyDataSetChanged();
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		loadImages();
		updateTitle();
	}

	private void updateTitle() {
		mTitle.setText("选择图片（" + mSelected.size() + "/" + mMax + "）");
	}

	/** 相册里的图片，新的在前 */
	private void loadImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media._ID}, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				// Each row's _ID becomes a content URI under the external images collection; the
				// adapter loads these URIs and the copy step opens them.
				mImages.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
			}
		} catch (Exception e) {
			// A failed query is only logged and leaves the grid empty.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// mAdapter must already exist here, which is why onCreate calls loadImages after building
		// the grid.
		mAdapter.notifyDataSetChanged();
	}

	private void finishWithSelected() {
		ArrayList<String> paths = new ArrayList<>();
		File dir = new File(getCacheDir(), "select_picture");
		dir.mkdirs();
		for (Uri uri : mSelected) {
			// The media id keeps names distinct within one call, and the timestamp separates
			// copies made by different calls.
			File file = new File(dir, System.currentTimeMillis() + "_" + ContentUris.parseId(uri) + ".jpg");
			InputStream in = null;
			OutputStream out = null;
			try {
				in = getContentResolver().openInputStream(uri);
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				// Both streams are closed before the path is recorded, so a path is added only
				// after the whole copy was written; closeQuietly in the finally block covers the
				// failure path.
				out.close();
				in.close();
				paths.add(file.getAbsolutePath());
			} catch (Exception e) {
				// A failed copy is only logged and its path left out; the other images are still
				// returned.
				e.printStackTrace();
			} finally {
				closeQuietly(out);
				closeQuietly(in);
			}
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("paths", paths);
		// An empty selection still returns RESULT_PICKED with an empty list.
		setResult(RESULT_PICKED, data);
		finish();
	}

	/**
	 * Errors from closing are only logged, so cleanup never interrupts the loop over selected
	 * images.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
