package com.galnevel.naliwan.data.been;

import java.io.Serializable;

/**
 * 下级会员: handed to SalesSubordinateDetailActivity as the Serializable extra "subordinateBundle".
 */
public class SalesSubordinateBundle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subordinateId; // 下级用户ID
	private String name; // 名称
	private String phone; // 手机号

	public String getSubordinateId() {
		return subordinateId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

}
