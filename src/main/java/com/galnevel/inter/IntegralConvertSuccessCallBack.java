/*
 * No-argument callback that asks the receiver to refresh after a points exchange succeeds.
 */
package com.galnevel.inter;

/**
 * 描述:积分兑换实现回调
 */
public interface IntegralConvertSuccessCallBack {
    void integralConvertSuccessCallBackRefresh();
}
