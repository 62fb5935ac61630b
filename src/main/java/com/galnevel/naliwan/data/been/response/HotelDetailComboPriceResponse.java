/*
 * Holds a search result made of a number, ordeNum, and a list of price entries, each an inner
 * HotelDetailComboPrice with prices, dates and flags for one room item. The outer object stores
 * the list reference as given and its getter returns that same list, so edits through it change
 * this response. Prices mix float, double and String types, so each one is read with its own type.
 */
package com.galnevel.naliwan.data.been.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索房型价格对象
 */
public class HotelDetailComboPriceResponse implements Serializable {
    /**
     * Starts at 0, so an object whose value is never set reports zero rather than failing.
     */
    private int ordeNum = 0;
    /**
     * The outer class declares no serialVersionUID, so Java computes one from its structure;
     * adding or renaming members changes it, and copies serialized before the change can no longer
     * be read.
     */
    private ArrayList<HotelDetailComboPrice> priceList;

    public int getOrdeNum() {
        return ordeNum;
    }

    public void setOrdeNum(int ordeNum) {
        this.ordeNum = ordeNum;
    }

    public ArrayList<HotelDetailComboPrice> getPriceList() {
        return priceList;
    }

    public void setPriceList(ArrayList<HotelDetailComboPrice> priceList) {
        this.priceList = priceList;
    }

    /**
     * 搜索房型价格对象
     */
    public class HotelDetailComboPrice implements Serializable {
        /**
         * HotelDetailComboPrice is an inner, non-static class, so each instance holds a hidden
         * reference to the response that created it, made as response.new HotelDetailComboPrice().
         * Because the outer class is also Serializable, serializing one price entry writes that
         * whole enclosing response too. The fixed version of 1L keeps this class's serialized form
         * readable when fields are added.
         */
        private static final long serialVersionUID = 1L;
        private int roomItemId = 0;
        /**
         * The float prices keep about seven significant digits: 12345.67 is stored as
         * 12345.669921875. contractPrice is a double with about sixteen digits, so the same amount
         * can differ in the last digits between the two types.
         */
        private float marketPrice = 0;
        private float frontPrice = 0;
        private String sellPrice;
        private double contractPrice = 0;
        private float profitPrice = 0;
        /**
         * isAddBed is a String flag, not a boolean. addBedPrice is independent of it and keeps its
         * 0 default whatever the flag holds.
         */
        private String isAddBed;
        private float addBedPrice = 0;
        private long bookingDate;
        private long createDate = 0;
        private long updateDate = 0;
        private String createBy;
        private String policyId;//政策编号
        private String clearingForm;//结算类型
        private String imConfirm;
        private String onOff;

        public int getRoomItemId() {
            return roomItemId;
        }

        public void setRoomItemId(int roomItemId) {
            this.roomItemId = roomItemId;
        }

        public float getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(float marketPrice) {
            this.marketPrice = marketPrice;
        }

        public float getFrontPrice() {
            return frontPrice;
        }

        public void setFrontPrice(float frontPrice) {
            this.frontPrice = frontPrice;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public double getContractPrice() {
            return contractPrice;
        }

        public void setContractPrice(double contractPrice) {
            this.contractPrice = contractPrice;
        }

        public float getProfitPrice() {
            return profitPrice;
        }

        public void setProfitPrice(float profitPrice) {
            this.profitPrice = profitPrice;
        }

        public String getIsAddBed() {
            return isAddBed;
        }

        public void setIsAddBed(String isAddBed) {
            this.isAddBed = isAddBed;
        }

        public float getAddBedPrice() {
            return addBedPrice;
        }

        public void setAddBedPrice(float addBedPrice) {
            this.addBedPrice = addBedPrice;
        }

        public long getBookingDate() {
            return bookingDate;
        }

        public void setBookingDate(long bookingDate) {
            this.bookingDate = bookingDate;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getImConfirm() {
            return imConfirm;
        }

        public void setImConfirm(String imConfirm) {
            this.imConfirm = imConfirm;
        }

        public String getPolicyId() {
            return policyId;
        }

        public void setPolicyId(String policyId) {
            this.policyId = policyId;
        }

        public String getClearingForm() {
            return clearingForm;
        }

        public void setClearingForm(String clearingForm) {
            this.clearingForm = clearingForm;
        }

        public String getOnOff() {
            return onOff;
        }

        public void setOnOff(String onOff) {
            this.onOff = onOff;
        }
    }


}
