/*
 * Form body for one page of message records between a sender and a receiver, with a query time.
 * All five fields are Strings set without checks, so the caller formats the page numbers and the
 * time.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /messagerecord/queryMessageRecord.
 */
public class GetChatContentRequest {
	private String pageIndex;
	private String pageSize;
	private String sendId;
	private String receiveId;
	private String queryTime;

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public String getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}

}
