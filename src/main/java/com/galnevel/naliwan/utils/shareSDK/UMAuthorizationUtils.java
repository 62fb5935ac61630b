/*
 * Starts WeChat authorisation or a profile lookup through Umeng's UMShareAPI and reports the
 * outcome to the caller's Handler as one Message. Completion sends what 10000 with the result map,
 * failure sends 10001 with the error text, and cancel sends 10002. Both methods first set a share
 * config that asks for authorisation on user-info requests. Both also cast the context to
 * Activity, so callers must pass an Activity.
 */
package com.galnevel.naliwan.utils.shareSDK;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 这是友盟授权相关的类 
 */
public class UMAuthorizationUtils {
	
    /**
     * 调起微信授权，结果通过handler返回
     * @param activity
     */
    public static void genWechatAuthorization(final Context activity, final Handler handler) {
        // Created before the request so the callbacks can fill in what and obj; a Message can be
        // sent only once, so each request yields a single report.
        final Message message = new Message();
    	UMShareConfig config = new UMShareConfig();
        // Applied before doOauthVerify so the config is in place when the request starts.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(config);
        UMShareAPI.get(activity).doOauthVerify((Activity) activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            	// Logs the union id, open id and expires_in from the result map; missing keys
            	// print as null.
            	Log.d("WechatAuthor", "uid=="+map.get("unionid")+",openid=="+map.get("openid")+",expiration="+map.get("expires_in"));
            	message.what = 10000;
            	message.obj = map;
            	// The message is handled on the Handler's own thread, so a Handler built on the
            	// main looper can update views directly.
            	handler.sendMessage(message);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            	message.what = 10001;
            	// obj carries only the message text, not the Throwable itself.
            	message.obj = throwable.getMessage();
            	handler.sendMessage(message);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            	// Cancel leaves obj null, so the caller tells it apart by what alone.
            	message.what = 10002;
            	handler.sendMessage(message);
            }
        });
    }
    
    /**
     * 调起第三方，获取用户信息
     * @param activity
     */
    public static void getAuthorizationUserInfo(final Context activity,final Handler handler) {
        final Message message = new Message();
    	UMShareConfig config = new UMShareConfig();
    	config.isNeedAuthOnGetUserInfo(true);
    	UMShareAPI.get(activity).setShareConfig(config);
    	// Uses the same codes as genWechatAuthorization, so one Handler can serve both, though it
    	// cannot tell which request answered.
    	UMShareAPI.get(activity).getPlatformInfo((Activity) activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

    		@Override
    		public void onStart(SHARE_MEDIA platform) {
    			
    		}
    		
    		@Override
    		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                message.what = 10001;
                message.obj = t.getMessage();
                handler.sendMessage(message);
    		}
    		
    		@Override
    		public void onComplete(SHARE_MEDIA platform,int action, Map<String, String> data) {
    			// Logs the profile fields that the handler then receives in data.
    			Log.d("WechatAuthorUser","uid=="+data.get("uid")+",openid=="+data.get("openid")+
    					",expiration="+data.get("expiration")+
    					",iconurl=="+data.get("iconurl")+
    					",country=="+data.get("country")+
    					",province=="+data.get("province")+
    					",city=="+data.get("city")+
    					",name=="+data.get("name")+
    					",gender=="+data.get("gender"));
    			message.what = 10000;
    			message.obj = data;
    			handler.sendMessage(message);
    		}
    		
    		@Override
    		public void onCancel(SHARE_MEDIA platform, int action) {
    			message.what = 10002;
    			handler.sendMessage(message);
    		}
    	});
    }
}
