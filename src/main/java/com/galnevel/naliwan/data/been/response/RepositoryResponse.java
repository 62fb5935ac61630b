/*
 * One text entry with content and a remark, both Strings.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 文本库
 */
public class RepositoryResponse {

	private String content;
	private String remark;

	public String getContent() {
		return content;
	}

	public String getRemark() {
		return remark;
	}
}
