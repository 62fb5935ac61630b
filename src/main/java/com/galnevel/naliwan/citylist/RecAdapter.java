/*
 * Shows one row per region, each row holding its own RecyclerView of cities. Callers push data
 * through setRefreshData, and every bind builds a fresh two-column grid with a new
 * RecInnerAdapter. That inner adapter is given the region's position and the shared click
 * listener. Taps therefore reach the listener as a region index plus a city index.
 */
package com.galnevel.naliwan.citylist;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.RegionCityListResponse;

import java.util.ArrayList;
import java.util.List;

public class RecAdapter extends RecyclerView.Adapter<RecAdapter.RecViewHolder>{

    private Context context;
    private LayoutInflater layoutInflater;
    private List<RegionCityListResponse.RegionList> list;
    /**
     * Copied into each inner adapter at bind time, so it must be set before rows are bound to
     * reach them.
     */
    private RecInnerAdapter.InnerItemClickListener mInnerItemClickListener;

    public RecAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        if(list == null){
            list =  new ArrayList<>();
        }
    }

    public void setmInnerItemClickListener(RecInnerAdapter.InnerItemClickListener mInnerItemClickListener) {
        this.mInnerItemClickListener = mInnerItemClickListener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until the next call; a null argument makes addAll throw.
     */
    public void setRefreshData( List<RegionCityListResponse.RegionList> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View localView = layoutInflater.inflate(R.layout.citylist_product_item, parent, false);
        RecViewHolder holder = new RecViewHolder(localView) ;
        return holder;
    }


    @Override
    public void onBindViewHolder(RecViewHolder holder, final int position) {
        final RegionCityListResponse.RegionList regionList = list.get(position);
        // A new layout manager and inner adapter are created on every bind, so a recycled row
        // never keeps the previous region's cities.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        RecInnerAdapter recInnerAdapter = new RecInnerAdapter(context);
        recInnerAdapter.setmInnerItemClickListener(mInnerItemClickListener);
        holder.recyclerView.setAdapter(recInnerAdapter);
        // Passing position tags every city in this row with its region index; for example, cities
        // in the third region report region 2 on click.
        recInnerAdapter.setRefreshData(regionList.getCityList(),position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    class RecViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public RecViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.product_item_rec);
        }
    }

}
