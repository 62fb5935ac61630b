/*
 * Shows a full-screen pager of pictures passed in the intent, with a "current/total" counter,
 * opening at a given index. onCreate binds the views, reads the bundle and then builds one view
 * per picture, plus a second set when there is more than one picture. The pager starts near the
 * middle of the int range, at a position that is a multiple of the list size, so the user can page
 * in both directions; onPageSelected turns any position back into a picture number.
 */
package com.galnevel.naliwan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.PicPagerAdapter;
import com.galnevel.naliwan.data.been.response.PicResponse;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class PicPageActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private List<PicResponse> roomPics;
	private List<TouchImageView> myimages = new ArrayList<>();
	private PicPagerAdapter pagerAdapter;
	private TextView tvNumber;
	 private String imageIndex;

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_page);
		initViews();
		initData();
		viewBindData();
	}
	private void viewBindData() {
		for (PicResponse pic : roomPics) {
			TouchImageView iv = new TouchImageView(this);
			iv.setImageResource(R.drawable.hotel_pic_default);
			BitmapUtils.loadBitmap(
					PicPageActivity.this.getApplicationContext(),
					pic.getPicUrl(),
					iv,
					(int) getResources().getDimension(
							R.dimen.image_width_hotel_room_small),
					(int) getResources().getDimension(
							R.dimen.image_height_hotel_room_small));
			myimages.add(iv);
		}
		// With n > 1 pictures the list holds 2n views; onPageSelected halves the size to get n
		// back. A single picture keeps one view and a fixed 1/1 label.
		if (myimages.size() != 1) {
			for (PicResponse pic : roomPics) {
				TouchImageView ivBig = new TouchImageView(this);
				BitmapUtils.loadBitmap(
						PicPageActivity.this.getApplicationContext(),
						pic.getPicUrl(),
						ivBig,
						(int) getResources().getDimension(
								R.dimen.image_width_hotel_room_small),
						(int) getResources().getDimension(
								R.dimen.image_height_hotel_room_small));
				myimages.add(ivBig);
			}
		} else {
			tvNumber.setText("1" + "/" + "1");
		}
		pagerAdapter = new PicPagerAdapter(PicPageActivity.this, myimages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// 从中间位置开始，便于左右循环滑动
		int middle = Integer.MAX_VALUE / 2;
		// Example: 3 pictures give 6 views; middle is 1073741823, 1073741823 % 6 = 3, so
		// currentItem is 1073741820, and index "1" selects 1073741821.
		int currentItem = middle - middle % myimages.size();
		viewPager.setCurrentItem(currentItem + Integer.parseInt(imageIndex));
	}

	private void initData() {
		// Expects a bundle under "images" that holds the picture list under "images" and the start
		// index as a string under "imageIndex"; that string goes through Integer.parseInt.
		Bundle bundle = getIntent().getBundleExtra("images");
		roomPics = (List<PicResponse>) bundle.get("images");
		 imageIndex = bundle.getString("imageIndex");
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tvNumber = (TextView) findViewById(R.id.tvNumber);
		ImageView imgBack = (ImageView) findViewById(R.id.titleBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PicPageActivity.this.finish();
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Example: 6 views give count 3, and position 1073741821 % 3 = 1, so the label reads
		// "2/3".
		int count = myimages.size() == 1 ? 1 : myimages.size() / 2;
		String text = arg0 % count + 1 + "" + "/"
				+ count;
		tvNumber.setText(text);
	}
}
