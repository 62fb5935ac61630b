/*
 * Holds one string that the getter and setter pass through unchanged; it stays null until set.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 获取用户关系返回值
 */
public class GetConernUserInfoResponse {

    //是否关注
    private String isConcern;

    public String getIsConcern() {
        return isConcern;
    }

    public void setIsConcern(String isConcern) {
        this.isConcern = isConcern;
    }
}
