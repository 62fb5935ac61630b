package com.galnevel.takeCar.data.bean;

/**
 * Both dimensions start at zero until they are set.
 */
public class ScreenSize {
	public int screenW = 0;
	public int screenH = 0;
}
