/*
 * Lists the cities of one region as cards of a name and a rounded image loaded from a URL. The
 * image has a fixed size derived from 119dp. Data and the region index arrive together in
 * setRefreshData. A tap on an image reports that stored region index with the city's position to
 * InnerItemClickListener.
 */
package com.galnevel.naliwan.citylist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.RegionCityListResponse;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.view.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class RecInnerAdapter extends RecyclerView.Adapter<RecInnerAdapter.RecViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<RegionCityListResponse.CityList> list;
    private InnerItemClickListener mInnerItemClickListener;
    /**
     * Region index reported as the first click argument; it stays 0 until setRefreshData sets it.
     */
    private int positionRegion = 0;

    public void setmInnerItemClickListener(InnerItemClickListener mInnerItemClickListener) {
        this.mInnerItemClickListener = mInnerItemClickListener;
    }

    public RecInnerAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        if(list == null){
            list =  new ArrayList<>();
        }
    }

    /**
     * The region index is stored with the data so clicks can tell which outer row they came from.
     */
    public void setRefreshData(List<RegionCityListResponse.CityList> list,int positionRegion){
        this.list.clear();
        this.list.addAll(list);
        this.positionRegion = positionRegion;
        notifyDataSetChanged();
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View localView = layoutInflater.inflate(R.layout.citylist_product_inner_item, parent, false);
        RecViewHolder holder = new RecViewHolder(localView) ;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecViewHolder holder, int position) {
        final RegionCityListResponse.CityList cityList = list.get(position);
        holder.textView.setText(cityList.getName());

        int width  = DensityUtils.dp2px(context, 119);
        // Multiplying before dividing keeps precision: if dp2px returns 357, the height is 357*2/3
        // = 238, whereas 357/3*2 would be the same here but loses pixels for widths not divisible
        // by 3.
        int height = width* 2/3 ;

        // The cast assumes the image's parent in the item layout is a LinearLayout; any other
        // parent makes it throw.
        LinearLayout.LayoutParams ivlayout = (LinearLayout.LayoutParams) holder.ivPic.getLayoutParams();
        ivlayout.width = width;
        ivlayout.height = height;
        holder.ivPic.setLayoutParams(ivlayout);
        // The stored image path is appended to a fixed host prefix, and the placeholder resource
        // is shown while loading or when loading fails.
        BitmapUtils.disPlayerImageView(holder.ivPic, "http://img.app.example/" + cityList.getImgUrl(), R.mipmap.select_city_nothing_img);
        final int mposition = position;
        // Only the image is clickable; taps on the title text are not reported.
        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInnerItemClickListener!=null){
                    mInnerItemClickListener.InnerOnClick(positionRegion,mposition);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RecViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        XCRoundRectImageView ivPic;
        public RecViewHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.product_inner_title_text);
            ivPic = (XCRoundRectImageView)itemView.findViewById(R.id.inner_item_img);
        }
    }

    public interface InnerItemClickListener {
        /**
         * position1 is the region index and position2 is the city's position within that region.
         */
        void InnerOnClick(int position1,int position2);
    }
}
