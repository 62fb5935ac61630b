/*
 * Builds the view for one month. setTheDay fills a 7-column grid with a blank cell for each
 * weekday before the 1st, then one cell per day; every cell is made up front and returned as is by
 * the adapter. Cells for the stored in and out dates are marked and kept in static fields shared
 * by all instances, so setInDay, setOutDay, day_type and comboPricelist must be set before
 * setTheDay. Those fields are cleared when the position-0 calendar is created. Clicking a day cell
 * passes the date, grid, position and saved cells to the listener.
 */
package com.galnevel.naliwan.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.HotelDetailComboPriceResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 一个月的日历: 标题"yyyy年M月"、星期行与 7 列日期格(R.layout.my_calendar_day_item:
 * tv_calendar_day 日期数字, tv_calendar 房间模式为当天售价, 否则为格子在网格中的位置(行程日历读它, 不显示), tvTitle 开始/结束等标记).
 * 点击日期格时把格子、日期"yyyy-MM-dd"、网格、位置及已存入住/离开日期的格子交给监听.
 * 之前设好的入住/离开日期会以黄底标出; 这两个格子为所有月份共用(第 0 个月建立时清空).
 */
public class MyCalendar extends LinearLayout {

	/** 1 单日期; 2 房间日期(显示价格); 3 单程; 4 往返 */
	public int day_type = 1;
	/** 房间日期模式下每天的价格 */
	public ArrayList<HotelDetailComboPriceResponse.HotelDetailComboPrice> comboPricelist;

	/**
	 * Static, so every month's listener call can reach the marked cells built by other months.
	 */
	private static View sInDayView, sOutDayView;

	/**
	 * Produces the "yyyy-MM-dd" strings that are compared, used for lookups and passed to the
	 * listener everywhere in this class.
	 */
	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private String mInDay = "", mOutDay = "";
	private OnDaySelectListener mListener;
	private final MyGridView mGrid;
	private final TextView mTitle;

	public MyCalendar(Context context, int position) {
		super(context);
		// Building position 0 clears marked cells left over from an earlier set of months.
		if (position == 0) {
			sInDayView = null;
			sOutDayView = null;
		}
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextSize(16);
		mTitle.setPadding(0, 20, 0, 20);
		addView(mTitle);
		LinearLayout week = new LinearLayout(context);
		for (String w : new String[] { "日", "一", "二", "三", "四", "五", "六" }) {
			TextView t = new TextView(context);
			t.setText(w);
			t.setGravity(Gravity.CENTER);
			week.addView(t, new LayoutParams(0, -2, 1));
		}
		addView(week);
		mGrid = new MyGridView(context);
		mGrid.setNumColumns(7);
		addView(mGrid);
	}

	public void setInDay(String inDay) {
		mInDay = inDay == null ? "" : inDay;
	}

	public void setOutDay(String outDay) {
		mOutDay = outDay == null ? "" : outDay;
	}

	/** 显示 date 所在的月份 */
	public void setTheDay(Date date) {
		final Calendar c = Calendar.getInstance();
		c.setTime(date == null ? new Date() : date);
		// Moving to the 1st makes DAY_OF_WEEK give the weekday the month starts on.
		c.set(Calendar.DAY_OF_MONTH, 1);
		mTitle.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");
		// Sunday is the first column, so a month that starts on a Wednesday (DAY_OF_WEEK 4) gets 3
		// blanks.
		final int blank = c.get(Calendar.DAY_OF_WEEK) - 1;
		final int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Example: 3 blanks plus 31 days make 34 entries; null entries are the blanks.
		final String[] dates = new String[blank + days];
		for (int i = 0; i < days; i++) {
			dates[blank + i] = mFormat.format(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Plain string comparison against today works because yyyy-MM-dd sorts in date order.
		final String today = mFormat.format(new Date());
		final View[] cells = new View[dates.length];
		for (int i = 0; i < dates.length; i++)
			cells[i] = dates[i] == null ? inflateCell() : dayCell(dates[i], today, i); // blanks as tall as days: the grid takes its row height from the first cell
		mGrid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return cells.length;
			}

			@Override
			public Object getItem(int position) {
				return dates[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return cells[position];
			}
		});
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Blank cells, and clicks with no listener set, do nothing.
				if (dates[position] == null || mListener == null)
					return;
				// A saved cell that doesn't exist is replaced by a freshly inflated, unattached
				// cell, so the listener never receives null.
				mListener.onDaySelectListener(view, dates[position], mGrid, position,
						sInDayView != null ? sInDayView : inflateCell(), sOutDayView != null ? sOutDayView : inflateCell());
			}
		});
	}

	private View inflateCell() {
		return LayoutInflater.from(getContext()).inflate(R.layout.my_calendar_day_item, mGrid, false);
	}

	private View dayCell(String day, String today, int pos) {
		View cell = inflateCell();
		TextView tvDay = (TextView) cell.findViewById(R.id.tv_calendar_day);
		TextView tvSub = (TextView) cell.findViewById(R.id.tv_calendar);
		TextView tvTitle = (TextView) cell.findViewById(R.id.tvTitle);
		// substring(8) is the day of month, and parseInt drops the leading zero, so "05" is shown
		// as "5".
		tvDay.setText(String.valueOf(Integer.parseInt(day.substring(8))));
		// Days before today get the grey color.
		tvDay.setTextColor(Color.parseColor(day.compareTo(today) < 0 ? "#C8C8C8" : "#484848"));
		String price = price(day);
		// With no price, the cell's grid position is written in transparent text, so the position
		// can be read from the view without being seen.
		tvSub.setText(price.isEmpty() ? String.valueOf(pos) : price);
		if (price.isEmpty()) tvSub.setTextColor(Color.TRANSPARENT);
		tvTitle.setVisibility(GONE);
		// Only modes 2 and 4 mark an out day; modes 3 and 4 label the in day as an outbound trip.
		boolean range = day_type == 2 || day_type == 4;
		if (day.equals(mInDay)) {
			mark(cell, tvDay, tvSub, tvTitle, day_type >= 3 ? "去程" : "开始");
			// Saved for later listener calls; if several built cells match, the last one built
			// wins.
			sInDayView = cell;
		} else if (range && day.equals(mOutDay)) {
			mark(cell, tvDay, tvSub, tvTitle, day_type == 4 ? "返程" : "结束");
			sOutDayView = cell;
		}
		return cell;
	}

	private static void mark(View cell, TextView tvDay, TextView tvSub, TextView tvTitle, String title) {
		cell.setBackgroundColor(Color.parseColor("#FDD42E"));
		tvDay.setTextColor(Color.WHITE);
		tvTitle.setTextColor(Color.WHITE);
		tvSub.setVisibility(GONE);
		tvTitle.setText(title);
		tvTitle.setVisibility(VISIBLE);
	}

	private String price(String day) {
		// Prices appear only in room mode (2) with a price list set; other modes get the empty
		// string.
		if (day_type != 2 || comboPricelist == null)
			return "";
		for (HotelDetailComboPriceResponse.HotelDetailComboPrice p : comboPricelist)
			if (day.equals(mFormat.format(new Date(p.getBookingDate()))))
				return "¥" + p.getSellPrice();
		return "";
	}

	public void setOnDaySelectListener(OnDaySelectListener listener) {
		mListener = listener;
	}

	public interface OnDaySelectListener {
		/**
		 * @param view      被点的日期格
		 * @param day       日期 yyyy-MM-dd
		 * @param inDayView 已存入住(去程)日期的格子, 不在显示范围时为一个未显示的空格子
		 */
		void onDaySelectListener(View view, String day, MyGridView gridView, int position, View inDayView, View outDayView);
	}
}
