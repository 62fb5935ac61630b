/*
 * Horizontally scrolling strip of ad items. setListData rebuilds the inner row from a list, giving
 * each ad an image loaded through BitmapUtils and a single-line title. Each item's click goes to
 * open, which chooses a target activity from the ad's type code and passes the ad id or redirect
 * link as extras.
 */
package com.galnevel.naliwan.view.horizontalscrollview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.data.been.response.ADListResponse;
import com.galnevel.naliwan.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * 横向滚动的热门推荐: 每条广告一张图加标题, 点击按广告类型打开
 * (2 酒店详情, 30 商品详情, 52 发现详情, 其它打开跳转链接)
 */
public class ClubsHorizonScrollView extends HorizontalScrollView {

	/**
	 * HorizontalScrollView takes one child, so items go into this row rather than into the view
	 * itself.
	 */
	private final LinearLayout mContainer;

	public ClubsHorizonScrollView(Context context) {
		this(context, null);
	}

	public ClubsHorizonScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		addView(mContainer);
	}

	/**
	 * @param section 整个推荐区, 有数据时显示
	 */
	public void setListData(ArrayList<ADListResponse.ADObject> list, LinearLayout section) {
		// Old items are removed first, so repeated calls replace the strip instead of appending to
		// it.
		mContainer.removeAllViews();
		// A null or empty list leaves the strip empty and the section's visibility unchanged.
		if (list == null || list.isEmpty())
			return;
		section.setVisibility(VISIBLE);
		float d = getResources().getDisplayMetrics().density;
		for (final ADListResponse.ADObject ad : list) {
			LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			// 5 dp on each side; items are 140x90 dp, e.g. 420x270 px at density 3.
			item.setPadding((int) (5 * d), 0, (int) (5 * d), 0);
			ImageView img = new ImageView(getContext());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			item.addView(img, new LinearLayout.LayoutParams((int) (140 * d), (int) (90 * d)));
			BitmapUtils.loadBitmap(getContext(), ad.getUrl(), img, 0, 0);
			TextView title = new TextView(getContext());
			// The title falls back to the ad name when empty; open uses the same rule for the web
			// page title.
			title.setText(TextUtils.isEmpty(ad.getTitle()) ? ad.getAdvertisementname() : ad.getTitle());
			title.setTextColor(Color.parseColor("#333333"));
			title.setSingleLine(true);
			title.setEllipsize(TextUtils.TruncateAt.END);
			item.addView(title, new LinearLayout.LayoutParams((int) (140 * d), -2));
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(ad);
				}
			});
			mContainer.addView(item);
		}
	}

	private void open(ADListResponse.ADObject ad) {
		Intent intent = new Intent();
		// Targets are named by string, so a renamed activity must be updated here as well.
		String pkg = "com.galnevel.naliwan.activity.";
		String type = ad.getAdvertisementType();
		// Type codes are compared as strings; e.g. type "30" opens the commodity detail with the
		// ad id passed as commodityId.
		if ("2".equals(type)) {
			intent.setClassName(getContext(), pkg + "HotelListDetailActivity").putExtra("hotelId", ad.getAdvertisementid());
		} else if ("30".equals(type)) {
			intent.setClassName(getContext(), pkg + "CommodityDetailActivity").putExtra("commodityId", ad.getAdvertisementid());
		} else if ("52".equals(type)) {
			intent.setClassName(getContext(), pkg + "DiscoverDetailActivity").putExtra("discoverId", ad.getAdvertisementid());
		} else {
			// An unknown type without a redirect URL does nothing when tapped.
			if (TextUtils.isEmpty(ad.getRedirecturl()))
				return;
			intent.setClassName(getContext(), pkg + "WebViewActivity")
					.putExtra("title", TextUtils.isEmpty(ad.getTitle()) ? ad.getAdvertisementname() : ad.getTitle())
					.putExtra("url", ad.getRedirecturl());
		}
		getContext().startActivity(intent);
	}
}
