/*
 * Feeds a home-page list that mixes three kinds of rows: hotel cards, commodity cards and section
 * headers, chosen per item by IBaseRecommend.getViewType. getView inflates or recycles a row for
 * the item's type. It keeps one ViewHolder class for both card types and a ViewSectionHolder for
 * headers in the view tag, then hands cards to setHotalView or setCommdityView. Those two methods
 * share the card holder, so each sets the visibility of several fields before filling them. Each
 * also attaches a click listener that opens the matching detail screen for the bound item.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.CommodityDetailActivity;
import com.galnevel.naliwan.activity.HotelListDetailActivity;
import com.galnevel.naliwan.data.been.HomePageBean;
import com.galnevel.naliwan.data.been.IBaseRecommend;
import com.galnevel.naliwan.data.been.response.CommodityListResponse;
import com.galnevel.naliwan.data.been.response.HotelListResponse;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.ScreenUtils;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.XCRoundRectImageView;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<IBaseRecommend> mList;

    public HomeListAdapter(Context context, List<IBaseRecommend> list) {
        mContext = context;
        mList = list;
    }

    public void setListData(List<IBaseRecommend> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * ListView requires every returned type to lie between 0 and getViewTypeCount() - 1, so the
     * three IBaseRecommend constants must stay within that range.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getViewType can return, because ListView keeps a separate recycle
        // pool for each type.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        ViewSectionHolder sectionHolder = null;
        // ListView hands back only a recycled view of the same type, so the tag cast in the else
        // branch matches the holder class chosen here.
        int type = getItemViewType(position);
        if (null == view) {
            switch (type) {
            case IBaseRecommend.VIEW_TPYE_HOTAL:
            case IBaseRecommend.VIEW_TPYE_COMMODITY:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_list_item, null);
                holder = new ViewHolder();
                holder.mImgContent = (XCRoundRectImageView) view.findViewById(R.id.imgContent);
                holder.mTvPrompt = (TextView) view.findViewById(R.id.tvPrompt);
                holder.mTvIntroduce = (TextView) view.findViewById(R.id.tvInroduce);
                holder.mTvHotalType = (TextView) view.findViewById(R.id.tvHotelType);
                holder.mTvPrice = (TextView) view.findViewById(R.id.tvPrice);
                holder.mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
                holder.mTvDistance = (TextView) view.findViewById(R.id.tvDistance);
                holder.mTvStatue = (TextView) view.findViewById(R.id.tvStatue);
                holder.mTvPriceOut = (TextView) view.findViewById(R.id.tvPriceout);

                /**
                 * 初始化图片的宽高 图片大小比例为 15 ： 10
                 */
                int widht = ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 10 + 10);
                // Card images span the screen minus 20dp of margins at a 3:2 ratio; a 1080px
                // screen at density 3 gives 1020 by 680.
                int height = widht * 2 / 3;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mImgContent.getLayoutParams();
                lp.width = widht;
                lp.height = height;
                holder.mImgContent.setLayoutParams(lp);

                view.setTag(holder);
                break;
            case IBaseRecommend.VIEW_TYPE_SETCTION:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_section_item, null);
                sectionHolder = new ViewSectionHolder();
                sectionHolder.mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
                sectionHolder.mTvIntroduce = (TextView) view.findViewById(R.id.tvInroduce);
                view.setTag(sectionHolder);
                break;
            }
        } else {
            switch (type) {
            case IBaseRecommend.VIEW_TPYE_COMMODITY:
            case IBaseRecommend.VIEW_TPYE_HOTAL:
                holder = (ViewHolder) view.getTag();
                break;
            case IBaseRecommend.VIEW_TYPE_SETCTION:
                sectionHolder = (ViewSectionHolder) view.getTag();
                break;
            }
        }

        // Binding runs for both fresh and recycled rows; getItem is cast to the model class
        // implied by the type, so an item whose getViewType disagrees with its class throws
        // ClassCastException.
        switch (type) {
        case IBaseRecommend.VIEW_TPYE_COMMODITY:
            setCommdityView(view, holder, (CommodityListResponse.Commodity) getItem(position));
            break;
        case IBaseRecommend.VIEW_TPYE_HOTAL:
            setHotalView(view, holder, (HotelListResponse.HotelModel) getItem(position));
            break;
        case IBaseRecommend.VIEW_TYPE_SETCTION:
            HomePageBean homePageBean = (HomePageBean) getItem(position);
            sectionHolder.mTvTitle.setText(homePageBean.getTitle());
            sectionHolder.mTvIntroduce.setText(homePageBean.getIntroduce());
            break;
        }

        return view;
    }

    /**
     * hotal view
     */
    private void setHotalView(View view, ViewHolder holder, final HotelListResponse.HotelModel hotal) {
        holder.mTvTitle.setText(hotal.getName());
        holder.mTvHotalType.setText(hotal.getStar());
        holder.mTvIntroduce.setText(hotal.getIntroduction());
        holder.mTvPrice.setText("￥" + CommonUtil.getDecimalFormat(hotal.getMinPrice(), "0.00"));

        BitmapUtils.loadBitmap(mContext, "http://img.example/" + hotal.getProductImage(), holder.mImgContent, 0, 0);
        // Set explicitly because the holder may last have shown a commodity: hotel cards hide the
        // prompt and status and show the star text and introduction.
        holder.mTvStatue.setVisibility(View.GONE);
        holder.mTvPrompt.setVisibility(View.GONE);
        holder.mTvHotalType.setVisibility(View.VISIBLE);
        holder.mTvIntroduce.setVisibility(View.VISIBLE);

        /**
         * 是否有距离
         */
        if (!TextUtils.isEmpty(hotal.getDistance())) {
            // A distance such as "1.5" is shown as "距您1.50km"; an empty one makes the field
            // INVISIBLE, so it keeps its layout space and the row does not shift.
            StringBuilder sb = new StringBuilder();
            sb.append("距您");
            sb.append(CommonUtil.getDecimalFormat(hotal.getDistance(), "0.00"));
            sb.append("km");
            holder.mTvDistance.setText(sb.toString());
            holder.mTvDistance.setVisibility(View.VISIBLE);
        } else {
            holder.mTvDistance.setVisibility(View.INVISIBLE);
        }

        /**
         * 主题为 9 且原价不为 0 时才显示原价
         */
        if (CommonUtil.isNull(hotal.getTheme())) {
            // Only when CommonUtil.isNull returns true for the theme is it compared with "9"; in
            // every other case the struck-through original price is hidden.
            if (hotal.getTheme().equals("9")) {

                // origPrice must parse as a float here; a value of 0 hides the original price, and
                // any other value is formatted to two decimals and drawn with a strike-through.
                if (Float.parseFloat(hotal.getOrigPrice()) == 0.0f) {
                    holder.mTvPriceOut.setVisibility(View.GONE);
                } else {
                    holder.mTvPriceOut.setText("￥" + CommonUtil.getDecimalFormat(hotal.getOrigPrice(), "0.00"));
                    holder.mTvPriceOut.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.mTvPriceOut.setVisibility(View.VISIBLE);
                }

            } else {
                holder.mTvPriceOut.setVisibility(View.GONE);
            }
        } else {
            holder.mTvPriceOut.setVisibility(View.GONE);
        }

        // Replaced on every bind so that a recycled row opens the hotel now bound to it, captured
        // through the final parameter.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, HotelListDetailActivity.class);
                intent.putExtra("hotelId", hotal.getHotelId());
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * commdity view
     */
    private void setCommdityView(View view, ViewHolder holder, final CommodityListResponse.Commodity commodity) {

        holder.mTvPrompt.setVisibility(View.VISIBLE);
        holder.mTvStatue.setVisibility(View.VISIBLE);
        holder.mTvHotalType.setVisibility(View.GONE);

        // Only the first of the comma-separated image paths is shown; with no path the image is
        // cleared, so a recycled row does not keep the previous picture.
        if (!TextUtils.isEmpty(commodity.getImgUrl())) {
            String[] url = commodity.getImgUrl().split(",");
            BitmapUtils.loadBitmap(mContext, "http://img.example/" + url[0], holder.mImgContent, 0, 0);
        } else {
            holder.mImgContent.setImageDrawable(null);
        }
        // Unlike the hotel card, both prices are shown as returned, without decimal formatting.
        holder.mTvPrice.setText("￥" + commodity.getSellPrice());
        holder.mTvPriceOut.setText("￥" + commodity.getOrigPrice());
        holder.mTvPriceOut.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTvTitle.setText(commodity.getName());

        if (!TextUtils.isEmpty(commodity.getDistance())) {
            StringBuilder sb = new StringBuilder();
            sb.append("距您");
            sb.append(CommonUtil.getDecimalFormat(commodity.getDistance(), "0.00"));
            sb.append("km");
            holder.mTvDistance.setText(sb.toString());
            holder.mTvDistance.setVisibility(View.VISIBLE);
        } else {
            holder.mTvDistance.setVisibility(View.INVISIBLE);
        }

        /**
         * 判断结束时间
         */
        String mCurrentTime = String.valueOf(System.currentTimeMillis());// 标准时间

        // The current time goes through the same TimeUtils.getStrTime conversion as the begin and
        // end dates, so all three are compared in one format. The not-started check runs first,
        // then the ended check, and only an item that passes both gets a stock status.
        if (TimeUtils.compareTwoTime(TimeUtils.getStrTime(mCurrentTime), TimeUtils.getStrTime(commodity.getBeginDate()))) {
            holder.mTvStatue.setText("即将开始");
        } else if (TimeUtils.compareTwoTime(TimeUtils.getStrTime(commodity.getEndDate()), TimeUtils.getStrTime(mCurrentTime))) {
            holder.mTvStatue.setText("已结束");
        } else {
            String numed = commodity.getNum();
            String numbid = commodity.getNumbind();
            String numged = commodity.getNumed();

            // Remaining stock is num minus numbind minus numed, each parsed from a string that
            // must hold an integer; e.g. 10, 3 and 7 leave 0, which is shown as sold out.
            int in = Integer.valueOf(numed).intValue() - Integer.valueOf(numbid).intValue() - Integer.valueOf(numged).intValue();

            if (in == 0) {
                holder.mTvStatue.setText("抢光了");
            } else {

                // The sold count adds sellQuantity and numed, skipping empty values; e.g. 5 and 7
                // show "已售  12".
                int num = 0;

                if (!TextUtils.isEmpty(commodity.getSellQuantity())) {
                    num += Integer.valueOf(commodity.getSellQuantity()).intValue();
                }
                if (!TextUtils.isEmpty(commodity.getNumed())) {
                    num += Integer.valueOf(commodity.getNumed()).intValue();
                }
                holder.mTvStatue.setText("已售  " + num);
            }
        }

        // Re-attached on every bind so the click opens the commodity now shown; the id is sent as
        // a String extra.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtra("commodityId", commodity.getId() + "");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Shared by hotel and commodity cards; some fields are shown for only one kind, and each bind
     * method sets their visibility.
     */
    private class ViewHolder {
        private XCRoundRectImageView mImgContent;
        private TextView mTvPrompt;
        private TextView mTvTitle;
        private TextView mTvIntroduce;
        private TextView mTvHotalType;
        private TextView mTvPrice;
        private TextView mTvDistance;
        private TextView mTvStatue;
        private TextView mTvPriceOut;
    }

    private class ViewSectionHolder {
        private TextView mTvTitle;
        private TextView mTvIntroduce;
    }
}
