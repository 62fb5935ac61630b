/*
 * Backs a flight date grid with seven view types: positions 0 to 5 each get their own type, and
 * every later position gets type 6. Position 5 returns a separate layout with no data or listener.
 * Every other position is a day cell, highlighted when its position equals mSelectedTypeIndex. A
 * tap on a day cell stores its position and redraws the grid, and setSeclection lets the caller
 * preset the highlight.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.DayBean;
import com.galnevel.naliwan.utils.LogUtil;

import java.util.List;

/**
 * 机票日期表格适配器
 */
public class TicketGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<DayBean> mList;

    /**
     * Position of the highlighted cell. It starts at 0, so the first cell is highlighted until a
     * tap or setSeclection changes it.
     */
    private int mSelectedTypeIndex = 0;

    public TicketGridViewAdapter(Context context, List<DayBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setSeclection(int index) {
        this.mSelectedTypeIndex = index;
    }

    public void setListData(List<DayBean> list) {
        this.mList = list;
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
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, which is 0 through 6.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 gives type 3, and position 9 gives type 6. Because type 5 is its own type,
        // its layout is never passed as convertView to a day cell, so the tag cast below only sees
        // day-layout views.
        return position >= 6 ? 6 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        LogUtil.i("----------" + type + "+++++" + position);
        // Ignores convertView and inflates a new cell on each call for this position.
        if (type == 5) {
            return LayoutInflater.from(mContext).inflate(R.layout.ticket_grid_view_item_ca, null);

        }

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ticket_grid_view_item, null);
            holder = new ViewHolder();
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
            holder.ll_calendar = (LinearLayout) convertView.findViewById(R.id.ll_calendar_1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DayBean dayBean = mList.get(position);

        holder.tvDay.setText("dddd");
        holder.tvDay.setText("sss");

        // Both branches set every view, because a reused cell may still be highlighted from
        // another position.
        if (mSelectedTypeIndex == position) {
            holder.ll_calendar.setSelected(true);
            holder.tvDay.setSelected(true);
            holder.tv_week.setSelected(true);
        } else {
            holder.ll_calendar.setSelected(false);
            holder.tvDay.setSelected(false);
            holder.tv_week.setSelected(false);
        }

        holder.ll_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap records the index and redraws the grid, which moves the highlight.
                mSelectedTypeIndex = position;
                LogUtil.i("---------------" + mSelectedTypeIndex);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Holds the day text, the weekday text and the clickable container of one day cell.
     */
    private class ViewHolder {
        TextView tvDay;
        TextView tv_week;   //关于星期

        LinearLayout ll_calendar;


    }

}
