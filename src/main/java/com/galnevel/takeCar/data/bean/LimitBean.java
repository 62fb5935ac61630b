/*
 * Holds four string amounts (total, used, unUsed, payed), each empty until set.
 */
package com.galnevel.takeCar.data.bean;

public class LimitBean {
    public String total = "";
    public String used = "";
    public String unUsed = "";
    public String payed = "";

}
