/*
 * Single-field parameter holder; codeType is null until set and is not checked here.
 */
package com.galnevel.naliwan.data.been.request;

/**
 *
 * hotelOrderBill(获取酒店发票) 请求参数
 */
public class GetHotelDetailOrderBillRequest {
    private String  codeType; //纳税号

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

}
