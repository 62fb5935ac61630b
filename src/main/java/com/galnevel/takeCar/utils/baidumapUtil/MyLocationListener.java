/*
 * Receives each single fix from initLocation, split into success or failure by location type; the
 * failure method can be handed null.
 */
package com.galnevel.takeCar.utils.baidumapUtil;

import com.baidu.location.BDLocation;

/**
 * BaseActivity.initLocation() 的定位结果回调
 */
public interface MyLocationListener {

	void getLocationSuccess(BDLocation location);

	void getLocationFail(BDLocation location);
}
