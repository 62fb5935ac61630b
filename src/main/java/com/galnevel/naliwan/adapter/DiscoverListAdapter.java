/*
 * Binds a list of DiscoverModel articles to rows that show a title, a read count, a formatted
 * creation date and up to three cover pictures. Each getView call either inflates the row, sizes
 * its three cover views and keeps their lookups in a ViewHolder stored in the view's tag, or takes
 * that holder back from a recycled row. It then fills the holder from the model at that position.
 * The list reference and the discover-page flag are the only shared state, and the flag is read
 * only while a row is being inflated.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.DiscoverModel;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.ScreenUtils;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.RoundedImageView;

import java.util.List;

public class DiscoverListAdapter extends BaseAdapter {

    private Context mContext;
    private List<DiscoverModel> mList;

    /**
     * Read only when a row is first inflated, so rows created before a change keep their old
     * background.
     */
    private boolean mIsFromDiscover;// true 来自发现页面

    public void setIsFromDiscover(boolean mIsFromDiscover) {
        this.mIsFromDiscover = mIsFromDiscover;
    }

    public DiscoverListAdapter(Context context, List<DiscoverModel> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Only replaces the reference; the caller must still call notifyDataSetChanged for the list to
     * redraw, and a null list makes getCount throw NullPointerException.
     */
    public void setListData(List<DiscoverModel> list) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.discover_list_item, null);
            if (mIsFromDiscover) {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.naliwan_search_color_bg));
            }

            holder = new ViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvReadCount = (TextView) view.findViewById(R.id.tvReadCount);
            holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
            holder.imgCover1 = (RoundedImageView) view.findViewById(R.id.imgCover1);
            holder.imgCover2 = (RoundedImageView) view.findViewById(R.id.imgCover2);
            holder.imgCover3 = (RoundedImageView) view.findViewById(R.id.imgCover3);

            /**
             * 设置图片的宽高
             */
            int widthOfPic = (ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 10 + 10) - 4) / 3;
            // Width is the screen width minus 20dp of side margins and 4px of gaps, split three
            // ways, and height is four fifths of that; e.g. a 1080px screen at density 3 gives
            // (1080 - 60 - 4) / 3 = 338 by 270.
            int heightOfPic = widthOfPic * 4 / 5;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.imgCover1.getLayoutParams();
            lp.width = widthOfPic;
            lp.height = heightOfPic;
            holder.imgCover1.setLayoutParams(lp);
            // All three covers share one LayoutParams object, so they get the same size.
            holder.imgCover2.setLayoutParams(lp);
            holder.imgCover3.setLayoutParams(lp);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DiscoverModel model = mList.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvReadCount.setText("阅读" + model.getpViews());
        holder.tvDate.setText(TimeUtils.getStrTime(model.getCreateDate()));
        String[] urls = model.getImage().split(",");
        // Cleared first because a recycled row still shows the previous item's pictures, and an
        // item with fewer than three paths would otherwise keep stale covers in its unused slots.
        holder.imgCover1.setImageDrawable(null);
        holder.imgCover2.setImageDrawable(null);
        holder.imgCover3.setImageDrawable(null);
        // The image field is a comma-separated list of relative paths, each prefixed with the
        // image host; paths after the third fall to the default branch and are not shown.
        for (int i = 0; i < urls.length; i++) {
            String picUrl = "http://img.example/" + urls[i];
            switch (i) {
            case 0:
                BitmapUtils.loadCornerBitmap(mContext, picUrl, holder.imgCover1, 250, 200);
                break;
            case 1:
                BitmapUtils.loadCornerBitmap(mContext, picUrl, holder.imgCover2, 250, 200);
                break;
            case 2:
                BitmapUtils.loadCornerBitmap(mContext, picUrl, holder.imgCover3, 250, 200);
                break;
            default:
                break;
            }
        }

        return view;
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvReadCount;
        TextView tvDate;
        RoundedImageView imgCover1;
        RoundedImageView imgCover2;
        RoundedImageView imgCover3;
    }
}
