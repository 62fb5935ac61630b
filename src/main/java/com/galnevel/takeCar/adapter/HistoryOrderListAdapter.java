/*
 * Builds history order rows whose comment text opens one of two comment screens. getCount reports
 * five rows, so getView runs for positions 0 to 4 whatever list addList holds. The click target of
 * each row depends only on its position.
 */
package com.galnevel.takeCar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.activity.CommentActivity;
import com.galnevel.takeCar.activity.CommentDetailsActivity;
import com.galnevel.takeCar.data.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 历史订单列表适配类
 */
public class HistoryOrderListAdapter extends BaseAdapter {
	private List<BaseBean> list = new ArrayList<BaseBean>();
	// 上下文对象
	private Context context = null;
	// LayoutInflater的作用是将xml定义的一个布局，作为一个View对象
	private LayoutInflater inflater = null;

	public HistoryOrderListAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * 加入数据
	 */
	public void addList(List<BaseBean> l, boolean isAdd) {
		// Replacing stores the caller's list object itself, so later appends modify it.
		if (isAdd) {// 表示是追加新数据
			this.list.addAll(l);
		} else {
			this.list = l;
		}
	}

	/**
	 * 获取当前的所有数据集
	 */
	public List<BaseBean> getAll() {
		return list;
	}

	@Override
	public int getCount() {
		// 测试数据
		return 5;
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
		View itemView = inflater.inflate(R.layout.take_car_history_order_list_item, null);
		holder.comText = (TextView) itemView.findViewById(R.id.history_order_list_item_com);
		itemView.setTag(holder);
		if (list != null && list.size() > 0) {
		}

		// The listener captures position, which is why the parameter is final, and each row keeps
		// its own branch.
		holder.comText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Even positions open CommentDetailsActivity and odd ones CommentActivity: rows 0,
				// 2 and 4 go to details, rows 1 and 3 to CommentActivity.
				if (position % 2 == 0) {
					context.startActivity(new Intent(context, CommentDetailsActivity.class));
				} else {
					context.startActivity(new Intent(context, CommentActivity.class));
				}
			}
		});
		return itemView;
	}

	// 列表项的控件
	class Holder {
		public TextView comText;
		public RelativeLayout rela;
	}

}
