/*
 * Shows the splash layout and runs the app's start-up work, then after 3000 ms opens either the
 * main screen or the guide screen and closes itself. On creation it clears the badge count and
 * posts a badge notification, requests the bottom-menu list, and starts the push service with the
 * "api_key" meta-data value. The menu response is checked by version against the locally stored
 * version, and menu image URLs are saved only when the two differ. When a logged-in user goes to
 * the main screen, chandler is handed to getTokenVerify, and any reply other than 200 leads to
 * logout. onDestroy drops the pending delayed routing so it cannot fire after the activity is
 * gone.
 */
package com.galnevel.naliwan.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.badge.BadgeCountSingletons;
import com.galnevel.naliwan.badge.IconBadgeNumManager;
import com.galnevel.naliwan.data.been.request.BottomMenuRequest;
import com.galnevel.naliwan.data.been.response.BottomMenuResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.BottomMenuInfoUtil;

import java.util.List;

/**
 * 初始启动页
 */
public class SplashActivity extends BaseActivity {
	private ImageView mImgSplash;
	/**
	 * Holds the delayed routing runnable posted in onCreate; onDestroy clears all of its
	 * callbacks.
	 */
	private Handler mHandler = new Handler();

	// token 校验结果：非 200 时退出登录
	private Handler chandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 200 keeps the session; any other code, such as 401, calls logout().
			switch (msg.what) {
				case 200:
					break;
				default:
					logout();
					break;
			}
		}
	};

	private IconBadgeNumManager mIconBadgeNumManager = new IconBadgeNumManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// The count is cleared first, and sendIconNumNotification then reads it back through
		// gainBadgeNum for the notification it posts.
		BadgeCountSingletons.clearBadgeNum();
		sendIconNumNotification(SplashActivity.this);

		getBottomMenuList("1");

		// getMetaValue returns null when the manifest has no "api_key" entry, and that null is
		// passed straight to startWork.
		PushManager.startWork(getApplicationContext(), 0,
				getMetaValue(SplashActivity.this, "api_key"));

		mHandler.postDelayed(new Runnable() { // 延时跳转首页

			@Override
			public void run() {
				// Both conditions must hold to skip the guide: the guide was seen, and the stored
				// version equals the running version name. For example, with stored "2.0" and
				// running "2.1" the guided flag is reset and the guide is shown again.
				if (mProfilePreferences.isGuided() && mProfilePreferences.getAppVersion().equals(getNlwApplication().getAppVersionName())) {
					Intent intent = new Intent(mContext, MainFragmentActivity.class);
					startActivity(intent);

					if (mProfilePreferences.isLogined()) {
						// The token is only checked for logged-in users, and only on the
						// main-screen path.
						getTokenVerify(chandler);
					}
				} else {
					mProfilePreferences.beginEdit().setGuided(false).apply();
					Intent intent = new Intent(mContext, GuidePageActivity.class);
					startActivity(intent);
				}

				// Must come right after startActivity for the fade/hold transition to apply to
				// this switch.
				overridePendingTransition(R.anim.fade, R.anim.hold);// 改变要跳转页和当前页的切换效果。

				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return here.
				SplashActivity.this.finish();
			}

		}, 3000);

		mImgSplash = (ImageView) findViewById(R.id.imgSplash);
	}

	/**
	 * 获取菜单
	 */
	private void getBottomMenuList(String status) {
		BottomMenuRequest _verifyRequest = new BottomMenuRequest();
		_verifyRequest.setStatus(status);
		NlwRequest _request = new NlwRequest(false, mContext, _verifyRequest, new BottomMenuResponse());
		_request.setUrl("https://hub.example/system/appBottomMenus");
		_request.execute();
		_request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object pResult) {
				BottomMenuResponse body = ((BottomMenuResponse) pResult);
				if (body != null) {
					List<BottomMenuResponse.BottomMenu> lstBottomMenu = body.getList();

					// Only the first entry's version is compared, and that one value decides
					// whether the whole list is saved.
					if (null != lstBottomMenu && lstBottomMenu.size() > 0) {
						BottomMenuResponse.BottomMenu mBottomMenu1 = lstBottomMenu.get(0);
						if (null != mBottomMenu1) {
							String sVersion = mBottomMenu1.getVersion();

							if (!TextUtils.isEmpty(sVersion)) {
								String localVersion = BottomMenuInfoUtil.getBottomMenuVersion(SplashActivity.this);

								// For example, local "3" and server "4" saves every entry, while
								// equal versions write nothing.
								if (!localVersion.equals(sVersion))//对比本地版本与服务器版本
								{
									saveMenuURL(SplashActivity.this, lstBottomMenu);//存储菜单图片地址
								}
							}
						}
					}
				}
			}

			// Errors are ignored, so the previously stored menu URLs stay in place.
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error pError) {
			}

		});

	}

	/**
	 * Each non-null entry is stored by its seat, with its description, normal and clicked image
	 * URLs, and its own version; an empty or null list writes nothing.
	 */
	private void saveMenuURL(Context context, List<BottomMenuResponse.BottomMenu> lstBottomMenu) {
		if (null == lstBottomMenu || lstBottomMenu.size() == 0)
			return;

		for (BottomMenuResponse.BottomMenu mBottomMenu : lstBottomMenu) {
			if (null == mBottomMenu)
				continue;

			String pic = mBottomMenu.getPic();
			String clickPic = mBottomMenu.getClickAfterPic();

			BottomMenuInfoUtil.setMenuURL(context, mBottomMenu.getSeat(), mBottomMenu.getDescription(), pic, clickPic, mBottomMenu.getVersion());
		}
	}

	/**
	 * Returns null for a null argument, an unknown package, a missing meta-data bundle, or a
	 * missing key.
	 */
	private String getMetaValue(Context context, String metaKey) {
		String metaValue = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			if (null != ai) {
				Bundle bundle = ai.metaData;
				if (null != bundle) {
					metaValue = bundle.getString(metaKey);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("USE_CAR", "error " + e.getMessage());
		}
		return metaValue;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops it from starting an activity after this one is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 广播角标下发
	 *
	 * @param context
	 */
	private void sendIconNumNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager == null) {
			return;
		}
		// On API 26 and later the channel must exist before the badge notification is posted.
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			//创建通知渠道
			NotificationChannel channel = createNotificationChannel();
			notificationManager.createNotificationChannel(channel);
			String id = channel.getId();
		}
		try {
			// Uses the fixed id 32154, so each launch replaces the previous badge notification
			// instead of adding another one. Any exception is printed so start-up continues.
			notificationManager.notify(32154, mIconBadgeNumManager.setIconBadgeNum(NlwApplication.getInstance(), null, BadgeCountSingletons.gainBadgeNum()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns null below API 26, but it is called only from the API 26+ branch.
	 */
	private NotificationChannel createNotificationChannel() {
		NotificationChannel notificationChannel = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			String channelId = "naliwan";
			String channelName = "Channel1";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			notificationChannel = new NotificationChannel(channelId, channelName, importance);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.setShowBadge(true);
		}
		return notificationChannel;
	}

}
