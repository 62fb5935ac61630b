/*
 * Binds promotion entries to list rows and handles the two taps on each row. Each row shows the
 * product name, a two-decimal price, an optional image and an earnings block. The details tap
 * opens a hotel or commodity screen chosen by the entry's type key. The share tap builds share
 * parameters from the login profile held by the application instance, then shows a share dialog
 * over the translucent overlay view passed in. sendShare and the dialog's dismiss listener share
 * the overlay and the mIsimageclicke flag, so a second dialog cannot be shown until the open one
 * is dismissed.
 */
package com.galnevel.naliwan.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.CommodityDetailActivity;
import com.galnevel.naliwan.activity.HotelListDetailActivity;
import com.galnevel.naliwan.activity.LoginBindingPhoneActivity;
import com.galnevel.naliwan.activity.SalesPopularizeActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.ShareParams;
import com.galnevel.naliwan.data.been.response.PopularizeListResponse;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.shareSDK.OnShareResulteListener;
import com.galnevel.naliwan.utils.shareSDK.ShareDialog;

import java.util.List;

/**
 * 推广列表的适配器
 */
public class PopularizeListAdapter extends BaseAdapter {

    /**
     * The hosting activity. It is the inflation context and also starts the detail and
     * phone-binding screens.
     */
    private SalesPopularizeActivity mContext;
    private List<PopularizeListResponse.Popularize> mList;
    /**
     * Overlay view owned by the activity. sendShare shows it, and the dismiss listener of the open
     * share dialog hides it.
     */
    private View mViewTranslucence;
    /**
     * True while a dialog shown by this adapter is open. It blocks further show() calls until that
     * dialog's dismiss listener clears it.
     */
    private boolean mIsimageclicke = false;

    public PopularizeListAdapter(SalesPopularizeActivity context,View viewTranslucence,List<PopularizeListResponse.Popularize> list){
        this.mContext = context;
        this.mViewTranslucence = viewTranslucence;
        this.mList = list;
    }

    /**
     * Only swaps the list reference; rows refresh after the caller calls notifyDataSetChanged.
     */
    public void setListDate(List<PopularizeListResponse.Popularize> list){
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call inflates a new row with a new holder and new
        // listeners.
        View view = LayoutInflater.from(mContext).inflate(R.layout.sales_popularize_share_list_item,null);
        final ViewHolder holder = new ViewHolder();
        holder.tvHotelName = (TextView)view.findViewById(R.id.tvHotelName);
        holder.tvPrice = (TextView)view.findViewById(R.id.tvPrice);
        holder.llEarnings = (LinearLayout)view.findViewById(R.id.llEarnings);
        holder.tvEarnings = (TextView)view.findViewById(R.id.tvEarnings);
        holder.btnShareNow = (Button)view.findViewById(R.id.btnShareNow);
        holder.tvDetail = (TextView)view.findViewById(R.id.tvDetail);
        holder.ivHotel = (ImageView)view.findViewById(R.id.ivHotel);
        view.setTag(holder);

        // The item is final so the click listeners below capture this row's entry and not whatever
        // sits at the position later.
        final PopularizeListResponse.Popularize popularize = mList.get(position);

        // The full URL is the image host followed by the relative product image path.
        BitmapUtils.loadImageToStorage(mContext,"http://img.travelapp.example/" + popularize.getProductImage());

        holder.tvHotelName.setText(popularize.getProductName());

        //价格保留两位小数
        holder.tvPrice.setText("售价￥" + CommonUtil.getDecimalFormat(popularize.getPayPrice(),"0.00") + "起");

        String image = popularize.getImage();
        // A null or empty image path leaves the ImageView as the layout defines it.
        if (image != null && !"".equals(image)){
            BitmapUtils.loadBitmap(mContext,"http://img.travelapp.example/" + image,holder.ivHotel,93,93);
        }

        // Only the exact string "0" or an empty value hides the block. For example, "12.5" shows
        // it, while "0.00" also shows it because it is not "0". INVISIBLE keeps the block's space,
        // so rows keep the same height.
        if (!TextUtils.isEmpty(popularize.getEarnings()) && !"0".equals(popularize.getEarnings())){
            holder.tvEarnings.setText(popularize.getEarnings());
            holder.llEarnings.setVisibility(View.VISIBLE);
        }else{
            holder.llEarnings.setVisibility(View.INVISIBLE);
        }

        // Type key "2" opens the hotel screen with hotelId, and "30" opens the commodity screen
        // with commodityId. Any other key opens nothing.
        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //产品详情
                if ("2".equals(popularize.getTypeKey())){
                    //酒店
                    Intent intent = new Intent(mContext, HotelListDetailActivity.class);
                    intent.putExtra("hotelId",popularize.getProductId());
                    mContext.startActivity(intent);
                }else if ("30".equals(popularize.getTypeKey())){
                    //商品
                    Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                    intent.putExtra("commodityId",popularize.getProductId());
                    mContext.startActivity(intent);
                }else if ("40".equals(popularize.getTypeKey())){
                    //暂不处理
                }
            }
        });

        holder.btnShareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShare(popularize);
            }
        });
        return view;
    }

    /**
     * Logged in with a valid bound phone: the share URL carries the user id, plus earnings when
     * they are non-zero. Logged out: the URL has only the product id. Logged in without a valid
     * phone: only the binding screen opens, and no share dialog is shown.
     */
    private void sendShare(PopularizeListResponse.Popularize popularize){
        // The login state and the bound mobile number decide which share URL is built below.
        NlwApplication.ProfilePreferences loginUserInfo = NlwApplication.getInstance().getProfilePreferences();

        ShareParams params = new ShareParams();
        params.setTitle(popularize.getProductName());
        if (loginUserInfo.isLogined()){
            //已经登陆过判断是否绑定过电话
            if (!TextUtils.isEmpty(loginUserInfo.getMobile()) && CheckPhoneNum.isPhone(loginUserInfo.getMobile())){
                // For product id 15 and user id 8, this gives
                // "...scareDetail.html?id=15&weichat_uuionid_paramname=8".
                params.setUrl("http://touch.travelapp.example/act/scareDetail.html?id=" + popularize.getProductId() + "&weichat_uuionid_paramname=" + loginUserInfo.getUserId());
                //赚取分享收益
                if (!TextUtils.isEmpty(popularize.getEarnings()) && !"0".equals(popularize.getEarnings()))
                    params.setEarnings(popularize.getEarnings());
            }else{
                //没有绑定过手机号
                Intent intent = new Intent(mContext,LoginBindingPhoneActivity.class);
                mContext.startActivity(intent);
                // Returning here skips the overlay and the dialog, so the binding screen is the
                // only visible result.
                return;
            }
        }else{
            //没有登陆
            params.setUrl("http://touch.travelapp.example/act/scareDetail.html?id=" + popularize.getProductId());
        }
        // The overlay is shown on every tap that builds a dialog. It is hidden only by the dismiss listener of the
        // dialog that is actually open.
        mViewTranslucence.setVisibility(View.VISIBLE);
        // The success callback is empty, so a completed share changes nothing in this adapter.
        ShareDialog shareDialog = new ShareDialog(mContext, params, true, new OnShareResulteListener() {
            @Override
            public void onSuccess() {

            }
        });
        // If a dialog is already open, this new one is built but never shown.
        if (!mIsimageclicke) {
            shareDialog.show();
            mIsimageclicke = true;
        }

        // The listener is attached after show(). It runs when the open dialog is dismissed, then
        // hides the overlay and resets the flag so the next tap can show a dialog.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mIsimageclicke) {
                    mViewTranslucence.setVisibility(View.GONE);
                    mIsimageclicke = false;
                }

            }
        });
    }

    /**
     * Holds the child views that getView finds for one row.
     */
    class ViewHolder{
        ImageView ivHotel;//酒店图片
        TextView tvHotelName;//酒店名称
        TextView tvPrice;//售价
        LinearLayout llEarnings;//收益容器
        TextView tvEarnings;//收益
        Button btnShareNow;//立即分享
        TextView tvDetail;//产品详情
    }
}
