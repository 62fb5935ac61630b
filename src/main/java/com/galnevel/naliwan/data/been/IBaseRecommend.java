/*
 * Lets each list item report one of three view type codes, 0, 1 or 2.
 */
package com.galnevel.naliwan.data.been;

public interface IBaseRecommend {

	public static final int VIEW_TPYE_HOTAL  = 0;
	public static final int VIEW_TYPE_SETCTION = 1;
	public static final int VIEW_TPYE_COMMODITY = 2;

	int getViewType();
}
