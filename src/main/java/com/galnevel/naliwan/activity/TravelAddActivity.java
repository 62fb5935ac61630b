/*
 * Runs the form screen that creates a new trip entry from a name, fee, headcount, plan, notes and
 * a date range, and posts it to the server. Three text watchers enable the confirm button only
 * while name, fee and notes are all filled, and an input filter plus a watcher keep the fee a
 * clean decimal. The date range is shared through the "date" SharedPreferences keys dateIn and
 * dateOut. onCreate seeds these keys, the single/multi-day toggle rewrites them, and getInOutDate
 * re-reads them on resume and whenever the calendar popup closes. Submitting checks the fields,
 * serializes a TravelBean to JSON and sends it with the stored token; on success it broadcasts and
 * closes.
 */
package com.galnevel.naliwan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.TravelBean;
import com.galnevel.naliwan.data.been.request.GetRouteListRequest;
import com.galnevel.naliwan.data.been.response.BaseResponse;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.hotelcalendar.Common;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.JsonUtils;
import com.galnevel.naliwan.view.TravelCalendaPopupWindow;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 行程新增
 */
public class TravelAddActivity extends BaseActivity implements View.OnClickListener {


    private EditText mEtRouteName;//行程名称
    private EditText mEtMoney;//行程费用
    private Button mBtNum;//行程人数
    private EditText mEtPlan;//行程安排
    private EditText mEtInfo;//行程备注
    private Button mBtConfirm;//提交按钮
    private TextView mTvTitle;


    private TravelBean mTravelbean = new TravelBean();
    private ImageButton mIbDecline;
    private ImageButton mIbAdd;
    private NlwApplication.ProfilePreferences mProfile;
    /**
     * Holds the difference between the end and start dates in whole days, as text, so a two-day
     * range stores "1"; the shown count is this plus one.
     */
    private String mXDay = "1";
    /**
     * The start and end dates are kept in Common.FORMATTER1 text form; an empty mOutday means a
     * single-day trip, and setTravelRequestData then uses mInday as the end date.
     */
    private String mInday = "";
    private String mOutday = "";
    /**
     * Backed by the "date" preferences file; it must be set by initInOutDate before onResume or
     * onClick touch it.
     */
    private SharedPreferences mSp;
    private TextView mTvBigin;
    private TextView mTvDays;
    private TextView mTvOver;
    private RelativeLayout mRlSelectDate;
    private ImageButton mIbDuoAndDan;
    private TextView mTvMoreMaxlenght;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfile = getProfilePreferences();
        setContentView(R.layout.travel_add_activity);

        // This runs before setupLayout so that mSp exists and the date keys hold today and the
        // default end date before the first onResume reads them.
        initInOutDate();
        setupLayout();
    }

    /**
     * 设置ui界面
     */
    private void setupLayout() {

        mTvTitle = (TextView) findViewById(R.id.titleText);
        mTvTitle.setText("新增行程");
        mEtRouteName = (EditText) findViewById(R.id.et_route_name);
        mEtMoney = (EditText) findViewById(R.id.etmoney);
        mEtPlan = (EditText) findViewById(R.id.etplan);
        mEtInfo = (EditText) findViewById(R.id.etinfo);
        mBtConfirm = (Button) findViewById(R.id.btn_confirm);

        mBtNum = (Button) findViewById(R.id.bt_num);

        mTvBigin = (TextView) findViewById(R.id.tv_bigin);
        mTvDays = (TextView) findViewById(R.id.tvDays);
        mTvOver = (TextView) findViewById(R.id.tvover);

        mIbDecline = (ImageButton) findViewById(R.id.ib_decline);
        mIbAdd = (ImageButton) findViewById(R.id.ib_add);
        mRlSelectDate = (RelativeLayout) findViewById(R.id.rlSelectDate);

        mIbDecline.setOnClickListener(this);
        mIbAdd.setOnClickListener(this);
        mBtConfirm.setOnClickListener(this);
        mRlSelectDate.setOnClickListener(this);

        //设置提交按钮默认背景
        mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm));
        // The labels and the mInday/mOutday fields start in multi-day mode, from today to
        // CommonUtil.getOldDate(1), matching what initInOutDate wrote to preferences.
        mTvBigin.setText(Common.FORMATTER_MM_DD.format(new Date()));
        mTvOver.setText(Common.FORMATTER_MM_DD.format(CommonUtil.getOldDate(1)));
        //获取入住日期、退房日期
        mInday = Common.FORMATTER1.format(new Date());
        mOutday = Common.FORMATTER1.format(CommonUtil.getOldDate(1));
        //默认多日
        mIbDuoAndDan = (ImageButton) findViewById(R.id.ibDuoAndDan);
        mIbDuoAndDan.setOnClickListener(this);
        mTvDays.setText("共2日");
        mIbDuoAndDan.setSelected(true);
        mIbDuoAndDan.setBackgroundResource(R.mipmap.travel_duo_icon);
        mTvMoreMaxlenght = (TextView) findViewById(R.id.tv_more_maxlenght);
        /**
         * 输入框监听事件
         */
        mEtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The same three-field check appears in all three watchers, so editing any one of
                // name, notes or fee re-evaluates the button; the plan field and the headcount are
                // not part of it.
                if (!"".equals(mEtRouteName.getText().toString()) && !"".equals(mEtInfo.getText().toString()) && !"".equals(mEtMoney.getText().toString())) {
                    mBtConfirm.setEnabled(true);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm_click));
                } else {
                    mBtConfirm.setEnabled(false);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm));
                }
                int number = editable.length();
                // The counter shows the current note length, such as "37/1000字"; any limit on the
                // length itself is not set here.
                mTvMoreMaxlenght.setText(number + "/1000字");

            }
        });
        /**
         * 输入框监听事件
         */
        mEtRouteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!"".equals(mEtRouteName.getText().toString()) && !"".equals(mEtInfo.getText().toString()) && !"".equals(mEtMoney.getText().toString())) {
                    mBtConfirm.setEnabled(true);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm_click));
                } else {
                    mBtConfirm.setEnabled(false);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm));
                }
            }
        });
        /**
         * 输入框监听事件
         */
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!"".equals(mEtRouteName.getText().toString()) && !"".equals(mEtInfo.getText().toString()) && !"".equals(mEtMoney.getText().toString())) {
                    mBtConfirm.setEnabled(true);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm_click));
                } else {
                    mBtConfirm.setEnabled(false);
                    mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm));
                }

                // Changing the Editable here triggers this watcher again, so a fee of "007" loses
                // one leading zero per pass, going to "07" and then "7". "0.5" is kept because its
                // second character is the dot.
                Editable etext = mEtMoney.getText();
                String str = editable.toString();
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                if (editable.length() > 1 && editable.charAt(0) == '0') {
                    if (editable.charAt(1) != '.') {
                        etext.delete(0, 1);
                        return;
                    }
                }
                // A lone "." becomes "0.", so the text always starts with a digit before
                // Float.parseFloat in isFull sees it.
                if (".".equals(str)) {
                    etext.insert(0, "0");
                    return;
                }
            }
        });
        // 将2位小数限定在这里
        mEtMoney.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (CommonUtil.isNull(source.toString()))
                    return null;


                // The filter checks the text before the edit (dest). When it already has a decimal
                // part, any insert at or before the dot is allowed. Typing one more digit after
                // the dot is trimmed away once two decimals exist: for "12.34", StrDec is "34" and
                // diff = 3 - 2 = 1, so a one-character source is cut to empty. For "12.3", diff =
                // 0 and the digit passes.
                String temp = dest.toString();
                String[] tempArr = temp.split("\\.");
                if (tempArr.length > 1) {
                    String StrDec = tempArr[1];
                    if (dend <= temp.indexOf(".")) {
                        return null;
                    } else {
                        //判断小数点后位数
                        int diff = (StrDec.length() + 1) - 2;
                        if (diff > 0)
                            return source.subSequence(start, end - diff);
                    }
                }
                return null;
            }
        }});
    }

    /**
     * 检查必填项，未填写时提示
     */
    private boolean isFull() {
        // Fields are checked in screen order and only the first missing one is toasted. A fee that
        // parses to 0 or less, such as "0." or "0.00", is reported with the same message as an
        // empty fee.
        if (mContext == null) {
            return false;
        }
        if ("".equals(mEtRouteName.getText().toString())) {
            ToastUtil.showToast(mContext, "请填写行程名称", Toast.LENGTH_LONG);
            return false;
        }
        if ("".equals(mEtMoney.getText().toString())) {
            ToastUtil.showToast(mContext, "请填写行程费用", Toast.LENGTH_LONG);
            return false;
        }
        if (Float.parseFloat(mEtMoney.getText().toString()) <= 0) {
            ToastUtil.showToast(mContext, "请填写行程费用", Toast.LENGTH_LONG);
            return false;
        }
        if ("".equals(mEtInfo.getText().toString())) {
            ToastUtil.showToast(mContext, "请填写备注", Toast.LENGTH_LONG);
            return false;
        }
        // This shows the active background only; the button's enabled state is left to the text
        // watchers.
        mBtConfirm.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_route_confirm_click));
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            //判断必填项是否为空
            if (isFull()) {
                //添加行程
                addRoute(true);
            }
        }
        if (view.getId() == R.id.ib_decline) {
            decline();
        }
        if (view.getId() == R.id.ib_add) {
            add();
        }
        if (view.getId() == R.id.rlSelectDate) {
            initCalAndShow(new Date());
        }
        if (view.getId() == R.id.ibDuoAndDan) {

            // Switching to single-day writes an empty dateOut, so the next getInOutDate takes its
            // one-day branch. Switching back restores the default two-day range. Both paths reset
            // the start to today, which discards any range picked in the calendar.
            if (mIbDuoAndDan.isSelected()) {
                mIbDuoAndDan.setSelected(false);
                mIbDuoAndDan.setBackgroundResource(R.mipmap.travel_dan_icon);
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

    /**
     * 行程人数减少
     */
    private void decline() {
        // The headcount never goes below 1, and add has no upper bound. Both parse the button
        // text, so it must always hold an integer.
        if (!"1".equals(mBtNum.getText().toString())) {
            int num = Integer.parseInt(mBtNum.getText().toString());
            mBtNum.setText("" + (num - 1));
        }
    }

    /**
     * 行程人数增加
     */
    private void add() {
        int number = Integer.parseInt(mBtNum.getText().toString());
        mBtNum.setText("" + (number + 1));
    }


    /**
     * 设置行程请求数据
     */
    private String setTravelRequestData() {
        // Id "0" is sent for a new entry. The price is reformatted through the "0.00" pattern, and
        // the end date falls back to the start date when mOutday is empty (single-day mode).
        mTravelbean.setId("0");
        mTravelbean.setName(mEtRouteName.getText().toString());
        mTravelbean.setBookingNotice(mEtInfo.getText().toString());
        mTravelbean.setIntroduction(mEtPlan.getText().toString());
        mTravelbean.setNum(mBtNum.getText().toString());
        mTravelbean.setPrice(CommonUtil.getDecimalFormat(mEtMoney.getText().toString().trim(), "0.00"));
        if (!CommonUtil.isNull(mInday)) {
            mTravelbean.setValidBegDate(mInday);
        }
        if (CommonUtil.isNull(mOutday)) {
            mTravelbean.setValidEndDate(mInday);
        } else {
            mTravelbean.setValidEndDate(mOutday);
        }
        String data = JsonUtils.serialize(mTravelbean);

        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is refreshed on every resume so that addRoute sends the latest one. The dates
        // are re-read so that labels reflect whatever is in preferences.
        getNewToken();
        getInOutDate();
    }

    /**
     * 获取最新的tokenId
     */
    private void getNewToken() {
        NlwRequest request = new NlwRequest(true, mContext, null, new NewTokenResponse());
        request.setUrl("https://api.travel.example/product/newTokenId");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                NewTokenResponse newTokenResponse = (NewTokenResponse) object;
                // Stores the new token in the shared profile preferences, where addRoute reads it
                // through getTokenId.
                mProfilePreferences.beginEdit().setTokenId(newTokenResponse.getTokenId()).apply();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    /**
     * 行程添加
     */
    private void addRoute(boolean criticalOperation) {
        // With no connection, submission silently does nothing; no toast is shown here.
        if (!NetworkCheckUtil.isNetworkConnected(mContext)) {
            return;
        }
        GetRouteListRequest getRouteListRequest = new GetRouteListRequest();
        getRouteListRequest.setCustomizedProductJson(setTravelRequestData());
        getRouteListRequest.setPlayerUserId(mProfile.getUserId());
        getRouteListRequest.setTokenId(mProfilePreferences.getTokenId());
        if (mContext == null) {
            mContext = this;
        }
        NlwRequest nlwRequest = new NlwRequest(criticalOperation, mContext, getRouteListRequest, null);
        nlwRequest.setUrl("https://api.travel.example/customized/addOrModifyCustomized");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object object) {
                BaseResponse baseResponse = (BaseResponse) object;
                // Only error code "00000" counts as success; any other code leaves the screen open
                // with no message. On success the broadcast lets other screens react before this
                // one finishes.
                if (baseResponse.getErrCode().equals("00000")) {
                    if (mContext != null) {
                        ToastUtil.showToast(mContext, "添加成功", Toast.LENGTH_LONG);
                    }
                    //发送添加成功广播
                    Intent intent = new Intent("broadcast_travel_add_click_success");
                    sendBroadcast(intent);

                    finish();
                }
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                // After a failure the token is fetched again, so that a retry by the user carries
                // a fresh one.
                ToastUtil.showToast(TravelAddActivity.this, error.getErrorMsg(), Toast.LENGTH_LONG);
                //失败后重新获取token
                getNewToken();
            }

        });
    }

    /**
     * 提示用户是否放弃已编辑的内容
     */
    private void showCheckoutDialog() {
        // The form counts as untouched only when every field still matches its starting state,
        // including the default multi-day date labels. In single-day mode the end label shows
        // today, so the confirmation dialog always appears.
        if ("".equals(mEtRouteName.getText().toString()) && "1".equals(mBtNum.getText().toString()) && "".equals(mEtMoney.getText().toString())
                && "".equals(mEtPlan.getText().toString()) && "".equals(mEtInfo.getText().toString()) && mTvBigin.getText().toString().equals(Common.FORMATTER_MM_DD.format(new Date()))
                && mTvOver.getText().toString().equals(Common.FORMATTER_MM_DD.format(CommonUtil.getOldDate(1)))) {
            finish();
        } else {
            // In this dialog only onCancel closes the screen; onOk and onDismiss leave the user on
            // the form with their input intact.
            MyCustomDialog.CustomDialogOkCancel(mContext, "确定要放弃当前已编辑好的内容吗？", "", "取消", "确定", new MyCustomDialog.OnOkCancelListener() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onOk() {
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }

    }

    /**
     * Both the title-bar back handler and the system back key go through the same discard check,
     * so leaving never skips the prompt.
     */
    public void onClickBack(View v) {
        showCheckoutDialog();
    }

    @Override
    public void onBackPressed() {
        showCheckoutDialog();
    }

    //初始化入住日期、退房日期
    private void initInOutDate() {
        mSp = getSharedPreferences("date", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString("dateIn", Common.FORMATTER1.format(new Date()));
        editor.putString("dateOut", Common.FORMATTER1.format(CommonUtil.getOldDate(1)));
        editor.commit();
    }

    private void getInOutDate() {
        // Stored dates are parsed with yyyy-MM-dd, so whoever writes dateIn/dateOut must use that
        // pattern. If parsing fails, or if begin is empty, the ParseException is caught and the
        // labels keep their previous text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        //从sharedpreferences中获取入住时间
        String begin = mSp.getString("dateIn", "");
        String over = mSp.getString("dateOut", "");
        try {

            if (!"".equals(begin)) {
                mInday = begin;
            }
            if (!"".equals(over)) {
                mOutday = over;
                // The day count comes from the millisecond gap divided by one day, truncated. For
                // example, a start and end two days apart give mXDay "2" and the label "共3日".
                mXDay = String.valueOf(((format.parse(over).getTime() - format.parse(begin).getTime()) / (1000 * 60 * 60 * 24)));
                int count = Integer.parseInt(mXDay);
                count++;
                mTvDays.setText("共" + count + "日");
                mTvBigin.setText(Common.FORMATTER_MM_DD.format(format.parse(begin)));
                mTvOver.setText(Common.FORMATTER_MM_DD.format(format.parse(over)));
            } else {
                // With no end date the range is one day, so both labels show the start date;
                // mOutday keeps its earlier value unless onClick has already cleared it.
                mTvDays.setText("共1日");
                mTvBigin.setText(Common.FORMATTER_MM_DD.format(format.parse(begin)));
                mTvOver.setText(Common.FORMATTER_MM_DD.format(format.parse(begin)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日期弹框显示
     */
    private void initCalAndShow(Date date) {
        // The popup type follows the toggle: 2 for multi-day selection and 1 for single-day.
        if (mIbDuoAndDan.isSelected()) {
            popupWindowTravelCalendar(mBtConfirm, 2);
        } else {
            popupWindowTravelCalendar(mBtConfirm, 1);
        }
    }

    /**
     * 底部弹出日期选择框
     */
    private void popupWindowTravelCalendar(View v, int type) {
        final TravelCalendaPopupWindow calendar = new TravelCalendaPopupWindow(mContext,type);

        calendar.setFocusable(true);
        calendar.setOutsideTouchable(true);
        calendar.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置动画效果
        calendar.setAnimationStyle(R.style.AnimBottomUp);

        // The popup is anchored at the bottom of the window and takes three quarters of the screen
        // height.
        calendar.setHeight(ScreenUtils.getScreenHeight() / 4 * 3);
        // 显示窗口
        calendar.showAtLocation(v, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        calendar.setOnClickReservationListener(new TravelCalendaPopupWindow.OnClickReservationListener() {
            @Override
            public void onClick() {

            }
        });
        calendar.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Re-reading preferences on dismiss is how a range chosen in the popup reaches the
                // labels and mInday/mOutday, whether or not anything was picked.
                getInOutDate();

            }
        });
    }
}
