package com.galnevel.naliwan.utils.shareSDK;

/**
 * 在分享成功时被触发的回调接口
 */
public interface OnShareResulteListener {
    
    /**
     * 分享成功时触发该方法
     */
    void onSuccess();
}
