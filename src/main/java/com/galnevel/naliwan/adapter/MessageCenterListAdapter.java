/*
 * A list adapter that shows each message's title in a padded TextView built in code, reusing rows
 * through convertView. The list is held by reference, so later changes to it by the caller appear
 * after notifyDataSetChanged.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.data.been.response.MessageCenterListResponse;

import java.util.List;

/**
 * 消息中心列表：每行显示消息标题
 */
public class MessageCenterListAdapter extends BaseAdapter {

	private final Context mContext;
	private List<MessageCenterListResponse.MessageModel> mList;

	public MessageCenterListAdapter(Context context, List<MessageCenterListResponse.MessageModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	/** 换成新的列表对象（之后对它的追加调用 notifyDataSetChanged 即可显示） */
	public void setListData(List<MessageCenterListResponse.MessageModel> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView assume a non-null list, because they
		// are only asked for positions below this count.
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
		// This adapter only ever creates TextViews, so a recycled convertView is always one.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			// 15 dp padding converted to pixels.
			int pad = (int) (15 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextSize(15);
			tv.setTextColor(Color.parseColor("#333333"));
			// A ListView row needs AbsListView layout params, which is why this is set here.
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		tv.setText(mList.get(position).getTitle());
		return tv;
	}
}
