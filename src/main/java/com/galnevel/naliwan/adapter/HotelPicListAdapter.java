/*
 * Shows hotel pictures as full-screen-width rows half as tall as the screen is wide, loading each
 * entry of the string array into an ImageView kept in a ViewHolder. The height is set once when a
 * row is inflated and recycled rows reuse it. setData only swaps the array, so the list redraws
 * after notifyDataSetChanged.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.ScreenUtils;

public class HotelPicListAdapter extends BaseAdapter {

	private Context mContext;
	
	/**
	 * Must be non-null, as getCount reads its length directly.
	 */
	private String[] mHotelPic;
	
	public HotelPicListAdapter(Context context,String[] hotelPic) {
		this.mContext = context;
		this.mHotelPic = hotelPic;
	}
	
	public void setData(String[] hotelPic) {
		this.mHotelPic = hotelPic;
	}
	
	@Override
	public int getCount() {
		
		return mHotelPic.length;
	}

	@Override
	public Object getItem(int position) {
		
		return mHotelPic[position];
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder vh;
		
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hotel_pic_list_item, null);
			
			vh = new ViewHolder();
			
			vh.mImgHotelPic = (ImageView)convertView.findViewById(R.id.imgHotelPic);
			
			LinearLayout.LayoutParams LlParams = (LinearLayout.LayoutParams)vh.mImgHotelPic.getLayoutParams();
			
			// The height is half the full screen width, e.g. a 1080px screen gives 540px rows;
			// only the height is changed here.
			int srcWidth = ScreenUtils.getScreenWidth(mContext);
			
			int srcHeight  = srcWidth/2;
			
			LlParams.height = srcHeight;
			
			vh.mImgHotelPic.setLayoutParams(LlParams);
			
			convertView.setTag(vh);
			
		} else {
			vh = (ViewHolder)convertView.getTag();
		}
		
		// Runs on every bind, so a recycled row is reloaded with the picture for its new position.
		BitmapUtils.loadBitmap(mContext, mHotelPic[position],vh.mImgHotelPic,0,0);
		return convertView;
	}
	
	private class ViewHolder {
		ImageView mImgHotelPic;
	}
	
}
