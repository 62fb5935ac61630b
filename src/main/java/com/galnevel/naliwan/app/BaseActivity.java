/*
 * Base activity for screens to extend, sharing app preferences, a loading dialog, custom dialogs
 * and logout handling. onCreate takes the application singleton and its two preference objects,
 * then builds the request dialog and registers a logout receiver, so subclasses must call
 * super.onCreate before using mProfilePreferences, mContext or mRequestDialog. Logout clears
 * profile preferences but keeps a few values, broadcasts "broadcast_logout" so each live instance
 * finishes itself, and starts the login screen. Each instance unregisters its receiver in
 * onDestroy, and onResume and onPause forward to StatService.
 */
package com.galnevel.naliwan.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.galnevel.naliwan.activity.LoginActivity;
import com.galnevel.naliwan.data.been.request.GetTokenVerifyRequest;
import com.galnevel.naliwan.data.been.request.GetUserLogoutRequest;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.data.been.response.TakeCarTokenResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.view.dialog.CustomDialog;
import com.galnevel.naliwan.view.dialog.RequestProgressDialog;
import com.tencent.qcloud.timchat.utils.ToastUtil;

public class BaseActivity extends FragmentActivity {

	/**
	 * Set to this in onCreate and null before then, so setRequestDialog, getTokenVerify, logout
	 * and backToActivity only work after onCreate.
	 */
	public Context mContext;
    protected NlwApplication.ProfilePreferences mProfilePreferences;
    protected NlwApplication.SettingPreferences mSettingPreferences;
    protected NlwApplication mNlwApplication;
    
    /**
     * Built once in onCreate by setRequestDialog and public so subclasses can show and dismiss it
     * around requests.
     */
    public Dialog mRequestDialog;

    /**
     * Hold the most recent dialog and its builder; each show call replaces both, so only the last
     * dialog stays reachable through these fields.
     */
    public CustomDialog mDialog;
    public CustomDialog.Builder mBuilder;
    
    /**
     * Kept so onDestroy can unregister the same instance that setupReceiver registered.
     */
    private BroadcastReceiver mReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		mNlwApplication = NlwApplication.getInstance();
		mProfilePreferences = mNlwApplication.getProfilePreferences();
        mSettingPreferences = mNlwApplication.getSettingPreferences();
        // Order matters: setRequestDialog reads mContext, which is set above.
        setRequestDialog();
        setupReceiver();
	}
	
	/**
	 * 收到登出广播时关闭当前页面
	 */
	private void setupReceiver(){
		mReceiver  = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only this action is in the filter; finishing here closes every BaseActivity
				// still alive when logout sends the broadcast.
				if(intent.getAction().equals("broadcast_logout")){
					finish();
				}
			}
		};
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("broadcast_logout");
		// Registered per instance and paired with unregisterReceiver in onDestroy, so each screen
		// listens only while it exists.
		this.registerReceiver(mReceiver, mFilter);
	}
	/**
	 * 验证TOKENID是否失效
	 * @param chandler
	 */
	public void getTokenVerify(final Handler chandler){
		GetTokenVerifyRequest mTokenRequest = new GetTokenVerifyRequest();
		mTokenRequest.setTokenId(mProfilePreferences.getTokenId());
		mTokenRequest.setUserId(mProfilePreferences.getUserId());
		// Built from the stored token id and user id; the caller's handler receives only a message
		// code, never the response object.
		NlwRequest mTokenVerifyRequest = new NlwRequest(false, mContext, mTokenRequest, new TakeCarTokenResponse());
		mTokenVerifyRequest.setUrl("https://hub.shop.example/userlogin/checkToken");
		mTokenVerifyRequest.execute();
		// Success posts 200 and any error posts -100 to chandler, so callers branch on msg.what.
		mTokenVerifyRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object t) {
				chandler.sendEmptyMessage(200);
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e) {
				chandler.sendEmptyMessage(-100);
			}
		});
	}
	/**
	 * 登出操作
	 */
	public void logout(){
		// A logged-in user gets a server logout first, and local state is wiped only when it
		// succeeds; otherwise the wipe happens straight away with no request.
		if(mProfilePreferences.isLogined()){
			GetUserLogoutRequest mLogoutRequest = new GetUserLogoutRequest();
			mLogoutRequest.setUserId(mProfilePreferences.getUserId());
			NlwRequest mOuteRequest = new NlwRequest(false, mContext, mLogoutRequest, new RepositoryResponse());
			mOuteRequest.setUrl("http://hub.shop.example/userlogin/logout");
			mOuteRequest.execute();
			mOuteRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
				
				@Override
				public void success(Object t) {
					// Saves the three values that must survive, clears everything, then writes
					// them back, so guide state, session id and app version persist across logout.
					boolean state = mProfilePreferences.isGuided();
					  String session = mProfilePreferences.getJsessionId();
					  String appV= mProfilePreferences.getAppVersion();
					  mProfilePreferences.beginEdit().clear().apply();
					  // Unlike the not-logged-in branch below, this branch also resets match
					  // status to "0".
					  mProfilePreferences.beginEdit().setGuided(state).setJsessionId(session).setAppVersion(appV).setMatchStatus("0").apply();
					  // The broadcast finishes the other BaseActivity screens; the login screen is
					  // started afterwards so it is not closed by it, and this screen then
					  // finishes itself too.
					  sendBroadcast(new Intent("broadcast_logout"));
					Intent mLoginIntent = new Intent(mContext,LoginActivity.class);
					startActivity(mLoginIntent);
					logoutTecent();
					finish();
				}
				
				@Override
				public void error(com.galnevel.naliwan.messageerror.Error e) {
					// On failure nothing is cleared and the user stays on the current screen,
					// seeing the server's error message.
					ToastUtil.showToast(mContext, e.getErrorMsg(), Toast.LENGTH_SHORT);
				}
			});
		}else{
			boolean state = mProfilePreferences.isGuided();
			  String session = mProfilePreferences.getJsessionId();
			  String appV= mProfilePreferences.getAppVersion();
			  mProfilePreferences.beginEdit().clear().apply();
			  mProfilePreferences.beginEdit().setGuided(state).setJsessionId(session).setAppVersion(appV).apply();
			  sendBroadcast(new Intent("broadcast_logout"));
			Intent mLoginIntent = new Intent(this,LoginActivity.class);
			startActivity(mLoginIntent);
			logoutTecent();
			finish();
		}
		
	}
	
	/**
	 * 退出腾讯聊天
	 */
	private void logoutTecent(){
		// The result is only logged; the local logout steps in the caller do not wait for it and
		// run the same whether it succeeds or fails.
		TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
            	LogUtil.i("logout failed. code: " + code + " errmsg: " + msg);
            }
            @Override
            public void onSuccess() {
            	LogUtil.i("logout onSuccess");
            }
        });
	}
	
	public NlwApplication.ProfilePreferences getProfilePreferences(){
		return mProfilePreferences;
	}
	public NlwApplication.SettingPreferences getSettingPreferences(){
		return mSettingPreferences;
	}
	public NlwApplication getNlwApplication(){
		return mNlwApplication;
	}
	/**
	 * 系统Toast提示信息
	 * @param context
	 * @param text
	 */
	public void ToastMsg(Context context,String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 单按钮提示框
	 * @param mesage
	 * @param buttonName
	 * @param singleClickListner
	 */

	public void showSingleButtonDialog(String mesage,String buttonName,View.OnClickListener singleClickListner){
    	mBuilder = new CustomDialog.Builder(this);
        mDialog =
        	mBuilder.setMessage(mesage).
        	setSingleButton(buttonName,singleClickListner).createSingleButtonDialog();
        mDialog.show();
	}

    /**
     * 双按钮提示框
     * @param message
     * @param positiveName
     * @param negativeName
     * @param positiveClickListner
     * @param negativeClickListner
     */
    public void showTwoButtonDialog(String message, String positiveName, String negativeName,
            View.OnClickListener positiveClickListner, View.OnClickListener negativeClickListner) {
        mBuilder = new CustomDialog.Builder(this);
        mDialog =
        	mBuilder.setMessage(message)
        	.setPositiveButton(positiveName, positiveClickListner)
            .setNegativeButton(negativeName, negativeClickListner).createTwoButtonDialog();
        mDialog.show();
    }
    
    /**
     * 设置网络请求等待瞬时Dialog
     */
    public void setRequestDialog(){
		// Uses mContext, so it must run after onCreate has set it; tapping outside the dialog
		// dismisses it.
		mRequestDialog = new RequestProgressDialog().createLoadingDialog(mContext, "加载中...");
		mRequestDialog.setCanceledOnTouchOutside(true);
    }
    
    
    /**
     * 设置上拉加载和下拉刷新的提示文字
     * @param mListView
     */
    public void setListViewLable(PullToRefreshListView mListView){
    	// getLoadingLayoutProxy(true, false) targets the pull-down header and (false, true) the
    	// pull-up footer, so each end gets its own pull, refreshing and release labels.
    	mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多");
    }
    
    /**
     * 通用返回
     * @param view
     */
    public void onClickBack(View view) {
        // Hides the keyboard while this window still exists, before finish tears it down.
        dismissKeyBoard();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissKeyBoard();
    }

    private void dismissKeyBoard() {
        // peekDecorView returns null when the window has no decor view yet, and then there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    /**
     * 判断字符串是否为空
     * @param text
     * @return
     */
    public boolean isNullString(String text){
    	// Only null and the zero-length string count as empty; a string of spaces counts as
    	// content.
    	if(text == null || text.equals("")){
    		return true;
    	}
    	return false;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate through setupReceiver.
		unregisterReceiver(mReceiver);
	}
    
    public void backToActivity(Class<?> desc){
    	Intent mIntent = new Intent();
    	mIntent.setClass(mContext, desc);
    	// With CLEAR_TOP plus SINGLE_TOP, if desc is already in the task the activities above it
    	// are closed and the existing instance is reused through onNewIntent rather than
    	// recreated.
    	mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	startActivity(mIntent);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
    	 // Paired with StatService.onPause below so each visible period of the activity is
    	 // reported as a start and an end.
    	 StatService.onResume(this);
	}
    
    @Override
   	protected void onPause() {
   		super.onPause();
    	 StatService.onPause(this);
   	}
}
