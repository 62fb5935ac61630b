package com.umeng.socialize;

/**
 * Stand-in for UMeng share's UMShareConfig: the sign-in here always yields the user info, so the
 * switch changes nothing.
 */
public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
