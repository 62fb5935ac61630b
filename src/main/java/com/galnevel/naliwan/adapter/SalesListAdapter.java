/*
 * Renders wan-coin income records, one per row, with views reused through a holder stored as the
 * row's tag. Each row shows an income-type label chosen from a type code and a status label looked
 * up in a map built by the constructor. It also shows the amount, the source, a formatted time and
 * an optional remark. The status colour defaults to red and switches to grey for three status
 * codes.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.SalesListResponse;
import com.galnevel.naliwan.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SalesListResponse.SalesDate>mList;
    /**
     * Maps status codes "1" to "11" to labels. Codes "1" and "3" both map to 待结算.
     */
    private Map<String,String> mMap = new HashMap<>();

    public SalesListAdapter(Context context, List<SalesListResponse.SalesDate>list){
        this.mContext = context;
        this.mList = list;

        mMap.put("1",  "待结算");
        mMap.put("2",  "已结算");
        mMap.put("3",  "待结算");
        mMap.put("4",  "玩币作废");
        mMap.put("5",  "软删除");
        mMap.put("6",  "提现失败");
        mMap.put("7",  "提现成功");
        mMap.put("8",  "扣除成功");
        mMap.put("9",  "扣除失败");
        mMap.put("10",  "赠送成功");
        mMap.put("11",  "赠送失败");
    }

    public void setListData(List<SalesListResponse.SalesDate>list){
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new view is inflated and searched only once; reused views return their holder from the
        // tag.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.sales_list_item,null);
            holder = new ViewHolder();
            holder.viewParting = convertView.findViewById(R.id.viewParting);
            holder.tvEarningsType = (TextView)convertView.findViewById(R.id.tvEarningsType);
            holder.tvDetail = (TextView)convertView.findViewById(R.id.tvDetail);
            holder.tvRemark = (TextView)convertView.findViewById(R.id.tvRemark);
            holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
            holder.tvIntegral = (TextView)convertView.findViewById(R.id.tvIntegral);
            holder.tvEarnings = (TextView)convertView.findViewById(R.id.tvEarnings);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        SalesListResponse.SalesDate data = mList.get(position);

        // The last row hides its divider. Both branches are needed because a reused view keeps the
        // visibility from the row it showed before.
        if (position == mList.size() - 1){
            holder.viewParting.setVisibility(View.GONE);
        }else{
            holder.viewParting.setVisibility(View.VISIBLE);
        }

        // Type codes "1" to "10" set the label. Any other code leaves the label from the row the
        // reused view showed before.
        switch (data.getIntegral_InCome_Type()){
            case "1":
                holder.tvEarningsType.setText("订单返利");
                break;
            case "2":
                holder.tvEarningsType.setText("拉新返利");
                break;
            case "3":
                holder.tvEarningsType.setText("成交收益");
                break;
            case "4":
                holder.tvEarningsType.setText("玩币退回");
                break;
            case "5":
                holder.tvEarningsType.setText("分享收入");
                break;
            case "6":
                holder.tvEarningsType.setText("玩币提现");
                break;
            case "7":
                holder.tvEarningsType.setText("订单返利");
                break;
            case "8":
                holder.tvEarningsType.setText("签到收入");
                break;
            case "9":
                holder.tvEarningsType.setText("赠送玩币");
                break;
            case "10":
                holder.tvEarningsType.setText("后台扣除");
                break;
        }

        // The colour is reset to red on every bind, because a reused view may still be grey from
        // an earlier row.
        holder.tvEarnings.setTextColor(Color.parseColor("#ca3232"));

        holder.tvEarnings.setTextColor(Color.parseColor("#ca3232"));

        // Tries codes "1" through "11" in order. For example, status "6" matches at i = 6 and
        // shows 提现失败. A status outside that range leaves the previous text.
        for (int i = 1; i < 12; i ++){
            if (data.getIntegral_Status().equals(i+"")){
                holder.tvEarnings.setText(mMap.get(i+""));
                break;
            }
        }

        // Statuses "1", "7" and "10" turn grey; every other status stays red.
        if (data.getIntegral_Status().equals("1") || data.getIntegral_Status().equals("7") || data.getIntegral_Status().equals("10")){
            holder.tvEarnings.setTextColor(Color.parseColor("#333333"));
        }

        // The "+" is added whatever the value holds, so integral "20" shows as "+20  玩币".
        holder.tvIntegral.setText("+" + data.getIntegral()  + "  玩币");
        holder.tvDetail.setText(data.getSourceUsed());
        holder.tvTime.setText("时间：" + TimeUtils.getStrTime(data.getUpdateDate()));
        // An empty remark uses GONE, so the row collapses instead of keeping blank space.
        if (!TextUtils.isEmpty(data.getRemark())) {
            holder.tvRemark.setText("摘要：" + data.getRemark());
            holder.tvRemark.setVisibility(View.VISIBLE);
        }else{
            holder.tvRemark.setVisibility(View.GONE);
        }

        return convertView;
    }
    private class ViewHolder{
        View viewParting;//分割线
        TextView tvEarningsType;//收益方式
        TextView tvDetail;//明细
        TextView tvRemark;//备注
        TextView tvTime;//时间
        TextView tvIntegral;//玩币数量
        TextView tvEarnings;//收益结果
    }
}
