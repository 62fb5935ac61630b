/*
 * Lists outgoing car orders in the trip-list row layout, with each row labeled unmatched and given
 * a cancel button. Rows are filled from OutOrderBean objects supplied through addList or setData.
 * A cancel tap hands the whole order to an ItemOnclick listener registered with setItemClick, and
 * without that listener the button does nothing.
 */
package com.galnevel.takeCar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.data.bean.OutOrderBean;

import java.util.ArrayList;
import java.util.List;

public class OutOrderListAdapter extends BaseAdapter {

	private List<OutOrderBean> list = new ArrayList<OutOrderBean>();
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Null until setItemClick is called; cancel taps are ignored while it is null.
	 */
	private ItemOnclick mListener;
	
	public OutOrderListAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * Appending needs a non-null l; replacing, like setData, keeps the caller's list object rather
	 * than a copy.
	 */
	public void addList(List<OutOrderBean> l, boolean isAdd) {
		if (isAdd) {
			list.addAll(l);
		} else {
			this.list = l;
		}
	}
	
	public void setData(List<OutOrderBean> l) {
		list = l;
	}

	public List<OutOrderBean> getAll() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	 
	public void setItemClick(ItemOnclick l){
		this.mListener = l;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();

		// Inflates the same layout that MyTravelListAdapter uses, on every call and without
		// reusing convertView. Views from that layout that do not apply here (mileage, department,
		// price) are hidden below.
		View view = inflater.inflate(R.layout.take_car_my_travel_list_item, null);
		holder.linear = (LinearLayout) view.findViewById(R.id.my_travel_list_item_linear);
		holder.timeText = (TextView) view.findViewById(R.id.my_travel_list_item_time);
		holder.tvOrderPrice = (TextView) view.findViewById(R.id.tvOrderPrice);
		holder.statText = (TextView) view.findViewById(R.id.my_travel_list_item_stat);
		holder.nameText = (TextView) view.findViewById(R.id.my_travel_list_item_name);
		holder.addrText = (TextView) view.findViewById(R.id.my_travel_list_item_addr);
		holder.startText = (TextView) view.findViewById(R.id.my_travel_list_item_start);
		holder.endText = (TextView) view.findViewById(R.id.my_travel_list_item_end);
		holder.isReturnText = (TextView) view.findViewById(R.id.my_travel_list_item_is_return);
		holder.comText = (TextView) view.findViewById(R.id.my_travel_list_item_com);
		holder.tvMileage = (TextView) view.findViewById(R.id.my_travel_list_item_mileage);
		view.setTag(holder);

		if (list != null && list.size() > 0) {
			final OutOrderBean outOrderBean = list.get(position);

			// Each row reuses the trip layout's time, phone and start-address fields for the
			// car-use time, the customer phone and the start address.
			holder.timeText.setText(outOrderBean.getOutCarTime());//用车时间
			holder.comText.setVisibility(View.VISIBLE);
			holder.tvMileage.setVisibility(View.GONE);
			holder.addrText.setVisibility(View.GONE);
			holder.comText.setText("取消订单");
			holder.isReturnText.setText(outOrderBean.getCustomerTel());//订单匹配人电话
			holder.startText.setText(outOrderBean.getStartAddress());//开始地址
			// Every row reads "未匹配" (unmatched), whatever the bean holds.
			holder.statText.setText("未匹配");//匹配状态
			// The end address comes from the build's address field and stays at the layout default
			// when getBuild returns null.
			if(outOrderBean.getBuild() !=  null) {
				holder.endText.setText(outOrderBean.getBuild().address);//结束地址
			}
			holder.tvOrderPrice.setVisibility(View.GONE);
			// The price text is cleared as well as hidden, so nothing from the layout default
			// carries into this row.
			holder.tvOrderPrice.setText("");
			holder.tvMileage.setVisibility(View.GONE);

			// The whole bean goes to the listener, so the listener decides how the order is
			// cancelled and how the list is refreshed afterwards.
			holder.comText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.cancel(outOrderBean);
				}
			});
		}
		return view;
	}
	
	class Holder {
		public RelativeLayout rela;
		public TextView statText;
		public TextView nameText;
		public TextView addrText;
		public TextView timeText;
		public TextView startText;
		public TextView endText;
		public TextView isReturnText;
		public TextView comText;
		public LinearLayout linear;
		public TextView tvOrderPrice;

		public TextView tvMileage;
	}


	/**
	 * 回调
	 */
	public interface ItemOnclick {
		/**
		 * Called with the order whose "取消订单" (cancel order) button was tapped.
		 */
		public void cancel(OutOrderBean outOderBean);
	}

}
