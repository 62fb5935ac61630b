/*
 * Getter-only version check result: latest version, download address, force flag and notes, all
 * strings, so comparing versions is left to callers.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 版本检查
 */
public class CheckNewVersionResponse {

	private String lastVersion;
	private String lastVersionUrl; // 下载地址
	private String isForce; // 1 强制更新
	private String desc; // 更新说明

	public String getLastVersion() {
		return lastVersion;
	}

	public String getLastVersionUrl() {
		return lastVersionUrl;
	}

	public String getIsForce() {
		return isForce;
	}

	public String getDesc() {
		return desc;
	}
}
