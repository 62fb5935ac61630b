/*
 * Pairs a user string with a signature string; the two are set independently, so nothing here
 * keeps them consistent with each other.
 */
package com.galnevel.naliwan.data.been.response;

public class SelfAccoutsResponse {
    private String tlsUser;
    private String userSig;

    public String getTlsUser() {
        return tlsUser;
    }

    public void setTlsUser(String tlsUser) {
        this.tlsUser = tlsUser;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
