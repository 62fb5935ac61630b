/*
 * Holds a single match status string, passed through its accessors unchanged and null until set.
 */
package com.galnevel.naliwan.data.been.response;

public class PostAlterStatusResponse {

    private String matchStatus;

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }
}
