/*
 * Runs the home-page ad carousel. A ViewPager shows one image per ad, a row of dots marks the
 * current page, and a main-thread Handler advances one page every LOOP_TIME ms while looping is
 * on. The adapter, the dots and the timer all read mList; setInitData replaces that list and
 * rebuilds the dots. Tapping an image opens a screen chosen by the ad's type. The host should pair
 * startLoop with stopLoop in its lifecycle so that the self-reposting runnable stops with the
 * screen.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnevel.naliwan.activity.CommodityDetailActivity;
import com.galnevel.naliwan.activity.DiscoverDetailActivity;
import com.galnevel.naliwan.activity.HotelListDetailActivity;
import com.galnevel.naliwan.activity.SalesPopularizeActivity;
import com.galnevel.naliwan.activity.WebViewActivity;
import com.galnevel.naliwan.data.been.response.ADListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：ViewPager 显示广告图，指示点跟随，每 LOOP_TIME 毫秒翻到下一张；点一张打开它的广告
 */
public class LoopHelperUtils {

	private static final long LOOP_TIME = 3000;
	private static final String IMG_HOST = "http://img.app.example/";

	private final Context mContext;
	private final ViewPager mViewPager;
	private final LinearLayout mDots;
	private final List<ADListResponse.ADObject> mList = new ArrayList<>();
	/**
	 * The Handler is bound to the main looper so page turns run on the UI thread whichever thread
	 * built this helper.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * This flag stops startLoop from posting a second runnable, which would make pages advance
	 * twice as often.
	 */
	private boolean mLooping;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			// With zero or one ad there is nothing to turn to. The runnable still re-posts itself,
			// so paging resumes if setInitData later supplies more ads.
			if (mList.size() > 1) {
				// Wraps the last page back to the first: with 4 ads, page 3 goes to (3+1)%4 = 0,
				// with a smooth scroll.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mList.size(), true);
			}
			mHandler.postDelayed(this, LOOP_TIME);
		}
	};

	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A relative image path gets the image host put in front of it. Full http or https
			// URLs, empty paths and null pass through unchanged.
			String url = mList.get(position).getUrl();
			if (url != null && url.length() > 0 && !url.startsWith("http")) {
				url = IMG_HOST + url;
			}
			BitmapUtils.disPlayerImageView(iv, url);
			// The ad is captured when the page is created, so a tap opens the ad shown on that
			// page.
			final ADListResponse.ADObject ad = mList.get(position);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(ad);
				}
			});
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes the ViewPager rebuild all pages on
			// notifyDataSetChanged, so a new ad list shows at once instead of leaving stale
			// images.
			return POSITION_NONE;
		}
	};

	public LoopHelperUtils(Context context, ViewPager viewPager, LinearLayout dots, List<ADListResponse.ADObject> list) {
		this.mContext = context;
		this.mViewPager = viewPager;
		this.mDots = dots;
		mViewPager.setAdapter(mAdapter);
		// Keeps the dots in step with manual swipes as well as automatic turns.
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		setInitData(list);
	}

	/** 换一批广告 */
	public void setInitData(List<ADListResponse.ADObject> list) {
		// Copies the entries into the helper's own list. A null list leaves the carousel empty,
		// with no dots.
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		mAdapter.notifyDataSetChanged();
		mDots.removeAllViews();
		float density = mContext.getResources().getDisplayMetrics().density;
		// Adds one 6×6 dp dot with 3 dp side margins per ad. At density 2 that is a 12 px square
		// with 6 px on each side.
		for (int i = 0; i < mList.size(); i++) {
			View dot = new View(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
			lp.leftMargin = lp.rightMargin = (int) (3 * density);
			mDots.addView(dot, lp);
		}
		// Newly built dots have no background, so the dot for the pager's current page has to be
		// coloured here.
		selectDot(mViewPager.getCurrentItem());
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			// The current page gets opaque white; all other dots get white at alpha 0x80.
			mDots.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}

	/** 同首页弹窗广告：999 推广，2 酒店，30 商品，52 发现（没有 id 的不打开），其余打开网页 */
	private void open(ADListResponse.ADObject ad) {
		String type = ad.getAdvertisementType(), id = ad.getAdvertisementid();
		// Hotel, goods and discover ads need an id to open their detail screen, so when
		// CommonUtil.isNull reports the id missing, the tap does nothing. Type 999 and web ads
		// ignore the id.
		if (CommonUtil.isNull(id) && ("2".equals(type) || "30".equals(type) || "52".equals(type))) {
			return;
		}
		Intent intent;
		if ("999".equals(type)) {
			intent = new Intent(mContext, SalesPopularizeActivity.class);
		} else if ("2".equals(type)) {
			intent = new Intent(mContext, HotelListDetailActivity.class).putExtra("hotelId", id);
		} else if ("30".equals(type)) {
			intent = new Intent(mContext, CommodityDetailActivity.class).putExtra("commodityId", id);
		} else if ("52".equals(type)) {
			intent = new Intent(mContext, DiscoverDetailActivity.class).putExtra("discoverId", id);
		} else {
			// Any other type, including null, opens the redirect URL in the web view. The title is
			// the ad's title, or its name when the title is empty.
			intent = new Intent(mContext, WebViewActivity.class).putExtra("url", ad.getRedirecturl())
					.putExtra("title", TextUtils.isEmpty(ad.getTitle()) ? ad.getAdvertisementname() : ad.getTitle());
		}
		mContext.startActivity(intent);
	}

	public void startLoop() {
		if (!mLooping) {
			mLooping = true;
			// The first page turn comes LOOP_TIME after the start, not at once.
			mHandler.postDelayed(mNext, LOOP_TIME);
		}
	}

	public void stopLoop() {
		mLooping = false;
		// Removing the pending callback ends the self-reposting chain. Calling this when no loop
		// is running has no effect.
		mHandler.removeCallbacks(mNext);
	}
}
