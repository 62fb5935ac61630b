/*
 * Fills each row of a flight ticket list with the departure and arrival airport names of the
 * chosen cities plus terminals, the flight name and number, the times, the price, a cabin discount
 * and an arrow image. The caller passes the list and the two cities in the constructor, and
 * setListData later replaces them together with the direction flag. setListData does not call
 * notifyDataSetChanged, so rows are redrawn only after the caller notifies the list. When the flag
 * is set, the two cities swap places, so the same city pair can show the return leg.
 */
package com.galnevel.naliwan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.TicketListResponse;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.view.city.CityListBeen;
import com.galnevel.naliwan.view.city.DBHelper;

import java.util.List;

public class TicketListAdapter extends BaseAdapter {

	private List<TicketListResponse.TicketListModel> mList;
	private Context mContext;
	private DBHelper helper;
	private CityListBeen start_city = new CityListBeen(); // 选取的开始城市
	private CityListBeen end_city = new CityListBeen(); // 选取的结束城市
	private boolean isSelectBack = false;

	/**
	 * isSelectBack stays false here, so rows show the outbound direction until setListData sets
	 * it.
	 */
	public TicketListAdapter(Context mContext,
			List<TicketListResponse.TicketListModel> mList,
			CityListBeen start_city, CityListBeen end_city) {
		this.mContext = mContext;
		this.mList = mList;
		helper = new DBHelper(mContext);
		this.start_city = start_city;
		this.end_city = end_city;
	}

	public void setListData(List<TicketListResponse.TicketListModel> mList,
			CityListBeen start_city, CityListBeen end_city, boolean isSelectBack) {
		this.mList = mList;
		helper = new DBHelper(mContext);
		this.start_city = start_city;
		this.end_city = end_city;
		this.isSelectBack = isSelectBack;
	}

	@Override
	public int getCount() {
		// mList must be non-null, because its size is read directly.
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

	/**
	 * The lint suppression covers View.setBackground, which is newer than some API levels the
	 * project may target.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ticket_list_item, null);
			holder = new ViewHolder();
			holder.v_arrow = convertView.findViewById(R.id.v_arrow);
			holder.tv_custom_full = (TextView) convertView
					.findViewById(R.id.tv_custom_full);
			holder.tv_start_time = (TextView) convertView
					.findViewById(R.id.tv_start_time);
			holder.tv_end_time = (TextView) convertView
					.findViewById(R.id.tv_end_time);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tv_start_airport = (TextView) convertView
					.findViewById(R.id.tv_start_airport);
			holder.tv_end_airport = (TextView) convertView
					.findViewById(R.id.tv_end_airport);
			holder.tv_flight_type = (TextView) convertView
					.findViewById(R.id.tv_flight_type);
			holder.tv_flight_no = (TextView) convertView
					.findViewById(R.id.tv_flight_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mList.get(position).getAirTerminal();
		String pr = "";
		String ar = "";
		// The terminal string must contain a comma, because both parts are read; for example
		// "T2,T3" gives pr "T2" and ar "T3", and "--" on either side is blanked so only the
		// airport name shows.
		String[] ste = mList.get(position).getAirTerminal().split(",");
		pr = ste[0];
		ar = ste[1];
		if (pr.equals("--")) {
			pr = "";
		}
		if (ar.equals("--")) {
			ar = "";
		}
		String start_airport = "";
		String end_airport = "";
		// For the return leg the cities swap, so a Beijing to Shanghai pair shows Shanghai as the
		// departure airport.
		if(isSelectBack){
			start_airport = end_city.getAirport();
			end_airport = start_city.getAirport();
			holder.tv_start_airport.setText(start_airport+pr);
			holder.tv_end_airport.setText(end_airport+ar);
		}else{
			start_airport = start_city.getAirport();
			end_airport = end_city.getAirport();
			holder.tv_start_airport.setText(start_airport+pr);
			holder.tv_end_airport.setText(end_airport+ar);
		}
		holder.tv_flight_no.setText(CommonUtil.getFlightName(mList.get(position).getAirLine(), mContext)
				+mList.get(position).getFlightNo());
		holder.tv_start_time.setText(mList.get(position).getStime());
		holder.tv_end_time.setText(mList.get(position).getEtime());
		// The price is shown after a fullwidth yen sign and formatted with the pattern "0.00", so
		// 980 shows as 980.00.
		holder.tvPrice.setText("\uffe5"+CommonUtil.getDecimalFormat(mList.get(position).getCabin().getP(), "0.00"));
		// The discount string is parsed as a float and divided by 10, so "75" shows 7.5 followed
		// by 折; a non-numeric value makes parseFloat throw.
		holder.tv_flight_type.setText(CommonUtil.getFlightTypeName(mList.get(position).getCabin().getL())+Float.parseFloat(mList.get(position).getCabin().getD())/10f+"折");
		// Only a stop value of exactly "1" selects the first arrow image; any other value selects
		// the second.
		if(mList.get(position).getStop().equals("1")){
			holder.v_arrow.setBackground(mContext.getResources().getDrawable(R.drawable.oneway_arrowhead03));
		}else{
			holder.v_arrow.setBackground(mContext.getResources().getDrawable(R.drawable.oneway_arrowhead04));
		}
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs only once for each inflated row, and not on every
	 * reuse.
	 */
	private class ViewHolder {
		TextView tv_start_time, tv_end_time, tvPrice, tv_start_airport,
				tv_end_airport, tv_custom_full, tv_flight_no, tv_flight_type;
		View v_arrow;
	}
}
