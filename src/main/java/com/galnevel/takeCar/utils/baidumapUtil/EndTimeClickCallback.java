/*
 * One-method callback for the time-picking flow, taking the type codes described below.
 */
package com.galnevel.takeCar.utils.baidumapUtil;

/**
 * 时间选择后的回调：1 为开始时间已选好（可以选结束时间），2 为结束时间已选好
 */
public interface EndTimeClickCallback {

	void getEndTimeClick(int type);
}
