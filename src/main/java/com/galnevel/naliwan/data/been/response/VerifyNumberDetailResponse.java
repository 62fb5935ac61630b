/*
 * Holds two lists from one response, discount entries and coupons, each stored and returned as the
 * same reference it was given and null until set; couponList is typed as ArrayList rather than
 * List.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.ArrayList;
import java.util.List;

/*接口回参为：
	data->opList/couponList
*/
public class VerifyNumberDetailResponse {
	private List<DiscountsModel> opList;

	private ArrayList<couponResponse> couponList;

	public List<DiscountsModel> getOpList() {
		return opList;
	}

	public void setOpList(List<DiscountsModel> opList) {
		this.opList = opList;
	}

	public ArrayList<couponResponse> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<couponResponse> couponList) {
		this.couponList = couponList;
	}
}
