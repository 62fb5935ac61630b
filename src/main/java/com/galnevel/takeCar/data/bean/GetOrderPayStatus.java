/*
 * Holds an order's payment result as strings, each empty until set.
 */
package com.galnevel.takeCar.data.bean;

public class GetOrderPayStatus {
    public String orderNo = "";
    public String tradeNo = "";
    public String transactionId = "";
    public String status = "";
    public String payDate = "";
}
