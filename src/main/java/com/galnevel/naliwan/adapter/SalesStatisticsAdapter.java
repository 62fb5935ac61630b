/*
 * A list adapter with one code-built TextView per partner. The first line holds the nickname and
 * masked mobile number, the second the order count and earnings. The list is held by reference, so
 * changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.data.been.response.SalesStatisticsResponse;

import java.util.List;

/**
 * 伙伴收益统计列表: 每行一个伙伴的昵称、手机号、订单数与收益。
 */
public class SalesStatisticsAdapter extends BaseAdapter {

	private final Context mContext;
	private List<SalesStatisticsResponse.Statistics> mList;

	public SalesStatisticsAdapter(Context context, List<SalesStatisticsResponse.Statistics> list) {
		this.mContext = context;
		this.mList = list;
	}

	/** 换成新的列表对象（之后对它的追加调用 notifyDataSetChanged 即可显示） */
	public void setListData(List<SalesStatisticsResponse.Statistics> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView rely on this to stay in range.
		return mList == null ? 0 : mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only TextViews are created here, so a recycled convertView can be cast directly.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			int pad = (int) (15 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		SalesStatisticsResponse.Statistics s = mList.get(position);
		// The regex keeps the first 3 and last 4 digits of an 11-digit run and hides the middle 4.
		// For example, 13812345678 becomes 138****5678. Text with no such run is left unchanged,
		// and a null mobile becomes empty.
		String phone = s.getMobile() == null ? "" : s.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		tv.setText(s.getNickName() + "  " + phone + "\n订单 " + s.getOrderNum() + "  收益 " + s.getCollegeInterest());
		return tv;
	}
}
