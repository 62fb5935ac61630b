/*
 * Lists CityData entries by fullName and recycles row views through a Holder kept as the view tag.
 * setSpan colours every occurrence of a search keyword in a text. addList either appends to the
 * held list or replaces it with the caller's list. setSpan works on lowercased copies, so the
 * returned SpannableString carries the lowercased text with theme-coloured spans over each match.
 */
package com.galnevel.takeCar.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.data.bean.CityData;

import java.util.ArrayList;
import java.util.List;

public class MeberlistAdapter extends BaseAdapter {
	private List<CityData> list = new ArrayList<CityData>();
	private String keyword = "";
	// 上下文对象
	private Context context;
	private LayoutInflater inflater;

	public MeberlistAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 加入数据
	 */
	public void addList(List<CityData> l, boolean isAdd) {
		if (isAdd) {// 表示是追加新数据
			this.list.addAll(l);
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
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		View itemView;
		// A given convertView is reused together with the holder from its tag, so inflation and
		// view lookups happen only for new rows.
		if (convertView == null) {
			holder = new Holder();
			itemView = inflater.inflate(R.layout.take_car_item_layout, null);
			holder.letter = (LinearLayout) itemView.findViewById(R.id.letter);
			holder.name = (TextView) itemView.findViewById(R.id.name);
			
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (Holder) itemView.getTag();
		}
		if (list != null && list.size() > 0) {
			// A reused row's name is overwritten here, so no stale text remains.
			holder.name.setText(list.get(position).fullName);
		}
		return itemView;
	}

	/**
	 * 设置高亮显示
	 */
	public SpannableString setSpan(String textString, String keyword) {
		// Both strings are lowercased so matching ignores case. keyword must have at least one
		// character, because substring(0, 1) throws on an empty string.
		keyword = keyword.toLowerCase();
		textString = textString.toLowerCase();
		SpannableString s = new SpannableString(textString);
		String f = keyword.substring(0, 1);

		/************ 多个字 ************/
		int start = 0;// 当前起点记录对比的位置
		int length = keyword.length();// 多个字的长度
		// Each pass cuts textString down to the next occurrence of the keyword's first character
		// and compares keyword-length characters there; a match gets a span and is skipped whole,
		// a miss skips one character. E.g. text "abcab" with keyword "ab" spans 0-2, then "cab" is
		// cut to "ab" with start 3, spans 3-5, and the loop ends on the empty string.
		while (!"".equals(textString) && textString.indexOf(f) != -1) {
			int i = textString.indexOf(f);
			if (i != 0) {
				textString = textString.substring(textString.indexOf(f), textString.length());
				start += i;
			}// if i!=0
			// The search ends when too few characters remain for a full match.
			if ((textString.indexOf(f) + length) > textString.length()) {
				break;
			} else {
				String substr = textString.substring(textString.indexOf(f), textString.indexOf(f) + length);
				if (substr.equals(keyword)) {
					s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.themeColor)), start, start + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// After the cut, indexOf(f) is 0, so start advances by exactly the keyword
					// length.
					start += textString.indexOf(f) + length;
					textString = textString.substring(length, textString.length());
				} else {
					// A miss skips only one character, so overlapping candidates are still found:
					// in "aab" with keyword "ab", "aa" fails, then "ab" is spanned at 1-3.
					textString = textString.substring(1, textString.length());
					start++;
				}
			}
		}// while

		return s;
	}

	// 列表项的控件
	class Holder {
		LinearLayout letter;
		TextView name;
		public TextView letterText;
	}

}
