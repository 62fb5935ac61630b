/*
 * Both values are strings, not numbers, so a caller must parse them before any arithmetic, and a
 * null means the value was never set.
 */
package com.galnevel.naliwan.data.been.response;

public class SignInCheckInResponse {

    private String integral;//添加积分
    private String maxCout;//最多签到次数

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getMaxCout() {
        return maxCout;
    }

    public void setMaxCout(String maxCout) {
        this.maxCout = maxCout;
    }
}
