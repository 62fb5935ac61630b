/*
 * Lists advertisement entries in rows inflated from the hotel detail picture layout, with a
 * ViewHolder kept in each recycled row's tag. Each bind attaches a click listener that routes on
 * the entry's group id. Hotel, commodity and discover groups open their detail screens with the
 * product id, and any other group opens a web view with the entry's URL and a title.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.CommodityDetailActivity;
import com.galnevel.naliwan.activity.DiscoverDetailActivity;
import com.galnevel.naliwan.activity.HotelListDetailActivity;
import com.galnevel.naliwan.activity.WebViewActivity;
import com.galnevel.naliwan.data.been.response.ADListResponse;

import java.util.List;

public class HotelDetaiPicListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ADListResponse.ADObject> mList;

    public HotelDetaiPicListAdapter(Context mContext, List<ADListResponse.ADObject> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Only swaps the reference; the list redraws after notifyDataSetChanged, while click listeners
     * on existing rows read the new list at once because they look entries up by position when
     * clicked.
     */
    public void setListData(List<ADListResponse.ADObject> list) {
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.hotel_detail_pic_page, null);
            holder = new ViewHolder();
            holder.mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.mTvPrice = (TextView) view.findViewById(R.id.tvPrice);
            holder.mIvName = (ImageView) view.findViewById(R.id.ivName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String str  = "http://img.example/" + mList.get(position).getImage();
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Group ids are compared as strings: "2" is a hotel, "30" a commodity and "52" a
                // discover article, and each screen receives getProductId under its own extra
                // name.
                if (mList.get(position).getGrpId().equals("2")) {// 酒店
                    Intent mIntent = new Intent(mContext, HotelListDetailActivity.class);
                    mIntent.putExtra("hotelId", mList.get(position).getProductId());
                    mContext.startActivity(mIntent);
                } else if (mList.get(position).getGrpId().equals("30")) {// 商品
                    Intent mIntent = new Intent(mContext, CommodityDetailActivity.class);
                    mIntent.putExtra("commodityId", mList.get(position).getProductId());
                    mContext.startActivity(mIntent);
                } else if (mList.get(position).getGrpId().equals("52")) {// 发现
                    Intent mIntent = new Intent(mContext, DiscoverDetailActivity.class);
                    mIntent.putExtra("discoverId", mList.get(position).getProductId());
                    mContext.startActivity(mIntent);
                } else {// 其他 h5页面

                    // Every other group id falls through to the web page screen, which receives
                    // the entry's URL.
                    Intent mIntent = new Intent(mContext, WebViewActivity.class);
                    mIntent.putExtra("url", mList.get(position).getUrl());
                    // The title extra falls back to the advertisement name when the entry's own
                    // title is null or empty, as TextUtils.isEmpty treats both alike.
                    if (TextUtils.isEmpty(mList.get(position).getTitle())) {
                        mIntent.putExtra("title", mList.get(position).getAdvertisementname());
                    } else {
                        mIntent.putExtra("title", mList.get(position).getTitle());
                    }
                    mContext.startActivity(mIntent);

                }
            }
        });
        return view;
    }

    private class ViewHolder {

        TextView mTvTitle;
        TextView mTvPrice;
        ImageView mIvName;
    }
}
