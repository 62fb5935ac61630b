/*
 * Binds a list of OrderListResponse.OrderDetail records to rows of
 * integral_convert_order_list_item in a list view. The caller supplies the list at construction or
 * through setListData, and the adapter reads that list on every getCount, getItem and getView
 * call. setListData only swaps the reference, so the caller must still ask the list view to
 * refresh. getView inflates a row once, caches its child views in a ViewHolder kept as the row's
 * tag, and then sets all seven views from the record, so a recycled row keeps no stale values.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.OrderListResponse;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;

import java.util.List;

public class IntegralConvertOrderListAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderListResponse.OrderDetail> mList;
	
	public IntegralConvertOrderListAdapter(Context context, List<OrderListResponse.OrderDetail> list) {
		mContext = context;
		mList = list;
	}
	
	/**
	 * Only the reference is replaced and no observer is notified. getCount dereferences the list
	 * directly, so it must not be null.
	 */
	public void setListData(List<OrderListResponse.OrderDetail> list) {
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
		// Every row reports id 0, so callers must identify rows by position.
		return 0;
	}

	@Override
	public View getView(int position, View convert, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convert == null) {
			// With a null parent, the layout_ attributes on the item's root element are not
			// applied against the list.
			convert = LayoutInflater.from(mContext).inflate(R.layout.integral_convert_order_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvMarketPrice = (TextView) convert.findViewById(R.id.tvMarketPrice);
			viewHolder.mTvTime = (TextView) convert.findViewById(R.id.tvTime);
			viewHolder.mTvIntegral = (TextView) convert.findViewById(R.id.tvIntegral);
			viewHolder.mTvStatus = (TextView) convert.findViewById(R.id.tvStatus);
			viewHolder.mTvNum = (TextView) convert.findViewById(R.id.tvNum);
			viewHolder.mTvTitle = (TextView) convert.findViewById(R.id.tvTitle);
			viewHolder.mIvTitle = (ImageView) convert.findViewById(R.id.ivTitle);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
			convert.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convert.getTag();
		}
		
		OrderListResponse.OrderDetail orderDetail = mList.get(position);
		// remark holds comma-separated image keys, and only the first is shown. For example,
		// "a.jpg,b.jpg" loads a.jpg with an 80x80 resize query appended. A null or empty remark
		// sets the default icon instead, which also replaces an image left on a recycled row.
		if (orderDetail.getRemark() != null && !"".equals(orderDetail.getRemark())) {
			String[] img = orderDetail.getRemark().split(",");
			BitmapUtils.disPlayerImageView(viewHolder.mIvTitle, "http://img.cdn.example/"+img[0]+"?x-oss-process=image/resize,w_80,h_80", R.drawable.integral_icon);
		} else {
			viewHolder.mIvTitle.setImageResource(R.drawable.integral_icon);
		}
		
		// A flag of "1" shows the pay price with the "0.00" pattern. Any other value hides the
		// view with INVISIBLE, so it still keeps its space. A null flag throws
		// NullPointerException.
		if (orderDetail.getPayPriceDiffPolicyRAM().equals("1")) {
			viewHolder.mTvMarketPrice.setVisibility(View.VISIBLE);
			viewHolder.mTvMarketPrice.setText("市场价：￥"+ CommonUtil.getDecimalFormat(orderDetail.getPayPrice(), "0.00"));
		} else {
			viewHolder.mTvMarketPrice.setVisibility(View.INVISIBLE);
		}
		
		// createDate must parse as a long, or Long.parseLong throws NumberFormatException; an
		// empty string throws too. The value is passed to CommonUtil.longToTime with format code
		// 11.
		viewHolder.mTvTime.setText(CommonUtil.longToTime(Long.parseLong(mList.get(position).getCreateDate()), 11));
		viewHolder.mTvNum.setText("x"+orderDetail.getNum());
		viewHolder.mTvIntegral.setText("积分"+ CommonUtil.getDecimalFormat(orderDetail.getIntegralcountRAM(), "0"));
		viewHolder.mTvTitle.setText(orderDetail.getName());
		// Only status "10" writes the status text. Other statuses clear it.
		if (orderDetail.getStatus().equals("10")) {
			viewHolder.mTvStatus.setText("已兑换");
		} else {
			viewHolder.mTvStatus.setText("");
		}
		return convert;
	}
	
	/**
	 * Caches the seven child views of one row and is stored as that row's tag.
	 */
	private class ViewHolder {
		TextView mTvMarketPrice;
		TextView mTvTitle;
		TextView mTvIntegral;
		TextView mTvTime;
		TextView mTvStatus;
		TextView mTvNum;
		ImageView mIvTitle;
	}
}
