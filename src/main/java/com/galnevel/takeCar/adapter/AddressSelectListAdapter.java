/*
 * Feeds a list of map POI results into a list view, with one row per PoiInfo showing its name and
 * address. addList either appends to the held list or replaces it with the caller's list.
 * getCount, getItem and getView all read that list, and a null list counts as empty.
 */
package com.galnevel.takeCar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.galnevel.naliwan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 地址选择列表适配类
 */
public class AddressSelectListAdapter extends BaseAdapter {
	private List<PoiInfo> list = new ArrayList<PoiInfo>();
	// 上下文对象
	private Context context = null;
	// LayoutInflater的作用是将xml定义的一个布局，作为一个View对象
	private LayoutInflater inflater = null;

	public AddressSelectListAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * 加入数据
	 */
	public void addList(List<PoiInfo> l, boolean isAdd) {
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
	public List<PoiInfo> getAll() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list passed to addList with isAdd false yields zero rows.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			return null;
		}
		return this.list.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The row position doubles as the item id.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		Holder holder = new Holder();
		View itemView = inflater.inflate(R.layout.take_car_address_select_list_item, null);
		holder.nameText = (TextView) itemView.findViewById(R.id.address_select_list_item_name);
		holder.addrText = (TextView) itemView.findViewById(R.id.address_select_list_item_address);
		itemView.setTag(holder);
		if (list != null && list.size() > 0) {
			PoiInfo data = list.get(position);
			holder.nameText.setText(data.name);
			holder.addrText.setText(data.address);
		}
		return itemView;
	}

	// 列表项的控件
	class Holder {
		public TextView nameText;
		public TextView addrText;
	}

}
