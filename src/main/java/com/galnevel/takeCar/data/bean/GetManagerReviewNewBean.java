/*
 * Holds a completed manager review: the driver's and the operator's star grade and text, kept as
 * strings, the review time, and the name of each person reviewed. Read through getters only.
 */
package com.galnevel.takeCar.data.bean;

/**
 * 已评价的管家 (/sales/order/getManagerReview): the driver's and the operator's review.
 */
public class GetManagerReviewNewBean {

	private String reviewsTime; // 评价时间
	private String graded; // 司机星级
	private String content; // 司机评价内容
	private String operatorGraded; // 运营星级
	private String operatorContent; // 运营评价内容
	/**
	 * Left null when the reply leaves them out, as no field here has a default.
	 */
	private PersonBean driver; // 司机
	private PersonBean operator; // 运营

	public String getReviewsTime() {
		return reviewsTime;
	}

	public String getGraded() {
		return graded;
	}

	public String getContent() {
		return content;
	}

	public String getOperatorGraded() {
		return operatorGraded;
	}

	public String getOperatorContent() {
		return operatorContent;
	}

	public PersonBean getDriver() {
		return driver;
	}

	public PersonBean getOperator() {
		return operator;
	}

	/**
	 * 被评价的人.
	 */
	public static class PersonBean {

		private String realName;

		public String getRealName() {
			return realName;
		}
	}

}
