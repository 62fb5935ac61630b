/*
 * Shows invited users, one row per GetRecommendListResponse.RecommendResponse, with a masked phone
 * number or a plain name, plus a registration time. The adapter accepts a null list: getCount then
 * returns 0, and getView returns null. Rows are recycled through a ViewHolder tag. When an entry
 * is null, the recycled row's previous texts stay in place.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.GetRecommendListResponse;
import com.galnevel.naliwan.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InviteRecordAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The constructor overwrites this initial empty list, so mList is whatever the caller passes,
     * possibly null.
     */
    private List<GetRecommendListResponse.RecommendResponse> mList = new ArrayList<>();

    public InviteRecordAdapter(Context context, List<GetRecommendListResponse.RecommendResponse> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Replaces the reference without notifying the list view. Null is allowed here because
     * getCount checks for it.
     */
    public void setListData(List<GetRecommendListResponse.RecommendResponse> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {

        // Returns null instead of a view when no list is set.
        if (mList == null) return null;

        GetRecommendListResponse.RecommendResponse response = mList.get(i);

        ViewHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.invite_record_item_layout, null);
            holder = new ViewHolder();

            holder.mPhoneTv = (TextView) contentView.findViewById(R.id.phone_num_tv);
            holder.mTimeTv  = (TextView) contentView.findViewById(R.id.time_tv);

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        if (response != null) {
            // When CommonUtil.isMobileNum accepts the value, the first three characters and
            // everything from index 7 on are kept, with four asterisks between. For example,
            // 12345678901 becomes 123****8901. Any other value, such as a name, is shown
            // unchanged.
            if (CommonUtil.isMobileNum(response.getMobileOrName())) {
                // mask the middle digits of the mobile number
                String mobile = response.getMobileOrName();
                String phone = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                holder.mPhoneTv.setText(phone);
            } else {
                holder.mPhoneTv.setText(response.getMobileOrName());
            }

            // An empty createDate clears the time text. Otherwise it must parse as epoch
            // milliseconds.
            if (!TextUtils.isEmpty(response.getCreateDate())) {
                // Builds a new formatter for each bound row. The pattern gives year-month-day and
                // 24-hour time in the default time zone.
                Date date = new Date(Long.parseLong(response.getCreateDate()));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateString = format.format(date);
                holder.mTimeTv.setText("注册时间：" + dateString);
            } else {
                holder.mTimeTv.setText("");
            }
        }

        return contentView;
    }

    /**
     * Holds the phone and time text views of one row and is stored as the row's tag.
     */
    private class ViewHolder {
        private TextView mPhoneTv;
        private TextView mTimeTv;
    }

}
