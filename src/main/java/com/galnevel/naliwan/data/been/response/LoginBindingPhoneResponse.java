/*
 * Wraps one LoginResponse object; the getter returns the stored reference, or null if the setter
 * was never called.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 登录返回对象
 */

public class LoginBindingPhoneResponse {
    private LoginResponse userInfo;

    public LoginResponse getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginResponse userInfo) {
        this.userInfo = userInfo;
    }
}
