/*
 * Dictionary entries kept in a concrete ArrayList, each a key and a value String, the same
 * key/value shape as SignInInfoResponse.SignInModel.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.ArrayList;

/**
 * 发票/反馈类型字典
 */
public class HotelListDetailOrderBillResponse {

	private ArrayList<HotelDetailOrderBillModel> list;

	public ArrayList<HotelDetailOrderBillModel> getList() {
		return list;
	}

	/**
	 * One entry; getKey and getValue return the stored strings unchanged, null if never set.
	 */
	public static class HotelDetailOrderBillModel {

		private String key;
		private String value;

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}
}
