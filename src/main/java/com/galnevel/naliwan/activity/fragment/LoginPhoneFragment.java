/*
 * Runs a phone-number login screen. It requests an SMS code with a 60-second resend countdown,
 * checks the inputs, and logs in either by phone and code or by WeChat authorization. Both login
 * paths store the returned ids and tokens in mProfile and then call getUserInfo. getUserInfo saves
 * the full profile and, when the profit type is "1", fetches a take-car token and that user's data
 * before loginSuccess. Countdown ticks and code-request results reach the shared mHandler, which
 * updates the button, the error label and the code field. The countdown start time is kept in
 * mProfile so that a recreated fragment resumes the countdown, and onDestroy stops the timer and
 * releases the SMS observers.
 */
package com.galnevel.naliwan.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.LoginBindingPhoneActivity;
import com.galnevel.naliwan.activity.SetPasswordActivity;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.data.been.request.GetTakeCarTokenRequest;
import com.galnevel.naliwan.data.been.request.GetUserInfoByIdRequest;
import com.galnevel.naliwan.data.been.request.GetVeriCodeRequest;
import com.galnevel.naliwan.data.been.request.LoginRequest;
import com.galnevel.naliwan.data.been.request.PostWechatLoginRequest;
import com.galnevel.naliwan.data.been.response.GetUserInfoResponse;
import com.galnevel.naliwan.data.been.response.LoginResponse;
import com.galnevel.naliwan.data.been.response.TakeCarTokenResponse;
import com.galnevel.naliwan.data.been.response.VeriCodeResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.GetPermissionUtils;
import com.galnevel.naliwan.utils.KeyBoardUtils;
import com.galnevel.naliwan.utils.ScreenUtils;
import com.galnevel.naliwan.utils.SmsContent;
import com.galnevel.naliwan.utils.SoftKeyBoardListener;
import com.galnevel.naliwan.utils.shareSDK.UMAuthorizationUtils;
import com.galnevel.naliwan.view.PasteEditText;
import com.galnevel.naliwan.view.PrivacyPopupWindow;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.JsonUtils;
import com.galnevel.takeCar.utils.ScreenSizeUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用手机号登录
 */
public class LoginPhoneFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mLayoutLoginPhone;
    private PasteEditText mEditUserName;
    private EditText mEditVerificationCode;
    private Button mBtnVerifivationCode;
    private CheckBox mCbRead;
    private TextView mTvNotice;
    private TextView mTvPrivacy;
    private Button mBtnLogin;
    /**
     * One Timer thread runs MyTimerTask once a second. It is created in initTimer and cancelled in
     * onDestroy, after which it can no longer schedule tasks.
     */
    private Timer mTimer;
    /**
     * Holds the current countdown task. A java.util.TimerTask cannot be scheduled a second time,
     * so the handler swaps in a fresh instance each time the countdown reaches zero, ready for the
     * next code request.
     */
    private MyTimerTask mMyTimerTask;
    /**
     * Main-thread handler that receives timer ticks and the result text of code requests. It is
     * also handed to GetPermissionUtils in isPermission, and it is built in initTimer before any
     * tick is scheduled.
     */
    private Handler mHandler;
    private TextView mTvErrorMsg;
    /**
     * Holds the code text from the last successful code request and stays empty until one arrives.
     * While it is empty, the login click skips the local comparison and leaves the check to the
     * server.
     */
    private String mVeriCodeStr = "";
    /**
     * Starts as an empty response rather than null, so loginSuccess can call getIs_new_user even
     * before a login call has replaced it.
     */
    private LoginResponse mLoginResponse = new LoginResponse();
    private VeriCodeResponse mVeriCode = new VeriCodeResponse();
    /**
     * What codes for mHandler: TIMER carries the remaining seconds in arg1, and OTHERS carries a
     * String for the error label.
     */
    private static final int HANDLER_MSG_TIMER = 100;
    private static final int HANDLER_MSG_OTHERS = 101;
    private SmsContent smsContent;
    /**
     * unRegisterObserver unregisters smsContent only while this flag is true, and then clears it.
     */
    private boolean isRegisterObserver = false;
    private GetPermissionUtils permission;//动态权限
    /**
     * Matched in onRequestPermissionsResult; grant results for any other request code are ignored.
     */
    private final int REQUEST_SMS_PERMISSON = 1;//动态权限请求码
    /**
     * Reused across WeChat attempts; authorization overwrites its fields before each wechatLogin
     * call.
     */
    private PostWechatLoginRequest mParams = new PostWechatLoginRequest();//微信登录 所需参数

    private TextView mtvWechatLogin;//微信登录 按钮
    private int mMarginTop = 0;

    private Handler chandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                getUserInfo();
            } else {
                ToastUtil.showToast(mContext, "token验证失败", 0);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_phone_fragment, container, false);
        // setupLayout must run before initTimer, because initTimer may disable the verification
        // button and schedule ticks that update it.
        setupLayout(rootView);
        initTimer();
        return rootView;
    }

    private void setupLayout(View view) {
        mLayoutLoginPhone = view.findViewById(R.id.layoutLoginPhone);
        mEditUserName = view.findViewById(R.id.editUserName);
        mEditVerificationCode = view.findViewById(R.id.editVerificationCode);
        mBtnVerifivationCode = view.findViewById(R.id.btnVerificationCode);
        mCbRead = view.findViewById(R.id.cbRead);
        mTvNotice = view.findViewById(R.id.tvNotice);
        mTvPrivacy = view.findViewById(R.id.tvPrivacy);
        mBtnLogin = view.findViewById(R.id.btnLogin);
        mtvWechatLogin = view.findViewById(R.id.tvWechat);
        mTvErrorMsg = view.findViewById(R.id.tvErrorMsg);
        mBtnVerifivationCode.setOnClickListener(this);
        mTvNotice.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mtvWechatLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // Checks run in order and only the first failure is reported: empty phone, empty
                // code, a code that differs from the one last returned by the server, then an
                // unchecked agreement box. Only when all of them pass is the label cleared and
                // login started.
                if (TextUtils.isEmpty(mEditUserName.getText().toString())) {
                    mTvErrorMsg.setText("请输入手机号");
                } else if (TextUtils.isEmpty(mEditVerificationCode.getText().toString())) {
                    mTvErrorMsg.setText("请输入验证码");
                } else if (!TextUtils.isEmpty(mVeriCodeStr) && !mEditVerificationCode.getText().toString().equals(mVeriCodeStr)) {
                    mTvErrorMsg.setText("您填写的手机号或验证码有误");
                } else if (!mCbRead.isChecked()) {
                    showToastShortMsg("请先阅读《用户须知》和《隐私政策》");
                } else {
                    mTvErrorMsg.setText("");
                    login();
                }
                break;
            case R.id.btnVerificationCode:
                if (TextUtils.isEmpty(mEditUserName.getText().toString())) {
                    mTvErrorMsg.setText("请输入手机号");
                } else if (mEditUserName.getText().toString().length() != 11) {
                    mTvErrorMsg.setText("您填写的手机号有误");
                } else {
                    mTvErrorMsg.setText("");
                    // 记录当前发送验证码的时间，当页面重启后用来判断时间是否满1分钟
                    mProfile.beginEdit().setLastVeriCodeTime(System.currentTimeMillis()).apply();
                    // The button stays disabled until the handler sees the countdown reach zero.
                    // The countdown is scheduled before the request is sent, so it runs even if
                    // sending fails; its first tick fires at once and shows 59.
                    mBtnVerifivationCode.setEnabled(false);
                    // 开始倒计时
                    mTimer.schedule(mMyTimerTask, 0, 1000);
                    //动态获取读取验证码权限
                    isPermission();
                    //请求验证码
                    getVeriCode();
                    //输入收起键盘
                    KeyBoardUtils.closeKeybord(mEditUserName,mContext);
                }
                break;
            // Index 1 opens the user notice and index 2 the privacy policy in PrivacyPopupWindow.
            case R.id.tvNotice:
                showPrivacyPopWindow(1);
                break;
            case R.id.tvPrivacy:
                showPrivacyPopWindow(2);
                break;
            case R.id.tvWechat:
                // WeChat login needs the same agreement box as phone login, but none of the phone
                // or code checks.
                if (!mCbRead.isChecked()) {
                    showToastShortMsg("请先阅读《用户须知》和《隐私政策》");
                } else {
                    authorization(SHARE_MEDIA.WEIXIN);
                }
                break;
        }
    }

    /**
     * Counts down from secondes, posting each value to mHandler from the Timer's background thread
     * so that the views are changed on the main thread. Starting at 60, ticks post 59, 58 and so
     * on down to 0, and on 0 the handler resets the button.
     */
    private class MyTimerTask extends TimerTask {
        private int secondes = 60;

        private MyTimerTask() {

        }

        private MyTimerTask(int seconds) {
            this.secondes = seconds;
        }

        public void setRemainSeconds(int seconds) {
            this.secondes = seconds;
        }

        public int getRemainSeconds() {
            return secondes;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = HANDLER_MSG_TIMER;
            // Decrements before sending, so the posted value is what remains after this tick. With
            // a restored start of 45, the first message shows 44.
            this.secondes--;
            msg.arg1 = this.secondes;
            mHandler.sendMessage(msg);
        }
    }

    /**
     *   弹出隐私政策窗口
     * @param index
     */
    private void showPrivacyPopWindow(int index) {
        // Shown centered over the activity's decor view, so the fragment must be attached to an
        // activity when this is called.
        new PrivacyPopupWindow(getActivity(),index).showAtLocation(
                getActivity().getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    private int getLocationHeight(View view) {
        //获取当前控件在屏幕上的位置，返回其底部的Y坐标
        Rect mRect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mRect.left = location[0];
        mRect.top = location[1];
        mRect.right = mRect.left + view.getWidth();
        mRect.bottom = mRect.top + view.getHeight();
        return mRect.bottom;
    }

    private void OnKeyBarListener() {
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //可视高度 = 屏幕高度 - 底部导航栏高度 - 键盘高度
                int BtnLengthParams = getLocationHeight(mBtnLogin);//按钮底部距离
                int h = ScreenUtils.checkDeviceHasNavigationBar(mContext) ? ScreenUtils.getDaoHangHeight(mContext) : 0;
                int LoginParams = ScreenSizeUtil.getScreenHeight(getActivity()) - h - height;
                // 按钮底部低于键盘以上的可视区域时，布局上移
                // 需要的移动距离 = 按钮底部Y位置 - 可视高度
                if(BtnLengthParams > LoginParams){
                    mMarginTop = BtnLengthParams - LoginParams;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutLoginPhone.getLayoutParams();
                    layoutParams.setMargins(0,-mMarginTop,0,0);
                    mLayoutLoginPhone.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘收起时恢复布局位置
                if (mMarginTop > 0){
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutLoginPhone.getLayoutParams();
                    layoutParams.setMargins(0,0,0,0);
                    mLayoutLoginPhone.setLayoutParams(layoutParams);
                }
            }
        });
    }


    /**
     *  授权 登录
     * @param platform
     */
    private void authorization(SHARE_MEDIA platform){
        
        // The handler acts on three codes: 10000 with a map of user data in msg.obj, 10001 with a
        // failure string, and 10002 for a cancellation; other codes are ignored.
        UMAuthorizationUtils.getAuthorizationUserInfo(getActivity(),new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 10000:
                        showToastShortMsg("授权成功");
                        Map<String,String> map = (Map<String, String>) msg.obj;
                        String name = map.get("name");
                        String unionid = map.get("unionid");
                        mParams.setNickName(name);
                        // The referrer id from the profile is sent as the parent id, the same as
                        // in phone login.
                        mParams.setParentId(mProfile.getReferrerId());
                        // Builds the alias from the last eight characters of the unionid plus the
                        // current milliseconds, passed through CommonUtil.getSampleString. The
                        // same value is sent to the server and later bound in JPush by
                        // wechatLogin.
                        String alias = CommonUtil.getSampleString(unionid.substring(unionid.length() - 8) + String.valueOf(System.currentTimeMillis()));
                        mParams.setJiGuangAlias(alias);
                        mParams.setUnionId(unionid);
                        // The channel id comes from the BDPush preferences and defaults to an
                        // empty string when none is stored.
                        mParams.setChannelID(getActivity().getSharedPreferences("BDPush", Context.MODE_PRIVATE).getString("channelId", ""));
                        wechatLogin(alias);
                        break;
                    case 10001:
                        showToastShortMsg("授权失败:" + (String) msg.obj);
                        break;
                    case 10002:
                        showToastShortMsg("授权取消");
                        break;
                }
            }
        });
    }

    /**
     *  验证 权限
     */
    private void isPermission(){
        // A new helper is built on each code request and replaces the previous reference. It
        // receives mHandler, which treats what 1 as text for the code field.
        permission = new GetPermissionUtils(mContext,mProfile,mHandler);
        permission.isFragment(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_SMS_PERMISSON: {
                // Only the first grant result is checked. On grant, jumpPermission and setOberser
                // are called on the helper from the latest code request; on denial a toast is
                // shown and nothing else happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permission.jumpPermission();
                    permission.setOberser();
                } else {
                    Toast.makeText(mContext, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            }
        }
    }

    // 保存用户信息
    private void saveUserInfo(GetUserInfoResponse data) {
        // Copies the user-info response into the profile in one edit and marks the user as logged
        // in. getUserInfo reads getProfitType right after this, so that value comes from this
        // response.
        mProfile.beginEdit()
                .setLogined(true)
                .setLoginName(data.getLoginName())
                .setUserId(data.getUserId())
                .setNewUser(data.getNewUser())
                .setBinding(data.getBinding())
                .setInviteCount(data.getCount())
                .setParentLoginName(data.getParentLoginName())
                .setEmployeeId(data.getEmployeeId())
                .setGradeId(data.getGradeId())
                .setRealName(data.getRealName())
                .setBirthDay(data.getBirthDay())
                .setSex(data.getSex())
                .setIdCard(data.getIdCard())
                .setMobile(data.getMobile())
                .setEmail(data.getEmail())
                .setDistId(data.getDistId())
                .setAddress(data.getAddress())
                .setPhoto(data.getPhoto())
                .setCreateDate(data.getCreateDate())
                .setEndDate(data.getEndTime())
                .setStatus(data.getStatus())
                .setUnionId(data.getUnionId())
                .setOpenId(data.getOpenId())
                .setNickName(data.getNickName())
                .setProfitType(data.getProfitType())
                .setMatchStatus(data.getMatchStatus())
                .setPlayerType(data.getPlayerType())
                .setFansNum(data.getFansNum())
                .setOccupation(data.getOccupation())
                .setIntro(data.getIntro())
                .setLanguage(data.getLang())
                .setServiceArea(data.getRegionCity())
                .setPlayerLevel(data.getPlayerLevel())
                .setPlayerLevelUrlImage(data.getLevelUrl())
                .apply();
    }

    // 获取验证码
    private void getVeriCode() {
        GetVeriCodeRequest req = new GetVeriCodeRequest();
        // The phone number is read from the field at request time, and the remark info is the same
        // "4" that login sends.
        req.setMobileNo(mEditUserName.getText().toString());
        req.setRemarkInfo("4");
        // One message per request, sent once from whichever callback fires, with what set to
        // HANDLER_MSG_OTHERS so its text lands in the error label.
        final Message msg = new Message();
        msg.what = HANDLER_MSG_OTHERS;
        NlwRequest nlwRequest = new NlwRequest(false, mContext, req, mVeriCode);
        nlwRequest.setUrl("https://api.service.example/userlogin/sendDps");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                mVeriCode = (VeriCodeResponse) data;
                msg.obj = "验证码已发送，请注意查收";
                mHandler.sendMessage(msg);
                // Keeps the code text from the response so the login click can compare it locally.
                mVeriCodeStr = mVeriCode.getMsgInfo();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                msg.obj = error.getErrorMsg();
                mHandler.sendMessage(msg);
            }
        });
    }

    // 登陆
    private void login() {
        // Sends the phone number and the typed code with an empty password; the login flag and
        // remark info are fixed values.
        LoginRequest req = new LoginRequest();
        req.setLoginFlag("1");
        req.setMobileNo(mEditUserName.getText().toString());
        req.setRemarkInfo("4");
        req.setMsgInfo(mEditVerificationCode.getText().toString());
        req.setPassword("");
        req.setParentId(mProfile.getReferrerId());
        req.setChannelID(mContext.getSharedPreferences("BDPush", Context.MODE_PRIVATE).getString("channelId", ""));
        // The alias is the phone number plus the current milliseconds passed through
        // getSampleString. It is made final so the success callback can bind the same value in
        // JPush.
        final String alias = CommonUtil.getSampleString(mEditUserName.getText().toString() + String.valueOf(System.currentTimeMillis()));
        req.setJiGuangAlias(alias);
        NlwRequest nlwRequest = new NlwRequest(true, mContext, req, mLoginResponse);
        nlwRequest.setUrl("https://api.service.example/userlogin/login");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                mLoginResponse = (LoginResponse) data;
                // Ids and tokens are written before getUserInfo, because getUserInfo reads the
                // user id from the profile.
                mProfile.beginEdit()
                        .setUserId(mLoginResponse.getUserId())
                        .setIdentifier(mLoginResponse.getIdentifier())
                        .setUserSig(mLoginResponse.getUserSig())
                        .setTokenId(mLoginResponse.getTokenId())
                        .apply();
                getUserInfo();
                // After a successful phone login the SMS observers are no longer needed, so they
                // are released here. The WeChat path does not call this.
                unRegisterObserver();
                //绑定 极光 别名
                JPushInterface.setAlias(mContext, 0, alias);
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                // Phone-login errors go to the inline label, while the WeChat and user-info paths
                // show them as toasts.
                mTvErrorMsg.setText(error.getErrorMsg());
            }
        });
    }

    /**
     * 微信登录
     *
     * @param alias
     */
    private void wechatLogin(final String alias) {
        // Posts the mParams that authorization filled in, then follows the same steps as login:
        // store ids and tokens, fetch the profile, and bind the alias.
        NlwRequest nlwRequest = new NlwRequest(true, getActivity(), mParams, mLoginResponse);
        nlwRequest.setUrl("https://api.service.example/userlogin/wechatLogin");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                mLoginResponse = (LoginResponse) data;
                mProfile.beginEdit()
                        .setUserId(mLoginResponse.getUserId())
                        .setIdentifier(mLoginResponse.getIdentifier())
                        .setUserSig(mLoginResponse.getUserSig())
                        .setTokenId(mLoginResponse.getTokenId())
                        .apply();
                // 获取用户信息
                getUserInfo();

                //绑定 极光 别名
                JPushInterface.setAlias(mContext, 0, alias);
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                showToastShortMsg(error.getErrorMsg());
            }
        });
    }

    // 获取用户信息
    private void getUserInfo() {
        GetUserInfoByIdRequest req = new GetUserInfoByIdRequest();
        // Asks for the logged-in user's own data, so the same id is sent as both the user id and
        // the friend id.
        req.setUserId(mProfile.getUserId());
        req.setFriendId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, getActivity(), req, new GetUserInfoResponse());
        nlwRequest.setUrl("https://api.service.example/user/findUserData");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                GetUserInfoResponse response = (GetUserInfoResponse) data;
                saveUserInfo(response);
                // Profit type "1" adds the take-car token step before loginSuccess; any other
                // value finishes at once. On error there is no navigation and the screen stays
                // open.
                if (mProfile.getProfitType().equals("1")) {
                    getTakeCarToken();
                } else {
                    loginSuccess();
                }
                // The success toast is shown as soon as either branch has started, not after the
                // take-car steps finish.
                showToastShortMsg("登录成功");
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                showToastShortMsg(error.getErrorMsg());
            }
        });
    }

    /**
     * 登录成功 解除短信监听
     */
    private void unRegisterObserver() {
        //解除监听
        if (smsContent != null && isRegisterObserver) {
            // Unregisters smsContent only when it is set and registered, then clears the flag, so
            // a later call from onDestroy does nothing here.
            mContext.getContentResolver().unregisterContentObserver(smsContent);
            isRegisterObserver = false;
        }
        // The helper's own observers are released whenever isPermission has created a helper.
        if (permission != null) {
            permission.unRegisterObserver();
        }
    }

    /**
     * 获取 打车  token
     */
    private void getTakeCarToken() {
        // Every outcome ends in loginSuccess. A non-empty token is stored and used to load the
        // take-car user first, while a null or empty token, or a request error, only shows a
        // toast.
        GetTakeCarTokenRequest request = new GetTakeCarTokenRequest();
        request.setUserId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(false, getActivity(), request, new TakeCarTokenResponse());
        nlwRequest.setUrl("https://api.service.example/userlogin/getManageToken");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                TakeCarTokenResponse response = (TakeCarTokenResponse) data;
                if (response.getManageToken() != null && !"".equals(response.getManageToken())) {
                    mProfile.beginEdit().setTakeCarToken(response.getManageToken()).apply();
                    // Reads the token back from the profile, where it was just set to the response
                    // value.
                    getTakeCarUserInfo(mProfile.getTakeCarToken());
                } else {
                    Toast.makeText(getActivity(), "当前用户不能使用车辆功能，请联系管理员!", Toast.LENGTH_SHORT).show();
                    loginSuccess();
                }
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                Toast.makeText(getActivity(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                loginSuccess();
            }
        });
    }

    /**
     * 获取 打车 个人信息
     *
     * @param token
     */
    private void getTakeCarUserInfo(String token) {
        JsonUtils.getUserInfoData(getActivity(), token, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The handler expects msg.obj to be an Object array whose first element is the
                // user list. Only the first user is kept, with the stored take-car token attached
                // before it is remembered, and loginSuccess runs even when the list is null or
                // empty.
                Object[] args = (Object[]) msg.obj;
                List<UserBean> userBeanList = (List<UserBean>) args[0];
                if (userBeanList != null && userBeanList.size() > 0) {
                    UserBean user = userBeanList.get(0);
                    user.token = mProfile.getTakeCarToken();
                    UserInfoUtil.rememberUserInfo(mContext.getApplicationContext(), user);
                }
                loginSuccess();
            }
        });
    }


    private void loginSuccess() {
        // Async callbacks can arrive after the fragment is detached. With no activity there is
        // nothing to broadcast from or to finish, so the method returns.
        if (getActivity() == null) {
            return;
        }
        // The login-success broadcast passes on the target activity name from the launching
        // intent.
        Intent outIntent = new Intent("broadcast_login_success");
        outIntent.putExtra("bundle_target_activity_name", getActivity().getIntent().getStringExtra("bundle_target_activity_name"));
        getActivity().sendBroadcast(outIntent);
        if(!CheckPhoneNum.isPhone(mProfile.getMobile())){
            // The intent that was just broadcast is reused to open the phone-binding screen when
            // the stored mobile is not a valid phone number. It carries isNewUser "1" when the
            // login response marks a new user, and "0" otherwise.
            outIntent.setClass(getActivity(), LoginBindingPhoneActivity.class);
            if (mLoginResponse.getIs_new_user() != null && mLoginResponse.getIs_new_user().equals("1")){
                outIntent.putExtra("isNewUser", "1");
            } else {
                outIntent.putExtra("isNewUser","0");
            }
            startActivity(outIntent);
        }else{
            // 如果是新用户，启动设置密码界面
            if (this.mLoginResponse.getIs_new_user() != null && this.mLoginResponse.getIs_new_user().equals("1")){
                // Users who already have a valid phone get the set-password screen only when the
                // login response marked them as new.
                Intent intent = new Intent(getActivity(),SetPasswordActivity.class);
                startActivity(intent);
            }
        }

        // Finishes the login activity in every case, after any follow-up screen has been started.
        getActivity().finish();
    }

    private void initTimer() {
        // Created in onCreateView on the main thread, so its messages are handled there and may
        // update views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_MSG_TIMER:
                        // An arg1 above zero updates the label. Zero cancels the task and replaces
                        // it with a fresh one, because a cancelled TimerTask cannot be scheduled
                        // again, then re-enables the button.
                        if (msg.arg1 > 0) {
                            mBtnVerifivationCode.setText(String.format("%d秒后重试", msg.arg1));
                        } else {
                            // 计时结束，复位
                            mMyTimerTask.cancel();
                            mMyTimerTask = new MyTimerTask();
                            mBtnVerifivationCode.setEnabled(true);
                            mBtnVerifivationCode.setText("发送验证码");
                        }
                        break;
                    case HANDLER_MSG_OTHERS:
                        mTvErrorMsg.setText((String) msg.obj);
                        break;
                    case 1:
                        // Fills the code field with the String in msg.obj.
                        mEditVerificationCode.setText((String) msg.obj);
                        break;
                }
            }
        };
        // 初始化定时器
        mTimer = new Timer();
        mMyTimerTask = new MyTimerTask();
        // 判断当前时间与上次发送验证码的时间差，如果小于1分钟则倒计时
        long timeGab = System.currentTimeMillis() - mProfile.getLastVeriCodeTime();
        if (timeGab < 60 * 1000) {
            mBtnVerifivationCode.setEnabled(false);
            mMyTimerTask.setRemainSeconds(60 - (int) (timeGab / 1000));
            mTimer.schedule(mMyTimerTask, 0, 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops background ticks from posting to views that are gone, and
        // unRegisterObserver releases any SMS observers that are still registered.
        super.onDestroy();
        // 退出时取消定时器
        mTimer.cancel();
        unRegisterObserver();
    }
}
