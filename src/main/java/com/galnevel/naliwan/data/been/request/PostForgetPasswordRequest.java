/*
 * Carries the fields of a password-change request as strings, each set and read through its own
 * accessor pair with no checks, so a missing value stays null.
 */
package com.galnevel.naliwan.data.been.request;

public class PostForgetPasswordRequest {

    /**
     * Every field here is a String, including this type flag, so this class fixes no allowed
     * values for it and accepts any text.
     */
    private String modifyFlag;//修改类型
    private String mobileNo;//手机号
    private String remarkInfo;//备注信息
    private String msgInfo;//验证码
    private String password;// 密码

    public String getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(String modifyFlag) {
        this.modifyFlag = modifyFlag;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
