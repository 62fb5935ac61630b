/*
 * Binds a phone number to the current user after a check with a code sent by SMS. Tapping the code
 * button validates the number, records the request time in the profile preferences, starts a
 * 60-second countdown and asks the server for a code. The confirm button compares the typed code
 * with the one the server returned and, if they match, posts the binding. A successful binding
 * stores the returned identity, fetches the full user profile, saves it and shows a dialog that
 * may lead on to setting a password. A Timer thread drives the countdown through mHandler, which
 * updates the button on the UI thread.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.been.request.GetUserInfoByIdRequest;
import com.galnevel.naliwan.data.been.request.GetVeriCodeRequest;
import com.galnevel.naliwan.data.been.request.PostBindingPhoneRequest;
import com.galnevel.naliwan.data.been.response.GetUserInfoResponse;
import com.galnevel.naliwan.data.been.response.LoginBindingPhoneResponse;
import com.galnevel.naliwan.data.been.response.LoginResponse;
import com.galnevel.naliwan.data.been.response.VeriCodeResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.KeyBoardUtils;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.Timer;
import java.util.TimerTask;

public class LoginBindingPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the code returned by the send request, and confirm proceeds only when the typed code
     * equals it. While it is empty no input can match, because empty input is rejected first.
     */
    private String mVeriCodeStr = "";
    /**
     * Taken from the isNewUser extra when present; only "1" sends the user on to
     * SetPasswordActivity after binding.
     */
    private String mIsNewUser = "0";
    private VeriCodeResponse mVeriCode = new VeriCodeResponse();
    private EditText mEditPhone;
    private EditText mEditVeriCode;
    private Button mBtnVeriCode;
    private Button mBtnConfirm;

    /**
     * Message kinds for mHandler: a countdown tick whose arg1 holds the seconds left, and a toast
     * whose obj holds the text.
     */
    private static final int HANDLER_MSG_TIMER = 100;
    private static final int HANDLER_MSG_OTHERS = 101;
    private Handler mHandler;// 处理更新UI的Handler
    private MyTimerTask mMyTimerTask;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_binding_phone_activity);

        if(getIntent().getStringExtra("isNewUser")!= null)
            mIsNewUser = getIntent().getStringExtra("isNewUser");
        // setupLayout must run before initTimer, because initTimer may disable mBtnVeriCode.
        setupLayout();
        initTimer();
    }

    private void setupLayout(){
        ((TextView)findViewById(R.id.titleText)).setText("关联账号");
        mEditPhone = (EditText)findViewById(R.id.editPhone);
        mEditVeriCode = (EditText)findViewById(R.id.editVeriCode);
        mBtnVeriCode = (Button)findViewById(R.id.btnVerificationCode);
        mBtnVeriCode.setOnClickListener(this);
        mBtnConfirm = (Button)findViewById(R.id.btnConfirm);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnVerificationCode:
                if (TextUtils.isEmpty(mEditPhone.getText())) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (!CheckPhoneNum.isPhone(mEditPhone.getText().toString())) {
                        Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    } else {
                        // The send time is saved before the request, so reopening the screen
                        // within 60 seconds resumes the countdown in initTimer.
                        mProfilePreferences.beginEdit()
                                .setLastVeriCodeTime(System.currentTimeMillis())
                                .apply();
                        mBtnVeriCode.setEnabled(false);
                        // Ticks at once and then every second. The task must be unscheduled, which
                        // holds because the handler swaps in a fresh task when a countdown ends
                        // and the button stays disabled until then.
                        mTimer.schedule(mMyTimerTask, 0, 1000);
                        getVeriCode();
                        KeyBoardUtils.closeKeybord(mEditPhone, mContext);
                    }
                }
                break;
            case R.id.btnConfirm:
                if (TextUtils.isEmpty(mEditVeriCode.getText().toString())) {
                    ToastMsg(mContext, "请输入验证码");
                } else {
                    // The check is local: the typed code must equal the string that the send
                    // request returned in msgInfo.
                    if (!mEditVeriCode.getText().toString().equals(mVeriCodeStr)) {
                        ToastMsg(mContext, "验证码错误，请重新输入");
                    }else{
                        sendBindingPhone();
                    }
                }
                break;
        }
    }

    /**
     * 绑定手机号提示对话框
     * @param phone
     */
    private void bindingSuccessDialog(String phone){
        MyCustomDialog.CustomDialogOk(LoginBindingPhoneActivity.this, "设置成功",
                phone + "已经与您的微信账号成功关联！您的微信和手机号都能登录哪里玩",
                "确定",
                new MyCustomDialog.OnOkListener() {
                    @Override
                    public void onOk() {
                        if(mIsNewUser.equals("1")){
                            Intent intent = new Intent(LoginBindingPhoneActivity.this, SetPasswordActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getVeriCode() {
        final GetVeriCodeRequest getVeriCodeRequest = new GetVeriCodeRequest();
        getVeriCodeRequest.setMobileNo(mEditPhone.getText().toString());
        getVeriCodeRequest.setRemarkInfo("5");
        // Whichever callback fires fills in the toast text, which mHandler then shows as
        // HANDLER_MSG_OTHERS.
        final Message msg = new Message();
        msg.what = HANDLER_MSG_OTHERS;
        final NlwRequest request = new NlwRequest(false, mContext, getVeriCodeRequest, mVeriCode);
        request.setUrl("http://hub.service.example/userlogin/sendDps");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                // The response replaces mVeriCode, and its msgInfo becomes the code the confirm
                // button checks against.
                mVeriCode = (VeriCodeResponse) o;
                msg.obj = "验证码已发送，请注意查收";
                mHandler.sendMessage(msg);
                mVeriCodeStr = mVeriCode.getMsgInfo();
            }
            @Override
            public void error(Error error) {
                msg.obj = "获取验证码失败";
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 绑定手机号
     */
    private void sendBindingPhone(){
        PostBindingPhoneRequest request = new PostBindingPhoneRequest();
        request.setUserId(mProfilePreferences.getUserId());
        request.setMobileNo(mEditPhone.getText().toString());
        request.setMsgInfo(mEditVeriCode.getText().toString());
        NlwRequest req = new NlwRequest(true, mContext, request, new LoginBindingPhoneResponse());
        req.setUrl("http://hub.service.example/userlogin/userBuildMoblie");
        req.execute();
        req.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                // The bind response carries a user id, identifier and signature. They are stored
                // first because getUserInfo reads the user id back from the preferences.
                LoginResponse response = ((LoginBindingPhoneResponse)o).getUserInfo();
                mProfilePreferences.beginEdit()
                        .setUserId(response.getUserId())
                        .setIdentifier(response.getIdentifier())
                        .setUserSig(response.getUserSig())
                        .apply();
                getUserInfo();
            }
            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        GetUserInfoByIdRequest userInfoByIdRequest = new GetUserInfoByIdRequest();
        userInfoByIdRequest.setUserId(mProfilePreferences.getUserId());
        // The user's own id is passed as both user and friend, so the request fetches the user's
        // own profile.
        userInfoByIdRequest.setFriendId(mProfilePreferences.getUserId());
        NlwRequest request = new NlwRequest(true, LoginBindingPhoneActivity.this, userInfoByIdRequest, new GetUserInfoResponse());
        request.setUrl("http://hub.service.example/user/findUserData");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                GetUserInfoResponse res = (GetUserInfoResponse) o;
                saveUserInfo(res);
                // The dialog shows the mobile number from the refreshed profile rather than the
                // typed one.
                bindingSuccessDialog(res.getMobile());
            }
            @Override
            public void error(Error error) {
                ToastMsg(getApplicationContext(), error.getErrorMsg());
            }
        });
    }

    /**
     * 保存用户信息
     *
     * @param res
     */
    private void saveUserInfo(GetUserInfoResponse res) {
        // Marks the user as logged in and copies the profile fields from the response into the
        // profile preferences in one apply.
        mProfilePreferences.beginEdit()
                .setLogined(true)
                .setLoginName(res.getLoginName())
                .setUserId(res.getUserId())
                .setNewUser(res.getNewUser())
                .setBinding(res.getBinding())
                .setInviteCount(res.getCount())
                .setParentLoginName(res.getParentLoginName())
                .setEmployeeId(res.getEmployeeId())
                .setGradeId(res.getGradeId())
                .setRealName(res.getRealName())
                .setBirthDay(res.getBirthDay())
                .setSex(res.getSex())
                .setIdCard(res.getIdCard())
                .setMobile(res.getMobile())
                .setEmail(res.getEmail())
                .setDistId(res.getDistId())
                .setAddress(res.getAddress())
                .setPhoto(res.getPhoto())
                .setCreateDate(res.getCreateDate())
                .setEndDate(res.getEndTime())
                .setStatus(res.getStatus())
                .setUnionId(res.getUnionId())
                .setOpenId(res.getOpenId())
                .setNickName(res.getNickName())
                .setProfitType(res.getProfitType())
                .setMatchStatus(res.getMatchStatus())
                .setPlayerType(res.getPlayerType())
                .setFansNum(res.getFansNum())
                .setPlayerLevel(res.getPlayerLevel())
                .setPlayerLevelUrlImage(res.getLevelUrl())
                .apply();

        // The player type is also written to a separate preferences file named PlayerType.
        mContext.getSharedPreferences("PlayerType", MODE_PRIVATE).edit().putString("PlayerType", res.getPlayerType().toString()).apply();
    }

    /**
     * 初始化定时器
     */
    private void initTimer() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_MSG_TIMER:
                        int second = msg.arg1;
                        if (second > 0) {
                            mBtnVeriCode.setText(String.format("%d秒后重试", second));
                        } else {
                            // At zero the finished task is cancelled and replaced with a fresh
                            // 60-second one, since a TimerTask cannot be scheduled twice. The
                            // button is then restored for a new request.
                            mMyTimerTask.cancel();
                            mMyTimerTask = new MyTimerTask();
                            mBtnVeriCode.setEnabled(true);
                            mBtnVeriCode.setText("获取验证码");
                        }
                        break;
                    case HANDLER_MSG_OTHERS:
                        String otherMsg = (String) msg.obj;
                        ToastMsg(mContext, otherMsg);
                        break;
                    default:
                        break;
                }
            }
        };
        mTimer = new Timer();
        mMyTimerTask = new MyTimerTask();
        // Elapsed milliseconds since the last code request. For example, 15400 ms elapsed gives 60
        // - 15 = 45 seconds left, which resumes a countdown cut short by leaving the screen.
        long lastVeriCodeTime = System.currentTimeMillis() - mProfilePreferences.getLastVeriCodeTime();
        if (lastVeriCodeTime < 60000) {
            mBtnVeriCode.setEnabled(false);
            mMyTimerTask.setRemainSeconds(60 - (int) (lastVeriCodeTime / 1000));
            mTimer.schedule(mMyTimerTask, 0, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops further ticks from being scheduled once the activity is
        // destroyed.
        mTimer.cancel();
    }

    /**
     * Countdown task run on the Timer thread. Each run lowers the remaining seconds and posts the
     * new value, so from the default 60 the button shows 59, 58 and so on until the handler ends
     * it at 0.
     */
    private class MyTimerTask extends TimerTask {

        private int secondes;

        private MyTimerTask() {
            this(60);
        }

        private MyTimerTask(int seconds) {
            this.secondes = seconds;
        }

        /**
         * Called only from initTimer, before scheduling, to resume a partly elapsed countdown.
         */
        public void setRemainSeconds(int secondes) {
            this.secondes = secondes;
        }

        public int getRemainSeconds() {
            return secondes;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = HANDLER_MSG_TIMER;
            // Pre-decrement, so the posted value is already one lower: a task set to 45 posts 44
            // first and reaches 0 after 45 ticks.
            message.arg1 = --secondes;
            mHandler.sendMessage(message);
        }
    }
}
