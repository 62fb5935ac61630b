/*
 * Wraps one lookup key string; whatever the caller sets, including null, is returned unchanged.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /common/getRepositorByUniqueKey.
 */
public class GetRepositoryRequest {
	private String uniqueKey;

	public String getUniqueKey() {
		return uniqueKey;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}

}
