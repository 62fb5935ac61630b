/*
 * Holds one token string, stored and returned as given, null until its setter runs.
 */
package com.galnevel.naliwan.data.been.response;

public class TakeCarTokenResponse {

    private String manageToken;

    public String getManageToken() {
        return manageToken;
    }

    public void setManageToken(String manageToken) {
        this.manageToken = manageToken;
    }
}
