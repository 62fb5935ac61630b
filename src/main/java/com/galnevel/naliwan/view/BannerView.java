/*
 * Shows network images in a swipeable ViewPager that fills the frame, with a current/total label
 * in the bottom-right corner. setViewUrls replaces the URLs and installs a new adapter. A
 * main-thread runnable turns one page every INTERVAL ms and re-posts itself only while there are
 * two or more images. Attaching to a window starts the timer, and detaching cancels it, so it does
 * not keep posting for a removed view.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.naliwan.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @attribute BannerView(图片轮播)
 * 显示 setViewUrls 给的网络图片, 多于一张时每 3 秒自动翻页, 右下角显示"当前/总数"
 */
public class BannerView extends FrameLayout {

	private static final long INTERVAL = 3000;
	private final ViewPager mPager;
	private final TextView mIndicator;
	private final List<String> mUrls = new ArrayList<String>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (mUrls.size() > 1) {
				// Wraps the last page back to the first: with 3 images, page 2 goes to 0.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
				// Re-posting only when there is more than one image stops the chain at 0 or 1
				// images. A later setViewUrls while attached, or a reattach, starts it again.
				mHandler.postDelayed(this, INTERVAL);
			}
		}
	};

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the pager fills the frame and the label
		// wraps its text.
		addView(mPager, new LayoutParams(-1, -1));
		mIndicator = new TextView(context);
		mIndicator.setTextColor(Color.WHITE);
		mIndicator.setShadowLayer(2, 1, 1, Color.BLACK);
		// The padding is in raw pixels, not dp.
		mIndicator.setPadding(12, 6, 12, 6);
		addView(mIndicator, new LayoutParams(-2, -2, Gravity.RIGHT | Gravity.BOTTOM));
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The label follows every page change, whether from a swipe or from the timer.
				mIndicator.setText((position + 1) + "/" + mUrls.size());
			}
		});
	}

	public void setViewUrls(List<String> urls) {
		mUrls.clear();
		if (urls != null)
			mUrls.addAll(urls);
		// A new adapter on each call makes the pager drop the old pages and start again at page 0,
		// which matches the 1/N label set below.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(container.getContext());
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapUtils.loadBitmap(container.getContext(), mUrls.get(position), img, 0, 0);
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mIndicator.setText(mUrls.isEmpty() ? "" : "1/" + mUrls.size());
		// Cancels first so that repeated calls do not stack runnables and speed up paging. While
		// detached, nothing is posted here, and onAttachedToWindow starts the timer instead.
		mHandler.removeCallbacks(mNext);
		if (getWindowToken() != null)
			mHandler.postDelayed(mNext, INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before posting leaves exactly one pending runnable, even if setViewUrls already
		// posted one.
		mHandler.removeCallbacks(mNext);
		mHandler.postDelayed(mNext, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mNext);
	}
}
