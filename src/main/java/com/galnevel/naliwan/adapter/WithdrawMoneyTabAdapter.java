/*
 * Shows withdrawal amounts as checkboxes labelled with "元". At most the position stored in mCheck
 * is checked, and only setCheckItem changes that position. An amount is enabled only when the
 * current balance string is non-empty and at least that amount. A click only reports its position
 * to the registered listener.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galnevel.naliwan.R;

import java.util.List;

public class WithdrawMoneyTabAdapter extends BaseAdapter {
	/**
	 * 10000 matches no position unless the list has more than 10000 entries, so initially no box
	 * is checked.
	 */
	private int mCheck = 10000;
	private Context mContext;
	private String mPrice;
	private List<String> mList;
	private OnItemWithdrawListener mListener;

	public WithdrawMoneyTabAdapter(Context context, List<String> list, String str) {
		mContext = context;
		mList = list;
		mPrice = str;
	}

	/**
	 * Replaces both the amount list and the balance together; it does not reset mCheck or refresh
	 * the view.
	 */
	public void setinitDataAdatper(List<String> list, String str) {
		mList = list;
		mPrice = str;
	}

	public void setCheckItem(int position){
		mCheck = position;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.withdraw_money_tab_item, null);
			viewHolder.rbMoney = view.findViewById(R.id.cbMoney);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.rbMoney.setText(mList.get(position) + "元");

		// The checked state is set on every bind so a recycled checkbox does not keep the state of
		// another row.
		if (position == mCheck) {
			viewHolder.rbMoney.setChecked(true);
		} else {
			viewHolder.rbMoney.setChecked(false);
		}

		if (!TextUtils.isEmpty(mPrice)) {
			// Both the balance and each amount must be integer strings for parseInt. For example,
			// with balance "150", "100" is enabled and "200" is disabled.
			if (Integer.parseInt(mPrice) >= Integer.parseInt(mList.get(position))) {
				viewHolder.rbMoney.setEnabled(true);
			} else {
				viewHolder.rbMoney.setEnabled(false);
			}
		} else {
			// An empty or null balance disables every amount.
			viewHolder.rbMoney.setEnabled(false);
		}

		viewHolder.rbMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the row position to the listener registered through
				// setOnCheckItemOnListener; the checked position itself is left unchanged here.
				mListener.itemChecked(position);
			}
		});
		return view;
	}

	public void setOnCheckItemOnListener(OnItemWithdrawListener listener) {
		mListener = listener;
	}

	public interface OnItemWithdrawListener {
		void itemChecked(int position);
	}

	private class ViewHolder {
		CheckBox rbMoney;
	}
}
