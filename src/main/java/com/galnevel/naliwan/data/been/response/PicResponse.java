/*
 * One picture URL with a getter and a setter; implementing Serializable lets it pass through Java
 * object serialization.
 */
package com.galnevel.naliwan.data.been.response;

import java.io.Serializable;

/**
 * 图片
 */
public class PicResponse implements Serializable {

	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
