/*
 * A RecyclerView adapter for the left area column. Each row is a code-built TextView whose colours
 * depend on the bean's status. setPositionStatus rewrites every status so that one item is
 * selected, then rebinds all rows. Clicks report the row's current adapter position to an optional
 * MeItemClickListener.
 */
package com.galnevel.naliwan.citylist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧区域栏目：选中项（status "1"）高亮，点击回调 MeItemClickListener
 */
public class OutSaidAdapter extends RecyclerView.Adapter<OutSaidAdapter.OutViewHolder> {

	private final Context context;
	/**
	 * setData copies the list, but the OutBean objects are shared with the caller, so
	 * setPositionStatus changes the caller's beans too.
	 */
	private final List<OutBean> list = new ArrayList<>();
	private MeItemClickListener meItemClickListener;

	public interface MeItemClickListener {
		void meOnClick(View view, int position);
	}

	public OutSaidAdapter(Context context) {
		this.context = context;
	}

	public void setMeItemClickListener(MeItemClickListener listener) {
		this.meItemClickListener = listener;
	}

	public void setData(List<OutBean> data) {
		list.clear();
		// data must not be null, because addAll throws on null.
		list.addAll(data);
		notifyDataSetChanged();
	}

	/** 只有 position 一项选中 */
	public void setPositionStatus(int position) {
		for (int i = 0; i < list.size(); i++) {
			// Example: position 2 of 4 items gives "0", "0", "1", "0". An out-of-range position
			// leaves every item at "0".
			list.get(i).setStatus(i == position ? "1" : "0");
		}
		notifyDataSetChanged();
	}

	@Override
	public OutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView tv = new TextView(context);
		// A fixed row height of 48 dp in pixels.
		int h = (int) (48 * context.getResources().getDisplayMetrics().density);
		tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		return new OutViewHolder(tv);
	}

	@Override
	public void onBindViewHolder(final OutViewHolder holder, int position) {
		OutBean bean = list.get(position);
		boolean selected = "1".equals(bean.getStatus());
		holder.title.setText(bean.getTitle());
		// The view's selected state is set as well as the colours.
		holder.title.setSelected(selected);
		holder.title.setTextColor(selected ? Color.parseColor("#FF8A00") : Color.parseColor("#333333"));
		holder.title.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F3F4F5"));
		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (meItemClickListener != null) {
					// The position is read at click time, so it stays correct after items move. It
					// can be RecyclerView.NO_POSITION (-1) if the row is being removed.
					meItemClickListener.meOnClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class OutViewHolder extends RecyclerView.ViewHolder {
		TextView title;

		OutViewHolder(View itemView) {
			super(itemView);
			// The item view is the TextView itself, so no lookup is needed.
			title = (TextView) itemView;
		}
	}
}
