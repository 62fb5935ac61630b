/*
 * Pairs an order type with an itinNo value, both plain strings set and read through accessors,
 * with no check that either is filled.
 */
package com.galnevel.naliwan.data.been.request;

public class PostOrderCheckPreferentialRequest {

    private String orderType;
    private String itinNo;

    public String getItinNo() {
        return itinNo;
    }

    public void setItinNo(String itinNo) {
        this.itinNo = itinNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
