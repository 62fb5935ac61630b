/*
 * Handles push-service callbacks: it saves the channel id on bind, logs the tag and unbind
 * results, and turns arriving and clicked messages into notifications and screen launches.
 * onMessage and onNotificationClicked parse the JSON custom content into the shared pushMessage
 * field. If there is no message type and the app is not in front, they open MainFragmentActivity;
 * otherwise they call updateContent, which routes by type to a detail screen, to MainActivity or
 * to an in-app broadcast. onNotificationArrived raises the badge counter, posts a notification
 * through sendIconNumNotification and stores an arrival flag.
 */
package com.galnevel.takeCar.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.galnevel.naliwan.activity.CommodityDetailActivity;
import com.galnevel.naliwan.activity.DiscoverDetailActivity;
import com.galnevel.naliwan.activity.HotelListDetailActivity;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.MessageCenterActivity;
import com.galnevel.naliwan.activity.SplashActivity;
import com.galnevel.naliwan.activity.WebViewActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.badge.BadgeCountSingletons;
import com.galnevel.naliwan.badge.IconBadgeNumManager;
import com.galnevel.naliwan.utils.RomUtils;
import com.galnevel.naliwan.utils.SharedPreferencesUtils;
import com.galnevel.takeCar.activity.MainActivity;
import com.galnevel.takeCar.data.bean.PushMessage;
import com.galnevel.takeCar.utils.AppIsRunUtil;

import java.util.List;

/**
 * Push消息处理receiver。 onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = "kan";
	/**
	 * These two fields are set only in onBind, and no other method here reads them.
	 */
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;

	/**
	 * 绑定请求的结果通过onBind返回。
	 *
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appId
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appId,
			String userId, String channelId, String requestId) {
		Log.d(TAG, "onBind errorCode=" + errorCode + " appid=" + appId
				+ " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId);

		// Bind results go in their own private preferences file, read under the key "channelId".
		mPreferences = context.getSharedPreferences("BDPush", Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();

		// 绑定成功，保存channelId
		if (errorCode == 0) {
			System.out.println("推送绑定成功");
			// An empty channel id is never written, so a non-empty id saved earlier stays in
			// place.
			if(!TextUtils.isEmpty(channelId)){
				mEditor.putString("channelId", channelId).apply();
			}
		} else {
			// 绑定失败
			System.out.println("推送绑定失败");
			if ("".equals(mPreferences.getString("channelId", ""))) {
				mEditor.putString("channelId", "").apply();
			}
		}
	}

	/**
	 * 接收透传消息的函数。
	 *
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		Log.d(TAG, "透传消息 message=\"" + message + "\" customContentString="
				+ customContentString);
		// Parsed fields come from the custom JSON, and then both title and message are overwritten
		// with the plain message text.
		if (!TextUtils.isEmpty(customContentString)) {
			Gson gson = new Gson();
			pushMessage = new PushMessage();
			pushMessage = gson.fromJson(customContentString, PushMessage.class);
			pushMessage.setTitle(message);
			pushMessage.setMessage(message);
		}

		// Because of short-circuiting, getMsgType is read only when custom content exists, that
		// is, after pushMessage was just parsed. When there is no type and the app is already in
		// front, nothing happens.
		if (TextUtils.isEmpty(customContentString)
				|| TextUtils.isEmpty(pushMessage.getMsgType())) {
			boolean isRun = AppIsRunUtil.isFront(context);
			if (!isRun) {
				// 本应用app已不在前台,动态启动一个Activity
				Intent intent = new Intent();
				intent.setClass(context.getApplicationContext(),
						MainFragmentActivity.class);
				// NEW_TASK is needed because a receiver's context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} 
		} else {
			updateContent(context);
		}
	}

	/**
	 * This is shared state: onMessage and onNotificationClicked replace it, and updateContent
	 * reads it. A call with empty custom content leaves the previous value in place.
	 */
	private PushMessage pushMessage = new PushMessage();

	/**
	 * 接收通知点击的函数。
	 *
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContent
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContent) {
		Log.d(TAG, "通知点击 title=\"" + title + "\" description=\"" + description
				+ "\" customContent=" + customContent);

		// Unlike onMessage, the title and description are kept as separate fields.
		if (!TextUtils.isEmpty(customContent)) {
			Gson gson = new Gson();
			pushMessage = new PushMessage();
			pushMessage = gson.fromJson(customContent, PushMessage.class);
			pushMessage.setTitle(title);
			pushMessage.setMessage(description);
		} 
		
		if (TextUtils.isEmpty(customContent)
				|| TextUtils.isEmpty(pushMessage.getMsgType())) {
			boolean isRun = AppIsRunUtil.isFront(context);
			if (!isRun) {
				// 本应用app已不在前台,动态启动一个Activity
				Intent intent = new Intent();
				intent.setClass(context.getApplicationContext(),
						MainFragmentActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} 
		} else {
			updateContent(context);
		}

	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContent) {
		String tempStr = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContent;
		// The counter is updated before sendIconNumNotification runs. Its non-MIUI branch reads
		// the counter back through gainBadgeNum, so that value includes this update.
		BadgeCountSingletons.countBadgeNum(1);
		sendIconNumNotification(context, description, title);
		// The flag is stored after the notification attempt, and it is set even if that attempt
		// threw inside its own try.
		SharedPreferencesUtils.putSharedPreferenceKey(context, "baidu_push_arrived", true);
		Log.d(TAG, tempStr);
	}

	/**
	 * setTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		Log.d(TAG, "onSetTags errorCode=" + errorCode + " sucessTags="
				+ sucessTags + " failTags=" + failTags + " requestId="
				+ requestId);
	}

	/**
	 * delTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		Log.d(TAG, "onDelTags errorCode=" + errorCode + " sucessTags="
				+ sucessTags + " failTags=" + failTags + " requestId="
				+ requestId);
	}

	/**
	 * listTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		Log.d(TAG, "onListTags errorCode=" + errorCode + " tags=" + tags);
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		Log.d(TAG, "onUnbind errorCode=" + errorCode + " requestId = "
				+ requestId);
	}
	
	/**
	 * Only sendIconNumNotification uses this manager, to attach the badge number to the posted
	 * notification.
	 */
	private IconBadgeNumManager mIconBadgeNumManager = new IconBadgeNumManager();// 角标manager

	/**
	 * 推送消息的跳转
	 * 
	 * @param context
	 */
	private void updateContent(Context context) {

		// getMsgType is non-empty here, because both callers reach updateContent only after their
		// isEmpty check fails. Types starting with "NLW" go to the app's content screens.
		if (pushMessage.getMsgType().startsWith("NLW")) {
			Intent intent = new Intent();
			boolean isRun = AppIsRunUtil.isFront(context);
			if (isRun) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// For example, with type "NLW30", useId "15" and the app in front,
				// CommodityDetailActivity opens with commodityId "15". An unknown NLW type falls
				// to the default and opens MainFragmentActivity.
				switch (pushMessage.getMsgType()) {
					case "NLW000":// 消息首页  查消息
						intent.setClass(context.getApplicationContext(), MessageCenterActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(intent);
						break;
					case "NLW2":// 活动列表  跳转至酒店详情
						intent.setClass(context.getApplicationContext(), HotelListDetailActivity.class);
						intent.putExtra("hotelId", pushMessage.getUseId());
						context.startActivity(intent);
						break;
					case "NLW30":// 跳转至商品详情
						intent.setClass(context.getApplicationContext(), CommodityDetailActivity.class);
						intent.putExtra("commodityId", pushMessage.getUseId());
						context.startActivity(intent);
						break;
					case "NLW52":// 跳转至发现详情
						intent.setClass(context.getApplicationContext(), DiscoverDetailActivity.class);
						intent.putExtra("discoverId", pushMessage.getUseId());
						context.startActivity(intent);
						break;
					case "NLW-10000"://网页跳转H5页面
						intent.setClass(context.getApplicationContext(), WebViewActivity.class);
						intent.putExtra("title", pushMessage.getTitle());
						intent.putExtra("url", pushMessage.getUrl());
						context.startActivity(intent);
						break;
					default:
						intent.setClass(context.getApplicationContext(), MainFragmentActivity.class);
						context.startActivity(intent);
						break;
				}
			} else {// 本应用app不在前台
				intent.setClass(context.getApplicationContext(), MainFragmentActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("pushMsg", pushMessage);
				context.startActivity(intent);
			}
		} else if (pushMessage.getMsgType().equals("1")
				|| pushMessage.getMsgType().equals("2")){
			boolean isRun = AppIsRunUtil.isFront(context);
			if (isRun) {// 前台
				if (!AppIsRunUtil.isForeground(context, MainActivity.class
						.getName())) {// MainActivity界面不在前台
					Intent intent = new Intent();
					intent.setClass(context.getApplicationContext(),
							MainActivity.class);
					// setFlags replaces any flags set earlier. CLEAR_TOP brings an existing
					// MainActivity forward and closes the activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("order");
					intent.putExtra("pushMsg", pushMessage);
					context.startActivity(intent);
				} else {// MainActivity界面在前台
					Intent intent = new Intent();
					intent.setAction("order");
					// setPackage limits the "order" broadcast to receivers inside this app, so a
					// MainActivity already in front gets the message without a new launch.
					intent.setPackage(context.getPackageName());
					intent.putExtra("pushMsg", pushMessage);
					context.sendBroadcast(intent);
				}
			} else {
				// 本应用app已不在前台,动态启动一个Activity
				Intent intent = new Intent();
				intent.setClass(context.getApplicationContext(),
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("order");
				intent.putExtra("pushMsg", pushMessage);
				// The application context is used, and NEW_TASK is required to start an activity
				// from a non-Activity context.
				context.getApplicationContext().startActivity(intent);
			}
		}

	}

	/**
	 * Builds and posts the arrival notification. Every path that gets past the null manager check
	 * ends in notify with the same id, so each arrival replaces the previous notification instead
	 * of adding a new one.
	 */
	private void sendIconNumNotification(Context context, String description, String title) {

		NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotificationManager == null) {
			return;
		}
		NotificationChannel notificationChannel = null;
		String channelId = null;
		// Channels exist only from Android O; below O, channelId stays null when it is handed to
		// the builder.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			notificationChannel = createNotificationChannel();
			mNotificationManager.createNotificationChannel(notificationChannel);
			channelId = notificationChannel.getId();
		}

		try {
			Notification mNotification;
			// On MIUI a full notification is built that opens SplashActivity when tapped, and
			// badge number 0 is passed. Other ROMs pass no notification and the counter value to
			// setIconBadgeNum.
			if (RomUtils.isMiui()) {

				Intent intent2 = new Intent(context.getApplicationContext(), SplashActivity.class); // 自定义打开的界面
				// FLAG_CANCEL_CURRENT cancels any existing pending intent for request code 0
				// before a new one is made.
				PendingIntent mPendingInent = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
						.setSmallIcon(context.getApplicationInfo().icon)
						.setContentTitle(title)
						.setContentText(description)
						.setAutoCancel(true)
						.setContentIntent(mPendingInent);
				mNotification = mBuilder.build();
				mNotification = mIconBadgeNumManager.setIconBadgeNum(
						NlwApplication.getInstance(), mNotification, 0);
			} else {

				mNotification = mIconBadgeNumManager.setIconBadgeNum(NlwApplication.getInstance(), null,
						BadgeCountSingletons.gainBadgeNum());
			}
			mNotificationManager.notify(32154, mNotification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null below Android O. The only caller invokes it inside an O-or-later check, and it
	 * makes the same channel id on every arrival.
	 */
	private NotificationChannel createNotificationChannel() {
		NotificationChannel notificationChannel = null;
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			CharSequence id = "naliwan";
			CharSequence name = "Channel1";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			notificationChannel = new NotificationChannel(String.valueOf(id),
					String.valueOf(name), importance);
			notificationChannel.enableLights(true);//闪光
			notificationChannel.setLightColor(Color.RED);//指定闪光是的灯光颜色
			notificationChannel.setShowBadge(true);//桌面launcher消息角标
		}
		return notificationChannel;
	}
}
