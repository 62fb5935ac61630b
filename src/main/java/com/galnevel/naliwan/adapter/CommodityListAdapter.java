/*
 * Binds a list of commodity offers to rows. Each row shows the picture, the sell price, the
 * struck-through original price, the name, the activity date range, the distance and district, and
 * a sale status. getView recycles rows through ViewHolder and sizes the picture once per newly
 * inflated row. It then fills every field from the commodity at that position and attaches click
 * handlers that open CommodityDetailActivity with the commodity id. The status compares
 * mCurrentTime with the offer's begin and end dates and yields one of four results: upcoming,
 * ended, sold out, or a sold count.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.CommodityDetailActivity;
import com.galnevel.naliwan.data.been.response.CommodityListResponse;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.ScreenUtils;
import com.galnevel.naliwan.utils.TimeUtils;

import java.util.List;

public class CommodityListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommodityListResponse.Commodity> mList;
    /**
     * Reference time for the status, read with the same TimeUtils.getStrTime as the begin and end
     * dates. It is replaced only by setListData or by the empty-value fallback in getView.
     */
    private String mCurrentTime;

    public CommodityListAdapter(Context mContext, List<CommodityListResponse.Commodity> mList, String currentTime) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCurrentTime = currentTime;

    }

    /**
     * Replaces the data and the time reference without notifying. Call notifyDataSetChanged
     * afterwards.
     */
    public void setListData(List<CommodityListResponse.Commodity> mList, String currentTime) {
        this.mList = mList;
        this.mCurrentTime = currentTime;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_list_item_new, null);
            viewHolder = new ViewHolder();
            viewHolder.mImgHotelPic = (ImageView) convertView.findViewById(R.id.imgContent);

            // The picture size is computed only when a row is first inflated; recycled rows keep
            // it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mImgHotelPic.getLayoutParams();
            viewHolder.mContentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            // Available width is the screen width minus the paddings of the content layout and the
            // image, the image margins, and a fixed 136 pixels. For example, a 1080-pixel screen
            // with no padding or margin gives 944.
            int screenWidth = ScreenUtils.getScreenWidth(mContext) - viewHolder.mContentLayout.getPaddingLeft()
                    - viewHolder.mContentLayout.getPaddingRight() - viewHolder.mImgHotelPic.getPaddingLeft()
                    - viewHolder.mImgHotelPic.getPaddingRight() - layoutParams.leftMargin - layoutParams.rightMargin
                    - 68 * 2;
            // Height is two thirds of that width in integer math: 944 * 2 / 3 = 629. The width
            // itself is set to the full screen width, so only the height uses the reduced figure.
            int widthAndHeight = screenWidth * 2 / 3;
            layoutParams.width = ScreenUtils.getScreenWidth(mContext);
            layoutParams.height = widthAndHeight;
            viewHolder.mImgHotelPic.setLayoutParams(layoutParams);
            viewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            viewHolder.mTvPriceOut = (TextView) convertView.findViewById(R.id.tvPriceout);
            viewHolder.mTvHotelName = (TextView) convertView.findViewById(R.id.tvTitle);
            // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
            if (Build.VERSION.SDK_INT >= 21) {
                viewHolder.mTvHotelName.setLetterSpacing(0.05F);
            }
            viewHolder.mTvPurchase = (TextView) convertView.findViewById(R.id.tvStatue);
            viewHolder.mTvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            viewHolder.mTvActivityTime = (TextView) convertView.findViewById(R.id.tvActivityTime);
            viewHolder.mTvCity = (TextView) convertView.findViewById(R.id.tvCity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CommodityListResponse.Commodity commodity = mList.get(position);
        String img = commodity.getImgUrl();
        String startTime = commodity.getBeginDate();
        String endTime = commodity.getEndDate();
        // Only the first entry of the comma-separated image list is loaded, prefixed with a fixed
        // image host.
        if (img != null && !"".equals(commodity.getImgUrl())) {
            String[] ss = commodity.getImgUrl().split(",");
            BitmapUtils.disPlayerImageView(viewHolder.mImgHotelPic, "http://img.travelapp.example/" + ss[0]);
        }
        viewHolder.mTvPrice.setText(CommonUtil.getDecimalFormat(commodity.getSellPrice(), "0.00"));
        viewHolder.mTvPriceOut.setText(CommonUtil.getDecimalFormat(commodity.getOrigPrice(), "0.00"));
        // The strike-through flag is OR-ed onto the existing paint flags, so setting it again on a
        // recycled row changes nothing.
        viewHolder.mTvPriceOut.getPaint().setFlags(viewHolder.mTvPriceOut.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.mTvHotelName.setText(commodity.getName());
        // Dashes in the formatted begin and end dates become dots, and the two dates are joined by
        // " - ".
        viewHolder.mTvActivityTime.setText(TimeUtils.getStrDate(startTime).replace("-", ".") + " - " + TimeUtils.getStrDate(endTime).replace("-", "."));
        // Distance and district appear only when both coordinates are present. Each branch sets
        // both text and visibility, so a recycled row never keeps another commodity's values.
        if (!CommonUtil.isNull(commodity.getLatitude()) && !CommonUtil.isNull(commodity.getLongitude())) {
            if (!TextUtils.isEmpty(commodity.getDistance())) {
                viewHolder.mTvDistance.setText("距您" + CommonUtil.getDecimalFormat(commodity.getDistance(), "0.00") + "KM");
            } else {
                viewHolder.mTvDistance.setText("");
            }
            // INVISIBLE rather than GONE keeps the space the district label takes in the row.
            if (commodity.getDistrict() != null) {
                viewHolder.mTvCity.setVisibility(View.VISIBLE);
                viewHolder.mTvCity.setText(commodity.getDistrict().getDistName());
            } else {
                viewHolder.mTvCity.setVisibility(View.INVISIBLE);
            }
            viewHolder.mTvDistance.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvDistance.setText("");
            viewHolder.mTvCity.setText("");
            viewHolder.mTvDistance.setVisibility(View.INVISIBLE);
            viewHolder.mTvCity.setVisibility(View.INVISIBLE);
        }

        int surplusQuantity = 0;
        int sumPurchase = 0;
        // The fallback writes to the field itself. The first row bound without a time therefore
        // fixes the device time for all later rows until setListData passes a new value.
        if (TextUtils.isEmpty(mCurrentTime)) {
            mCurrentTime = String.valueOf(System.currentTimeMillis());
        }
        // When compareTwoTime on the current and begin times is true, the row reads as upcoming.
        // Only otherwise is the end time checked, and stock is counted only if both checks are
        // false.
        boolean boo = TimeUtils.compareTwoTime(TimeUtils.getStrTime(mCurrentTime), TimeUtils.getStrTime(startTime));
        if (boo) {
            viewHolder.mTvPurchase.setText("即将开始");
        } else {
            boo = TimeUtils.compareTwoTime(TimeUtils.getStrTime(endTime), TimeUtils.getStrTime(mCurrentTime));
            if (boo) {
                viewHolder.mTvPurchase.setText("已结束");
            } else {
                // Integer.valueOf throws NumberFormatException for empty or non-numeric counts, so
                // these three fields must hold integers once an offer is running.
                int intNum = Integer.valueOf(commodity.getNum()).intValue();
                int intNumbind = Integer.valueOf(commodity.getNumbind()).intValue();
                int intNumed = Integer.valueOf(commodity.getNumed()).intValue();
                // Remaining stock is total minus bound minus used; for example, 100 - 20 - 80 = 0
                // shows sold out. Only exactly zero counts as sold out, so a negative result falls
                // through to the sold count.
                surplusQuantity = intNum - intNumbind - intNumed;
                if (surplusQuantity == 0) {
                    viewHolder.mTvPurchase.setText("抢光了");
                } else {

                    // The sold count adds the sell quantity and the used count, each only when
                    // non-empty. For example, "15" and "80" give 已售 95.
                    if (!TextUtils.isEmpty(commodity.getSellQuantity())) {
                        sumPurchase = sumPurchase + Integer.valueOf(commodity.getSellQuantity());
                    }
                    if (!TextUtils.isEmpty(commodity.getNumed())) {
                        sumPurchase = sumPurchase + Integer.valueOf(commodity.getNumed());
                    }
                    viewHolder.mTvPurchase.setText("已售 " + sumPurchase);
                }
            }
        }

        // Both the status label and the whole row open the same detail screen. Listeners are
        // replaced on every bind, so they capture the commodity now at this position.
        viewHolder.mTvPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(mContext, CommodityDetailActivity.class);
                detailIntent.putExtra("commodityId", commodity.getId() + "");
                mContext.startActivity(detailIntent);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(mContext, CommodityDetailActivity.class);
                detailIntent.putExtra("commodityId", commodity.getId() + "");
                mContext.startActivity(detailIntent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views and is stored as the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView mImgHotelPic;
        TextView mTvPrice;
        TextView mTvPriceOut;
        TextView mTvHotelName;
        TextView mTvPurchase;
        TextView mTvDistance;
        TextView mTvActivityTime;
        TextView mTvCity;
        LinearLayout mContentLayout;
    }
}
