/*
 * No-argument callback that tells the receiver to refresh its traveler list.
 */
package com.galnevel.inter;

/**
 * 描述:刷新出行人列表接口实现
 */
public interface TravelMangeCallBack {
    void getTravelAddCallBack();
}
