/*
 * Edits an existing trip offer: it loads the offer's details by the id passed in the intent, fills
 * a form with them, and posts the edited offer back to the server. The chosen date range is shared
 * through the "date" SharedPreferences file under the keys dateIn and dateOut. The fields mInday
 * and mOutday mirror those keys, and setTravelRequestData copies them into the outgoing request.
 * onCreate seeds the preferences and starts the detail fetch, and setContent later overwrites both
 * preferences and views with the server's dates. onResume and every dismissal of the calendar
 * popup read the dates back into the views through getInOutDate.
 */
package com.galnevel.naliwan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.TravelBean;
import com.galnevel.naliwan.data.been.request.GetRouteListRequest;
import com.galnevel.naliwan.data.been.request.GetTravelDetailRequest;
import com.galnevel.naliwan.data.been.response.BaseResponse;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.data.been.response.TravelDetailResponse;
import com.galnevel.naliwan.hotelcalendar.Common;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.JsonUtils;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.TravelCalendaPopupWindow;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TravelEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * User profile used only to put the user id on the save request; the token is read from the
     * inherited mProfilePreferences instead.
     */
    private NlwApplication.ProfilePreferences mProfile;

    private Button mBtConfirm;
    private ImageButton mIbDuoAndDan;
    private RelativeLayout mRlSelectDate;
    private TextView mTvMoreMaxlenght;
    private TextView mTvTitle;
    private EditText mEtRouteName,mEtMoney;
    private EditText mEtPlan,mEtInfo;
    /**
     * Button whose label holds the numeric count; the minus and plus buttons parse and rewrite
     * that label, and the label text is sent as the num field.
     */
    private Button mBtNum;
    private ImageButton mIbDecline, mIbAdd;
    private TextView mTvBigin, mTvDays;
    private TextView mTvOver;
    /**
     * Reused bean that collects the form values; it is serialized to JSON for each save.
     */
    private TravelBean mTravelbean = new TravelBean();

    /**
     * Holds the day difference between end and start, not the day count, so a two-day range stores
     * "1".
     */
    private String mXDay = "1";

    /**
     * Filled from the "bundle_order_no" intent extra and sent as the customized id when fetching
     * details.
     */
    private String mOrderNo = "";
    /**
     * Starts as an empty response that the detail request fills; it is replaced by the success
     * result, whose id is reused when saving.
     */
    private TravelDetailResponse mTravelDetail = new TravelDetailResponse();
    private SharedPreferences mSp;
    /**
     * Start date in the same text form as the dateIn preference; when mOutday is empty the trip is
     * treated as single-day.
     */
    private String mInday = "";
    private String mOutday = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfile = getProfilePreferences();
        setContentView(R.layout.travel_add_activity);
        // Preferences are seeded before any view reads them, so the first getInOutDate in onResume
        // has a start and an end date to show.
        initInOutDate();
        mOrderNo = getIntent().getStringExtra("bundle_order_no");
        setupLayout();
        // The fetch is asynchronous, so the form first shows the seeded dates and later switches
        // to the server values in setContent.
        getOrderDetail();
    }

    private void setupLayout() {

        mTvTitle = ((TextView) findViewById(R.id.titleText));
        mTvTitle.setText("修改行程");
        mEtRouteName = ((EditText) findViewById(R.id.et_route_name));

        mEtMoney = (EditText) findViewById(R.id.etmoney);
        mEtPlan = ((EditText) findViewById(R.id.etplan));
        mEtInfo = ((EditText) findViewById(R.id.etinfo));
        mBtConfirm = ((Button) findViewById(R.id.btn_confirm));

        mBtNum = ((Button) findViewById(R.id.bt_num));

        mBtNum = ((Button) findViewById(R.id.bt_num));
        mTvBigin = ((TextView) findViewById(R.id.tv_bigin));
        mTvDays = ((TextView) findViewById(R.id.tvDays));
        mTvOver = ((TextView) findViewById(R.id.tvover));

        mIbDecline = ((ImageButton) findViewById(R.id.ib_decline));
        mIbAdd = ((ImageButton) findViewById(R.id.ib_add));

        mRlSelectDate = ((RelativeLayout) findViewById(R.id.rlSelectDate));


        mIbDecline.setOnClickListener(this);
        mIbAdd.setOnClickListener(this);
        mBtConfirm.setOnClickListener(this);

        mRlSelectDate.setOnClickListener(this);
        mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm));

        mIbDuoAndDan = ((ImageButton) findViewById(R.id.ibDuoAndDan));
        mIbDuoAndDan.setOnClickListener(this);
        mTvMoreMaxlenght = ((TextView) findViewById(R.id.tv_more_maxlenght));

        // Three watchers share one rule: confirm is enabled only when name, notes and price are
        // all non-empty. The introduction field is not part of the check.
        mEtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("".equals(mEtRouteName.getText().toString()) || "".equals(mEtInfo.getText().toString()) ||
                        "".equals(mEtMoney.getText().toString())) {
                    mBtConfirm.setEnabled(false);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm));
                } else {
                    mBtConfirm.setEnabled(true);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm_click));
                }
                int count = editable.length();
                // Counter text shows the current length of the notes; for example, 12 characters
                // display as 12 followed by the 1000-character label.
                mTvMoreMaxlenght.setText(count + "/1000字");
            }
        });
        mEtRouteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("".equals(mEtRouteName.getText().toString()) || "".equals(mEtInfo.getText().toString()) ||
                        "".equals(mEtMoney.getText().toString())) {
                    mBtConfirm.setEnabled(false);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm));
                } else {
                    mBtConfirm.setEnabled(true);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm_click));
                }
            }
        });
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("".equals(mEtRouteName.getText().toString()) || "".equals(mEtInfo.getText().toString()) ||
                        "".equals(mEtMoney.getText().toString())) {
                    mBtConfirm.setEnabled(false);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm));
                } else {
                    mBtConfirm.setEnabled(true);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm_click));
                }
            }
        });

        // 金额最多保留两位小数
        mEtMoney.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Deletions arrive with an empty source; returning null keeps the change as it is.
                if(CommonUtil.isNull(source.toString()))
                    return null ;
                String dValue = dest.toString();
                // split drops trailing empty parts, so "3." yields one element and any digit after
                // the dot is accepted.
                String[] splitArray = dValue.split("\\.");
                if(splitArray.length>1){
                    String dotValue = splitArray[1];
                    // Edits at or before the dot change the integer part and are always allowed.
                    if(dend<=dValue.indexOf("."))
                        return null ;
                    int diff = (dotValue.length()+1)-2;
                    if(diff>0)
                        return  source.subSequence(start,end-diff);
                }
                return  null;
            }
        }});

    }

    /**
     * Checks in order name, price and notes, and shows a toast for the first one that fails. A
     * price that is empty, unparsable (such as "abc") or not above zero (such as "0") counts as
     * missing; "12.5" passes.
     */
    private boolean isFull() {
        // Without a context no toast can be shown, so validation fails silently.
        if (mContext == null) return false;
        if ("".equals(mEtRouteName.getText().toString())) {
            ToastUtil.showToast(this, "请填写行程名称", 1);
            return false;
        }
        float money;
        try {
            money = "".equals(mEtMoney.getText().toString()) ? 0 : Float.parseFloat(mEtMoney.getText().toString());
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            ToastUtil.showToast(this, "请填写行程费用", 1);
            return false;
        }
        if ("".equals(mEtInfo.getText().toString())) {
            ToastUtil.showToast(this, "请填写备注", 1);
            return false;
        }
        mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm_click));
        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_confirm) {
            if (isFull()) {
                // Saving is only attempted after validation passes; addRoute itself does not
                // validate.
                addRoute(true);
            }
        }
        if (v.getId() == R.id.ib_decline) {
            decline();
        }
        if (v.getId() == R.id.ib_add) {
            add();
        }
        if (v.getId() == R.id.rlSelectDate) {
            // The date argument is not used by initCalAndShow; the popup type depends only on the
            // single/multi toggle.
            initCalAndShow(new Date());
        }

        if (v.getId() == R.id.ibDuoAndDan) {
            // Selected means multi-day. Each switch resets the range to start from the current
            // date: single mode clears dateOut and mOutday, and multi mode sets the end to
            // CommonUtil.getOldDate(1). The views, the preferences and the mirror fields are
            // updated together.
            if (mIbDuoAndDan.isSelected()) {
                mIbDuoAndDan.setSelected(false);
                mIbDuoAndDan.setBackgroundResource(R.mipmap.travel_dan_icon);
                // commit writes synchronously, so a calendar popup opened right after reads the
                // new values.
                SharedPreferences.Editor editor = mSp.edit();
                editor.putString("dateIn", Common.FORMATTER1.format(new Date()));
                editor.putString("dateOut", "");
                editor.commit();
                mTvBigin.setText(Common.FORMATTER_MM_DD.format(new Date()));
                mTvOver.setText(Common.FORMATTER_MM_DD.format(new Date()));
                mTvDays.setText("共1日");
                mInday = Common.FORMATTER1.format(new Date());
                mOutday = "";

            } else {
                mIbDuoAndDan.setSelected(true);
                mIbDuoAndDan.setBackgroundResource(R.mipmap.travel_duo_icon);
                SharedPreferences.Editor editor = mSp.edit();
                editor.putString("dateIn", Common.FORMATTER1.format(new Date()));
                editor.putString("dateOut", Common.FORMATTER1.format(CommonUtil.getOldDate(1)));
                editor.commit();
                mTvBigin.setText(Common.FORMATTER_MM_DD.format(new Date()));
                mTvOver.setText(Common.FORMATTER_MM_DD.format(CommonUtil.getOldDate(1)));
                mTvDays.setText("共2日");
                mInday = Common.FORMATTER1.format(new Date());
                mOutday = Common.FORMATTER1.format(CommonUtil.getOldDate(1));

            }
        }
    }

    private void initCalAndShow(Date date) {
        // Type 2 is passed in multi-day mode and type 1 in single-day mode.
        if (mIbDuoAndDan.isSelected()) {
            popupWindowTravelCalendar(mBtConfirm, 2);
        } else {
            popupWindowTravelCalendar(mBtConfirm, 1);
        }
    }


    /**
     * Keeps the count at one or more: a label of "1" is left unchanged, and "3" becomes "2".
     */
    private void decline() {
        if (!"1".equals(mBtNum.getText().toString())) {
            int i = Integer.parseInt(mBtNum.getText().toString());
            i = i - 1;
            mBtNum.setText(i + "");
        }

    }

    private void add() {
        int i = Integer.parseInt(mBtNum.getText().toString());
        i = i + 1;
        mBtNum.setText(i + "");
    }

    /**
     * Builds the JSON for the save request from the form and the loaded detail id. The price is
     * normalized with the "0.00" pattern through CommonUtil.getDecimalFormat. When mOutday is
     * empty the end date equals the start date, which is the equality setContent later uses to
     * restore single-day mode.
     */
    private String setTravelRequestData() {

        mTravelbean.setId(mTravelDetail.getId());

        mTravelbean.setName(mEtRouteName.getText().toString());
        mTravelbean.setBookingNotice(mEtInfo.getText().toString());
        mTravelbean.setIntroduction(mEtPlan.getText().toString());
        mTravelbean.setNum(mBtNum.getText().toString());


        mTravelbean.setPrice(CommonUtil.getDecimalFormat(mEtMoney.getText().toString().trim(), "0.00"));
        // A null or empty mInday leaves whatever start date the reused bean already held.
        if (!CommonUtil.isNull(mInday)) {
            mTravelbean.setValidBegDate(mInday);
        }
        if (CommonUtil.isNull(mOutday)) {
            mTravelbean.setValidEndDate(mInday);
        } else {
            mTravelbean.setValidEndDate(mOutday);
        }

        return JsonUtils.serialize(mTravelbean);
    }

    /**
     * 初始化入住时间和离店时间
     */
    private void initInOutDate() {
        mSp = getSharedPreferences("date", Activity.MODE_PRIVATE);
        //获取编辑器
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("dateIn", Common.FORMATTER1.format(new Date()));
        editor.putString("dateOut", Common.FORMATTER1.format(CommonUtil.getOldDate(1)));
        editor.commit();
    }

    /**
     * 获取日历插件选择的日期
     */
    private void getInOutDate() {
        // This pattern must match the stored dateIn/dateOut text; any stored value that fails to
        // parse ends in the catch and leaves the views unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateIN = mSp.getString("dateIn", "");
        String dateOut = mSp.getString("dateOut", "");

        try {
            if (!"".equals(dateIN)) {
                mInday = dateIN;
            }
            // An empty dateOut means single-day mode: one day is shown and both labels show the
            // start date.
            if ("".equals(dateOut)) {
                mTvDays.setText("共1日");
                mTvBigin.setText(Common.FORMATTER_MM_DD.format(sdf.parse(dateIN)));
                mTvOver.setText(Common.FORMATTER_MM_DD.format(sdf.parse(dateIN)));
            } else {
                mOutday = dateOut;
                mXDay = String
                        .valueOf((sdf.parse(dateOut).getTime() - sdf.parse(dateIN).getTime()) / (86400000));
                int Day = Integer.parseInt(mXDay) + 1;
                mTvDays.setText("共" + Day + "日");
                mTvBigin.setText(Common.FORMATTER_MM_DD.format(sdf.parse(dateIN)));
                mTvOver.setText(Common.FORMATTER_MM_DD.format(sdf.parse(dateOut)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A fresh token is fetched on every resume, so a save made after the screen returns uses a
        // current token.
        getNewToken();
        // Rereads the preferences each time the screen comes back, so dates changed elsewhere are
        // shown.
        getInOutDate();
    }

    private void getNewToken() {
        NlwRequest request = new NlwRequest(true, mContext, null, new NewTokenResponse());
        request.setUrl("http://api.example/product/newTokenId");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                final NewTokenResponse response = (NewTokenResponse) object;
                // The new token is stored in the inherited preferences, which addRoute reads when
                // it builds the save request.
                mProfilePreferences
                        .beginEdit()
                        .setTokenId(response.getTokenId())
                        .apply();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastMsg(mContext,error.getErrorMsg());
            }
        });
    }

    /**
     * Copies the loaded detail into the form and stores its dates into the shared preferences,
     * overwriting the values seeded in onCreate.
     */
    private void setContent() {


        mTvBigin.setText(TimeUtils.getStrDateMonthDay(mTravelDetail.getValidBegDate()));
        mTvOver.setText(TimeUtils.getStrDateMonthDay(mTravelDetail.getValidEndDate()));

        mSp = getSharedPreferences("date", Activity.MODE_PRIVATE);
        //获取编辑器
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("dateIn", TimeUtils.getStrDate(mTravelDetail.getValidBegDate()));
        editor.putString("dateOut", TimeUtils.getStrDate(mTravelDetail.getValidEndDate()));
        mInday =  TimeUtils.getStrDate(mTravelDetail.getValidBegDate());
        mOutday = TimeUtils.getStrDate(mTravelDetail.getValidEndDate());

        // Equal start and end dates mean a single-day trip: dateOut is stored empty so
        // getInOutDate and the calendar treat it that way. mOutday, however, still holds the end
        // date.
        if (mTravelDetail.getValidBegDate().equals(mTravelDetail.getValidEndDate())) {
            mIbDuoAndDan.setSelected(false);
            editor.putString("dateOut", "");
            mIbDuoAndDan.setBackgroundResource(R.mipmap.travel_dan_icon);
            mTvDays.setText("共1日");
        } else {
            mIbDuoAndDan.setSelected(true);
            mIbDuoAndDan.setBackgroundResource(R.mipmap.travel_duo_icon);
        }

        editor.commit();

        // The days label is finally taken from the response's day count in both modes, replacing
        // the text set in the branch above.
        mTvDays.setText("共" + mTravelDetail.getDays() + "日");

        mEtRouteName.setText( mTravelDetail.getName());

        mBtNum.setText( mTravelDetail.getNum());
        mEtMoney.setText( mTravelDetail.getPrice());
        mEtPlan.setText( mTravelDetail.getIntroduction());
        mEtInfo.setText(mTravelDetail.getBookingNotice());

        // The confirm button is shown as active once data is loaded, without the empty-field check
        // the text watchers apply.
        mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm_click));

    }

    /**
     * 获取行程详情请求
     */
    private void getOrderDetail() {
        GetTravelDetailRequest getTravelRequest = new GetTravelDetailRequest();
        getTravelRequest.setCustomizedId(mOrderNo);
        // mTravelDetail is passed as the response object for parsing, and the success callback
        // replaces it with the parsed result.
        NlwRequest request = new NlwRequest(true, mContext, getTravelRequest, mTravelDetail);
        request.setUrl("http://api.example/customized/customizedOrderDetail");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                mTravelDetail = (TravelDetailResponse) object;
                // The form is filled only after the detail arrives; on error only a toast is shown
                // and the form keeps the seeded dates.
                setContent();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastMsg(mContext,error.getErrorMsg());
            }
        });
    }

    /**
     * 修改行程请求
     */
    private void addRoute(boolean isProgress) {
        // With no network the save is dropped without any message.
        if (!NetworkCheckUtil.isNetworkConnected(mContext)) return;
        GetRouteListRequest getRouteListRequest = new GetRouteListRequest();

        getRouteListRequest.setCustomizedProductJson(setTravelRequestData());
        getRouteListRequest.setPlayerUserId(mProfile.getUserId());
        getRouteListRequest.setTokenId(mProfilePreferences.getTokenId());

        // No response template is passed; the success callback casts the result to BaseResponse
        // and reads its error code.
        NlwRequest request = new NlwRequest(isProgress,mContext, getRouteListRequest, null);
        request.setUrl("http://api.example/customized/addOrModifyCustomized");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                BaseResponse baseResponse = (BaseResponse) object;
                // Only this error code counts as success. Other codes end the callback with no
                // message and leave the screen open.
                if (baseResponse.getErrCode().equals("00000")) {
                    if(mContext != null)
                        ToastMsg(mContext,baseResponse.getErrMsg());
                    // The broadcast tells listeners the trip was saved before this screen closes.
                    sendBroadcast(new Intent("broadcast_travel_add_click_success"));
                    finish();
                    return;
                }
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastMsg(mContext,error.getErrorMsg());
                // After a failed save a new token is requested, so the next attempt can use it.
                getNewToken();
            }
        });
    }

    /**
     * Leaving the screen just finishes it, without any confirmation, for both the title-bar back
     * button and the system back key.
     */
    private void showCheckoutDialog() {
        finish();
    }

    @Override
    public void onClickBack(View view) {
        showCheckoutDialog();
    }

    @Override
    public void onBackPressed() {
        showCheckoutDialog();
    }

    /**
     * 时间插件的弹窗
     */
    private void popupWindowTravelCalendar(View parentView, int type) {
        TravelCalendaPopupWindow travelCalendaPopupWindow = new TravelCalendaPopupWindow(mContext,type);
        travelCalendaPopupWindow.setFocusable(true);
        travelCalendaPopupWindow.setOutsideTouchable(true);
        travelCalendaPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        travelCalendaPopupWindow.setAnimationStyle(R.style.AnimBottomUp);
        // The popup takes three quarters of the screen height; integer division runs first, so
        // with 1920 pixels the height is 1920/4*3 = 1440.
        travelCalendaPopupWindow.setHeight(ScreenUtils.getScreenHeight()/4*3);
        travelCalendaPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        // The reservation listener does nothing, so the chosen dates reach this screen only
        // through the dismiss listener below.
        travelCalendaPopupWindow.setOnClickReservationListener(new TravelCalendaPopupWindow.OnClickReservationListener() {
            @Override
            public void onClick() {
            }
        });
        travelCalendaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On each dismissal the dates are reread from the shared preferences, so the views
                // and the mInday/mOutday fields show whatever those keys hold at that point.
                getInOutDate();
            }
        });

    }

}
