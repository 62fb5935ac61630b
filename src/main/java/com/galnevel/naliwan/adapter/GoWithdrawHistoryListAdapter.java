/*
 * Shows withdrawal records as rows holding the nickname, the record time and the withdrawn amount,
 * reusing a ViewHolder kept in each recycled row's tag.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.WithdrawRecordListResponse;
import com.galnevel.naliwan.utils.CommonUtil;

import java.util.List;

public class GoWithdrawHistoryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<WithdrawRecordListResponse.WithdraModel> mList;

    public GoWithdrawHistoryListAdapter(Context context, List<WithdrawRecordListResponse.WithdraModel> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Swaps the list reference only; call notifyDataSetChanged afterwards to refresh the list.
     */
    public void setListData(List<WithdrawRecordListResponse.WithdraModel> list) {
        mList = list;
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.go_withdraw_history_list_item, null);
            holder = new ViewHolder();
            holder.mTvAccount = (TextView) view.findViewById(R.id.tvAccount);
            holder.mTvTime = (TextView) view.findViewById(R.id.tvTime);
            holder.mTvPrice = (TextView) view.findViewById(R.id.tvPrice);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 金额以分为单位
        int extractPrice = Integer.parseInt(mList.get(position).getExtractPrice());
        // The amount arrives in fen as an integer string: "12345" becomes 123.45, is formatted
        // with pattern 0.00 and is shown as "-123.45 元"; a non-integer string makes parseInt throw
        // NumberFormatException.
        String priceText  = CommonUtil.getDecimalFormat(extractPrice / 100.0 + "", "0.00");
        holder.mTvPrice.setText("-" + priceText + " 元");
        // createDate must be a numeric string, since Long.parseLong parses it before
        // CommonUtil.longToTime formats it.
        holder.mTvTime.setText(CommonUtil.longToTime(Long.parseLong(mList.get(position).getCreateDate()), 11));
        // The label text is fixed to the succeeded state; only the nickname varies per record.
        holder.mTvAccount.setText("提现成功 (" + mList.get(position).getNickName() + ")");
        return view;
    }

    private class ViewHolder {
        TextView mTvAccount;
        TextView mTvTime;
        TextView mTvPrice;
    }
}
