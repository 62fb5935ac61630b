/*
 * Getter-only list of key and value pairs; the static nested model has no setters and its fields
 * stay null for missing keys.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 类型字典
 */
public class CommodityTypeListResponse {

	private List<CommodityTypeModel> list;

	public List<CommodityTypeModel> getList() {
		return list;
	}

	public static class CommodityTypeModel {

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
