package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for the WeChat open SDK's PayReq: the signed pay order handed to WeChat.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
