package com.galnevel.naliwan.utils.shareSDK;

/**
 * 第三方注册时传给 OnLoginListener.onSignUp 的用户信息
 */
public class UserInfo {
}
