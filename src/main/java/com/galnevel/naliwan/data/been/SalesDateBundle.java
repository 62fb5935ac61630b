/*
 * Serializable holder for seven figures named order count, monthly user count, total price, order
 * income, user count, monthly new income and college income. Each is a String, so any number
 * parsing or formatting happens outside this class.
 */
package com.galnevel.naliwan.data.been;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding or
 * renaming a field changes it, and copies serialized before the change no longer deserialize.
 */
public class SalesDateBundle implements Serializable{

    /**
     * All seven share one declaration and stay null until their setters run.
     */
    private String orderNum, monthUserCount, totalPrice, orderIncome, userCount, monthNewIncome, collegeIncome;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOrderIncome() {
        return orderIncome;
    }

    public void setOrderIncome(String orderIncome) {
        this.orderIncome = orderIncome;
    }

    public String getMonthUserCount() {
        return monthUserCount;
    }

    public void setMonthUserCount(String monthUserCount) {
        this.monthUserCount = monthUserCount;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getMonthNewIncome() {
        return monthNewIncome;
    }

    public void setMonthNewIncome(String monthNewIncome) {
        this.monthNewIncome = monthNewIncome;
    }

    public String getCollegeIncome() {
        return collegeIncome;
    }

    public void setCollegeIncome(String collegeIncome) {
        this.collegeIncome = collegeIncome;
    }
}
