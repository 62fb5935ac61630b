/*
 * Binds a list of point transactions to rows showing the time, description, icon, status and
 * amount. getView recycles rows through ViewHolder and clears the four variable fields. The income
 * type then picks the description source, the icon and the pair of status codes, and the resulting
 * status text decides the colours. A row whose type, or whose status within its type, matches none
 * of the handled codes keeps an empty status and amount and is coloured red; with an unhandled
 * type, the description and icon stay empty too.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.SalesListResponse;
import com.galnevel.naliwan.utils.CommonUtil;

import java.util.List;

public class ConsumeDetailListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SalesListResponse.SalesDate> mList;

    public ConsumeDetailListAdapter(Context context, List<SalesListResponse.SalesDate> list) {
        this.mContext = context;
        this.mList = list;

    }

    /**
     * Swaps the list without notifying; the caller must trigger the redraw.
     */
    public void setListData(List<SalesListResponse.SalesDate> list) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.consume_detail_list_item, null);
            viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tvtime);
            viewHolder.mTvStatusIntegral = (TextView) convertView.findViewById(R.id.tvStatusIntegral);
            viewHolder.mTvIntegral = (TextView) convertView.findViewById(R.id.tvintegral);
            viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.ivicon);
            viewHolder.mTvContent = (TextView) convertView.findViewById(R.id.tvcontent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SalesListResponse.SalesDate date = mList.get(position);
        // The amount is shown unsigned; for example, integral "-50" becomes "50玩币".
        // Integer.parseInt throws if the field is empty or not a number.
        String fen = Math.abs(Integer.parseInt(date.getIntegral())) + "玩币";
        // Fields are cleared first because rows are recycled. Without this, a type or status
        // outside the branches below would show the previous row's text and icon.
        viewHolder.mTvContent.setText("");
        viewHolder.mIvIcon.setImageDrawable(null);
        viewHolder.mTvStatusIntegral.setText("");
        viewHolder.mTvIntegral.setText("");
        // Type 3 uses the source used as its description, while the other two types use the
        // remark. Each type has its own success and failure status codes, and any other status
        // leaves the status and amount empty.
        if ("3".equals(date.getIntegral_InCome_Type())) {//商品消费
            viewHolder.mTvContent.setText(date.getSourceUsed() + "," + "扣除" + fen);
            viewHolder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_comsume_shopping));
            if ("8".equals(date.getIntegral_Status())) {
                viewHolder.mTvStatusIntegral.setText(mContext.getResources().getString(R.string.bi_consume_success));
                viewHolder.mTvIntegral.setText("-" + fen);
            } else if ("9".equals(date.getIntegral_Status())) {
                viewHolder.mTvStatusIntegral.setText(mContext.getResources().getString(R.string.bi_consume_fail));
                viewHolder.mTvIntegral.setText(mContext.getResources().getString(R.string.bi_consume_no));
            }
        } else if ("6".equals(date.getIntegral_InCome_Type())) {//精确消费
            viewHolder.mTvContent.setText(date.getRemark() + "," + "扣除" + fen);
            viewHolder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_consume_exact));
            // This type uses status codes 7 and 6 for success and failure, unlike the 8 and 9 used
            // by the other two types.
            if ("7".equals(date.getIntegral_Status())) {
                viewHolder.mTvStatusIntegral.setText(mContext.getResources().getString(R.string.bi_consume_success));
                viewHolder.mTvIntegral.setText("-" + fen);
            } else if ("6".equals(date.getIntegral_Status())) {
                viewHolder.mTvStatusIntegral.setText(mContext.getResources().getString(R.string.bi_consume_fail));
                viewHolder.mTvIntegral.setText(mContext.getResources().getString(R.string.bi_consume_no));
            }
        } else if ("10".equals(date.getIntegral_InCome_Type())) { //抵扣现金
            viewHolder.mTvContent.setText(date.getRemark() + "," + "扣除" + fen);
            viewHolder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_comsume_deduct));
            if ("8".equals(date.getIntegral_Status())) {
                viewHolder.mTvStatusIntegral.setText(mContext.getResources().getString(R.string.bi_consume_success));
                viewHolder.mTvIntegral.setText("-" + fen);
            } else if ("9".equals(date.getIntegral_Status())) {
                viewHolder.mTvStatusIntegral.setText(mContext.getResources().getString(R.string.bi_consume_fail));
                viewHolder.mTvIntegral.setText(mContext.getResources().getString(R.string.bi_consume_no));
            }
        }
        // Colour is chosen by comparing the shown status text with the success string, so an empty
        // status counts as unsuccessful and turns red. Both branches set both text colours and the
        // bold face, so a recycled row never keeps the previous row's styling.
        if (mContext.getResources().getString(R.string.bi_consume_success).equals(viewHolder.mTvStatusIntegral.getText().toString())) {
            viewHolder.mTvStatusIntegral.setTextColor(mContext.getResources().getColor(R.color.naliwan_text_color_3));
            viewHolder.mTvIntegral.setTextColor(mContext.getResources().getColor(R.color.naliwan_text_color_3));
            viewHolder.mTvStatusIntegral.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            viewHolder.mTvStatusIntegral.setTextColor(mContext.getResources().getColor(R.color.text_red_ffe60012));
            viewHolder.mTvStatusIntegral.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.mTvIntegral.setTextColor(mContext.getResources().getColor(R.color.text_red_ffe60012));
        }
        // The update date is parsed as a long and formatted by CommonUtil.longToTime. A
        // non-numeric value throws NumberFormatException.
        viewHolder.mTvTime.setText(CommonUtil.longToTime(Long.parseLong(date.getUpdateDate()), 100));

        return convertView;
    }

    /**
     * Holds the row's views and is stored as the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView mTvTime, mTvStatusIntegral, mTvContent, mTvIntegral;
        ImageView mIvIcon;
    }
}
