package com.galnevel.naliwan.data.been;

/**
 * 分享参数: what ShareDialog and UMShareUtils share (web page or WeChat mini program).
 */
public class ShareParams {

	private String title; // 标题
	private String url; // 分享链接
	private String content; // 描述
	private String imageUrl; // 图片地址
	private String productId; // 商品ID
	private String userId; // 分享人
	private String integral; // 分享可得积分, empty or 0 for none
	private String earnings; // 分享可得收益, empty or 0 for none

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getEarnings() {
		return earnings;
	}

	public void setEarnings(String earnings) {
		this.earnings = earnings;
	}

}
