/*
 * Runs the screen for resetting or setting a password by SMS code: the user enters a phone number,
 * requests a code, then enters the code and a new password. The code the server returns is kept in
 * a field, and the screen compares the typed code with it before it submits the MD5 digest of the
 * new password. A java.util.Timer task counts down once per second on its own thread and posts
 * each count to a main-thread Handler, which relabels or re-enables the code button. The time of
 * the last code request is saved in the profile preferences, so a countdown under 60 seconds old
 * resumes when the screen is recreated.
 */
package com.galnevel.naliwan.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.been.request.GetVeriCodeRequest;
import com.galnevel.naliwan.data.been.request.PostForgetPasswordRequest;
import com.galnevel.naliwan.data.been.response.VeriCodeResponse;
import com.galnevel.naliwan.http.MD5Utils;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.CheckPasswordUtils;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.GetPermissionUtils;
import com.galnevel.naliwan.utils.KeyBoardUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码界面
 */
public class LoginForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditVeriCode;
    private EditText mEditPhone;
    private EditText mEditTextPassword;
    private Button mBtnVeriCode;
    private Button mBtnConfirm;
    private Timer mTimer;
    private MyTimerTask mMyTimerTask;
    private Handler mHandler;
    /**
     * Filled only from a successful getVeriCode response; while it is still empty, a non-empty
     * typed code can never match it.
     */
    private String mVeriCodeStr = "";
    /**
     * The startType extra may replace this; its value picks the modify flag in sendForgetPassword
     * and the success toast.
     */
    private String mTitleStr = "忘记密码";
    /**
     * What-codes for mHandler; handleMessage also accepts a literal 1, which carries code text for
     * the input field.
     */
    private static final int HANDLER_MSG_TIMER = 100;
    private static final int HANDLER_MSG_OTHERS = 101;
    private VeriCodeResponse mVeriCode = new VeriCodeResponse();
    /**
     * Compared with requestCode in onRequestPermissionsResult.
     */
    private final int REQUEST_SMS_PERMISSON = 1;
    private GetPermissionUtils permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forget_password_activity);
        if(getIntent().getStringExtra("startType") != null) {
            mTitleStr = getIntent().getStringExtra("startType");
        }
        setupLayout();
        // Must follow setupLayout, because initTimer may disable mBtnVeriCode right away.
        initTimer();
    }

    private void setupLayout() {
        ((TextView) findViewById(R.id.titleText)).setText(mTitleStr);
        mEditPhone = (EditText) findViewById(R.id.editPhone);
        mEditVeriCode = (EditText) findViewById(R.id.editVeriCode);
        mEditTextPassword = (EditText) findViewById(R.id.editNewPassword);
        mBtnVeriCode = (Button) findViewById(R.id.btnVerificationCode);
        mBtnVeriCode.setOnClickListener(this);
        mBtnConfirm = (Button) findViewById(R.id.btnConfirm);
        mBtnConfirm.setOnClickListener(this);
        // Pre-fills the phone only for a logged-in user whose stored mobile passes the
        // phone-format check.
        if (mProfilePreferences.isLogined() && CheckPhoneNum.isPhone(mProfilePreferences.getMobile())) {
            mEditPhone.setText(mProfilePreferences.getMobile());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order: phone, code present, code matches the last server code, then
            // password; only the first failure shows a toast, and checkPassword shows its own.
            case R.id.btnConfirm:  //确认
                if (TextUtils.isEmpty(mEditPhone.getText().toString())) {
                    ToastMsg(mContext, "请输入手机号码");
                } else if (TextUtils.isEmpty(mEditVeriCode.getText().toString())) { //验证码为空
                    ToastMsg(mContext, "请输入验证码");
                } else if (!mEditVeriCode.getText().toString().equals(mVeriCodeStr)) { //验证码不正确
                    ToastMsg(mContext, "验证码错误，请重新输入");
                } else if (checkPassword(mEditTextPassword.getText().toString())) {
                    sendForgetPassword();
                }
                break;
            case R.id.btnVerificationCode:  //获取验证码

                if (TextUtils.isEmpty(mEditPhone.getText().toString())) {  //判断手机号码是否为空
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!CheckPhoneNum.isPhone(mEditPhone.getText().toString())) {  //判断手机号码是否符合模式
                    Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // Saves the send time before starting the countdown, so initTimer can resume
                    // the remaining seconds if the screen is reopened within a minute.
                    mProfilePreferences.beginEdit().setLastVeriCodeTime(System.currentTimeMillis()).apply();
                    mBtnVeriCode.setEnabled(false);
                    // Delay 0 with a 1000 ms period, so the first run posts 59 at once and the
                    // label changes without waiting a second.
                    mTimer.schedule(mMyTimerTask, 0, 1000);
                    getVeriCode();

                    //动态获取权限
                    isPermission();

                    KeyBoardUtils.closeKeybord(mEditPhone, mContext);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 动态获取权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void isPermission(){

        // A new helper is built on each code request and given mHandler; onDestroy unregisters the
        // last one.
        permission = new GetPermissionUtils(mContext,mProfilePreferences,mHandler);
        permission.isActivity(this);
    }


    /**
     * 获取权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_SMS_PERMISSON:
                // grantResults is empty when the permission request is interrupted, so the length
                // check comes before reading index 0.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //监听验证码
                    permission.jumpPermission();//解锁权限
                    permission.setOberser();            //注册观察者

                }else{
                    Toast.makeText(mContext, "权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }



    private void sendForgetPassword() {

        PostForgetPasswordRequest postForgetPasswordRequest = new PostForgetPasswordRequest();
        // Title "修改密码" sends modify flag "1"; any other title, including the default, sends "2".
        if(mTitleStr.equals("修改密码")) {
            postForgetPasswordRequest.setModifyFlag("1");
        }else {
            postForgetPasswordRequest.setModifyFlag("2");
        }
        postForgetPasswordRequest.setMobileNo(mEditPhone.getText().toString());
        postForgetPasswordRequest.setMsgInfo(mEditVeriCode.getText().toString());
        postForgetPasswordRequest.setRemarkInfo("3");
        // The request carries the digest from MD5Utils, not the typed text.
        postForgetPasswordRequest.setPassword(MD5Utils.getPasswordMD5(mEditTextPassword.getText().toString()));
        NlwRequest nlwRequest = new NlwRequest(true, mContext, postForgetPasswordRequest, null);
        nlwRequest.setUrl("https://hub.shop.example/userpwd/modifyUserPwd");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object obj) {
                // Success toast depends on the title; the screen then closes.
                if(mTitleStr.equals("设置密码")) {
                    ToastMsg(getApplicationContext(), "设置密码成功！");
                }else {
                    ToastMsg(getApplicationContext(), "找回密码成功！");
                }
                finish();
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    /**
     * Returns true only for a non-empty password that passes the complexity check; each rejected
     * case shows its own toast and returns false.
     */
    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastMsg(mContext, "请输入新密码");
        } else if (!CheckPasswordUtils.checkPasswordComplexity(password)) {
            ToastMsg(mContext, "您设置的密码过于简单哦");
        } else {
            return true;
        }
        return false;
    }

    private void getVeriCode() {
        GetVeriCodeRequest getVeriCodeRequest = new GetVeriCodeRequest();
        getVeriCodeRequest.setMobileNo(mEditPhone.getText().toString());
        getVeriCodeRequest.setRemarkInfo("3");   //找回密码
        // One Message is shared by both callbacks; only one of them runs per request, so it is
        // sent once.
        final Message msg = new Message();
        msg.what = HANDLER_MSG_OTHERS;
        // Unlike the submit request, the first argument here is false, and mVeriCode is passed as
        // the response object to fill.
        NlwRequest nlwRequest = new NlwRequest(false, mContext, getVeriCodeRequest, mVeriCode);
        nlwRequest.setUrl("http://hub.shop.example/userlogin/sendDps");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object obj) {
                mVeriCode = (VeriCodeResponse) obj;
                msg.obj = "验证码已发送，请注意查收";
                mHandler.sendMessage(msg);
                // The comparison in onClick uses this value, so a code typed before this callback
                // runs is rejected.
                mVeriCodeStr = mVeriCode.getMsgInfo();
            }

            @Override
            public void error(Error error) {
                msg.obj = "获取验证码失败";
                mHandler.sendMessage(msg);
            }
        });
    }

    private void initTimer() {
        // Created on the main thread in onCreate, so handleMessage can touch views even though the
        // timer posts from its own thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_MSG_TIMER:
                        // Example: arg1 of 42 shows "42s后重试". At 0 the task is cancelled and
                        // replaced, because a TimerTask that has been cancelled or already
                        // scheduled cannot be scheduled again.
                        if (msg.arg1 > 0) {
                            mBtnVeriCode.setText(String.format("%ds后重试", msg.arg1));
                        }else {
                            mMyTimerTask.cancel();
                            mMyTimerTask = new MyTimerTask();
                            mBtnVeriCode.setEnabled(true);
                            mBtnVeriCode.setText("获取验证码");
                        }
                        break;
                    case HANDLER_MSG_OTHERS:
                        ToastMsg(mContext, (String) msg.obj);
                        break;
                    // A message with what 1 puts its string into the code field.
                    case 1:
                        mEditVeriCode.setText((String) msg.obj);
                        break;

                }
            }
        };
        mTimer = new Timer();
        mMyTimerTask = new MyTimerTask();
        // Example: a code was requested 15 s ago, so subTime is 15000, secondes becomes 60 - 15 =
        // 45, and the first run posts 44.
        long subTime = System.currentTimeMillis() - mProfilePreferences.getLastVeriCodeTime();
        if (subTime < 60 * 1000) {
            mBtnVeriCode.setEnabled(false);
            int secondes = 60 - (int) (subTime / 1000);
            mMyTimerTask.setRemainSeconds(secondes);
            mTimer.schedule(mMyTimerTask, 0, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread and drops queued messages, so nothing updates views after the
        // activity is destroyed.
        mTimer.cancel();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (permission != null) {
            permission.unRegisterObserver();
        }
    }

    /**
     * Runs on the Timer thread, so it only posts the count; all view changes happen in mHandler.
     */
    private class MyTimerTask extends TimerTask {
        private int secondes;

        private MyTimerTask() {
            this.secondes = 60;
        }

        private MyTimerTask(int secondes) {
            this.secondes = secondes;
        }

        public void setRemainSeconds(int secondes) {
            this.secondes = secondes;
        }

        public int getRemainSeconds() {
            return this.secondes;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = HANDLER_MSG_TIMER;
            // Pre-decrement: a task starting at 60 posts 59, 58, and so on, and reaches 0 on its
            // 60th run.
            message.arg1 = --secondes;
            mHandler.sendMessage(message);
        }
    }
}
