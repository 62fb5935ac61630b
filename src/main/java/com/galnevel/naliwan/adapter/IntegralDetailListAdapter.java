/*
 * Binds SalesListResponse.SalesDate entries to rows of integral_detail_list_item, one row per
 * points record. The list is read directly on each adapter call, and setListData only swaps the
 * reference, so a refresh must be requested separately. getView reuses a recycled row through its
 * ViewHolder tag and rewrites all three text fields each time, including the text color.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.SalesListResponse;
import com.galnevel.naliwan.utils.CommonUtil;

import java.util.List;

public class IntegralDetailListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SalesListResponse.SalesDate> mList;
	
	public IntegralDetailListAdapter(Context context, List<SalesListResponse.SalesDate> list) {
		mContext = context;
		mList = list;
	}
	
	/**
	 * getCount and getView dereference the list without a null check.
	 */
	public void setListData(List<SalesListResponse.SalesDate> list) {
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
			convert = LayoutInflater.from(mContext).inflate(R.layout.integral_detail_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvStatusShop = (TextView) convert.findViewById(R.id.tvStatusShop);
			viewHolder.mTvTime = (TextView) convert.findViewById(R.id.tvTime);
			viewHolder.mTvStatusIntegral = (TextView) convert.findViewById(R.id.tvStatusIntegral);
			convert.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convert.getTag();
		}
		
		// detailType "1" adds points, anything else deducts them
		if (mList.get(position).getDetailType().equals("1")) {
			// The plus sign is added only in this branch. The else branch prints the integral
			// exactly as given, so a deduction shows a minus sign only if the value already
			// carries one. A null detailType throws.
			viewHolder.mTvStatusIntegral.setText("+"+mList.get(position).getIntegral()+"积分");
			viewHolder.mTvStatusIntegral.setTextColor(mContext.getResources().getColor(R.color.btn_green));
		} else {
			viewHolder.mTvStatusIntegral.setText(mList.get(position).getIntegral()+"积分");
			viewHolder.mTvStatusIntegral.setTextColor(mContext.getResources().getColor(R.color.sub_gold));
		}
		// updateDate must parse as a long, or parseLong throws. The value is formatted by
		// CommonUtil.longToTime with code 5.
		viewHolder.mTvTime.setText(CommonUtil.longToTime(Long.parseLong(mList.get(position).getUpdateDate()), 5));
		viewHolder.mTvStatusShop.setText(mList.get(position).getRemark());
		return convert;
	}
	
	/**
	 * Holds the three text views of one row and is stored as its tag.
	 */
	private class ViewHolder {
		TextView mTvTime;
		TextView mTvStatusShop;
		TextView mTvStatusIntegral;
	}
}
