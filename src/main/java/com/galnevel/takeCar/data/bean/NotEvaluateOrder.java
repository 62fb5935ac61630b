/*
 * Holds the reply that says whether the user has an order still waiting for a review, and that
 * order if so. The nested order, driver and department types implement Serializable with a fixed
 * serialVersionUID so the order can travel in an Intent extra as one object graph. Every nested
 * class it refers to has to stay Serializable for that to work.
 */
package com.galnevel.takeCar.data.bean;

import java.io.Serializable;

/**
 * 未评价的订单 (/carManager/notReviewsInfo): whether the last order still waits for a review.
 */
public class NotEvaluateOrder {

	/**
	 * A primitive, so a reply without this field reads as false.
	 */
	private boolean notReviews; // true: 有未评价的订单
	private TakeCarOrderBean takeCarOrder;

	public boolean isNotReviews() {
		return notReviews;
	}

	public TakeCarOrderBean getTakeCarOrder() {
		return takeCarOrder;
	}

	/**
	 * 待评价的用车订单, handed to CommentActivity as the Serializable extra "orderDataBean".
	 */
	public static class TakeCarOrderBean implements Serializable {

		/**
		 * A fixed uid keeps the serialized form stable when the class is rebuilt unchanged.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * An int, so a missing id reads as 0.
		 */
		private int id; // 订单ID
		private String outCarType; // 出车类型
		private String endTime; // 结束时间 (yyyy/MM/dd HH:mm)
		private String driverPhone;
		private String operatorName;
		private String operatorDept;
		private String operatorPhone;
		/**
		 * Serialized along with the order, so DriverBean must stay Serializable or writing the
		 * extra fails with NotSerializableException.
		 */
		private DriverBean driver;

		public int getId() {
			return id;
		}

		public String getOutCarType() {
			return outCarType;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getDriverPhone() {
			return driverPhone;
		}

		public String getOperatorName() {
			return operatorName;
		}

		public String getOperatorDept() {
			return operatorDept;
		}

		public String getOperatorPhone() {
			return operatorPhone;
		}

		public DriverBean getDriver() {
			return driver;
		}

		/**
		 * 司机及其网点.
		 */
		public static class DriverBean implements Serializable {

			private static final long serialVersionUID = 1L;

			private String realName;
			private DepartmentBean department;

			public String getRealName() {
				return realName;
			}

			public DepartmentBean getDepartment() {
				return department;
			}
		}

		/**
		 * 网点.
		 */
		public static class DepartmentBean implements Serializable {

			private static final long serialVersionUID = 1L;

			private String name;

			public String getName() {
				return name;
			}
		}
	}

}
