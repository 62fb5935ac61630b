/*
 * Base activity for screens built on the Tencent chat fragment activity. It adds access to the
 * application and its profile and setting preferences, back handling that hides the keyboard,
 * toasts, one- and two-button custom dialogs, a token check and account logout. onCreate fills the
 * application and preference fields that the other methods read, so they are valid only after it.
 * Logout clears the profile except a few kept keys, signs out of IM and resets the chat singletons
 * on success, broadcasts the logout and opens the login screen. onResume and onPause report page
 * visits to Baidu Mobile Stats.
 */
package com.galnevel.naliwan.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.TencentBaseFragmentActivity;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.model.GroupInfo;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.galnevel.naliwan.activity.LoginActivity;
import com.galnevel.naliwan.data.been.request.GetTokenVerifyRequest;
import com.galnevel.naliwan.data.been.request.GetUserLogoutRequest;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.data.been.response.TakeCarTokenResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.view.dialog.CustomDialog;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;

/**
 * 基类Activity
 */
public class NlwBaseFragmentActivity extends TencentBaseFragmentActivity {
    /**
     * Taken from NlwApplication.getInstance() in onCreate, not from getApplication(); null until
     * then.
     */
    protected NlwApplication mNlwApplication;
    protected NlwApplication.ProfilePreferences mProfilePreferences;
    protected NlwApplication.SettingPreferences mSettingPreferences;

    /**
     * 自定义对话框
     */
    public CustomDialog.Builder mBuilder;
    /**
     * Every show*Dialog call replaces both fields, so they refer only to the most recent dialog;
     * an earlier dialog is not dismissed here.
     */
    public CustomDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNlwApplication = NlwApplication.getInstance();
        mProfilePreferences = mNlwApplication.getProfilePreferences();
        mSettingPreferences = mNlwApplication.getSettingPreferences();
    }

    public NlwApplication.ProfilePreferences getProfilePreferences() {
        return mProfilePreferences;
    }

    public NlwApplication.SettingPreferences getSettingPreferences() {
        return mSettingPreferences;
    }

    @Override
    public NlwApplication getNlwApplication() {
        return mNlwApplication;
    }

    /**
     * 返回按钮
     * 
     * @param view
     */
    public void onClickBack(View view) {
        // The keyboard is hidden before finish(), while the window is still present.
        dismissKeyBoard();
        finish();
    }

    // 校验令牌
    public void getTokenVerify(final Handler chandler) {
        GetTokenVerifyRequest request = new GetTokenVerifyRequest();
        // Sends the token id saved in the profile. The Handler gets 200 on success and -100 on any
        // error, with no data attached.
        request.setTokenId(mProfilePreferences.getTokenId());
        NlwRequest nlwRequest = new NlwRequest(false, mNlwApplication.getApplicationContext(), request, new TakeCarTokenResponse());
        nlwRequest.setUrl("https://api.example/userlogin/checkToken");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object resultData) {
                chandler.sendEmptyMessage(200);
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                chandler.sendEmptyMessage(-100);
            }
        });

    }
    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling, which may already have begun
        // finishing the activity.
        super.onBackPressed();
        dismissKeyBoard();
    }

    /**
     * 隐藏键盘
     */
    private void dismissKeyBoard() {
        // peekDecorView returns null when the window's view hierarchy has not been created yet; in
        // that case there is nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示土丝
     *
     * @param string
     */
    public void showToastShortMsg(String string) {
        if (NlwBaseFragmentActivity.this != null) {
            Toast.makeText(NlwBaseFragmentActivity.this, string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示一个按钮的对话框
     * @param message 展示内容
     * @param btn_name
     * @param onClickListener
     */
    public void showSingleButtonDialog(String message,String btn_name,View.OnClickListener onClickListener){
        mBuilder = new CustomDialog.Builder(this);
        mDialog = mBuilder.setMessage(message)
                .setSingleButton(btn_name, onClickListener)
                .createSingleButtonDialog();
        mDialog.show();
    }

    /***
     * 显示两个按钮的对话框
     * @param message 展示内容
     * @param p_name 肯定按钮名称
     * @param n_name 否定按钮名称
     * @param pOnClickListener
     * @param nOnClickListener
     */
    public void showTwoButtonDialog(String message, String p_name, String n_name, View.OnClickListener pOnClickListener, View.OnClickListener nOnClickListener) {
        mBuilder = new CustomDialog.Builder(this);
        mDialog = mBuilder.setMessage(message).setPositiveButton(p_name, pOnClickListener)
                .setNegativeButton(n_name, nOnClickListener).createTwoButtonDialog();
        mDialog.show();
    }
    // 用户退出
    public void logout() {
        // For a logged-in user, local state is cleared only after the server logout succeeds; on
        // error only a toast appears and the local session stays. A user who is not logged in is
        // cleaned up at once.
        if (mProfilePreferences.isLogined()) {
            GetUserLogoutRequest request = new GetUserLogoutRequest();
            request.setUserId(mProfilePreferences.getUserId());
            NlwRequest nlwRequest = new NlwRequest(false, mNlwApplication.getApplicationContext(), request, new RepositoryResponse());
            nlwRequest.setUrl("https://api.example/userlogin/logout");
            nlwRequest.execute();
            nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
                @Override
                public void success(Object resultData) {
                    // 清空sign Token
                    boolean isGuided = mProfilePreferences.isGuided();
                    // These values, with isGuided above, are read before clear() and written back
                    // after it, so guide state, session id, app version and location survive. The
                    // server path also resets the match status to "0".
                    String jsessionId = mProfilePreferences.getJsessionId();
                    String appVersion = mProfilePreferences.getAppVersion();
                    String locationLat = mProfilePreferences.getLocationLat();
                    String locationLng = mProfilePreferences.getLocationLng();

                    mProfilePreferences.beginEdit().clear().apply();
                    UserInfoUtil.clear(getApplicationContext());
                    mProfilePreferences.beginEdit().setGuided(isGuided).setJsessionId(jsessionId).setAppVersion(appVersion)
                            .setLocationLat(locationLat).setLocationLng(locationLng).setMatchStatus("0").apply();
                    // Unlike BaseFragment.logout, IM sign-out starts here before the broadcast and
                    // the login screen; neither step waits for its callback.
                    logoutTecent();
                    // 发送广播
                    sendBroadcast(new Intent("broadcast_logout"));
                    // 跳转到登录界面

                    Intent intent = new Intent(mNlwApplication.getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }

                @Override
                public void error(com.galnevel.naliwan.messageerror.Error error) {

                    ToastUtil.showToast(mNlwApplication.getApplicationContext(), error.getErrorMsg(), Toast.LENGTH_SHORT);

                }
            });

        } else {
            // 清空sign Token
            boolean isGuided = mProfilePreferences.isGuided();
            String jsessionId = mProfilePreferences.getJsessionId();
            String appVersion = mProfilePreferences.getAppVersion();
            String locationLat = mProfilePreferences.getLocationLat();
            String locationLng = mProfilePreferences.getLocationLng();

            mProfilePreferences.beginEdit().clear().apply();
            UserInfoUtil.clear(getApplicationContext());
            // No match status is written on this path.
            mProfilePreferences.beginEdit().setGuided(isGuided).setJsessionId(jsessionId).setAppVersion(appVersion)
                    .setLocationLat(locationLat).setLocationLng(locationLng).apply();
            logoutTecent();
            // 发送广播
            sendBroadcast(new Intent("broadcast_logout"));
            // 跳转到登录界面
            Intent intent = new Intent(NlwBaseFragmentActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }

    // 用户登出
    private void logoutTecent() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.i("logout failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                // Shared chat state is reset only when the IM logout succeeds; on failure the
                // error is just logged and these singletons keep their data.
                UserInfo.getInstance().setId(null);
                MessageEvent.getInstance().clear();

                FriendshipInfo.getInstance().clear();
                GroupInfo.getInstance().clear();
                LogUtil.i("logout onSuccess");
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu statistics calls are paired: each onResume report has a matching onPause
        // report below.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
