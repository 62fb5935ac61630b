/*
 * Draws an order's status history as a vertical timeline, one row per OrderTrackModel in list
 * order. A row's position decides its connector icons: single entry, first of several, middle, or
 * last. The last entry is coloured orange and the others black with a gray time. Each status
 * string is mapped to a key and then to a Chinese label, shown with the formatted create time and
 * the remark. Row views are inflated once and reused through a ViewHolder kept in the view's tag.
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
import com.galnevel.naliwan.data.been.response.OrderTrackModel;
import com.galnevel.naliwan.utils.TimeUtils;

import java.util.List;

/**
 * 描述：订单状态追踪
 */
public class OrderStatusListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Read on every bind for both the entry and the list size, so the last entry is found from the
     * current list.
     */
    private List<OrderTrackModel> mOrderStatusList;

    public OrderStatusListAdapter(Context context, List<OrderTrackModel> orderStatusList){
        this.mContext = context;
        this.mOrderStatusList = orderStatusList;
    }


    /**
     * Replaces the list without notifying the view; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setListData(List<OrderTrackModel> orderStatusList){
        this.mOrderStatusList = orderStatusList;
    }

    @Override
    public int getCount() {
        return mOrderStatusList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderStatusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.order_status_list_item, null);
            holder = new ViewHolder();
                holder.imgTopIcon = convertView.findViewById(R.id.imgTopIcon);
                holder.tvStatusName = convertView.findViewById(R.id.tvStatusName);
                holder.imgButtomIcon = convertView.findViewById(R.id.imgButtomIcon);
                holder.tvStatusUpdateTime = convertView.findViewById(R.id.tvStatusUpdateTime);
                holder.tvStatusExplain = convertView.findViewById(R.id.tvStatusExplain);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
            OrderTrackModel orderTrackModel = mOrderStatusList.get(position);
            // The size identifies the last row, which gets different icons and colours from the
            // rest.
            int size = mOrderStatusList.size();
            // For three entries, position 0 gets tail_1 over tail_3, position 1 tail_3 over
            // tail_3, and position 2 tail_4 over tail_5; a single entry gets tail_2 over tail_5.
            if (position == size-1){
                if (position == 0){//当前订单就一个状态
                    holder.imgTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_status_tail_2_icon));
                    holder.imgButtomIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_status_tail_5_icon));
                }else{//当前订单是最后一个状态
                    holder.imgTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_status_tail_4_icon));
                    holder.imgButtomIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_status_tail_5_icon));
                }
                // All three texts are set on every bind, because a recycled row that was last
                // could otherwise stay orange at another position.
                holder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.text_order_status_orange));
                holder.tvStatusUpdateTime.setTextColor(mContext.getResources().getColor(R.color.text_order_status_orange));
                holder.tvStatusExplain.setTextColor(mContext.getResources().getColor(R.color.text_order_status_orange));
            }else{//当前订单不是最后一个状态
                if (position == 0){
                    holder.imgTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_status_tail_1_icon));
                    holder.imgButtomIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_status_tail_3_icon));
                }else{
                    holder.imgTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_status_tail_3_icon));
                    holder.imgButtomIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_status_tail_3_icon));
                }
                // Earlier entries use black for name and remark and gray for the time, which sets
                // the last entry apart.
                holder.tvStatusName.setTextColor(mContext.getResources().getColor(R.color.text_order_status_black));
                holder.tvStatusUpdateTime.setTextColor(mContext.getResources().getColor(R.color.text_order_status_gray));
                holder.tvStatusExplain.setTextColor(mContext.getResources().getColor(R.color.text_order_status_black));
            }
            // Stays "" for unknown codes, so such a row shows an empty status name rather than an
            // error label.
            String updateStr = "";
            String status = orderTrackModel.getStatus();
            //订单状态 0:到店付 1:待支付 2:已取消 3:已支付 4:退款申请中 5:拒绝退款 6:已退款 7:已完成 8:已删除 9:待确认
            int stateKey = -1;
            // Switching on a String throws NullPointerException on null, so every model must carry
            // a status; codes such as "10" or "13" fall to key -1.
            switch (status) {
                case "0":
                    stateKey = 0;
                    break;
                case "1":
                    stateKey = 1;
                    break;
                case "2":
                    stateKey = 2;
                    break;
                case "3":
                    stateKey = 3;
                    break;
                case "4":
                    stateKey = 4;
                    break;
                case "5":
                    stateKey = 5;
                    break;
                case "6":
                    stateKey = 6;
                    break;
                case "7":
                    stateKey = 7;
                    break;
                case "8":
                    stateKey = 8;
                    break;
                case "9":
                    stateKey = 9;
                    break;
                default:
                    stateKey = -1;
                    break;
            }
            // Turns the key into its label; key -1 matches no case and leaves updateStr empty.
            switch (stateKey) {
                case 0:
                    updateStr = "到店付";
                    break;
                case 1:
                    updateStr = "待支付";
                    break;
                case 2:
                    updateStr = "已取消";
                    break;
                case 3:
                    updateStr = "已支付";
                    break;
                case 4:
                    updateStr = "退款申请中";
                    break;
                case 5:
                    updateStr = "拒绝退款";
                    break;
                case 6:
                    updateStr = "已退款";
                    break;
                case 7:
                    updateStr = "已完成";
                    break;
                case 8:
                    updateStr = "已删除";
                    break;
                case 9:
                    updateStr = "待确认";
                    break;
                default:
                    break;
            }
            holder.tvStatusName.setText(updateStr);
            // The create date is formatted by TimeUtils.getStrTime, and the remark is shown as
            // given.
            holder.tvStatusUpdateTime.setText(TimeUtils.getStrTime(orderTrackModel.getCreateDate()));
            holder.tvStatusExplain.setText(orderTrackModel.getRemark());

        return convertView;
    }

    private class ViewHolder{
        ImageView imgTopIcon;
        TextView tvStatusName;
        ImageView imgButtomIcon;
        TextView tvStatusUpdateTime;
        TextView tvStatusExplain;
    }
}
