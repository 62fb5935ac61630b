/*
 * Activity base that prepares the Tencent IM SDK before login. onCreate calls
 * setLoginBeforeConfig, which builds a user config with status, connection and refresh listeners.
 * It wraps that config in the message extension (storage and read receipts), then in the
 * relationship extension (friendship storage), registers a new-message listener on the
 * application's TIMManager and hands the outermost wrapper to the SDK. The activity itself
 * receives user status and friendship callbacks, which only log. onDestroy removes the message
 * listener this instance added.
 */
package com.galnevel.naliwan.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipSettings;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt;

import java.util.List;

/**
 * 腾讯IM专用跳转界面
 */
public class IMBaseactivity extends BaseActivity implements TIMUserStatusListener, TIMFriendshipProxyListener {
	/**
	 * Base config from the latest setLoginBeforeConfig call; the SDK is given the extension that
	 * wraps it, not this object.
	 */
	public TIMUserConfig userConfig;

	/**
	 * Kept so onDestroy can remove exactly the listener this instance registered; it is set back
	 * to null after removal.
	 */
	private TIMMessageListener mMessageListener;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on every creation. Each new instance replaces the SDK user config and adds its own
		// message listener, which onDestroy removes again.
		setLoginBeforeConfig();
	}

	@Override
	protected void onDestroy() {
		if (mMessageListener != null) {
			getNlwApplication().mTimManager.removeMessageListener(mMessageListener);
			mMessageListener = null;
		}
		super.onDestroy();
	}

	/**
	 * 
	 * 设置登录前配置
	 * 
	 * 1、用户状态监听器 TIMUserStatusListener
	 * 
	 * 2、连接状态监听器 TIMConnListener
	 * 
	 * 3、会话消息刷新监听器 TIMRefreshListener
	 * 
	 * 4、启用关系链存储 TIMUserConfigSnsExt
	 * 
	 * 5、关系链代理监听器 TIMFriendshipProxyListener
	 */
	public void setLoginBeforeConfig() {
		userConfig = new TIMUserConfig();

		// 设置用户状态变更事件监听器
		userConfig.setFriendshipSettings(new TIMFriendshipSettings());
		userConfig.setUserStatusListener(this);

		// 设置连接状态事件监听器
		userConfig.setConnectionListener(new TIMConnListener() {
			@Override
			public void onConnected() {
				Log.i("TIM", "已经连接");
			}

			@Override
			public void onDisconnected(int code, String desc) {
				Log.i("TIM", "连接失败：" + code + "," + desc);
			}

			@Override
			public void onWifiNeedAuth(String name) {
				Log.i("TIM", "当前wifi需要验证：" + name);

			}
		});

		// 设置会话刷新监听器
		userConfig.setRefreshListener(new TIMRefreshListener() {

			@Override
			public void onRefresh() {
				Log.i("TIM", "正在刷新：");
			}

			@Override
			public void onRefreshConversation(List<TIMConversation> conversations) {
				Log.i("TIM", "刷新完成：" + conversations.size());
			}
		});

		//属性扩展建议设置为单例
		TIMUserConfigMsgExt mTimUserConfigMsgExt = new TIMUserConfigMsgExt(userConfig);
		//设置已读回执监听
		mTimUserConfigMsgExt.setMessageReceiptListener(new TIMMessageReceiptListener() {
			@Override
			public void onRecvReceipt(List<TIMMessageReceipt> receiptList) {
				//收到消息已读回执
			}
		});
		//设置消息撤回监听
		mTimUserConfigMsgExt.setMessageRevokedListener(new TIMMessageRevokedListener() {
			@Override
			public void onMessageRevoked(TIMMessageLocator locator) {
				//收到某条消息被撤回的通知
			}
		});
		//启用消息存储
		mTimUserConfigMsgExt.enableStorage(true);
		//启用已读回执
		mTimUserConfigMsgExt.enableReadReceipt(true);

		// The relationship extension wraps the message extension, which wraps userConfig, so
		// setUserConfig below receives one object carrying every setting made above.
		TIMUserConfigSnsExt timUserConfigSnsExt = new TIMUserConfigSnsExt(mTimUserConfigMsgExt);
		//启用关系链存储
		timUserConfigSnsExt.enableFriendshipStorage(true);
		//设置关系链变更监听器
		timUserConfigSnsExt.setFriendshipProxyListener(this);

		// Does nothing with incoming messages; its registration is undone in onDestroy.
		mMessageListener = new TIMMessageListener() { //消息监听器
			@Override
			public boolean onNewMessages(List<TIMMessage> list) {    //收到新消息
				return false; //返回true将终止回调链，不再调用下一个新消息监听器
			}
		};
		// Registered on the application's manager field rather than on TIMManager.getInstance();
		// onDestroy removes it through the same field.
		getNlwApplication().mTimManager.addMessageListener(mMessageListener);

		//在登录之前先配置属性
		getNlwApplication().mTimManager.setUserConfig(timUserConfigSnsExt);
	}

	/**
	 * 
	 * 用户状态监听器
	 */
	// 被其他终端踢下线回调
	@Override
	public void onForceOffline() {
		// Only logs. Being forced offline or having an expired userSig does not log out or return
		// to the login screen here.
		Log.i("TIM", "已经掉线");

	}

	// 票据过期需要重新登录
	@Override
	public void onUserSigExpired() {
		Log.i("TIM", "userSig已经过期");

	}

	// 添加好友监听回调
	@Override
	public void OnAddFriends(List<TIMUserProfile> profiles) {
		// These friendship callbacks reach this activity because setLoginBeforeConfig registers it
		// as the proxy listener; each one only logs.
		Log.i("TIM", "添加好友");

	}

	// 删除好友监听回调
	@Override
	public void OnDelFriends(List<String> identifiers) {
		Log.i("TIM", "删除好友");

	}

	// 好友资料更新监听回调
	@Override
	public void OnFriendProfileUpdate(List<TIMUserProfile> profiles) {
		Log.i("TIM", "好友资料更新");

	}

	// 好友请求监听回调
	@Override
	public void OnAddFriendReqs(List<TIMSNSChangeInfo> changeInfos) {
		Log.i("TIM", "好友请求");

	}

}
