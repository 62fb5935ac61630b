/*
 * A list adapter for ticket contacts. It inflates ticket_contact_list_item rows and caches their
 * views in a ViewHolder stored as the row's tag. On each bind it sets the select mark from the
 * model's flag, the name, and the ID type name followed by the ID number. The list is held by
 * reference, so changes to it appear after notifyDataSetChanged.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.TicketContactListResponse;
import com.galnevel.naliwan.utils.CommonUtil;

import java.util.List;

/**
 * 常用乘机人列表：选中标记（iv_select，跟随 isSelect）、姓名、证件类型与号码、编辑按钮（iv_edit）
 */
public class TicketContactListAdapter extends BaseAdapter {

	private final Context mContext;
	private List<TicketContactListResponse.TicketContactModel> mList;

	public TicketContactListAdapter(Context context, List<TicketContactListResponse.TicketContactModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	/** 换成新的列表对象（之后对它的追加调用 notifyDataSetChanged 即可显示） */
	public void setListData(List<TicketContactListResponse.TicketContactModel> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against parent for correct layout params, but not attached, because the
			// ListView adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ticket_contact_list_item, parent, false);
			holder = new ViewHolder();
			holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_contact_name);
			holder.tvIdCard = (TextView) convertView.findViewById(R.id.tv_contact_idcard);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so findViewById is skipped.
			holder = (ViewHolder) convertView.getTag();
		}
		TicketContactListResponse.TicketContactModel model = mList.get(position);
		// Set on every bind, so a reused row never keeps the previous contact's selected state.
		holder.ivSelect.setSelected(model.isSelect());
		holder.tvName.setText(model.getCtName());
		// The type name from CommonUtil and the ID number, joined by a single space.
		holder.tvIdCard.setText(CommonUtil.getCTidTypeName(model.getCtIDType()) + " " + model.getCtIDCard());
		return convertView;
	}

	private static class ViewHolder {
		ImageView ivSelect;
		TextView tvName;
		TextView tvIdCard;
	}
}
