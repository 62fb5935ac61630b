/*
 * Holds the fields of one login request as plain strings, filled through setters and read back
 * through getters. No method checks, trims or converts a value, so each field stays null until its
 * setter runs and accepts any text, including an empty string.
 */
package com.galnevel.naliwan.data.been.request;

public class LoginRequest {

    private String jiGuangAlias;//推送ID
    private String channelID;//友盟渠道ID
    private String loginFlag;//请求来源
    private String password;//密码
    private String mobileNo;//手机号
    private String remarkInfo;//备注信息
    /**
     * The verification code sits beside the password, and the class requires neither, so the
     * caller chooses which of them to fill before sending the object.
     */
    private String msgInfo;//验证码
    /**
     * parentId has no comment and is handled exactly like the other string fields, with one plain
     * accessor pair.
     */
    private String parentId;

    public String getJiGuangAlias() {
        return jiGuangAlias;
    }

    public void setJiGuangAlias(String jiGuangAlias) {
        this.jiGuangAlias = jiGuangAlias;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
