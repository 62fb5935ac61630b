/*
 * Supplies grid cells that each show one CityData name. addList either appends the given items one
 * by one or replaces the held list with the caller's list. The grid reads the count, the items and
 * the cells from that list.
 */
package com.galnevel.takeCar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.data.bean.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 已开通城市gridView适配类
 */
public class CityGridAdapter extends BaseAdapter {
	private List<CityData> list = new ArrayList<CityData>();
	// 上下文对象
	private Context context = null;
	// LayoutInflater的作用是将xml定义的一个布局，作为一个View对象
	private LayoutInflater inflater = null;
	// 屏幕宽度
	private int srceenWidth = 0;

	public CityGridAdapter(Context c,int width) {
		this.context = c;
		this.srceenWidth = width;
		// The inflater comes from the system service of the context passed in.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 加入数据
	 */
	public void addList(List<CityData> l, boolean isAdd) {
		if (isAdd) {// 表示是追加新数据
			// Copies each element into the held list; replacing instead stores the caller's list
			// object itself, and neither path notifies the view.
			for (CityData data : l) {
				this.list.add(data);
			}
		} else {
			this.list = l;
		}
	}

	/**
	 * 获取当前的所有数据集
	 */
	public List<CityData> getAll() {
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
		View itemView = null;
		// Each call inflates a fresh cell and ignores convertView.
		itemView = inflater.inflate(R.layout.take_car_city_grid_view_item, null);
		TextView nameText = (TextView) itemView.findViewById(R.id.city_grid_view_item_name);
		
		// Positions come from getCount, which reads the same list, so list.get stays in range.
		if (list != null && list.size() > 0) {
			CityData cityData = list.get(position);
			nameText.setText(cityData.name);
		}
		return itemView;
	}
}
