/*
 * Carries one public initNo string as an event payload, set by the constructor but still
 * reassignable.
 */
package com.galnevel.naliwan.eventbus;

public class NotificationEvent {
    public String initNo;

    public NotificationEvent(String initNo) {
        this.initNo = initNo;
    }
}
