/*
 * Fills the sign-in reward grid. Each cell shows the reward value followed by 分. The adapter
 * compares the signed-in day count with the cell's day key: a reached day is checked, enabled and
 * labelled 已领取, and a later day shows its day number and is unchecked. Taps on a cell's check box
 * go to OnItemSignInListener with the cell's position. setinitDataAdatper replaces the list and
 * the count together, so both always come from the same data.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.SignInInfoResponse;

import java.util.List;

/**
 * 签到的表格adapter
 */
public class SignInTabAdapter extends BaseAdapter {

    private Context mContext;
    private List<SignInInfoResponse.SignInModel> mList;
    /**
     * Number of days signed, kept as a string and parsed as an int for each cell.
     */
    private String mCount;
    private int mCheck = 10000;

    private OnItemSignInListener mListener;

    public SignInTabAdapter(Context context, List<SignInInfoResponse.SignInModel> list, String count) {
        this.mContext = context;
        this.mList = list;
        this.mCount = count;
    }

    public void setinitDataAdatper(List<SignInInfoResponse.SignInModel> list, String count) {
        this.mList = list;
        this.mCount = count;
    }

    public void setCheckItem(int check) {
        this.mCheck = check;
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
        // The position serves as the id, so every cell gets a distinct id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        // A reused cell returns its holder from the tag; otherwise the layout is inflated once.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.sign_in_tab_item, null);
            holder.rbMoney = (CheckBox) view.findViewById(R.id.cbMoney);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            holder.ivStatus = (ImageView) view.findViewById(R.id.ivStatus);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The value is trimmed before the unit is added, so "5 " shows as "5分".
        holder.rbMoney.setText(mList.get(position).getValue().trim() + "分");

        // Every key must be an integer string; a null or empty mCount counts as no day reached.
        // With count "3", key "2" shows 已领取 and is checked, while key "5" shows "5天" and is
        // unchecked.
        if (!TextUtils.isEmpty(mCount) && Integer.parseInt(mCount) >= Integer.parseInt(mList.get(position).getKey())){
            holder.rbMoney.setChecked(true);
            holder.tvStatus.setText("已领取");
            holder.tvStatus.setEnabled(true);
            holder.ivStatus.setSelected(true);
        }else {
            holder.tvStatus.setText(mList.get(position).getKey().trim() + "天");
            holder.rbMoney.setChecked(false);
            holder.tvStatus.setEnabled(false);
            holder.ivStatus.setSelected(false);
        }

        // When the count is null or empty, the enabled state is not set, and a reused cell keeps
        // the state it had before.
        if (!TextUtils.isEmpty(mCount)) {
            // Enabling compares the count against the key, like the checked state. With count "3",
            // key "5" disables the box.
            if (Integer.parseInt(mCount) >= Integer.parseInt(mList.get(position).getKey())) {
                holder.rbMoney.setEnabled(true);
            } else {
                holder.rbMoney.setEnabled(false);
            }
        }

        // The listener is rebound on every bind so it captures this cell's position.
        // setOnCheckItemOnListener must run before any tap, because mListener is called directly.
        holder.rbMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemChecked(position);
            }
        });
        return view;
    }

    private class ViewHolder {
        CheckBox rbMoney;
        TextView tvStatus;
        ImageView ivStatus;
    }

    /**
     * 设置条目中的rb事件
     *
     * @param listener
     */
    public void setOnCheckItemOnListener(OnItemSignInListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the adapter position of the tapped check box.
     */
    public interface OnItemSignInListener {
        void itemChecked(int position);
    }
}
