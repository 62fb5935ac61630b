package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings: gesture switches of a map that takes no gestures
 * here.
 */
public class UiSettings {

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
