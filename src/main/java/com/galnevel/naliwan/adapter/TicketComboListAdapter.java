/*
 * Lists the cabin choices of a flight. Each row shows the price in the pattern "0.00" and a cabin
 * class name mapped from a one-letter code. A tap on a row's description text shows a centred
 * popup with that cabin's rule text, which is read from the list at tap time.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.TicketListResponse;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.view.RuleDescriptionPopupWindow;

import java.util.List;

/**
 * 机票舱位列表适配器
 */
public class TicketComboListAdapter extends BaseAdapter {

    /**
     * Description view of the row inflated most recently. It is the anchor passed to the rule
     * popup.
     */
    private TextView tvDescription;
    private Context mContext;
    private List<TicketListResponse.TicketListCabinModel> mList;

    public TicketComboListAdapter(Context context, List<TicketListResponse.TicketListCabinModel> list) {
        this.mContext = context;
        this.mList = list;

    }

    public void setListData(List<TicketListResponse.TicketListCabinModel> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ticket_combo_list_item, null);
            holder = new ViewHolder();
            holder.tv_flight_name = (TextView) convertView.findViewById(R.id.tv_flight_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
            holder.tv_flight_type = (TextView) convertView.findViewById(R.id.tv_flight_type);
            tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is rebound on every bind, so a reused row captures its current position.
        holder.tvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketListResponse.TicketListCabinModel ticketListCabinModel = mList.get(position);
                popupWindowRuleDescription(tvDescription, ticketListCabinModel.getrM());
            }
        });
        holder.tvPrice.setText("￥" + CommonUtil.getDecimalFormat(mList.get(position).getP(), "0.00"));//机票价格
        String type = "";
        // "Y", "C" and "F" map to economy, business and first class. Any other code leaves the
        // type text empty.
        if (mList.get(position).getL().equals("Y")) {
            type = "经济舱";//经济舱
        } else if (mList.get(position).getL().equals("C")) {
            type = "公务舱";//公务舱
        } else if (mList.get(position).getL().equals("F")) {
            type = "头等舱";//头等舱
        }
        holder.tv_flight_type.setText(type);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_flight_name;//航空公司名称
        TextView tv_flight_type;//机票类型
        TextView tvDescription;//机票退改规则
        TextView tvPrice;//机票价格
    }

    /*
    * 显示退改规则
    * */
    private void popupWindowRuleDescription(View view, String description) {
        // showAtLocation with CENTER and zero offsets centres the popup in the window that holds
        // the anchor view.
        RuleDescriptionPopupWindow endpopupWindow = new RuleDescriptionPopupWindow(mContext,description);
        endpopupWindow.setFocusable(true);
        endpopupWindow.setOutsideTouchable(true);
        endpopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The reservation callback is empty, so a tap on it does nothing here.
        endpopupWindow.setOnClickReservationListener(new RuleDescriptionPopupWindow.OnClickReservationListener() {
            @Override
            public void onClick() {

            }
        });
    }
}
