/*
 * Holds one String, itinNo, as the key of an order detail request; it is null until set.
 */
package com.galnevel.naliwan.data.been.request;

public class GetTicketOrderDetailRequest {

    public String getItinNo() {
        return itinNo;
    }

    public void setItinNo(String itinNo) {
        this.itinNo = itinNo;
    }

    /**
     * itinNo
     */
    private String itinNo;

}
