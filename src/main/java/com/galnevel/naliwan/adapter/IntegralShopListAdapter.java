/*
 * Binds CommodityListResponse.Commodity items to rows of integral_shop_list_item for the points
 * shop list. It keeps the list reference the caller passes in and reads it on every call, so the
 * caller must refresh the view after setListData. Each getView call either inflates a row and
 * caches its views in a ViewHolder tag or reuses that tag. It then writes the picture, the
 * optional market price, the points and the name from the item.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.CommodityListResponse;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.view.RoundedImageView;

import java.util.List;

public class IntegralShopListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommodityListResponse.Commodity> mList;

	public IntegralShopListAdapter(Context context, List<CommodityListResponse.Commodity> list) {
		mContext = context;
		mList = list;
	}
	
	/**
	 * Only the reference is swapped, with no notification. A null list makes getCount throw.
	 */
	public void setListData(List<CommodityListResponse.Commodity> list) {
		mList = list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convert, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convert == null) {
			convert = LayoutInflater.from(mContext).inflate(R.layout.integral_shop_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvConvertIntegral = (TextView) convert.findViewById(R.id.tvConvertIntegral);
			viewHolder.mTvMarketPrice = (TextView) convert.findViewById(R.id.tvMarketPrice);
			viewHolder.mTvTitle = (TextView) convert.findViewById(R.id.tvTitle);
			viewHolder.mTvIntegral = (TextView) convert.findViewById(R.id.tvIntegral);
			viewHolder.mImgHotelPic = (RoundedImageView) convert.findViewById(R.id.imgHotelPic);
			convert.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convert.getTag();
		}
		
		CommodityListResponse.Commodity list = mList.get(position);
		// imgUrl may list several comma-separated keys, and only the first is loaded, with the
		// image host prefix and 0, 0 passed as the size. Otherwise the drawable is cleared, so a
		// recycled row does not show the previous item's picture.
		if (list.getImgUrl() != null && !"".equals(list.getImgUrl())) {
			String[] img = list.getImgUrl().split(",");
			BitmapUtils.loadBitmap(mContext, "http://img.cdn.example/"+img[0], viewHolder.mImgHotelPic, 0, 0);
		} else {
			viewHolder.mImgHotelPic.setImageDrawable(null);
		}

		// isShowSellPrice of "1" shows sellPrice with the "0.00" pattern. Any other value hides
		// the view while keeping its space. A null value throws.
		if (list.getIsShowSellPrice().equals("1")) {
			viewHolder.mTvMarketPrice.setVisibility(View.VISIBLE);
			viewHolder.mTvMarketPrice.setText("市场价：￥"+ CommonUtil.getDecimalFormat(list.getSellPrice(), "0.00"));
		} else {
			viewHolder.mTvMarketPrice.setVisibility(View.INVISIBLE);
		}
		
		// The integral is concatenated as given, with no decimal formatting.
		viewHolder.mTvIntegral.setText("积分"+list.getIntegral());
		viewHolder.mTvTitle.setText(list.getName());
		return convert;
	}
	
	/**
	 * Caches one row's views, including the rounded image view, and is stored as the row's tag.
	 */
	private class ViewHolder {
		RoundedImageView mImgHotelPic;
		TextView mTvConvertIntegral;
		TextView mTvMarketPrice;
		TextView mTvTitle;
		TextView mTvIntegral;
	}
}
