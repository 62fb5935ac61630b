/*
 * Base fragment that gives subclasses the app profile, a loading dialog, short toasts,
 * pull-to-refresh labels, a token check, account logout and login to the Tencent IM SDK. onCreate
 * captures the host activity and its profile, and the other methods rely on those fields. Logout
 * clears the profile except a few kept keys, broadcasts that the user logged out, opens the login
 * screen and signs out of IM. IM login retries on failure and falls back to logout; on success it
 * calls the onLogingTencentSuccess hook.
 */
package com.galnevel.naliwan.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.utils.PushUtil;
import com.galnevel.naliwan.activity.LoginActivity;
import com.galnevel.naliwan.data.been.request.GetTokenVerifyRequest;
import com.galnevel.naliwan.data.been.request.GetUserLogoutRequest;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.data.been.response.TakeCarTokenResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.utils.NLWPushUtil;
import com.galnevel.naliwan.view.dialog.RequestProgressDialog;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;

public class BaseFragment extends Fragment {
	/**
	 * Set in onCreate only when an activity is attached; logout, getTokenVerify and loginToTencent
	 * dereference it, so they need that to have happened first.
	 */
	public NlwApplication.ProfilePreferences mProfile;
	public Context mContext;
	public boolean mIsShow = false;
	/**
	 * Counts IM login retries for loginToTencent; nothing in this class resets it, so the limit of
	 * three retries spans all calls on one fragment instance.
	 */
	public int mLoginToTencentCount = 0;
	public Dialog mRequestDialog;
	private final int pushId = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity() can be null if the fragment is not attached; then mProfile and
		// mRequestDialog stay null.
		mContext = getActivity();
		if (mContext != null) {
			mProfile = ((NlwApplication) ((Activity) mContext).getApplication()).getProfilePreferences();
			setRequestDialog();
		}
	}

	// 进度条
	public void setRequestDialog() {
		// Each call builds a new dialog and replaces the field; tapping outside the dialog cancels
		// it.
		mRequestDialog = new RequestProgressDialog().createLoadingDialog(mContext, "加载中...");
		mRequestDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 土丝显示
	 */
	public void showToastShortMsg(String str) {
		if (mContext != null) {
			Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 判断是否Fragment页面正在显示
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Mirrors whatever visibility hint is passed in, so subclasses can check mIsShow before
		// reacting.
		if (isVisibleToUser) {
			mIsShow = true;
		} else {
			mIsShow = false;
		}
	}

	// 用户退出
	public void logout() {
		// For a logged-in user the server logout runs first, and local state is cleared only if it
		// succeeds; on a server error only a toast is shown and nothing is cleared. A user who is
		// not logged in is cleaned up locally at once.
		if (mProfile.isLogined()) {
			GetUserLogoutRequest request = new GetUserLogoutRequest();
			request.setUserId(mProfile.getUserId());
			NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new RepositoryResponse());
			nlwRequest.setUrl("https://api.example/userlogin/logout");
			nlwRequest.execute();
			nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
				@Override
				public void success(Object resultData) {
					// 清空sign Token
					boolean isGuided = mProfile.isGuided();
					// These values, with isGuided above, are read before the clear below because
					// clear() wipes them. They are then written back, so guide state, session id,
					// app version and last location survive logout; this path also resets the
					// match status to "0".
					String jsessionId = mProfile.getJsessionId();
					String appVersion = mProfile.getAppVersion();
					String locationLat = mProfile.getLocationLat();
					String locationLng = mProfile.getLocationLng();

					mProfile.beginEdit().clear().apply();
					UserInfoUtil.clear(mContext.getApplicationContext());
					mProfile.beginEdit().setGuided(isGuided).setJsessionId(jsessionId).setAppVersion(appVersion)
					.setLocationLat(locationLat).setLocationLng(locationLng).setMatchStatus("0").apply();
					// 发送广播
					mContext.sendBroadcast(new Intent("broadcast_logout"));
					// 跳转到登录界面

					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
					// IM sign-out runs after the login screen is started, and its result is only
					// logged.
					logoutTecent();

				}

				@Override
				public void error(com.galnevel.naliwan.messageerror.Error error) {

					ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);

				}
			});

		} else {
			// 清空sign Token
			boolean isGuided = mProfile.isGuided();
			String jsessionId = mProfile.getJsessionId();
			String appVersion = mProfile.getAppVersion();
			String locationLat = mProfile.getLocationLat();
			String locationLng = mProfile.getLocationLng();

			mProfile.beginEdit().clear().apply();
			UserInfoUtil.clear(getActivity().getApplicationContext());
			// Same restore as the server path, except that no match status is written here.
			mProfile.beginEdit().setGuided(isGuided).setJsessionId(jsessionId).setAppVersion(appVersion)
			.setLocationLat(locationLat).setLocationLng(locationLng).apply();
			// 发送广播
			getActivity().sendBroadcast(new Intent("broadcast_logout"));
			// 跳转到登录界面

			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			logoutTecent();
		}

	}

	// 校验令牌
	public void getTokenVerify(final Handler chandler) {
		GetTokenVerifyRequest request = new GetTokenVerifyRequest();
		request.setTokenId(mProfile.getTokenId());
		NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new TakeCarTokenResponse());
		nlwRequest.setUrl("https://api.example/userlogin/checkToken");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object resultData) {
				// The caller's Handler gets what 200 on success and -100 on any error, with no
				// data attached, so callers branch on the what value alone.
				chandler.sendEmptyMessage(200);
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				chandler.sendEmptyMessage(-100);
			}
		});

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
				LogUtil.i("logout onSuccess");
			}
		});
	}

	// 设置下拉选择器的文字
	public void setListViewLable(PullToRefreshListView PullToRefreshListView) {
		// The (true, false) proxies set the labels of the pull-down header, and the (false, true)
		// proxies set the labels of the pull-up footer.
		PullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		PullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		PullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");
		PullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		PullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		PullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多");

	}

	public void loginToTencent() {
		TIMManager.getInstance().login(
				mProfile.getIdentifier(),
				mProfile.getUserSig(),
				new TIMCallBack() {
					@Override
					public void onError(int code, String desc) {
						//错误码code和错误描述desc，可用于定位请求失败原因
						Log.d("loginToTencent","login failed. code: " + code + " errmsg: " + desc);
						// These three codes skip retrying and log out at once, showing the SDK's
						// description as the toast.
						if (code == 6208 || code == 6207 || code == 6206) {
							// 帐号异常，从新登录
							showToastShortMsg(desc);
							logout();
						} else {
							// Any other error retries while fewer than three retries have run.
							// Failures with the counter at 0, 1 and 2 each retry, so if no attempt
							// succeeds, the fourth failure shows the toast and logs out.
							if (mLoginToTencentCount < 3) {
								loginToTencent();
								mLoginToTencentCount++;
							} else {
								// 帐号异常，从新登录
								showToastShortMsg("账号信息异常，请联系客服人员");
								logout();
							}
						}

					}


					@Override
					public void onSuccess() {
						// 登录成功以后关联数据
						TIMManagerExt.getInstance().getConversationList().size();
						/** 消息通知控制对象 */
						PushUtil.getInstance();
						/** 极光和厂商推送统一管理对象 */
						NLWPushUtil.getInstance();

						/** 消息事件控制对象 */
						MessageEvent.getInstance();
						onLogingTencentSuccess();

					}

				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Empty hook for subclasses, called only after a successful IM login.
	 */
	public void onLogingTencentSuccess(){

	}

}
