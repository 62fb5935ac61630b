package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. LocationClient uses the scan span
 * (repeat every so many ms when 1000 or more, else one fix) and whether the address is wanted.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    /** Coordinates are always bd09ll here. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
