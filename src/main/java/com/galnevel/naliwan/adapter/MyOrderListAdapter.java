/*
 * Shows the user's orders as list rows, choosing the backing list by select type: "40" makes
 * getCount and getItem use the ticket list, any other value the order list. getView inflates a row
 * once, caches its views in a ViewHolder stored as the row's tag, and on every bind resets and
 * refills them. It sets name, type label, icon, price and dates by typeKey, maps the status code
 * to a state label, and shows the pay button only for status "1". That button opens
 * PayMethActivity. setListData swaps the lists and type without notifying the view, so the caller
 * must call notifyDataSetChanged afterwards.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.PayMethActivity;
import com.galnevel.naliwan.data.been.response.OrderListResponse;
import com.galnevel.naliwan.data.been.response.TicketOrderListResponse;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.city.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的订单列表适配器
 */
public class MyOrderListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load drawables and start the payment activity from a row's button.
     */
    private Context                   mContext;
    private List<OrderListResponse.OrderDetail>              mList          = new ArrayList<>();
    private List<TicketOrderListResponse.TicketOrderDetail> mTicketList    = new ArrayList<>();
    /**
     * Compared with "40" in getCount, getItem and the pay click handler by calling equals on it,
     * so it must never be null; the constructor and setListData overwrite the "" default.
     */
    private String                    mSelectType = "";
    /**
     * Created once in the constructor; each lookup helper below opens its own readable database
     * from it and closes it after the query.
     */
    private DBHelper mHelper;

    /**
     * Stores the caller's list references as given, so later changes the caller makes to those
     * lists show up here after a notifyDataSetChanged.
     */
    public MyOrderListAdapter(Context context, List<OrderListResponse.OrderDetail> list, List<TicketOrderListResponse.TicketOrderDetail> ticketOrderDetailList, String selectType) {
        this.mContext = context;
        this.mList = list;
        this.mTicketList = ticketOrderDetailList;
        this.mSelectType = selectType;
        mHelper = new DBHelper( mContext);
    }

    /**
     * Replaces both lists and the select type in one call so getCount and getItem agree on which
     * list they read.
     */
    public void setListData(List<OrderListResponse.OrderDetail> list, List<TicketOrderListResponse.TicketOrderDetail> ticketOrderDetailList, String selectType) {
        this.mList = list;
        this.mTicketList = ticketOrderDetailList;
        this.mSelectType = selectType;
    }

    @Override
    public int getCount() {
        // Only "40" switches to the ticket list; every other select type, including "", counts the
        // order list.
        if (mSelectType.equals("40")){
            return mTicketList.size();
        }
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        if (mSelectType.equals("40")){
            return mTicketList.get(i);
        }
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.my_order_all_list_item, null);
            holder = new ViewHolder();
            holder.ivTypeIcon = (ImageView) view.findViewById(R.id.ivTypeIcon);
            holder.tvCommodityName = (TextView) view.findViewById(R.id.tvCommodityName);
            holder.tvInDay = (TextView) view.findViewById(R.id.tvInDay);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            holder.btnToPay = (Button) view.findViewById(R.id.btnToPay);
            holder.tvTypeName = (TextView) view.findViewById(R.id.tvTypeName);
            holder.btnToPay = (Button) view.findViewById(R.id.btnToPay);
            holder.tvOrderState = (TextView) view.findViewById(R.id.tvOrderState);
            holder.tvCreateDay = view.findViewById(R.id.tvCreateDay);
            holder.vXingChengLine = view.findViewById(R.id.vXingChengLine);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rows are recycled, so the divider is hidden first and only the itinerary branch below
        // makes it visible again.
        holder.vXingChengLine.setVisibility(View.GONE);
        final OrderListResponse.OrderDetail orderDetail = mList.get(position);
        // TypeKey "2" gets the hotel label and the pay total price, "30" gets the 爆款 label with a
        // validity range from the other start and end times, and anything else, null included, is
        // shown as an itinerary with the customized name and price.
        if (orderDetail.getTypeKey() !=null&&orderDetail.getTypeKey().equals("2")){
            holder.tvCommodityName.setText(orderDetail.getProductName());
            holder.tvTypeName.setText("酒店");
            holder.tvPrice.setText(CommonUtil.getDecimalFormat(orderDetail.getPayTotalPrice(), "0.00"));
            holder.tvCreateDay.setText("下单时间："+ TimeUtils.getStrDate(orderDetail.getCreateDate()));
            holder.ivTypeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_icon_yellow));
        }else if (orderDetail.getTypeKey() !=null&&orderDetail.getTypeKey().equals("30")){
            holder.tvCommodityName.setText(orderDetail.getProductName());
            holder.tvTypeName.setText("爆款");
            holder.ivTypeIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.baokuan_icon));
            holder.tvPrice.setText(CommonUtil.getDecimalFormat(orderDetail.getPayTotalPrice(), "0.00"));
            holder.tvInDay.setText("有效期："+TimeUtils.getStrDate(orderDetail.getOtherStartTime()) + "--"+TimeUtils.getStrDate(orderDetail.getOtherEndTime()));
            holder.tvCreateDay.setText("下单时间："+ TimeUtils.getStrDate(orderDetail.getCreateDate()));
            holder.tvInDay.setVisibility(View.VISIBLE);
        }else{
            holder.tvCommodityName.setText(orderDetail.getCustomizedName());
            holder.tvTypeName.setText("行程");
            holder.ivTypeIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xingcheng_icon));
            holder.vXingChengLine.setVisibility(View.VISIBLE);
            holder.tvInDay.setText("有效期："+TimeUtils.getStrDate(orderDetail.getValidBegDate()) + "--"+TimeUtils.getStrDate(orderDetail.getValidEndDate()));
            holder.tvPrice.setText(CommonUtil.getDecimalFormat(orderDetail.getCustomizedPrice(), "0.00"));
            holder.tvCreateDay.setText("下单时间："+ TimeUtils.getStrDate(orderDetail.getCreateDate()));
            holder.tvInDay.setVisibility(View.VISIBLE);
        }
        // This second check overwrites tvInDay for typeKey "2" with the check-in date; other types
        // keep the validity text set above, and tvInDay ends up visible in every case.
        if(orderDetail.getTypeKey()!=null&&orderDetail.getTypeKey().equals("2")){
            holder.tvInDay.setText("入住日期"+ TimeUtils.getStrDate(orderDetail.getBeginTime()));
            holder.tvInDay.setVisibility(View.VISIBLE);
        }else{
            holder.tvInDay.setVisibility(View.VISIBLE);
        }
        // Hidden by default because a recycled row may still show the button from an earlier
        // pending order; only status "1" turns it back on.
        holder.btnToPay.setVisibility(View.GONE);
        holder.tvOrderState.setVisibility(View.VISIBLE);
        //订单状态
        if (orderDetail.getStatus().equals("0")){
            holder.tvOrderState.setText("到店付");
        }else if (orderDetail.getStatus().equals("1")){
            holder.btnToPay.setVisibility(View.VISIBLE);
            holder.tvOrderState.setText("待支付");
        }else if (orderDetail.getStatus().equals("2")){
            holder.tvOrderState.setText("已取消");
        }else if (orderDetail.getStatus().equals("3")){
            holder.tvOrderState.setText("已支付");
        }else if (orderDetail.getStatus().equals("4")){
            holder. tvOrderState.setText("退款申请中");
        }else if (orderDetail.getStatus().equals("5")){
            holder.tvOrderState.setText("拒绝退款");
        }else if (orderDetail.getStatus().equals("6")){
            holder.tvOrderState.setText("已退款");
        }else if (orderDetail.getStatus().equals("7")){
            holder.tvOrderState.setText("已完成");
        }else if (orderDetail.getStatus().equals("8")){
            holder.tvOrderState.setText("已删除");
        }else if (orderDetail.getStatus().equals("9")){
            holder.tvOrderState.setText("待确认");
        }else if (orderDetail.getStatus().equals("10")){
            holder.tvOrderState.setText("已兑换");
        }else if (orderDetail.getStatus().equals("11")){
            holder.tvOrderState.setText("支付异常");
        }else if (orderDetail.getStatus().equals("12")){
            holder.tvOrderState.setText("待下单");
        } else if (orderDetail.getStatus().equals("13")){
           holder.tvOrderState.setText("已过期");
        }else{
            holder.tvOrderState.setText("订单异常");
        }
        // The listener is set again on every bind so it captures this row's position; outside
        // select type "40" it passes the itinerary number of the order at that position as
        // "bundle_order_no", and with "40" it starts the activity with no extra.
        holder.btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pay_intent = new Intent(mContext, PayMethActivity.class);
                if (!mSelectType.equals("40")){
                    pay_intent.putExtra("bundle_order_no", mList.get(position).getItinNo());
                }
                mContext.startActivity(pay_intent);
            }
        });
        return view;
    }

    /**
     * Looks up the airline row whose code matches; the loop keeps column 2 of the last matching
     * row, so the result is "" when nothing matches.
     */
    private String getFlightName(String str) {
        SQLiteDatabase database = mHelper.getReadableDatabase();
        String flightName = "";
        Cursor cursor = database.rawQuery("select * from airline where code=?", new String[]{String.valueOf(str)});
        while (cursor.moveToNext()) {
            flightName = cursor.getString(2);
        }
        database.close();
        return flightName;
    }

    /**
     * Same lookup against the city table, returning column 1 of the last matching row or "" when
     * no row matches.
     */
    private String getCityName(final String str) {
        SQLiteDatabase database = mHelper.getReadableDatabase();
        String flightName = "";
        Cursor cursor = database.rawQuery("select * from city where code=?", new String[]{String.valueOf(str)});
        while (cursor.moveToNext()) {
            flightName = cursor.getString(1);
        }
        database.close();
        return flightName;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        ImageView ivTypeIcon;//类型
        TextView tvCommodityName;//名称
        TextView tvTypeName;//供应商类型
        TextView tvPrice;//价格
        Button btnToPay;//付款按钮
        TextView tvInDay;//入住时间
        TextView tvOrderState;//订单状态
        View vXingChengLine;
        TextView tvCreateDay;
    }
}
