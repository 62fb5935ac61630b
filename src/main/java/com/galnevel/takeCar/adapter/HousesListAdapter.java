/*
 * Lists HousesBean entries, with each row showing a title built from the city name and the entry
 * name and, below it, the address. addList either appends to the held list or replaces it with the
 * caller's list. getCount, getItem and getView all read that list.
 */
package com.galnevel.takeCar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.data.bean.HousesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 机构列表适配类
 */
public class HousesListAdapter extends BaseAdapter {
	private List<HousesBean> list = new ArrayList<HousesBean>();
	// 上下文对象
	private Context context = null;
	// LayoutInflater的作用是将xml定义的一个布局，作为一个View对象
	private LayoutInflater inflater = null;

	public HousesListAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * 加入数据
	 */
	public void addList(List<HousesBean> l, boolean isAdd) {
		// Replacing keeps the caller's list object itself, so later appends modify that list; the
		// view is not notified here.
		if (isAdd) {// 表示是追加新数据
			this.list.addAll(l);
		} else {
			this.list = l;
		}
	}

	/**
	 * 获取当前的所有数据集
	 */
	public List<HousesBean> getAll() {
		return this.list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the item id.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		// A fresh row is inflated on every call; convertView is not reused.
		View itemView = inflater.inflate(R.layout.take_car_houses_list_item, null);
		holder.titleText = (TextView) itemView.findViewById(R.id.houses_list_item_name);
		holder.addrText = (TextView) itemView.findViewById(R.id.houses_list_item_addr);
		itemView.setTag(holder);
		if (list != null && list.size() > 0) {
			HousesBean officeData = list.get(position);
			// The title joins city and name with a hyphen, e.g. city "Shanghai" and name "North
			// Office" give "Shanghai-North Office"; officeData.city must be non-null or this line
			// throws.
			holder.titleText.setText(officeData.city.name + "-" + officeData.name);
			holder.addrText.setText(officeData.address);
		}
		return itemView;
	}

	// 列表项的控件
	class Holder {
		public TextView titleText;
		public TextView addrText;
		public RelativeLayout rela;
	}

}
