/*
 * One left-column item holding its title and a text status. OutSaidAdapter treats only "1" as
 * selected, so any other value, including null, counts as unselected.
 */
package com.galnevel.naliwan.citylist;

/**
 * 左侧栏目一项：标题与选中状态（"1" 选中，"0" 未选中）
 */
public class OutBean {

	private String title;
	private String status;

	public OutBean(String title, String status) {
		this.title = title;
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
