package com.galnevel.takeCar.data.bean;

import java.util.List;

/**
 * 评价管家的标签 (/sales/getDriverReviewsType): a title and the checkbox labels.
 */
public class DriverReviewsTypeBean {

	private String remark; // 标题文字
	private List<TypesBean> types; // 标签

	public String getRemark() {
		return remark;
	}

	public List<TypesBean> getTypes() {
		return types;
	}

	/**
	 * 标签: key "1" to "10" picks the checkbox, value is its text.
	 */
	public static class TypesBean {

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
