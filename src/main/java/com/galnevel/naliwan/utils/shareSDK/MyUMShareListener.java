/*
 * Reacts to Umeng share outcomes by showing a long toast through the application context. Only on
 * success does it also call the optional OnShareResulteListener; errors and cancels are not
 * forwarded.
 */
package com.galnevel.naliwan.utils.shareSDK;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galnevel.naliwan.app.NlwApplication;

/**
 * 这是自定义的友盟分享回调类，可以在成功时触发自定义监听器
 */
public class MyUMShareListener implements UMShareListener {
    
    /**
     * A null listener leaves mListener null, so onResult shows only the toast.
     */
    public MyUMShareListener(OnShareResulteListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }
    
    /**
     * 该监听器在成功时被回调
     */
    private OnShareResulteListener mListener;


    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(NlwApplication.getInstance().getApplicationContext(), "分享成功", Toast.LENGTH_LONG).show();
        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The Throwable's message is appended directly, so a null message shows as the text null.
        Toast.makeText(NlwApplication.getInstance().getApplicationContext(), "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(NlwApplication.getInstance().getApplicationContext(), "分享已取消", Toast.LENGTH_LONG).show();
    }
}
