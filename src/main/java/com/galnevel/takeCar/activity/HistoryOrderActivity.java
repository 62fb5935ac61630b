/*
 * Shows the user's orders in two tabs and drives payment and cancellation from their rows. The
 * first tab is a paged list requested with a token and page number. The second is a single unpaged
 * list with a header that shows a count of nearby cars. Each JsonUtils call replies through a
 * Handler whose message carries an Object array: index 0 the result list, index 1 a status string
 * that picks the branch, and index 2 a text used in toasts. The static handlers hold the activity
 * weakly and read and write its page, isLoad and list fields, so a request and its reply must
 * agree on them. Payment goes from a row tap through a server call and the pay SDK to a broadcast
 * that this activity both sends and receives, and it ends in a status query for mOrderId.
 */
package com.galnevel.takeCar.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.view.dialog.RequestProgressDialog;
import com.galnevel.takeCar.adapter.MyTravelListAdapter;
import com.galnevel.takeCar.adapter.OutOrderListAdapter;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.data.bean.GetOrderPayStatus;
import com.galnevel.takeCar.data.bean.GetWechatPayBean;
import com.galnevel.takeCar.data.bean.OrderBean;
import com.galnevel.takeCar.data.bean.OutOrderBean;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.JsonUtils;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;
import com.galnevel.takeCar.utils.baidumapUtil.MyLocationListener;
import com.galnevel.naliwan.view.dialog.WarningDialog;
import com.galnevel.takeCar.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the back arrow and as the XListView listener, so
 * pull-to-refresh and pull-to-load call onRefresh and onLoadMore below.
 */
public class HistoryOrderActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener {

    private XListView listView;
    private MyTravelListAdapter adapter;
    private LinearLayout progressLinear, mTopLine;
    private RadioGroup mGroup;
    private List<OrderBean> mIssuedtList;
    private List<OutOrderBean> mNotList;
    private OutOrderListAdapter outOrderListAdapter;
    private UserBean userBean;
    /**
     * True while the pending request was started by onLoadMore. The handlers pass it to the
     * adapters' addList, and the paged handler uses it to step page back on a -1 reply.
     */
    private boolean isLoad = false;
    /**
     * Page number for the paged tab. Refresh and tab changes reset it to 1, and load-more
     * increments it before sending the request.
     */
    private int page = 1;
    /**
     * Page size sent with the paged request. ProcessedOrderHandler compares reply sizes against 10
     * on its own, so the two values must change together.
     */
    private String rows = "10";
    private boolean orderFlag = true;//true为已结束,false为未结束
    private View mleisureCarHead;
    private TextView mTvLeisureCarNum;
    /**
     * The handlers are built at field initialisation with this activity. onDestroy clears their
     * queues and drops them.
     */
    private LeisureCarHandler leisureCarHandler = new LeisureCarHandler(this);
    private UntreatedOrderHandler untreatedOrderHandler = new UntreatedOrderHandler(this);
    private ProcessedOrderHandler processedOrderHandler = new ProcessedOrderHandler(this);
    private CancelOrderHandler cancelOrderHandler = new CancelOrderHandler(this);
    private BroadcastReceiver mReceiver; //微信支付广播
    private Dialog mRequestDialog;   //加载中Dialog
    /**
     * Built when the activity is constructed, with the activity as context. genWechatPay registers
     * the app id on it just before each request.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Replaced by the first item of the pay reply and read field by field in genWechatPay.
     */
    private GetWechatPayBean mWechatPay = new GetWechatPayBean();
    /**
     * Order id from the last pay tap. getOrderPayState queries this id later, so it is set before
     * the pay request goes out.
     */
    private String mOrderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_car_history_order_activity);
        // init comes from BaseActivity and runs first. The receiver is registered before initView,
        // so it exists before any pay tap can happen.
        init();
        setupReceiver();
        initView();
    }

    private void initView() {
        mTopLine = (LinearLayout) findViewById(R.id.ll_tab);
        mTopLine.setVisibility(View.VISIBLE);
        mGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Read once here. Its token is sent with every request in this class.
        userBean = UserInfoUtil.getUserInfo(context);
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.history_order_activity_listView);
        // new head leisureCarHead
        mleisureCarHead = View.inflate(this, R.layout.take_car_history_head, null);
        mTvLeisureCarNum = (TextView) mleisureCarHead.findViewById(R.id.tv_leisure_num);

        // Pull-load starts off, and only a full page in the paged reply turns it on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        // Both the success and the failure path ask for the car count with whatever location came
        // back, so the header text gets set even when locating fails.
        setMyLocationListener(new MyLocationListener() {
            @Override
            public void getLocationSuccess(BDLocation result) {
                getLeisureCar(result);
            }

            @Override
            public void getLocationFail(BDLocation result) {
                getLeisureCar(result);
            }
        });
        initLocation();

        adapter = new MyTravelListAdapter(context, 2);
        adapter.setPayListener(new MyTravelListAdapter.ToPayOnListener() {
            @Override
            public void OnClickPay(String orderId) {
                // Stored because the pay reply and the later status query know the order only
                // through this field.
                mOrderId = orderId;
                JsonUtils.postToPay(context, userBean.token, orderId, postToPayHandler);
            }
        });
        outOrderListAdapter = new OutOrderListAdapter(context);
        // Tapping a row in the second list asks for confirmation before cancelling.
        outOrderListAdapter.setItemClick(bean -> {
            cancelOrderDialog(bean);
        });
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
        // A tab change restarts at page 1 with fresh empty lists, so rows from the other tab are
        // not shown. The header is added before setAdapter and removed when going back to the
        // first tab, then the matching request is sent.
        mGroup.setOnCheckedChangeListener((group, checkId) -> {
            page = 1;
            mIssuedtList = new ArrayList<>();
            mNotList = new ArrayList<>();
            if (checkId == R.id.btn_first) {
                orderFlag = true;
                listView.removeHeaderView(mleisureCarHead);
                listView.setAdapter(adapter);
                adapter.setData(mIssuedtList);
                adapter.notifyDataSetChanged();
            } else if (checkId == R.id.btn_second) {
                orderFlag = false;
                listView.addHeaderView(mleisureCarHead);
                listView.setAdapter(outOrderListAdapter);
                outOrderListAdapter.setData(mNotList);
                outOrderListAdapter.notifyDataSetChanged();
            }
            requestOrder(orderFlag);
        });
        // orderFlag starts true, so the first load is page 1 of the paged tab.
        requestOrder(orderFlag);
    }

    private void getLeisureCar(BDLocation result) {
        JsonUtils.getLocalLeisureCar(context, result, leisureCarHandler);
    }

    /**
     * true asks for page `page` of `rows` items; false asks for the whole second list, with no
     * paging.
     */
    private void requestOrder(boolean flag) {
        if (flag) {
            JsonUtils.getHistoryOrderListData(context, userBean.token, page, rows, processedOrderHandler);
        } else {
            JsonUtils.getOutCarList(context, untreatedOrderHandler, userBean.token);
        }
    }

    private void cancelOrderDialog(OutOrderBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.cancel_ts));
        builder.setTitle(context.getResources().getString(R.string.ts));
        // Confirm dismisses the dialog and cancels by bean.id. CancelOrderHandler reloads the list
        // when it gets a 201 reply.
        builder.setPositiveButton(context.getResources().getString(R.string.sure), (di, i) -> {
            di.dismiss();
            JsonUtils.cancelTaxiOrder(context, userBean.token, bean.id, cancelOrderHandler, true);
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), (di, i) -> di.dismiss());
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.head_left) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and reloads the current tab. If the location client exists it is
        // restarted, so the listener set in initView fetches the car count again.
        isLoad = false;
        page = 1;
        requestOrder(orderFlag);
        if (null != mLocationClient) {
            mLocationClient.start();
        }
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is incremented before the request. For example, page 2 becomes 3; if the paged
        // handler then gets -1, it steps back to 2, so the next load-more asks for page 3 again.
        page++;
        requestOrder(orderFlag);
    }

    private void setLeisureText(int count) {
        // The count fills the resource's format slot and the result is parsed as HTML. API 24 and
        // later take the mode flag; older versions use the one-argument form.
        String leisureS = String.format(getResources().getString(R.string.leisure_car), String.valueOf(count));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvLeisureCarNum.setText(Html.fromHtml(leisureS, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvLeisureCarNum.setText(Html.fromHtml(leisureS));
        }
    }

    private static class LeisureCarHandler extends Handler {
        private WeakReference<HistoryOrderActivity> mActivity;

        private LeisureCarHandler(HistoryOrderActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryOrderActivity activity = mActivity.get();
            Object[] objs = (Object[]) msg.obj;
            String bz = (String) objs[1];
            // "201" shows the list size, or 0 when the list is null or empty. Every other status
            // shows 0.
            if (bz.equals("201")) {
                List beanList = (List) objs[0];
                activity.setLeisureText(beanList != null && beanList.size() > 0 ? beanList.size() : 0);
            } else if (bz.equals("-1")) {
                activity.setLeisureText(0);
            } else {
                activity.setLeisureText(0);
            }
        }
    }

    private static class UntreatedOrderHandler extends Handler {
        private WeakReference<HistoryOrderActivity> mActivity;

        private UntreatedOrderHandler(HistoryOrderActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryOrderActivity activity = mActivity.get();
            // The progress view is hidden and both pull states are ended before checking the
            // status, so every reply leaves the list idle.
            activity.progressLinear.setVisibility(View.GONE);
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            Object[] objs = (Object[]) msg.obj;
            String bz = (String) objs[1];
            if (bz.equals("201")) {
                activity.mNotList = (List<OutOrderBean>) objs[0];
                if (activity.mNotList != null && activity.mNotList.size() > 0) {
                    // This list has no paging, so pull-load stays off whether or not rows came
                    // back. An empty reply also shows a toast.
                    activity.listView.setPullLoadEnable(false);
                } else {
                    activity.listView.setPullLoadEnable(false);
                    ToastUtil.showToast(activity.context, "您当前没有未处理订单哦", Toast.LENGTH_SHORT);
                }
                activity.outOrderListAdapter.addList(activity.mNotList, activity.isLoad);
                activity.outOrderListAdapter.notifyDataSetChanged();

            } else if (bz.equals("-1")) {
                activity.netError();
            } else {
                // Any other status puts an empty list in the adapter and shows the text from index
                // 2.
                activity.mNotList = new ArrayList<>();
                activity.mNotList.clear();
                activity.outOrderListAdapter.addList(activity.mNotList, activity.isLoad);
                activity.outOrderListAdapter.notifyDataSetChanged();
                ToastUtil.showToast(activity.context, (String) objs[2], Toast.LENGTH_SHORT);
            }
        }
    }

    private static class ProcessedOrderHandler extends Handler {
        private WeakReference<HistoryOrderActivity> mActivity;

        private ProcessedOrderHandler(HistoryOrderActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryOrderActivity activity = mActivity.get();
            activity.progressLinear.setVisibility(View.GONE);
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();

            Object[] objs = (Object[]) msg.obj;
            String bz = (String) objs[1];
            if (bz.equals("201")) {
                activity.mIssuedtList = (List<OrderBean>) objs[0];
                if (activity.mIssuedtList != null && activity.mIssuedtList.size() > 0) {
                    // A full page turns pull-load on and a short page turns it off. With rows at
                    // 10, a reply of 10 items enables load-more, and a reply of 7 marks the last
                    // page.
                    if (activity.mIssuedtList.size() < 10) {
                        activity.listView.setPullLoadEnable(false);
                    } else {
                        activity.listView.setPullLoadEnable(true);
                    }
                    activity.adapter.addList(activity.mIssuedtList, activity.isLoad);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.listView.setPullLoadEnable(false);
                    // An empty reply during load-more only shows a no-more-data toast and keeps
                    // the rows already shown. During a refresh it gives the empty list to the
                    // adapter and shows a toast.
                    if (activity.isLoad) {
                        ToastUtil.showToast(activity.context, activity.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    } else {
                        activity.adapter.addList(activity.mIssuedtList, activity.isLoad);
                        activity.adapter.notifyDataSetChanged();
                        ToastUtil.showToast(activity.context, "您当前没有已处理订单哦", Toast.LENGTH_SHORT);
                    }
                }
            } else if (bz.equals("-1")) {
                // Undoes the increment from onLoadMore so the failed page can be asked for again.
                if (activity.isLoad) {
                    activity.page--;
                }
                activity.netError();
            } else {
                // Any other status clears the shown rows and toasts the text from index 2.
                activity.mIssuedtList = new ArrayList<>();
                activity.mIssuedtList.clear();
                activity.adapter.addList(activity.mIssuedtList, activity.isLoad);
                activity.adapter.notifyDataSetChanged();
                ToastUtil.showToast(activity.context, (String) objs[2], Toast.LENGTH_SHORT);
            }
        }
    }

    private static class CancelOrderHandler extends Handler {
        private WeakReference<HistoryOrderActivity> mActivity;

        private CancelOrderHandler(HistoryOrderActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HistoryOrderActivity activity = mActivity.get();
            super.handleMessage(msg);
            Object[] objs = (Object[]) msg.obj;
            String bz = (String) objs[1];
            if (bz.equals("201")) {
                ToastUtil.showToast(activity.context, "操作成功", Toast.LENGTH_SHORT);
                // A successful cancel reloads the current tab from page 1 through onRefresh.
                activity.onRefresh();
            } else if (bz.equals("-1")) {
                activity.netError();
            } else {
                ToastUtil.showToast(activity.context, (String) objs[2], Toast.LENGTH_SHORT);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Clearing each queue drops replies that arrive after destroy, so no handler touches the
        // finished activity. The receiver is unregistered before super.onDestroy.
        if (leisureCarHandler != null) {
            leisureCarHandler.removeCallbacksAndMessages(null);
            leisureCarHandler = null;
        }
        if (untreatedOrderHandler != null) {
            untreatedOrderHandler.removeCallbacksAndMessages(null);
            untreatedOrderHandler = null;
        }
        if (processedOrderHandler != null) {
            processedOrderHandler.removeCallbacksAndMessages(null);
            processedOrderHandler = null;
        }
        if (cancelOrderHandler != null) {
            cancelOrderHandler.removeCallbacksAndMessages(null);
            cancelOrderHandler = null;
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 调起微信支付的方法
     **/
    private void genWechatPay() {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        // Copies the server's signed pay fields into the SDK request. The fixed packageValue is
        // the value this SDK call uses for app payment.
        request.partnerId = mWechatPay.partnerid;
        request.prepayId = mWechatPay.prepayid;
        request.nonceStr = mWechatPay.noncestr;
        request.packageValue = "Sign=WXPay";
        request.timeStamp = mWechatPay.timestamp;
        request.sign = mWechatPay.sign;


        // Registers the app id on the API and then sends the request, which opens the pay app.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(request);
    }

    private Handler postToPayHandler = new Handler() {
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String bz = (String) objs[1];
            // "201" toasts the text from index 2 and takes the first pay item. It then stores this
            // class name under ClassName in the "payPath" preferences with a synchronous commit
            // before pay starts.
            if (bz.equals("201")) {
                ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
                List<GetWechatPayBean> list = (List<GetWechatPayBean>) objs[0];
                mWechatPay = list.get(0);

                getSharedPreferences("payPath", MODE_PRIVATE).edit().putString("ClassName", "HistoryOrderActivity").commit();
                genWechatPay();
            } else if (bz.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 接收微信支付成功后广播
     **/
    private void setupReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver branches on the pay_static extra. The success value aborts the
                // broadcast and starts the waiting dialog. The error value aborts and queries the
                // server. Any other value shows the waiting dialog and a failure dialog at once.
                String result = intent.getStringExtra("pay_static");
                if ("broadcast_pay_success".equals(result)) {
                    abortBroadcast();
                    showPayResultDialog();
                } else if ("broadcast_pay_error".equals(result)) {
                    abortBroadcast();
                    getOrderPayState();
                } else {
                    showPayResultDialog();
                    showPayResult("broadcast_pay_error");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("HistoryOrderActivity");
        // From Android 13, a runtime receiver needs an export flag. This one is not exported, so
        // only this app can deliver the action to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * 显示加载中Dialog
     **/
    private void showPayResultDialog() {
        // The dialog is built once and reused on later calls. It cannot be cancelled by back or by
        // an outside touch.
        if (mRequestDialog == null) {
            mRequestDialog = new RequestProgressDialog().createLoadingDialog(this, "请稍等...");
            mRequestDialog.setCancelable(false);
            mRequestDialog.setCanceledOnTouchOutside(false);
            mRequestDialog.show();
        } else {
            mRequestDialog.show();
        }
        // A background thread waits 6 seconds, dismisses the dialog and broadcasts the error
        // value. The receiver turns that into getOrderPayState, so the result shown after a
        // success broadcast comes from the server status for mOrderId.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000);
                    mRequestDialog.dismiss();

                    Intent intent = new Intent();
                    intent.setAction("HistoryOrderActivity");
                    intent.putExtra("pay_static", "broadcast_pay_error");
                    sendBroadcast(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 验证支付是否成功回调
     **/
    private void getOrderPayState() {
        // Asks the server for the payment state of mOrderId and reports it in a one-button dialog.
        JsonUtils.getPaymentInfo(context, userBean.token, mOrderId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Object[] objs = (Object[]) msg.obj;
                String bz = (String) objs[1];
                if (bz.equals("201")) {
                    List<GetOrderPayStatus> list = (List<GetOrderPayStatus>) objs[0];

                    // Only a first item whose status is exactly "SUCCESS" counts as paid; any
                    // other status shows the failure text.
                    String mStatus = "SUCCESS".equals(list.get(0).status) ? "订单支付成功！" : "订单支付失败，请返回重新支付！";
                    WarningDialog wd = new WarningDialog(context);
                    wd.show();
                    wd.setTitleVisible(false);
                    wd.setCanceledOnTouchOutside(false);
                    wd.setCancelButtonVisible(false);
                    wd.setWarning(mStatus);
                    wd.setConfirmText("确定");

                } else if (bz.equals("-1")) {
                    // Non-201 replies go to netError or to a toast, as in the other handlers.
                    netError();
                } else {
                    ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
                }
            }
        });
    }

    // 获取支付结果
    private void showPayResult(String result) {
        String resultStatus = "";
        // Maps the result value to dialog text. "broadcast_pay_canel" gets the cancelled text, and
        // every other value, including the error value the receiver passes in, gets the failure
        // text.
        switch (result) {
            case "broadcast_pay_success":
                resultStatus = "订单支付成功！";
                break;
            case "broadcast_pay_canel":
                resultStatus = "支付已取消，请重新支付!";
                break;
            default:
                resultStatus = "支付失败，请返回重试！";
                break;
        }
        // The dialog shows only this text and a single confirm button, and it ignores outside
        // touches.
        WarningDialog wd = new WarningDialog(context);
        wd.show();
        wd.setTitleVisible(false);
        wd.setCanceledOnTouchOutside(false);
        wd.setCancelButtonVisible(false);
        wd.setWarning(resultStatus);
        wd.setConfirmText("确定");
    }
}
