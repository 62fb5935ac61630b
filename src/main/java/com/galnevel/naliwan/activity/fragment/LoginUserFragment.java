/*
 * Drives the login screen, which offers account-and-password login and WeChat authorization login,
 * each allowed only after the consent checkbox is ticked. Either path sends a login request,
 * stores the returned user id and tokens in mProfile, and then calls getUserInfo, which saves the
 * full profile through saveUserInfo. Users whose profit type is "1" go on through getTakeCarToken
 * and getTakeCarUserInfo; all branches, including failures in that vehicle step, end in
 * loginSuccess. loginSuccess broadcasts the login, chooses between phone binding and password
 * setup, and finishes the host activity. The last LoginResponse is kept in mLoginResponse because
 * loginSuccess reads its new-user flag.
 */
package com.galnevel.naliwan.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.LoginBindingPhoneActivity;
import com.galnevel.naliwan.activity.LoginForgetPasswordActivity;
import com.galnevel.naliwan.activity.SetPasswordActivity;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.data.been.request.GetTakeCarTokenRequest;
import com.galnevel.naliwan.data.been.request.GetUserInfoByIdRequest;
import com.galnevel.naliwan.data.been.request.LoginRequest;
import com.galnevel.naliwan.data.been.request.PostWechatLoginRequest;
import com.galnevel.naliwan.data.been.response.GetUserInfoResponse;
import com.galnevel.naliwan.data.been.response.LoginResponse;
import com.galnevel.naliwan.data.been.response.TakeCarTokenResponse;
import com.galnevel.naliwan.http.MD5Utils;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.ScreenUtils;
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

/**
 * All clickable views register this fragment as their listener, so one onClick switch on the view
 * id handles every tap.
 */
public class LoginUserFragment extends BaseFragment implements View.OnClickListener{
    private PasteEditText mEditUserName;
    private EditText mEditPassword;
    private TextView mTvForgetPassword;
    private ImageView mImgPasswordGone;
    private CheckBox mCbRead;
    private TextView mTvNotice;
    private TextView mTvPrivacy;
    private Button mBtnLogin;
    private TextView mTvErrorMsg;
    /**
     * Starts empty and is passed to each login NlwRequest as the response object. It is replaced
     * by the parsed response on success, and loginSuccess later reads is_new_user from it.
     */
    private LoginResponse mLoginResponse = new LoginResponse();
    /**
     * The value read before each toggle decides the tap's effect: true applies the visible icon
     * and plain text, false applies the hidden icon and masking. The flag is then flipped.
     */
    private Boolean mIsShowPassword = false;
    private LinearLayout mLayoutLoginUser;
    private TextView mtvWechatLogin;
    // 推送服务序列号
    private static final int PUSH_SEQUENCE = 4681;
    /**
     * Filled by the WeChat authorization callback and sent by wechatLogin; the same object is
     * reused, so each authorization overwrites the fields of the one before.
     */
    private PostWechatLoginRequest mParams = new PostWechatLoginRequest();
    /**
     * Upward shift applied to the login layout while the soft keyboard is up; keyBoardHide clears
     * the margin only when this is positive.
     */
    private int mMarginTop = 0;
    /**
     * A message with what 200 triggers getUserInfo; any other what only shows a token verification
     * failure toast.
     */
    private Handler chandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200){
                getUserInfo();
            }else {
                ToastUtil.showToast(mContext, "token验证失败", 0);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.login_user_fragment,container,false);
        setupLayout(view);
        return view;
    }

    private void setupLayout(View view) {
        mLayoutLoginUser = (LinearLayout) view.findViewById(R.id.layoutLoginUser);
        mEditUserName = (PasteEditText)view.findViewById(R.id.editUserName);
        mEditPassword = (EditText)view.findViewById(R.id.editPassword);
        mTvForgetPassword = (TextView)view.findViewById(R.id.tvForgetPassword);
        mImgPasswordGone = (ImageView)view.findViewById(R.id.imgPasswordGone);
        mImgPasswordGone.setOnClickListener(this);
        mCbRead = (CheckBox)view.findViewById(R.id.cbRead);
        mTvNotice = (TextView)view.findViewById(R.id.tvNotice);
        mTvPrivacy = (TextView)view.findViewById(R.id.tvPrivacy);
        mBtnLogin = (Button)view.findViewById(R.id.btnLogin);
        mTvErrorMsg = (TextView)view.findViewById(R.id.tvErrorMsg);
        mtvWechatLogin = (TextView) view.findViewById(R.id.tvWechat);
        mTvNotice.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mtvWechatLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the ids of views registered in setupLayout can reach this switch; other ids fall
        // through with no effect.
        switch (v.getId()){
            case R.id.btnLogin:
                // Checks run in order: empty account, then empty password, then consent. Only the
                // first failure is reported, and login runs only when all three pass.
                if (TextUtils.isEmpty(mEditUserName.getText().toString())){
                    mTvErrorMsg.setText("请输入账号");
                }else if (TextUtils.isEmpty(mEditPassword.getText().toString())){
                    mTvErrorMsg.setText("请输入密码");
                }else {
                    //判断是否勾选阅读用户须知
                    if (!mCbRead.isChecked()){
                        showToastShortMsg("请先阅读《用户须知》和《隐私政策》");
                    }else {
                        login();
                    }
                }
                break;
            case R.id.imgPasswordGone:
                if (mIsShowPassword){
                    mImgPasswordGone.setImageDrawable(getResources().getDrawable(R.mipmap.login_password_visible));
                    mEditPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method can move the caret, so it is set back to
                    // the end of the current text.
                    mEditPassword.setSelection(mEditPassword.getText().toString().length());
                }else {
                    mImgPasswordGone.setImageDrawable(getResources().getDrawable(R.mipmap.login_password_gone));
                    mEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEditPassword.setSelection(mEditPassword.getText().toString().length());
                }
                mIsShowPassword = !mIsShowPassword;
                break;
            case R.id.tvForgetPassword:
                // The startType extra tells LoginForgetPasswordActivity which mode to open in; the
                // value is the Chinese for "forgot password".
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginForgetPasswordActivity.class);
                intent.putExtra("startType","忘记密码");
                startActivity(intent);
                break;
            case R.id.tvWechat:
                //判断是否勾选阅读用户须知
                if (!mCbRead.isChecked()){
                    showToastShortMsg("请先阅读《用户须知》和《隐私政策》");
                }else {
                    authorization(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.tvNotice:
                showPrivacyPopWindow(1);
                break;
            case R.id.tvPrivacy:
                showPrivacyPopWindow(2);
                break;
        }
    }

    /**
     * 1为用户须知
     * 2为隐私政策
     * @param type
     */
    private void showPrivacyPopWindow(int type){
        // The popup is anchored to the window's decor view and centered, so its position does not
        // depend on which link was tapped.
        PrivacyPopupWindow privacyPopupWindow = new PrivacyPopupWindow(getActivity(),type);
        privacyPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }

    /**
     * 获取view到顶部的位置
     * @param view
     * @return
     */
    private int getLocationHeight(View view){
        // Returns the screen Y coordinate of the view's bottom edge. For example, a view whose top
        // is at 1200 and whose height is 120 gives 1320. left and right are filled in, but only
        // bottom is returned.
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect.bottom;
    }
    /**
     * Registers keyboard show and hide callbacks on the host activity. On show, the whole login
     * layout is moved up just far enough that the login button stays above the keyboard.
     */
    private void OnKeyBarListener(){
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                int loginBtnNum = getLocationHeight(mBtnLogin);
                int heightNum = 0;
                // The navigation bar height is subtracted only when the device has one; otherwise
                // it counts as zero.
                if(ScreenUtils.checkDeviceHasNavigationBar(mContext)){
                    heightNum = ScreenUtils.getDaoHangHeight(mContext);
                }else {
                    heightNum = 0;
                }

                // num1 is the lowest visible Y above the keyboard. With a screen height of 1920, a
                // navigation bar of 120 and a keyboard of 800, num1 is 1000. A button bottom of
                // 1320 then gives mMarginTop 320.
                int num1 = ScreenSizeUtil.getScreenHeight(getActivity()) - heightNum - height;
                if (loginBtnNum > num1){
                    mMarginTop = loginBtnNum - num1;
                    // The cast requires the layout's parent to be a FrameLayout. A negative top
                    // margin pulls the layout up by mMarginTop pixels.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutLoginUser
                            .getLayoutParams();
                    params.setMargins(0, -mMarginTop, 0, 0);
                    mLayoutLoginUser.setLayoutParams(params);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // The margin is reset to zero, but mMarginTop keeps its last value until the next
                // keyboard show changes it.
                if (mMarginTop>0){
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutLoginUser
                            .getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    mLayoutLoginUser.setLayoutParams(params);
                }


            }
        });
    }

    private void saveUserInfo(GetUserInfoResponse getUserInfoResponse) {
        // Copies every field of the user-info response into the profile editor, marks the user as
        // logged in, and commits everything in one apply call.
        mProfile.beginEdit()
                .setLogined(true)
                .setLoginName(getUserInfoResponse.getLoginName())//登录账户
                .setUserId(getUserInfoResponse.getUserId())
                .setNewUser(getUserInfoResponse.getNewUser())
                .setBinding(getUserInfoResponse.getBinding())
                .setInviteCount(getUserInfoResponse.getCount())
                .setParentLoginName(getUserInfoResponse.getParentLoginName())//邀请人登录名
                .setEmployeeId(getUserInfoResponse.getEmployeeId())
                .setGradeId(getUserInfoResponse.getGradeId())
                .setRealName(getUserInfoResponse.getRealName())
                .setBirthDay(getUserInfoResponse.getBirthDay())
                .setSex(getUserInfoResponse.getSex())
                .setIdCard(getUserInfoResponse.getIdCard())
                .setMobile(getUserInfoResponse.getMobile())
                .setEmail(getUserInfoResponse.getEmail())
                .setDistId(getUserInfoResponse.getDistId())
                .setAddress(getUserInfoResponse.getAddress())
                .setPhoto(getUserInfoResponse.getPhoto())
                .setCreateDate(getUserInfoResponse.getCreateDate())
                .setEndDate(getUserInfoResponse.getEndTime())
                .setStatus(getUserInfoResponse.getStatus())
                .setUnionId(getUserInfoResponse.getUnionId())
                .setOpenId(getUserInfoResponse.getOpenId())
                .setNickName(getUserInfoResponse.getNickName())
                .setProfitType(getUserInfoResponse.getProfitType())
                .setMatchStatus(getUserInfoResponse.getMatchStatus())
                .setPlayerType(getUserInfoResponse.getPlayerType())
                .setFansNum(getUserInfoResponse.getFansNum())
                .setOccupation(getUserInfoResponse.getOccupation())
                .setIntro(getUserInfoResponse.getIntro())
                .setLanguage(getUserInfoResponse.getLang())
                .setServiceArea(getUserInfoResponse.getRegionCity())
                .setPlayerLevel(getUserInfoResponse.getPlayerLevel())
                .setPlayerLevelUrlImage(getUserInfoResponse.getLevelUrl())
                .apply();
        // Player type is also written as a string to a separate preferences file. toString throws
        // a NullPointerException if the response has no player type.
        getContext().getSharedPreferences("PlayerType",Context.MODE_PRIVATE).edit()
                .putString("PlayerType",getUserInfoResponse.getPlayerType().toString()).apply();


    }
    /**
     * 微信授权
     */
    private void authorization(SHARE_MEDIA platform){
        // UMAuthorizationUtils reports the outcome through this Handler. msg.what selects success,
        // failure or cancel, and msg.obj holds either a map of user fields or an error string.
        UMAuthorizationUtils.getAuthorizationUserInfo(getActivity(), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // 授权成功
                    case 10000:
                        showToastShortMsg("授权成功");
                        // On success, obj is expected to be a map keyed by "name" and "unionid".
                        Map<String,String> userInfo = (Map<String,String>)msg.obj;
                        String nickName = userInfo.get("name");
                        String unionId = userInfo.get("unionid");
                        mParams.setNickName(nickName);
                        //获取我的上级用户ID
                        mParams.setParentId(mProfile.getReferrerId());
                        mParams.setUnionId(unionId);
                        long time = System.currentTimeMillis();
                        // The alias is the last eight characters of the unionId followed by the
                        // current millisecond time. For example, unionId ending "ABCDEFGH" at time
                        // 123456 gives "ABCDEFGH123456" before getSampleString reduces it. A null
                        // unionId or one shorter than eight characters makes substring throw.
                        String jiGuangAlias = unionId.substring(unionId.length() - 8) + String.valueOf(time);
                        jiGuangAlias = CommonUtil.getSampleString(jiGuangAlias);
                        mParams.setJiGuangAlias(jiGuangAlias);
                        SharedPreferences sp = getActivity().getSharedPreferences("BDPush",Context.MODE_PRIVATE);
                        // The push channel id defaults to an empty string when none has been
                        // stored under "BDPush".
                        String channelId = sp.getString("channelId","");
                        mParams.setChannelID(channelId);
                        // The alias is passed on so that wechatLogin can bind it to push only
                        // after the server accepts the login.
                        wechatLogin(jiGuangAlias);
                        break;
                    // 授权失败
                    case 10001:
                        showToastShortMsg("授权失败:"+(String)msg.obj);
                        break;
                    // 授权取消
                    case 10002:
                        showToastShortMsg("授权取消");
                        break;
                }
            }
        });
    }
    private void login(){
        final LoginRequest params = new LoginRequest();
        // Login flag "2" is sent with empty remark and message fields; the account text is sent as
        // the mobile number.
        params.setLoginFlag("2");
        params.setMobileNo(mEditUserName.getText().toString());
        params.setRemarkInfo("");
        params.setMsgInfo("");
        long time = System.currentTimeMillis();
        // The account text plus the current millisecond time, reduced by getSampleString, gives a
        // push alias that differs on each login attempt.
        final String jiGuangAlias = CommonUtil.getSampleString(mEditUserName.getText().toString() + String.valueOf(time));
        params.setJiGuangAlias(jiGuangAlias);
        SharedPreferences sp = mContext.getSharedPreferences("BDPush",Context.MODE_PRIVATE);
        String channelId = sp.getString("channelId","");
        params.setChannelID(channelId);
        // Only the MD5 hash from MD5Utils is put on the request, not the typed password.
        params.setPassword(MD5Utils.getPasswordMD5(mEditPassword.getText().toString()));
        //获取我的上级用户ID
        String parentId = mProfile.getReferrerId();
        params.setParentId(parentId);
        NlwRequest nlwRequest = new NlwRequest(true, mContext, params, mLoginResponse);
        String url = "https://api.example/userlogin/login";
        nlwRequest.setUrl(url);
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                // User id and tokens must be in mProfile before getUserInfo runs, because
                // getUserInfo reads the user id from the profile.
                mLoginResponse = (LoginResponse)response;
                mProfile.beginEdit()
                        .setUserId(mLoginResponse.getUserId())
                        .setIdentifier(mLoginResponse.getIdentifier())
                        .setUserSig(mLoginResponse.getUserSig())
                        .setTokenId(mLoginResponse.getTokenId())
                        .apply();
                getUserInfo();
                //获取极光推送别名并绑定
                JPushInterface.setAlias(mContext, 0,jiGuangAlias);
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error code) {
                // Account-login errors go to the inline error text, while WeChat-login errors are
                // shown as a toast.
                mTvErrorMsg.setText(code.getErrorMsg());
            }
        });
    }

    /**
     * 微信登录
     */
    private void wechatLogin(final String jiGuangAlias){
        String url = "https://api.example/userlogin/wechatLogin";
        // Sends mParams exactly as the authorization callback left it: nickname, unionId,
        // referrer, alias and channel id.
        NlwRequest nlwRequest = new NlwRequest(true, getActivity(), mParams, mLoginResponse);
        nlwRequest.setUrl(url);
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                mLoginResponse = (LoginResponse)response;
                mProfile.beginEdit()
                        .setUserId(mLoginResponse.getUserId())
                        .setIdentifier(mLoginResponse.getIdentifier())
                        .setUserSig(mLoginResponse.getUserSig())
                        .setTokenId(mLoginResponse.getTokenId())
                        .apply();
                //获取极光推送别名并绑定
                JPushInterface.setAlias(mContext, 0,jiGuangAlias);
                getUserInfo();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error code) {
                showToastShortMsg(code.getErrorMsg());
            }
        });
    }

    private void getUserInfo(){
        GetUserInfoByIdRequest params = new GetUserInfoByIdRequest();
        //传用户记载ID;
        params.setUserId(mProfile.getUserId());
        // The user's own id is sent as both userId and friendId, so the server returns the
        // logged-in user's own data.
        params.setFriendId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, getActivity(), params, new GetUserInfoResponse());
        nlwRequest.setUrl("https://api.example/user/findUserData");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                GetUserInfoResponse getUserInfoResponse = (GetUserInfoResponse)response;
                saveUserInfo(getUserInfoResponse);
                // getProfitType reads the value that saveUserInfo has just stored. Profit type "1"
                // adds the vehicle-token step, and every other value goes straight to
                // loginSuccess.
                if(mProfile.getProfitType().equals("1")){

                    getTakeCarToken();
                }else{
                    loginSuccess();
                }

                // The success toast appears as soon as the profile is saved, before the
                // vehicle-token step or navigation has finished.
                showToastShortMsg("登录成功");
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error e) {
                showToastShortMsg(e.getErrorMsg());
            }
        });

    }

    /**
    * 获取车辆功能用户的token
    */
    private void getTakeCarToken() {
        GetTakeCarTokenRequest params = new GetTakeCarTokenRequest();
        params.setUserId(mProfile.getUserId());
        NlwRequest request = new NlwRequest(false, getActivity(), params, new TakeCarTokenResponse());
        request.setUrl("https://api.example/userlogin/getManageToken");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                TakeCarTokenResponse tokenResponse = (TakeCarTokenResponse) response;

                // A null or empty manage token counts as no vehicle access. A non-empty token is
                // saved, then read back from the profile and passed to getTakeCarUserInfo.
                if (tokenResponse.getManageToken() != null && !"".equals(tokenResponse.getManageToken())) {
                    mProfile.beginEdit().setTakeCarToken(tokenResponse.getManageToken()).apply();
                    getTakeCarUserInfo(mProfile.getTakeCarToken());
                } else {
                    // mContext is checked before toasting because these callbacks may arrive after
                    // the fragment has lost its context.
                    if(mContext != null) {
                        Toast.makeText(mContext, "当前用户不能使用车辆功能，请联系管理员!", Toast.LENGTH_SHORT).show();
                    }
                    loginSuccess();
                }
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                if(mContext != null) {
                    Toast.makeText(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                // A failed token request still finishes the login, so the vehicle step never
                // blocks entry.
                loginSuccess();
            }
        });
    }
    /**
     * 获取用户信息
     */
    private void getTakeCarUserInfo(String token) {
        JsonUtils.getUserInfoData(getActivity(), token, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is expected to be an Object array whose first element is the list of
                // vehicle-side users.
                List<UserBean> infoBean = (List<UserBean>) (((Object[]) msg.obj)[0]);
                // Only the first bean is stored, after it is stamped with the saved manage token.
                // loginSuccess runs whether or not the list had any entries.
                if (infoBean != null && infoBean.size() > 0) {
                    UserBean bean = infoBean.get(0);
                    bean.token = mProfile.getTakeCarToken();
                    UserInfoUtil.rememberUserInfo(mContext.getApplicationContext(), bean);
                }
                loginSuccess();
            }
        });
    }
    private void loginSuccess() {
        // The broadcast carries the target activity name from the host activity's own intent, so
        // receivers know where to go after login.
        Intent intent = new Intent("broadcast_login_success");
        if (getActivity() != null) {
            intent.putExtra("bundle_target_activity_name", getActivity().getIntent().getStringExtra("bundle_target_activity_name"));
            getActivity().sendBroadcast(intent);
        }

        // Nothing below can run without a host activity, so a detached fragment stops after the
        // broadcast step.
        if (getActivity() == null) {
            return;
        }
        //判断是否有手机号，有设置密码
        if(!CheckPhoneNum.isPhone(mProfile.getMobile())) {

            // The broadcast intent is reused with an explicit class, so the binding activity also
            // receives its action and target-name extra.
            intent.setClass(getActivity(), LoginBindingPhoneActivity.class);
            // isNewUser is "1" only when the last login response says so; a missing flag or any
            // other value gives "0".
            if(mLoginResponse.getIs_new_user() != null && mLoginResponse.getIs_new_user().equals("1")) {
                intent.putExtra("isNewUser", "1");
            } else {
                intent.putExtra("isNewUser", "0");
            }
            startActivity(intent);
        } else {
            if(mLoginResponse.getIs_new_user() != null && mLoginResponse.getIs_new_user().equals("1")) {
                startActivity(new Intent(getActivity(), SetPasswordActivity.class));
            }
        }

        // The host activity is finished on every path that gets here, so the user does not return
        // to the login screen.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
