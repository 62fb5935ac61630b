/*
 * Runs a withdrawal screen. On each resume it loads the user's withdrawable balance from the
 * server, and the user picks a preset amount from a grid. A tap on withdraw then goes through an
 * openid check, a local balance check and a server cap check before a bottom popup asks for an SMS
 * code and submits the withdrawal. A second popup with the same layout handles binding: it sends
 * an SMS code, runs a WeChat authorization, and stores the returned openid. The two popups share
 * mVeriCodeStrResponse and mRemarktpl. Each popup has its own Timer, TimerTask and stored send
 * time, so a 60-second resend countdown can be restored when the activity is created again. Timer
 * ticks reach the UI through mHandler.
 */
package com.galnevel.naliwan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galnevel.inter.MyDialogCallBack;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.WithdrawMoneyTabAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetGoWithdrawCashRequest;
import com.galnevel.naliwan.data.been.request.GetGowithdrawRequest;
import com.galnevel.naliwan.data.been.request.GetRepositoryRequest;
import com.galnevel.naliwan.data.been.request.GetSalesIntegralRequest;
import com.galnevel.naliwan.data.been.request.GetSavaFlagRequest;
import com.galnevel.naliwan.data.been.request.GetVeriCodeRequest;
import com.galnevel.naliwan.data.been.request.GetWithdrawRequest;
import com.galnevel.naliwan.data.been.response.GoWithdrawCashResponse;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.data.been.response.SalesIntegralResponse;
import com.galnevel.naliwan.data.been.response.VeriCodeResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.shareSDK.UMAuthorizationUtils;
import com.galnevel.naliwan.view.calendar.MyGridView;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also registers itself as the static MyCustomDialog.dialogCallBack while it is alive;
 * getCallBackControl, required by that interface, does nothing here.
 */
public class GoWithdrawActivity extends BaseErrorActivity implements View.OnClickListener, MyDialogCallBack {

    private LinearLayout mLayoutWithdraw; // 提现
    private LinearLayout mLayoutAccount; // 绑定新账户
    private LinearLayout mLLRealNameAuth; // 实名认证
    private LinearLayout mLayoutHistory; // 查看历史
    private TextView mTvPrice, mTvAccount, mTvRealName;
    /**
     * Withdrawable balance as text from getUserIntegral; stays empty until the first successful
     * load, and while empty the amount watcher skips its upper-bound clamp and the grid adapter
     * gets no limit.
     */
    private String mPrice = "";
    private String mMonthPrice;
    private EditText mAuthorEtVerifyCode; // 弹出框中验证码输入框
    private EditText mEtVerifyCode; // 验证码输入框
    private ScrollView mScrollView;
    private Timer mTimer;
    private MyTimerTask mMyTimerTask;
    /**
     * Passed to NlwRequest as the response template for the SMS request, then replaced by the
     * parsed response in getVeriCode.
     */
    private VeriCodeResponse mVeriCode = new VeriCodeResponse();
    /**
     * Code text returned by the server for the last SMS request, shared by both popups; empty
     * means no code has been received yet, which the input watchers report as "request a code
     * first".
     */
    private String mVeriCodeStrResponse = "";
    private Handler mHandler = null;
    private PopupWindow mPopupWindowAuth; // 授权验证的PopupWindow
    private PopupWindow mPopupWindowWithdraw; // 提现的PopupWindow
    /**
     * Handed to getSalesDate's request as the response template and replaced with the parsed
     * result; onClick reads getConsumeTotalIntegral from it for the balance check.
     */
    private SalesIntegralResponse mResponse = new SalesIntegralResponse();
    private String mOpenId = "";
    private String mName = "";
    /**
     * Amount picked in the grid; stays empty until an item is tapped, and onClick refuses to
     * withdraw while it is empty.
     */
    private String mWPrice = ""; // 提现金额
    /**
     * Placeholder inner instance so the field is never null before getSalesDate replaces it with
     * the server's user object.
     */
    private SalesIntegralResponse.UserInfoModel mUserInfoModel = mResponse.new UserInfoModel();
    /**
     * Both init methods write this field, and initwidthdrawPop runs second, so it ends at 2 after
     * setup; nothing else in this class reads it.
     */
    private int mVerifyType = 1; // 验证码类型1提现绑定2提现金额认证
    private Button mBtnVerifivationCode;
    private Button mBtnVerifivationCode2;
    private NlwApplication.ProfilePreferences mProfile;
    /**
     * Resend cooldown in seconds, used both as each task's starting count and, times 1000, as the
     * window in milliseconds for restoring a countdown.
     */
    private int mVerifyTime = 60; // 获取验证码倒计时 60秒
    private Timer mTimer2;
    private MyTimerTask2 mMyTimerTask2;
    /**
     * SMS template sent as remarkInfo with each code request; each send button sets it again just
     * before getVeriCode because both popups share the field and setup leaves it at "10".
     */
    private String mRemarktpl =""; // 短信类型
    /**
     * what-codes for mHandler: 100 and 105 carry a tick from the first and second timer task, and
     * 101 and 106 only log and toast msg.obj.
     */
    private static final int HANDLER_MSG_TIMER = 100;
    private static final int HANDLER_MSG_OTHERS = 101;
    private static final int HANDLER_MSG_TIMER_1 = 105;
    private static final int HANDLER_MSG_OTHERS_1 = 106;
    private WithdrawMoneyTabAdapter mAdapter;
    private MyGridView mGvMoney;
    private List<String> list = new ArrayList<String>();
    private EditText mMoneyInputEdit;
    private Dialog myDialog;
    /**
     * Checkbox state reported by the explanation dialog through onIsAgree; 1 means agreeing also
     * saves the "don't show again" flag on the server.
     */
    private int isAgree = 1; // 提示信息下次是否需要提示
    private String misRealName;
    /**
     * Stays 1 until the user agrees, and the explanation dialog's onDismiss closes the activity
     * while it is 1, so dismissing without agreeing leaves the screen.
     */
    private int isDismissAgree = 1;
    /**
     * Reset to true in onResume and cleared once the explanation request starts, so getSalesDate
     * asks for the explanation at most once per resume even though it also runs after a successful
     * withdrawal.
     */
    private boolean isShowFlag = true;
    /**
     * Holds the deduction fee from the last checkWithdrawCash response that had a nonzero fee;
     * starts as "0".
     */
    private String mCashMoney = "0";
    /**
     * Starts at 2; onKeyDown decrements it only while it is above 1, so it drops to 1 on the first
     * back press and then stays there.
     */
    private long lastBackPressedTime = 2; // 按下back键的次数

    /**
     * Sets the static dialog callback before building views, and reads the profile before
     * setupLayout because setupLayout reads the nickname, openid and mobile from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyCustomDialog.dialogCallBack = this;
        setContentView(R.layout.go_withdraw_activity);
        mProfile = getProfilePreferences();
        setupLayout();
    }

    /**
     * Wires the four rows, the amount field and grid, and builds both popups. It then calls
     * initTimer last, because initTimer disables the send buttons, and those buttons exist only
     * after the two popup init methods have run.
     */
    private void setupLayout() {
        ((TextView) findViewById(R.id.titleText)).setText("提现中心");
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        //提现按钮
        mLayoutWithdraw = (LinearLayout) findViewById(R.id.llWithdraw);
        mLayoutWithdraw.setOnClickListener(this);
        //账户按钮
        mLayoutAccount = (LinearLayout) findViewById(R.id.llAccount);
        mLayoutAccount.setOnClickListener(this);
        //实名认证按钮
        mLLRealNameAuth = (LinearLayout) findViewById(R.id.llRealNameAuth);
        mLLRealNameAuth.setOnClickListener(this);
        //查看历史按钮
        mLayoutHistory = (LinearLayout) findViewById(R.id.llHistory);
        mLayoutHistory.setOnClickListener(this);
        mTvPrice = (TextView) findViewById(R.id.tvPrice);
        mTvRealName = (TextView) findViewById(R.id.tvRealName);
        mTvAccount = (TextView) findViewById(R.id.tvAccount);
        //通过Openid来判断绑定用户
        if (!TextUtils.isEmpty(mProfile.getNickName())) {
            if (CommonUtil.isNull(mProfile.getOpenId())) {
                mTvAccount.setText("未绑定");
            } else {
                Log.d("withdraw", "getOpenId>>" + mProfile.getOpenId());
                mTvAccount.setText(mProfile.getNickName());
            }
        }

        mMoneyInputEdit = (EditText) findViewById(R.id.money_input_edt);
        //判断设置的金额不能大于钱包中的金额
        mMoneyInputEdit.addTextChangedListener(new TextWatcher() {

            // String.matches needs a full match, so "^0" only clears the field when its whole text
            // is "0". Larger values are clamped to the integer balance, and setText fires this
            // watcher again. With mPrice "120", typing "1500" becomes "120", and the second pass
            // leaves it alone because 120 is not above 120; the cursor is then moved to the end.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mMoneyInputEdit.getText().toString().matches("^0")) {
                    mMoneyInputEdit.setText("");
                } else if (!TextUtils.isEmpty(mMoneyInputEdit.getText().toString()) && !TextUtils.isEmpty(mPrice) && Integer.parseInt(mMoneyInputEdit.getText().toString()) > Integer.parseInt(mPrice)) {
                    mMoneyInputEdit.setText(mPrice);
                    mMoneyInputEdit.setSelection(mMoneyInputEdit.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mGvMoney = (MyGridView) findViewById(R.id.gvMoney);
        // Preset amounts for the grid. The adapter starts with the empty mPrice and gets the real
        // balance in getSalesDate through setinitDataAdatper.
        list.addAll(java.util.Arrays.asList("10", "50", "100", "200", "500", "1000"));
        mAdapter = new WithdrawMoneyTabAdapter(mContext, list, mPrice);
        mGvMoney.setAdapter(mAdapter);
        mAdapter.setOnCheckItemOnListener(new WithdrawMoneyTabAdapter.OnItemWithdrawListener() {
            // A tapped cell becomes the amount to withdraw and is marked checked in the adapter; a
            // redraw is needed to show the new check mark.
            @Override
            public void itemChecked(int position) {
                mWPrice = list.get(position);
                mAdapter.setCheckItem(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        initpopwidthdrawAuth();
        initwidthdrawPop();
        initTimer();
    }

    /**
     * Runs on first show and on every return, so the balance and account label are fetched again
     * after visiting the real-name or history screens; isShowFlag is reset first so the
     * explanation check can run once for this resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isShowFlag = true;
        getSalesDate();
    }

    // 实名认证的提示信息
    private void getRealExplain() {
        // Fetches the explanation text stored on the server under a fixed key and shows it in the
        // agree/refuse dialog. The request is built with false as its first flag, unlike the true
        // passed by getSalesDate.
        GetRepositoryRequest getRepositoryRequest = new GetRepositoryRequest();
        getRepositoryRequest.setUniqueKey("SMRZSMWA");
        NlwRequest request = new NlwRequest(false,mContext,getRepositoryRequest,new RepositoryResponse());
        request.setUrl("http://hub.withdraw.example/common/getRepositorByUniqueKey");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                RepositoryResponse repositoryResponse = (RepositoryResponse) data;
                showDescriptionDialog(repositoryResponse.getRemark());
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext,error.getErrorMsg());
            }
        });
    }

    /**
     * 显示自定义弹出框
     *
     * @param message
     */
    public void showDescriptionDialog(String message) {
        // Outside touches are disabled so the user must answer. Refuse finishes the activity.
        // Agree with the checkbox at 1 saves the flag and keeps the screen open; agree with it at
        // 0 also finishes. onAgree clears isDismissAgree so that, if onDismiss runs afterwards, it
        // does not close the activity.
        MyCustomDialog.CustomDialogAgreeAndRefuse(mContext,"重要提示",message,"拒绝","同意",new MyCustomDialog.OnAgreeAndRefuseListener() {
            @Override
            public void onAgree() {
                if (isAgree == 1) {
                    isDismissAgree = 0;
                    getSavaDataAgree();
                } else {
                    finish();
                }
            }

            @Override
            public void onRefuse() {
                finish();
            }

            @Override
            public void onIsAgree(int isagree) {
                isAgree = isagree;
            }

            @Override
            public void onDismiss() {
                if (isDismissAgree == 1){
                    finish();
                }
            }
        }).setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Consumes the back key and finishes in both branches, so super.onKeyDown is reached only for
     * other keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (lastBackPressedTime > 1){
                finish();
                lastBackPressedTime--;
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 同意下次不显示
    private void getSavaDataAgree() {
        // Tells the server to store messageFlag "1" for this user; getSalesDate only asks for the
        // explanation when that flag is not "1". No response object or listener is attached.
        GetSavaFlagRequest getSavaFlagRequest = new GetSavaFlagRequest();
        getSavaFlagRequest.setUserId(mProfile.getUserId());
        getSavaFlagRequest.setMessageFlag("1");
        NlwRequest request = new NlwRequest(true,mContext,getSavaFlagRequest,null);
        request.setUrl("http://hub.withdraw.example/user/updateCerShowFlag");
        request.execute();
    }

    /**
     * The trimmed account label is read before the switch because the llAccount case decides
     * between rebinding and first binding by comparing it to the "not bound" text.
     */
    @Override
    public void onClick(View v) {
        String mTvAccountString = mTvAccount.getText().toString().trim(); // 账号名称
        String mTvRealNameString = mTvRealName.getText().toString().trim(); // 实名

        switch (v.getId()) {
            // 点击提现
            case R.id.llWithdraw:
                // The row is disabled to block repeated taps while dialogs or the server check are
                // pending; each branch below, including both checkWithdrawCash outcomes, enables
                // it again.
                mLayoutWithdraw.setEnabled(false);
                // With no stored openid, a dialog asks for WeChat authorization, and its onCancel
                // callback opens the binding popup.
                if (CommonUtil.isNull(mProfilePreferences.getOpenId())) {
                    MyCustomDialog.CustomDialogOkCancel(mContext,"当前仅支持提现到微信钱包，请点击授权。","","取消","授权",new MyCustomDialog.OnOkCancelListener() {
                        @Override
                        public void onOk() {
                            mLayoutWithdraw.setEnabled(true);
                        }

                        @Override
                        public void onCancel() {
                            showPopupWindowAuth();
                            mLayoutWithdraw.setEnabled(true);
                        }

                        @Override
                        public void onDismiss() {
                            mLayoutWithdraw.setEnabled(true);
                        }
                    });
                } else {
                    if (TextUtils.isEmpty(mWPrice)) {
                        ToastMsg(mContext, "请选择提现金额");
                        mLayoutWithdraw.setEnabled(true);
                    } else if (Float.valueOf(mResponse.getConsumeTotalIntegral()) < Float.valueOf(mWPrice)) {
                        MyCustomDialog.CustomDialogOk(mContext, "可提现金额不足，请重新操作。", "", "确定", new MyCustomDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                mLayoutWithdraw.setEnabled(true);
                            }

                            @Override
                            public void onDismiss() {
                                mLayoutWithdraw.setEnabled(true);
                            }
                        });
                    } else {
                        getCheckWithdrawCash();
                    }
                }
                break;
            // 点击微信号
            case R.id.llAccount:
                // Stays disabled until a dialog's onOk or onDismiss runs, or until the binding
                // popup is dismissed, because showPopupWindowAuth's dismiss listener enables it
                // again.
                mLayoutAccount.setEnabled(false);
                if (!mTvAccountString.equals("未绑定")) {
                    MyCustomDialog.CustomDialogOkCancel(mContext,"已绑定微信钱包,是否需要修改绑定？","","取消","修改",new MyCustomDialog.OnOkCancelListener() {
                        @Override
                        public void onOk() {
                            mLayoutAccount.setEnabled(true);
                        }

                        @Override
                        public void onCancel() {
                            showPopupWindowAuth();
                        }

                        @Override
                        public void onDismiss() {
                            mLayoutAccount.setEnabled(true);
                        }
                    });
                } else {
                    showPopupWindowAuth();
                }
                break;
            case R.id.llRealNameAuth:
                Intent intent = new Intent(mContext, RealNameAuthActivity.class);
                // Passes the certification status from the last getSalesDate response; this is
                // null if that request has not succeeded yet.
                intent.putExtra("BROADCAST_ORDER_TYPE", misRealName);
                startActivity(intent);
                break;
            case R.id.llHistory:
                startActivity(new Intent(mContext, GoWithdrawHistoryActivity.class));
                break;
        }
    }

    /**
     * 绑定时微信弹出框
     */
    @SuppressLint({"InflateParams", "ShowToast", "NewApi"})
    private void initpopwidthdrawAuth() {
        // Builds the binding popup once during setup and reuses it for every showing. Its code
        // field, send button and description label are kept in fields or captured by listeners, so
        // the watcher and the SMS request update this popup's own label.
        mLayoutWithdraw.setEnabled(true);
        mVerifyType = 1;
        mRemarktpl = "9"; // 微信绑定或者微信提现 9
        View customView = LayoutInflater.from(this).inflate(R.layout.travel_autho_withdraw_dialog, null);
        mBtnVerifivationCode = (Button) customView.findViewById(R.id.btnVerify);
        ((TextView) customView.findViewById(R.id.tvTitle)).setText("授权验证");
        final TextView tvDescription = (TextView) customView.findViewById(R.id.tvDescription);
        // 验证码输入框
        mAuthorEtVerifyCode = (EditText) customView.findViewById(R.id.etVerifyCode);
        ImageButton closeBtn = (ImageButton) customView.findViewById(R.id.close);

        // Masks the middle four of eleven digits, for example 12345678901 becomes 123****8901; a
        // number that does not match the pattern is shown unchanged.
        tvDescription.setText("验证码将发送至手机号：" + mProfile.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})",
                "$1****$2"));
        tvDescription.setTextColor(Color.parseColor("#000000"));
        mPopupWindowAuth = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mPopupWindowAuth.setBackgroundDrawable(this.getResources().getDrawable(android.R.color.transparent));
        mPopupWindowAuth.setFocusable(true);
        mPopupWindowAuth.setOutsideTouchable(true);
        mPopupWindowAuth.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindowAuth.setAnimationStyle(R.style.AnimBottomUp);
        // 关闭弹出框
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindowAuth != null) {
                    mPopupWindowAuth.dismiss();
                }
            }
        });
        // 点击获取验证码
        mBtnVerifivationCode.setOnClickListener(new View.OnClickListener() {
            // Stores the send time first so initTimer can restore the countdown after recreation,
            // then disables the button and starts mMyTimerTask at once with 1-second ticks.
            @Override
            public void onClick(View v) {
                mProfile.beginEdit().setLastVeriCodeTime(System.currentTimeMillis()).apply();
                mBtnVerifivationCode.setEnabled(false);
                mBtnVerifivationCode.setTextColor(Color.parseColor("#C5C5C5"));
                mTimer.schedule(mMyTimerTask, 0, 1000);
                mRemarktpl = "9"; // 微信绑定或者微信提现 9
                getVeriCode(mProfile.getMobile(), tvDescription);
            }
        });

        // 验证码输入框限制
        mAuthorEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @SuppressWarnings("deprecation")
            @Override
            public void afterTextChanged(Editable s) {
                if (mVeriCodeStrResponse.equals("")) {
                    ToastMsg(mContext, "请先获取验证码");
                    tvDescription.setText("请先获取验证码");
                    tvDescription.setTextColor(Color.parseColor("#CA3232"));
                } else if (CommonUtil.isNull(s.toString())) {
                    tvDescription.setText("请输入验证码");
                    tvDescription.setTextColor(Color.parseColor("#CA3232"));
                } else if (s.toString().length() >= 6) {
                    if (!s.toString().equals(mVeriCodeStrResponse)) {
                        tvDescription.setText("验证码输入有误，请重新输入");
                        tvDescription.setTextColor(Color.parseColor("#CA3232"));
                    } else {
                        tvDescription.setText("");
                        mVeriCodeStrResponse = s.toString();
                        authorization(SHARE_MEDIA.WEIXIN);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mLayoutAccount.setEnabled(true);
    }

    // 显示PopUp窗口
    private void showPopupWindowAuth() {
        mAuthorEtVerifyCode.setFocusableInTouchMode(true);
        mAuthorEtVerifyCode.setFocusable(true);
        mPopupWindowAuth.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.50f;
        getWindow().setAttributes(params);

        PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
                mLayoutAccount.setEnabled(true);
            }
        };

        mPopupWindowAuth.setOnDismissListener(onDismissListener);

        // Posting with zero delay runs showSoftInput after the current UI message, once
        // showAtLocation has been handled, instead of inside this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mAuthorEtVerifyCode.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mAuthorEtVerifyCode, 0);
            }
        }, 0);
    }

    /**
     * Asks the server whether the picked amount can go out this month. isMaxFlag "1" shows the
     * monthly cap message and stops. A deduction of "0" opens the code popup directly. Any other
     * deduction is saved to mCashMoney and shown in a confirm dialog first.
     */
    private void getCheckWithdrawCash() {
        GetGoWithdrawCashRequest getGoWithdrawCashRequest = new GetGoWithdrawCashRequest();
        getGoWithdrawCashRequest.setUserId(mProfile.getUserId());
        getGoWithdrawCashRequest.setIntegralNum(mWPrice);
        NlwRequest request = new NlwRequest(true,mContext,getGoWithdrawCashRequest,new GoWithdrawCashResponse());
        request.setUrl("http://hub.withdraw.example/withdrawCash/checkWithdrawCash");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                GoWithdrawCashResponse withdrawCashResponse = (GoWithdrawCashResponse) data;
                if (withdrawCashResponse.getIsMaxFlag().equals("1")) { // 提现金额已达到最大金额
                    // 不能超提现
                    String textStr = "您（"+withdrawCashResponse.getRealName()+"）的名下本月提现已达到上限："+withdrawCashResponse.getMaxMoney()+"元，" +
                            "本月不可再操作提现。";
                    popWindowWithdrawMaxMoney(textStr);
                    mLayoutWithdraw.setEnabled(true);
                } else {
                    if (withdrawCashResponse.getNowDeductionPrice().equals("0")) { // 没有扳点费用
                        showWidthdrawPop();

                    } else { // 需要扣除金额
                        // 需要提示
                        String textStr = "您（"+withdrawCashResponse.getRealName()+"）的名下本月提现已达到上限，接下来的提现将会扣除 "+withdrawCashResponse.getNowDeductionPrice()+" 元的税点费用，确定要继续提现吗？";
                        mCashMoney = withdrawCashResponse.getNowDeductionPrice();
                        popWindowWithdrawCash(textStr);
                    }
                    mLayoutWithdraw.setEnabled(true);
                }
            }

            @Override
            public void error(Error error) {
                mLayoutWithdraw.setEnabled(true);
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    /**
     * Information-only dialog; both callbacks are empty, so closing it just returns to the screen.
     */
    private void popWindowWithdrawMaxMoney(String msg) {
        MyCustomDialog.CustomDialogOk(mContext, msg, "", "确定", new MyCustomDialog.OnOkListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Shows the fee warning, and only the onCancel callback continues to the verification popup;
     * onOk and onDismiss do nothing.
     */
    private void popWindowWithdrawCash(String msg) {
        MyCustomDialog.CustomDialogOkCancel(mContext, msg, "", "取消", "确定", new MyCustomDialog.OnOkCancelListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {
                showWidthdrawPop();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Same window dimming and deferred keyboard as showPopupWindowAuth, without touching the
     * account row.
     */
    private void showWidthdrawPop() {
        mEtVerifyCode.setFocusableInTouchMode(true);
        mEtVerifyCode.setFocusable(true);
        mPopupWindowWithdraw.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.50f;
        getWindow().setAttributes(params);

        PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        };
        mPopupWindowWithdraw.setOnDismissListener(onDismissListener);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 自动弹出键盘
                InputMethodManager inputManager = (InputMethodManager) mEtVerifyCode.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtVerifyCode, 0);
            }
        }, 0);
    }

    /**
     * 提现弹出窗口
     */
    @SuppressLint({"NewApi", "InflateParams"})
    private void initwidthdrawPop() {
        // Builds the withdrawal popup from the same layout as the binding popup but with its own
        // views, button, timer and send time. It runs after initpopwidthdrawAuth, so mRemarktpl
        // and mVerifyType are left at this popup's values after setup.
        mLayoutWithdraw.setEnabled(true);
        mRemarktpl = "10"; // 提现短信类型10
        mVerifyType = 2;
        View customView = LayoutInflater.from(this).inflate(R.layout.travel_autho_withdraw_dialog, null);
        mBtnVerifivationCode2 = (Button) customView.findViewById(R.id.btnVerify);
        ((TextView) customView.findViewById(R.id.tvTitle)).setText("提现认证");
        final TextView tvDescription = (TextView) customView.findViewById(R.id.tvDescription);
        // 验证码输入框
        mEtVerifyCode = (EditText) customView.findViewById(R.id.etVerifyCode);
        ImageButton closeBtn = (ImageButton) customView.findViewById(R.id.close);
        // 创建一个PopuWidow对象
        mPopupWindowWithdraw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集
        mPopupWindowWithdraw.setBackgroundDrawable(this.getResources().getDrawable(android.R.color.transparent));
        mPopupWindowWithdraw.setFocusable(true);
        // 设置允许在外点击消失
        mPopupWindowWithdraw.setOutsideTouchable(true);
        mPopupWindowWithdraw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindowWithdraw.setAnimationStyle(R.style.AnimBottomUp);

        tvDescription.setText("验证码将发送至手机号：" + mProfile.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})",
                "$1****$2"));
        tvDescription.setTextColor(Color.parseColor("#000000"));

        // 点击获取验证码
        mBtnVerifivationCode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfile.beginEdit().setLastVeriCodeTime2(System.currentTimeMillis()).apply();
                mBtnVerifivationCode2.setEnabled(false);
                mBtnVerifivationCode2.setTextColor(Color.parseColor("#C5C5C5"));
                mTimer2.schedule(mMyTimerTask2, 0, 1000);
                mRemarktpl = "10"; // 提现短信类型10
                getVeriCode(mProfile.getMobile(), tvDescription);
            }
        });

        // 输入的监听
        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @SuppressWarnings("deprecation")
            @Override
            public void afterTextChanged(Editable s) {
                if (mVeriCodeStrResponse.equals("")) {
                    ToastMsg(mContext, "请先获取验证码");
                    tvDescription.setText("请先获取验证码");
                    tvDescription.setTextColor(Color.parseColor("#CA3232"));
                } else if (CommonUtil.isNull(s.toString())) {
                    tvDescription.setText("请输入验证码");
                    tvDescription.setTextColor(Color.parseColor("#CA3232"));
                } else if (s.toString().length() >= 6) {
                    if (!s.toString().equals(mVeriCodeStrResponse)) {
                        tvDescription.setText("验证码输入有误，请重新输入");
                        tvDescription.setTextColor(Color.parseColor("#CA3232"));
                    } else {
                        mVeriCodeStrResponse = s.toString();
                        getGoWidthdraw(mWPrice, mVeriCodeStrResponse);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // 关闭弹出框
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindowWithdraw != null) {
                    mPopupWindowWithdraw.dismiss();
                }
            }
        });

        mLayoutAccount.setEnabled(true);

    }

    /**
     * 友盟后台授权
     */
    private void authorization(SHARE_MEDIA weixin) {
        UMAuthorizationUtils.getAuthorizationUserInfo(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10000:
                        Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
                        Map<String, String> map = (Map<String, String>) msg.obj;
                        mName = map.get("name");
                        mOpenId = map.get("openid");
                        getGoBindWithdraw(mVeriCodeStrResponse);
                        break;
                    case 10001:
                        Toast.makeText(getApplicationContext(), "授权失败:" + (String) msg.obj,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 10002:
                        Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    // 建立用户的基本信息
    private void getSalesDate() {
        // mResponse is both the template handed to the request and the field replaced on success.
        GetSalesIntegralRequest getSalesIntegralRequest = new GetSalesIntegralRequest();
        getSalesIntegralRequest.setUserId(mProfile.getUserId());
        NlwRequest request = new NlwRequest(true,mContext,getSalesIntegralRequest,mResponse);
        request.setUrl("http://hub.withdraw.example/userIntegral/getUserIntegral");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                mResponse = (SalesIntegralResponse) data;
                mUserInfoModel = mResponse.getUser();
                // Only a non-empty nickname from the server replaces the label and the cached
                // nickname, so an empty one leaves the label set in setupLayout.
                if (!mUserInfoModel.getNickName().equals("")) {
                    mTvAccount.setText(mUserInfoModel.getNickName());
                    Log.d("withdraw", "getSalesDate>>" + mUserInfoModel.getNickName());
                    mProfile.beginEdit().setNickName(mUserInfoModel.getNickName()).apply();
                }

                mTvPrice.setText(mResponse.getConsumeTotalIntegral());
                mPrice = mResponse.getConsumeTotalIntegral(); //可提现金额
                mMonthPrice = mResponse.getSumOfMonthExtractPrice();
                misRealName = mResponse.getMessageFlag().getCertificationStatus();
                // Gives the grid the new balance, then redraws it.
                mAdapter.setinitDataAdatper(list, mPrice);
                mAdapter.notifyDataSetChanged();
                if (isShowFlag && !"1".equals(mResponse.getMessageFlag().getMessageFlag())) {
                    isShowFlag = false;
                    getRealExplain();
                }
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    // 提现成功的提示
    private void sucesstime() {
        // Passes null as the button text; tapping OK reloads the balance so the screen shows the
        // amount left after the withdrawal.
        MyCustomDialog.CustomDialogOk(mContext,"提现成功","",null,new MyCustomDialog.OnOkListener() {
            @Override
            public void onOk() {
                getSalesDate();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    // 提现请求
    private void getGoWidthdraw(String price, String msgInfo) {
        // Sends the user id, amount and SMS code. Success or failure both close the verification
        // popup first, then show either the success dialog or the server's error message.
        GetWithdrawRequest getWithdrawRequest = new GetWithdrawRequest();
        getWithdrawRequest.setUserId(mProfile.getUserId());
        getWithdrawRequest.setIntegralNum(price);
        getWithdrawRequest.setMsgInfo(msgInfo);
        NlwRequest request = new NlwRequest(false,mContext,getWithdrawRequest,null);
        request.setUrl("http://hub.withdraw.example/withdrawCash/getWithdrawCash");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                if (mPopupWindowWithdraw != null) {
                    mPopupWindowWithdraw.dismiss();
                }
                sucesstime();
            }

            @Override
            public void error(Error error) {
                if (mPopupWindowWithdraw != null) {
                    mPopupWindowWithdraw.dismiss();
                }
                MyCustomDialog.CustomDialogOk(mContext, error.getErrorMsg(), "", "确定", new MyCustomDialog.OnOkListener() {
                    @Override
                    public void onOk() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });
    }

    // 提现的绑定
    private void getGoBindWithdraw(String MmsgInfo) {
        // Sends the code, openid and WeChat name from authorization. On success the openid is
        // saved in the profile, so later withdraw taps pass the openid check without binding
        // again. The popup closes in both outcomes.
        GetGowithdrawRequest getGowithdrawRequest = new GetGowithdrawRequest();
        getGowithdrawRequest.setMsgInfo(MmsgInfo);
        getGowithdrawRequest.setOpenId(mOpenId);
        getGowithdrawRequest.setNickName(mName);
        getGowithdrawRequest.setUserId(mProfile.getUserId());
        NlwRequest request = new NlwRequest(false,mContext,getGowithdrawRequest,null);
        request.setUrl("http://hub.withdraw.example/userlogin/modefyOpenId");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                ToastMsg(mContext, "绑定成功");
                mTvAccount.setText(mName);
                mProfile.beginEdit().setOpenId(mOpenId).apply();
                if (mPopupWindowAuth != null) {
                    mPopupWindowAuth.dismiss();
                }
            }

            @Override
            public void error(Error error) {
                if (mPopupWindowAuth != null) {
                    mPopupWindowAuth.dismiss();
                }
                Log.d("withdraw", "getGoBindWithdraw>>"+error.getErrorMsg());
                ToastMsg(mContext, "getGoBindWithdraw" + error.getErrorMsg());
            }
        });
    }

    // 获取验证码
    private void getVeriCode(final String phone, final TextView textView) {
        // The template in mRemarktpl at call time selects which SMS is sent. On success the masked
        // number is shown and the returned code is stored in mVeriCodeStrResponse, which the popup
        // watchers compare typed input against.
        GetVeriCodeRequest getVeriCodeRequest = new GetVeriCodeRequest();
        getVeriCodeRequest.setMobileNo(phone);
        getVeriCodeRequest.setRemarkInfo(mRemarktpl);
        NlwRequest request = new NlwRequest(false,mContext,getVeriCodeRequest,mVeriCode);
        request.setUrl("http://hub.withdraw.example/userlogin/sendDps");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                mVeriCode = (VeriCodeResponse) data;
                String strPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                textView.setText("验证码已发送至手机号：" + strPhone);
                textView.setTextColor(Color.parseColor("#000000"));
                mVeriCodeStrResponse = mVeriCode.getMsgInfo();
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, "获取验证码失败");
            }
        });
    }

    /**
     * Runs once from setupLayout. It creates mHandler on the UI thread so ticks from the Timer
     * threads update the buttons there. For each button it then restores a countdown if less than
     * 60 s have passed since the stored send time.
     */
    private void initTimer() {
        if (null == mHandler) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case HANDLER_MSG_TIMER:
                            // A tick with arg1 above 0 shows the remaining seconds. At 0 the task
                            // is cancelled and replaced with a fresh one, because a TimerTask
                            // cannot be scheduled twice; the send button's click schedules
                            // whatever task is in the field.
                            if (msg.arg1 > 0) {
                                mBtnVerifivationCode.setText(String.format("重新获取(%ds)", msg.arg1));
                                mBtnVerifivationCode.setTextColor(Color.parseColor("#C5C5C5"));
                            } else {
                                mMyTimerTask.cancel();
                                mMyTimerTask = new MyTimerTask(mVerifyTime);
                                mBtnVerifivationCode.setEnabled(true);
                                mBtnVerifivationCode.setText("获取验证码");
                                mBtnVerifivationCode.setTextColor(Color.parseColor("#195088"));
                            }
                            break;
                        case HANDLER_MSG_OTHERS:
                            Log.d("withdraw", "HANDLER_MSG_OTHERS>>"+(String) msg.obj);
                            ToastMsg(mContext, "HANDLER_MSG_OTHERS>>"+(String) msg.obj);
                            break;
                        // 第二个定时器表示第二个按钮
                        case HANDLER_MSG_TIMER_1:
                            if (msg.arg1 > 0) {
                                mBtnVerifivationCode2.setText(String.format("重新获取(%ds)", msg.arg1));
                                mBtnVerifivationCode2.setTextColor(Color.parseColor("#C5C5C5"));
                            } else {
                                mMyTimerTask2.cancel();
                                mMyTimerTask2 = new MyTimerTask2(mVerifyTime);
                                mBtnVerifivationCode2.setEnabled(true);
                                mBtnVerifivationCode2.setText("获取验证码");
                                mBtnVerifivationCode2.setTextColor(Color.parseColor("#195088"));
                            }
                            break;
                        case HANDLER_MSG_OTHERS_1:
                            Log.d("withdraw", "HANDLER_MSG_OTHERS_1>>"+(String) msg.obj);
                            ToastMsg(mContext, "HANDLER_MSG_OTHERS_1>>"+(String) msg.obj);
                            break;
                    }

                }
            };
        }
        // Reuses an existing Timer but cancels its old task before replacing it, so two tasks
        // never tick for the same button.
        if (null == mTimer) {
            mTimer = new Timer();
        } else if (null != mMyTimerTask) {
            mMyTimerTask.cancel();
        }
        mMyTimerTask = new MyTimerTask(mVerifyTime);
        // Example: sent 25 000 ms ago gives sl 25000 < 60000, remaining 60 - 25 = 35. The first
        // tick fires at once and shows 34, and the count then falls by one per second to 0.
        long sl = System.currentTimeMillis() - mProfile.getLastVeriCodeTime();
        if (sl < mVerifyTime * 1000) {
            if (null != mBtnVerifivationCode) {
                mBtnVerifivationCode.setEnabled(false);
            }
            mMyTimerTask.setRemainSeconds(mVerifyTime - (int) (sl / 1000));
            mTimer.schedule(mMyTimerTask, 0, 1000);
        }
        // 第二个timer用于第二个获取验证码表示
        if (null == mTimer2) {
            mTimer2 = new Timer();
        } else if (null != mMyTimerTask2) {
            mMyTimerTask2.cancel();
        }
        mMyTimerTask2 = new MyTimerTask2(mVerifyTime);
        long sl2 = System.currentTimeMillis() - mProfile.getLastVeriCodeTime2();
        if (sl2 < mVerifyTime * 1000) {
            if (null != mBtnVerifivationCode2) {
                mBtnVerifivationCode2.setEnabled(false);
            }
            mMyTimerTask2.setRemainSeconds(mVerifyTime - (int) (sl2 / 1000));
            mTimer2.schedule(mMyTimerTask2, 0, 1000);
        }
    }

    /**
     * Counts down on a Timer thread and posts each new value to mHandler, so the decrement runs
     * off the UI thread and only the handler touches views.
     */
    private class MyTimerTask extends TimerTask {
        private int secondes;

        /**
         * Starts from 60 seconds, the same as mVerifyTime; initTimer and the tick handler use the
         * constructor that takes the count.
         */
        private MyTimerTask() {
            secondes = 60;
        }

        private MyTimerTask(int secondes) {
            this.secondes = secondes;
        }

        public int getRemainSeconds() {
            return secondes;
        }

        public void setRemainSeconds(int sec) {
            secondes = sec;
        }

        /**
         * Decrements before sending, so a task that starts at 60 reports 59 first and reports 0 on
         * its sixtieth run, at which point the handler stops it.
         */
        @Override
        public void run() {
            Message message = new Message();
            message.what = HANDLER_MSG_TIMER;
            message.arg1 = --secondes;
            mHandler.sendMessage(message);
        }
    }

    // 第二个TimerTask用于第二个获取验证码表示
    private class MyTimerTask2 extends TimerTask {
        private int secondes;

        private MyTimerTask2() {
            secondes = 60;
        }

        private MyTimerTask2(int secondes) {
            this.secondes = secondes;
        }

        public int getRemainSeconds() {
            return secondes;
        }

        public void setRemainSeconds(int sec) {
            secondes = sec;
        }

        /**
         * Same pre-decrement as MyTimerTask.run; its values drive the second button's label.
         */
        @Override
        public void run() {
            Message message = new Message();
            message.what = HANDLER_MSG_TIMER_1;
            message.arg1 = --secondes;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Clears the static dialog callback only if it still points here, so a newer activity that
     * registered itself keeps its registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyTimer();
        if (MyCustomDialog.dialogCallBack == this) {
            MyCustomDialog.dialogCallBack = null;
        }
    }

    /**
     * Stops both countdowns before finishing; destroyTimer runs again in onDestroy, and its null
     * checks make the second call do nothing.
     */
    @Override
    public void onClickBack(View v) {
        destroyTimer();
        finish();
    }

    /**
     * Cancels the Timers and the pending tasks and nulls all four fields.
     */
    private void destroyTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mMyTimerTask) {
            mMyTimerTask.cancel();
            mMyTimerTask = null;
        }
        if (null != mTimer2) {
            mTimer2.cancel();
            mTimer2 = null;
        }
        if (null != mMyTimerTask2) {
            mMyTimerTask2.cancel();
            mMyTimerTask2 = null;
        }

    }

    @Override
    public void getCallBackControl(TextView mCallPhone, EditText mCallDescription) {

    }


}
