/*
 * Lists order records whose "waiting for acceptance" rows can count down. A status 1 record with 1
 * to 20 seconds left shows the top panel with accept and decline buttons, each tagged with its
 * record. Clicks on both go through this adapter's onClick to OnclickOrder.clickOrder. A
 * CountDownTimer kept in the row's ViewHolder relabels the accept button each second and calls
 * OnclickOrder.update when it runs out. Every other row shows the list panel with a status label
 * and a coloured icon, and each bind first cancels the row's previous timer so a recycled view
 * never keeps counting for an earlier record.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.OrderRecordsResponse;
import com.galnevel.naliwan.utils.CommonUtil;

import java.util.List;

/**
 * 类描述：订单记录列表适配器
 */
public class OrderRecordListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<OrderRecordsResponse.OrderRecordDate> mList;
    /**
     * Receives button clicks and the countdown-finished signal; it is used without a null check,
     * so it must be set.
     */
    private OnclickOrder mOnClickOrder;

    public OrderRecordListAdapter(Context context, List<OrderRecordsResponse.OrderRecordDate> list, OnclickOrder onClickOrder) {
        this.mContext = context;
        this.mList = list;
        mOnClickOrder = onClickOrder;
    }

    /**
     * Shared by the accept and decline buttons; each button's tag holds its OrderRecordDate, so
     * the receiver can tell the record from v.getTag() and the button from v.getId().
     */
    @Override
    public void onClick(View v) {
        mOnClickOrder.clickOrder(v);
    }

    /**
     * clickOrder handles the accept or decline tap, and update is called when a row's countdown
     * reaches zero so the owner can reload the records.
     */
    public interface OnclickOrder {
        void clickOrder(View v);

        void update();
    }

    /**
     * Swaps the list without notifying the view; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setListData(List<OrderRecordsResponse.OrderRecordDate> list) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.order_record_list_item, null);
            holder = new ViewHolder();
            holder.mTvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.mTvStatusOrder = (TextView) view.findViewById(R.id.tv_order_status);
            holder.mIvIcon = (ImageView) view.findViewById(R.id.iv_order_icon);
            holder.mllList = (LinearLayout) view.findViewById(R.id.rl_list);
            holder.mllTop = (LinearLayout) view.findViewById(R.id.ll_top);
            holder.mTvAccept = (TextView) view.findViewById(R.id.tv_accept);
            holder.mTvUnaccept = (TextView) view.findViewById(R.id.tv_unaccept);
            holder.mTvTopTime = (TextView) view.findViewById(R.id.tv_time_top);
            holder.mIvTopIcon = (ImageView) view.findViewById(R.id.iv_order_top_icon);
            holder.mTvTopStatusOrder = (TextView) view.findViewById(R.id.tv_order_top_status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OrderRecordsResponse.OrderRecordDate orderRecordDate = mList.get(position);
        // The label colour is reset on every bind because a recycled row could keep a colour set
        // for another record.
        holder.mTvStatusOrder.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        // Remaining time is a string holding whole seconds (it is multiplied by 1000 for the
        // timer); a non-numeric value throws NumberFormatException.
        int timeRemaining = Integer.parseInt(orderRecordDate.getTimeRemaining());
        // Cancelling before rebinding stops an old countdown from writing into this recycled row
        // or calling update for a record no longer shown.
        if (holder.mTimer != null) {
            holder.mTimer.cancel();
            holder.mTimer = null;
        }
        if (orderRecordDate.getStatus() == 1) {//等待接单
            // Only 1 to 20 seconds starts a countdown; for example 15 gives a 15000 ms timer
            // ticking every 1000 ms, and the label shows millisUntilFinished / 1000 as whole
            // seconds.
            if (timeRemaining > 0 && timeRemaining <= 20) {//剩余接单时间
                holder.mTimer = new CountDownTimer(timeRemaining * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //剩余接单秒数
                        holder.mTvAccept.setText("接单（" + millisUntilFinished / 1000 + "）");
                    }

                    // Runs once when the time is used up; the adapter leaves the refresh to the
                    // owner through update.
                    @Override
                    public void onFinish() {
                        //请求接口
                        mOnClickOrder.update();

                    }
                }.start();
                holder.mllTop.setVisibility(View.VISIBLE);
                holder.mTvTopStatusOrder.setText("等待接单");
                holder.mIvTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_label_green));
                holder.mTvTopStatusOrder.setTextColor(mContext.getResources().getColor(R.color.color_009944));
                // The create date string is parsed as a long, so a non-numeric value throws
                // NumberFormatException.
                holder.mTvTopTime.setText(CommonUtil.longToTime(Long.parseLong(orderRecordDate.getCreateDate()), 100));
                // The tags carry the record to onClick, which is how the callback knows which
                // order was tapped.
                holder.mTvUnaccept.setTag(orderRecordDate);
                holder.mTvAccept.setTag(orderRecordDate);
                holder.mTvAccept.setOnClickListener(this);
                holder.mTvUnaccept.setOnClickListener(this);
                holder.mllList.setVisibility(View.GONE);
            } else {//接单时间到
                holder.mllTop.setVisibility(View.GONE);
                holder.mllList.setVisibility(View.VISIBLE);
                holder.mTvStatusOrder.setText("等待接单");
                holder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_label_green));
            }

        } else {
            holder.mllTop.setVisibility(View.GONE);
            holder.mllList.setVisibility(View.VISIBLE);
        }
        // Statuses 2 to 5 get a red icon and 6 to 7 a green one. Status 1 is labelled above; any
        // other value leaves the label and icon as they were.
        if (orderRecordDate.getStatus() == 2) {
            holder.mTvStatusOrder.setText("玩咖拒单");
            holder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_label_red));
        } else if (orderRecordDate.getStatus() == 3) {
            holder.mTvStatusOrder.setText("客户取消");
            holder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_label_red));
        } else if (orderRecordDate.getStatus() == 4) {
            holder.mTvStatusOrder.setText("超时未接");
            holder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_label_red));
        } else if (orderRecordDate.getStatus() == 5) {
            holder.mTvStatusOrder.setText("已被抢单");
            holder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_label_red));
        } else if (orderRecordDate.getStatus() == 6) {
            holder.mTvStatusOrder.setText("已接派单");
            holder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_label_green));
        } else if (orderRecordDate.getStatus() == 7) {
            holder.mTvStatusOrder.setText("强制匹配");
            holder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_label_green));
        }
        // The list-panel time is set for every row, even when the top panel is the one shown.
        holder.mTvTime.setText(CommonUtil.longToTime(Long.parseLong(orderRecordDate.getCreateDate()), 100));
        return view;
    }

    /**
     * The timer lives in the holder so each row view owns at most one countdown at a time.
     */
    private class ViewHolder {
        TextView mTvTime;
        TextView mTvStatusOrder;
        ImageView mIvIcon;
        LinearLayout mllList;
        LinearLayout mllTop;
        TextView mTvAccept;
        TextView mTvUnaccept;
        TextView mTvTopTime;
        ImageView mIvTopIcon;
        TextView mTvTopStatusOrder;
        CountDownTimer mTimer;
    }
}
