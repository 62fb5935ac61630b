package com.galnevel.naliwan.data.been;

/**
 * 发现 (活动文章): a row of the discover list and the detail answer.
 */
public class DiscoverModel {

	private String id;
	private String title; // 标题
	private String createDate; // 发布时间 (毫秒)
	private String content; // 正文 (HTML)
	private String image; // 封面图, comma separated
	private String isPraise; // 1 已点赞
	private String satisficing; // 点赞数
	private String pViews; // 阅读数
	private String integral; // 分享可得积分

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getSatisficing() {
		return satisficing;
	}

	public void setSatisficing(String satisficing) {
		this.satisficing = satisficing;
	}

	public String getpViews() {
		return pViews;
	}

	public String getIntegral() {
		return integral;
	}

}
