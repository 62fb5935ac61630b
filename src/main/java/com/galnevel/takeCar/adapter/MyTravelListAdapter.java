/*
 * Renders order rows for a trip list in one of two modes, chosen by the type passed to the
 * constructor. Type 1 shows finished orders with a review button, and any other type shows current
 * orders with price, mileage, payment lines and a link to order details. Each row reads an
 * OrderBean and picks visibilities, labels and click handlers from its status, pay status, driver,
 * review and car-type fields. It then fills the shared status, address, department and phone
 * fields. The pay button only hands the order id to a ToPayOnListener registered through
 * setPayListener.
 */
package com.galnevel.takeCar.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.activity.CommentActivity;
import com.galnevel.takeCar.activity.CommentDetailsActivity;
import com.galnevel.takeCar.activity.OrderDetailsActivity;
import com.galnevel.takeCar.data.bean.OrderBean;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTravelListAdapter extends BaseAdapter {

    private List<OrderBean> list = new ArrayList<OrderBean>();
    private Context context = null;
    /**
     * A value of 1 selects the history layout of each row; every other value selects the
     * current-trip layout.
     */
    private int type = 0;
    private LayoutInflater inflater = null;
    /**
     * Null until setPayListener is called; pay taps do nothing while it is null.
     */
    private ToPayOnListener mToPayOnListener;//支付listener

    public MyTravelListAdapter(Context c, int type) {
        this.context = c;
        this.type = type;
        inflater = LayoutInflater.from(c);
    }

    /**
     * Appending adds to the current list and needs a non-null l; replacing keeps the caller's list
     * object, not a copy.
     */
    public void addList(List<OrderBean> l, boolean isAdd) {
        if (isAdd) {
            list.addAll(l);
        } else {
            this.list = l;
        }
    }

    /**
     * Works like addList with isAdd false: the given list object is kept, and it must be non-null
     * before getCount is next called.
     */
    public void setData(List<OrderBean> l) {
        this.list = l;
    }

    public List<OrderBean> getAll() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();

        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's default visibilities before the branches below change them.
        View view = inflater.inflate(R.layout.take_car_my_travel_list_item, null);
        holder.linear = (LinearLayout) view.findViewById(R.id.my_travel_list_item_linear);
        holder.timeText = (TextView) view.findViewById(R.id.my_travel_list_item_time);
        holder.tvOrderPrice = (TextView) view.findViewById(R.id.tvOrderPrice);
        holder.statText = (TextView) view.findViewById(R.id.my_travel_list_item_stat);
        holder.nameText = (TextView) view.findViewById(R.id.my_travel_list_item_name);
        holder.addrText = (TextView) view.findViewById(R.id.my_travel_list_item_addr);
        holder.startText = (TextView) view.findViewById(R.id.my_travel_list_item_start);
        holder.endText = (TextView) view.findViewById(R.id.my_travel_list_item_end);
        holder.isReturnText = (TextView) view.findViewById(R.id.my_travel_list_item_is_return);
        holder.comText = (TextView) view.findViewById(R.id.my_travel_list_item_com);
        holder.tvMileage = (TextView) view.findViewById(R.id.my_travel_list_item_mileage);
        holder.llOrderPrice = (LinearLayout) view.findViewById(R.id.ll_orderPrice);
        holder.tvUseLimit = (TextView) view.findViewById(R.id.tv_useLimit);
        holder.tvPayPrice = (TextView) view.findViewById(R.id.tv_payPrice);
        holder.btnToPay = (Button) view.findViewById(R.id.btn_toPay);
        view.setTag(holder);

        if (list != null && list.size() > 0) {
            final OrderBean bean = list.get(position);

            // History mode shows the start time and the order amount, hides mileage, and always
            // shows the review button; its look and action come from the first matching check
            // below.
            if (type == 1) {
                holder.timeText.setText(bean.startTime);//时间
                holder.comText.setVisibility(View.VISIBLE);
                holder.tvMileage.setVisibility(View.GONE);
                //历史订单，只显示金额
                holder.tvOrderPrice.setVisibility(View.VISIBLE);
                holder.tvOrderPrice.setText(bean.orderMoney);
                //如果是客户自驾
                if("客户自驾".equals(bean.outCarType)) {
                    holder.comText.setText("评价");//评论按钮名称
                    holder.comText.setBackgroundResource(R.drawable.take_car_orange_shape);//评论按钮背景颜色
                    holder.comText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast(context, "自驾单无需评价", Toast.LENGTH_SHORT);//点击自驾单无需评论
                        }
                    });
                }
                else if("selfDriving".equals(bean.outCarType)) {
                    holder.comText.setText("评价");//评论按钮名称
                    holder.comText.setBackgroundResource(R.drawable.take_car_orange_shape);//评论按钮背景颜色
                    holder.comText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast(context, "自驾单无需评价", Toast.LENGTH_SHORT);//点击自驾单无需评论
                        }
                    });
                }
                else if(bean.driver == null) {
                    holder.comText.setText("评价");//评论按钮名称
                    holder.comText.setBackgroundResource(R.drawable.take_car_orange_shape);//评论按钮背景颜色
                    holder.comText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast(context, "自驾单无需评价", Toast.LENGTH_SHORT);//点击自驾单无需评论
                        }
                    });
                }
                else if(bean.managerReviews == null) {
                    holder.comText.setText("评价");//评论按钮名称
                    holder.comText.setBackgroundResource(R.drawable.take_car_orange_shape);//评论按钮背景颜色
                    holder.comText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //未评价
                            Intent intent = new Intent(context,CommentActivity.class);
                            intent.putExtra("orderDataBean",bean);
                            context.startActivity(intent);
                        }
                    });
                }
                else {
                    // An already reviewed order gets a gray "Reviewed" button. Tapping anywhere on
                    // the row opens CommentDetailsActivity with the order passed as "bean"; the
                    // button itself gets no listener in this branch.
                    holder.comText.setText("已评价");//评论按钮名称
                    holder.comText.setBackgroundResource(R.drawable.take_car_gray_shape2);//评论按钮背景颜色
                    //评论详情
                    holder.linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,CommentDetailsActivity.class);
                            intent.putExtra("bean",bean);
                            context.startActivity(intent);
                        }
                    });
                }

            } else {
                // Current-trip mode fills the row only when a status is present. With a null
                // status, the time, button visibility and row click stay at layout defaults, while
                // the shared fields below are still set.
                if (bean.getOrderStatus() != null) {//当前行程
                    // Any status key other than "over" hides the price, the mileage and the whole
                    // payment block.
                    if (!"over".equals(bean.getOrderStatus().key)) {//非结束
                        holder.tvOrderPrice.setVisibility(View.GONE);
                        holder.tvMileage.setVisibility(View.GONE);
                        holder.llOrderPrice.setVisibility(View.GONE);
                    } else {
                        holder.tvOrderPrice.setVisibility(View.VISIBLE);//使用价格
                        holder.tvOrderPrice.setText(bean.orderMoney);
                        holder.tvMileage.setVisibility(View.VISIBLE);//使用里程数
                        holder.tvMileage.setText(bean.driverMileage + "公里");
                        holder.llOrderPrice.setVisibility(View.VISIBLE);
                        // getNullValues turns a null or empty amount into "0.00"; for example, a
                        // null creditMoney shows as "本次消耗额度：0.00".
                        holder.tvUseLimit.setText("本次消耗额度：" + getNullValues(bean.creditMoney, "0.00"));//本次消耗额度
                        // A pay status key of "paid" shows the paid amount and hides the pay
                        // button. Anything else, including a null pay status, shows the
                        // outstanding amount instead.
                        if (bean.payStatus != null && "paid".equals(bean.payStatus.key)) {//已支付
                            holder.tvPayPrice.setText("已支付：" + getNullValues(bean.paidMoney, "0.00"));
                            holder.btnToPay.setVisibility(View.GONE);
                        } else {
                            holder.tvPayPrice.setText("待支付：" + getNullValues(bean.arrearageMoney, "0.00"));//待支付
                            // The pay button stays hidden when the outstanding amount is empty or
                            // spelled "0", "0.0" or "0.00"; a value like "0.000" or "12.50" shows
                            // it.
                            if (TextUtils.isEmpty(bean.arrearageMoney) ||
                                    "0".equals(bean.arrearageMoney) ||
                                    "0.00".equals(bean.arrearageMoney) ||
                                    "0.0".equals(bean.arrearageMoney)) {
                                holder.btnToPay.setVisibility(View.GONE);//去支付
                            } else {
                                holder.btnToPay.setVisibility(View.VISIBLE);//去支付
                            }
                        }
                        //去支付
                        holder.btnToPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mToPayOnListener != null)
                                    mToPayOnListener.OnClickPay(bean.id);
                            }
                        });
                    }

                    holder.comText.setVisibility(View.GONE);//评价隐藏
                    holder.timeText.setText(bean.bookingTime);//时间
                    // The row click reads the status again when tapped. A null or cancelled status
                    // opens nothing, and a finished order opens OrderDetailsActivity with
                    // orderOver set to true in addition to orderId.
                    holder.linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bean.getOrderStatus() == null || "cancel".equals(bean.getOrderStatus().key)) {
                                return;
                            }
                            Intent intent = new Intent(context, OrderDetailsActivity.class);
                            intent.putExtra("orderId", bean.id);
                            if ("over".equals(bean.getOrderStatus().key)) {
                                intent.putExtra("orderOver", true);
                            }
                            context.startActivity(intent);
                        }
                    });
                }
            }


            // The status label is set in both modes; getStat maps known keys to Chinese labels and
            // any other key to an empty string.
            if (bean.getOrderStatus() != null) {
                holder.statText.setText(getStat(bean.getOrderStatus().key));//状态
            }
            holder.startText.setText(bean.startAddress);
            holder.endText.setText(bean.endAddress);
            if (bean.department != null) {
                holder.addrText.setText(bean.department.name);//所属网点
            }
            // A null or empty customer phone clears the text rather than leaving the layout
            // default.
            if (bean.customerPhone == null || bean.customerPhone.equals("")) {
                holder.isReturnText.setText("");
            } else {
                holder.isReturnText.setText(bean.customerPhone);//电话
            }
        }

        return view;
    }

    /**
     * 获取不为空的值
     *
     * @param priceValue
     * @param s
     */
    private String getNullValues(String priceValue, String s) {
        // Returns s only when priceValue is null or empty; any other text, including "0", is
        // returned unchanged.
        if (TextUtils.isEmpty(priceValue)) {
            return s;
        } else {
            return priceValue;
        }
    }

    /**
     * 订单状态
     *
     * @param stat
     * @return
     */
    private String getStat(String stat) {
        // The keys map to the labels queued, being grabbed, matched, in progress, complete,
        // cancelled and passed to dispatch, in that order. stat must be non-null, since equals is
        // called on it directly.
        if (stat.equals("wait")) {
            return "队列中";
        }
        if (stat.equals("waitOrder")) {
            return "抢单中";
        }
        if (stat.equals("ordered")) {
            return "成功匹配";
        }
        if (stat.equals("drivering")) {
            return "订单进行中";
        }
        if (stat.equals("over")) {
            return "订单完成";
        }
        if (stat.equals("cancel")) {
            return "行程取消";
        }
        if (stat.equals("dispatch")) {
            return "转调度";
        }
        return "";
    }

    class Holder {
        public RelativeLayout rela;
        public LinearLayout linear;
        public TextView statText;
        public TextView nameText;
        public TextView addrText;
        public TextView timeText;
        public TextView startText;
        public TextView endText;
        public TextView isReturnText;
        public TextView comText;
        public TextView tvOrderPrice;
        public TextView tvMileage;
        public LinearLayout llOrderPrice;
        public TextView tvUseLimit;
        public TextView tvPayPrice;
        public Button btnToPay;
    }

    /**
     * 支付按钮回调
     */
    public interface ToPayOnListener {
        /**
         * Receives the id of the order whose pay button was tapped; the implementer handles the
         * payment itself.
         */
        void OnClickPay(String id);
    }

    /**
     * 回调
     *
     * @param mToPayOnListener
     */
    public void setPayListener(ToPayOnListener mToPayOnListener) {
        // Replaces any earlier listener; passing null turns pay taps into no-ops.
        this.mToPayOnListener = mToPayOnListener;
    }

}
