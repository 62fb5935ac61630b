package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for UMeng share's UMShareAPI: there is no WeChat to sign in with, so doOauthVerify
 * and getPlatformInfo tell the listener onStart and then onComplete (on the main looper) with
 * the signed-in user taken from system properties: umeng.wechat.openid (default
 * "wx-openid-0001"), umeng.wechat.unionid (default "wx-unionid-0001", also given as "uid"),
 * umeng.wechat.name (default "微信用户") and umeng.wechat.iconurl (default "").
 */
public class UMShareAPI {

    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    /** Nothing comes back from another app here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        data.put("openid", System.getProperty("umeng.wechat.openid", "wx-openid-0001"));
        data.put("unionid", System.getProperty("umeng.wechat.unionid", "wx-unionid-0001"));
        data.put("uid", data.get("unionid"));
        data.put("name", System.getProperty("umeng.wechat.name", "微信用户"));
        data.put("iconurl", System.getProperty("umeng.wechat.iconurl", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }
}
