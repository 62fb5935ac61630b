/*
 * Binds a list of hotel models to rows of the home_list_item layout, reusing inflated rows through
 * a ViewHolder kept in each row's tag. A holder is built and the picture is sized only when a row
 * is first inflated, while every getView call refills the image, prices, name, introduction,
 * distance and star text for its position. setListData only swaps the list reference, so the list
 * redraws only after the owner calls notifyDataSetChanged.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.HotelListResponse.HotelModel;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.ScreenUtils;
import com.galnevel.naliwan.view.XCRoundRectImageView;

import java.util.List;

public class HotelListAdapter extends BaseAdapter {

	private Context mContext;
	
	/**
	 * Read directly by getCount and getView, so it must be non-null and must not change behind the
	 * adapter's back without a notify.
	 */
	private List<HotelModel> mList;
	
	public HotelListAdapter(Context context,List<HotelModel> list) {
		this.mContext = context;
		this.mList = list;
	}
	
	public void setListData(List<HotelModel> list){
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		
		// Only a newly inflated row finds its views and sizes the picture; a recycled row already
		// carries both in its tag.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_list_item, null);
			vh = new ViewHolder();
			
			vh.mImgHotelPic = (XCRoundRectImageView)convertView.findViewById(R.id.imgContent);
			
			vh.mTvPrice = (TextView)convertView.findViewById(R.id.tvPrice);
			
			vh.mTvPrompt = (TextView)convertView.findViewById(R.id.tvPrompt);
			
			vh.mTvHotelName = (TextView)convertView.findViewById(R.id.tvTitle);
			
			vh.mTvHotelIntro = (TextView)convertView.findViewById(R.id.tvInroduce);
			
			vh.mTvDistance = (TextView)convertView.findViewById(R.id.tvDistance);
			
			vh.mTvHotalType = (TextView)convertView.findViewById(R.id.tvHotelType);
			
			vh.mTvStatus = (TextView)convertView.findViewById(R.id.tvStatue);
			
			vh.mTvPriceOut = (TextView)convertView.findViewById(R.id.tvPriceout);
			
			// The picture spans the screen width minus 20dp and is half as tall, e.g. a 1080px
			// screen where 20dp is 60px gives 1020 by 510.
			int screenWidth = ScreenUtils.getScreenWidth(mContext)-DensityUtils.dp2px(mContext, 20);
			
			int height = screenWidth/2;
			
			RelativeLayout.LayoutParams RlParams = (RelativeLayout.LayoutParams)vh.mImgHotelPic.getLayoutParams();
			
			RlParams.width = screenWidth;
			
			RlParams.height = height;
			
			vh.mImgHotelPic.setLayoutParams(RlParams);
			
			// Storing the holder in the tag lets the else branch skip the findViewById lookups for
			// recycled rows.
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder)convertView.getTag();
		}
		
		HotelModel item = mList.get(position);
		
		// The model holds only the image path, which is appended to a fixed host prefix to build
		// the URL.
		BitmapUtils.disPlayerImageView(vh.mImgHotelPic, "http://img.travelapp.example/"+item.getProductImage());
		
		vh.mTvPrice.setText("￥" + CommonUtil.getDecimalFormat(item.getMinPrice(), "0.00"));
		
		vh.mTvHotelName.setText(item.getName());
		
		vh.mTvHotelIntro.setText(item.getIntroduction());
		
		// These visibilities are reset on every bind, so a recycled row never shows what an
		// earlier item set.
		vh.mTvStatus.setVisibility(View.GONE);
		
		vh.mTvPrompt.setVisibility(View.GONE);

		vh.mTvHotalType.setVisibility(View.VISIBLE);
		
		vh.mTvHotelIntro.setVisibility(View.VISIBLE);
		
		// theme "9" shows the original price struck through
		if (CommonUtil.isNull(item.getTheme())) {
			// The struck-through original price appears only for theme "9" with an original price
			// that is non-empty and not zero, e.g. "0" parses to 0 and hides it; a non-numeric
			// value makes Float.parseFloat throw NumberFormatException.
			if (item.getTheme().equals("9")) {
				if (TextUtils.isEmpty(item.getOrigPrice()) || Float.parseFloat(item.getOrigPrice()) == 0) {
			   		vh.mTvPriceOut.setVisibility(View.GONE);
				}else {
					vh.mTvPriceOut.setText("￥" + CommonUtil.getDecimalFormat(item.getOrigPrice(), "0.00"));
					// OR-ing the strike-through flag into the current flags keeps the paint's
					// other flags intact.
					vh.mTvPriceOut.getPaint().setFlags(vh.mTvPriceOut.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					vh.mTvPriceOut.setVisibility(View.VISIBLE);
				}
		    }else {
			    vh.mTvPriceOut.setVisibility(View.GONE);
			}
	     }else {
		     vh.mTvPriceOut.setVisibility(View.GONE);
	     }
		
		// With no distance the view turns INVISIBLE rather than GONE, so the row's layout keeps
		// its space.
		if (!TextUtils.isEmpty(item.getDistance())) {
			vh.mTvDistance.setText("距您" + CommonUtil.getDecimalFormat(item.getDistance(), "0.00") + "km");
			vh.mTvDistance.setVisibility(View.VISIBLE);
		}else {
			vh.mTvDistance.setVisibility(View.INVISIBLE);
		}
		
		vh.mTvHotalType.setText(item.getStar());
		
		return convertView;
	}

	/**
	 * Caches one row's child views so that rebinding a recycled row needs no further lookups.
	 */
	private class ViewHolder {
		XCRoundRectImageView mImgHotelPic;
	    TextView mTvPrice;
	    TextView mTvPrompt;
	    TextView mTvHotelName;
	    TextView mTvHotelIntro;
	    TextView mTvDistance;
	    TextView mTvHotalType;
	    TextView mTvStatus;
	     TextView mTvPriceOut;
	}
}
