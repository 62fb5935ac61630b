/*
 * Shows message entries from MsgBean objects in a list view, setting each row's time and content
 * text. Data comes in through addList, which either appends to or replaces the backing list. The
 * framework reads that list back through getCount, getItem and getView.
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
import com.galnevel.takeCar.data.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class MsgListAdapter extends BaseAdapter {

	private List<MsgBean> list = new ArrayList<MsgBean>();
	private Context context = null;
	private LayoutInflater inflater = null;

	public MsgListAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * Appending needs a non-null l; replacing stores the caller's list object rather than a copy,
	 * so caller and adapter share one list.
	 */
	public void addList(List<MsgBean> l, boolean isAdd) {
		if (isAdd) {
			list.addAll(l);
		} else {
			this.list = l;
		}
	}

	public List<MsgBean> getAll() {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();

		// Each call inflates a new row instead of reusing convertView; the title view is looked
		// up, but no text is set on it.
		View view = inflater.inflate(R.layout.take_car_msg_list_item, null);
		holder.titleText = (TextView) view.findViewById(R.id.msg_list_item_title);
		holder.tvTime = (TextView)view.findViewById(R.id.tvTime);
		holder.contentText = (TextView) view.findViewById(R.id.msg_list_item_content);
		view.setTag(holder);

		if (list != null && list.size() > 0) {
			MsgBean bean = list.get(position);
			holder.tvTime.setText(bean.createTime);
			holder.contentText.setText(bean.content);
		}

		return view;
	}
	
	class Holder {
		public RelativeLayout rela;
		public TextView titleText;
		public TextView tvTime;
		public TextView contentText;
	}
	
}
