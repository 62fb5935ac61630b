/*
 * Holds the fields of a payment request (app, partner, prepay id, timestamp, nonce, sign) as
 * strings, each empty by default.
 */
package com.galnevel.takeCar.data.bean;

public class GetWechatPayBean {

    public String tradeNo = "";
    public String appid = "";
    public String extend = "";
    public String partnerid = "";
    public String prepayid = "";
    public String timestamp = "";
    public String noncestr = "";
    public String sign = "";
}
