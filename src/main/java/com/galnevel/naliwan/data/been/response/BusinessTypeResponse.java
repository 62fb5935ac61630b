/*
 * Getter-only list of key-value business types. BType is static and Serializable, so one entry can
 * be serialized alone without its list holder.
 */
package com.galnevel.naliwan.data.been.response;

import java.io.Serializable;
import java.util.List;

/**
 * 业务类型列表
 */
public class BusinessTypeResponse {

	private List<BType> businessList;

	public List<BType> getBusinessList() {
		return businessList;
	}

	public static class BType implements Serializable {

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
