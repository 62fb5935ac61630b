/*
 * Holds menu row state: int values for the image and the name, click and message flags, and a
 * count that starts at zero.
 */
package com.galnevel.takeCar.data.bean;

public class MenuBean {
	public int menuImg = 0;
	public int menuName = 0;
	public boolean isClick = false;
	public boolean haveMsg = false;
	public int msgNum = 0;
}
