package com.galnevel.takeCar.data.bean;

import java.io.Serializable;

/**
 * 用车订单 (/sales/order/list, nowList, orderInfo, due): a trip with its driver and car. Serializable,
 * as it goes to the detail and comment screens as an extra.
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id = "";// 订单id
	public String outCarId = "";// 出车id
	public String bookingTime = "";// 预约时间
	public String startTime = "";// 出发时间
	public String startAddress = "";// 上车地址
	public String startLat = "";
	public String startLng = "";
	public String endAddress = "";// 目的地(楼盘)
	public String endLat = "";
	public String endLng = "";
	public String servicePlace = "";// 服务地点
	public String salesMileage = "";// 预估里程
	public String driverMileage = "";// 实际里程
	public String outCarType = "";// 出车类型
	public String customerNum = "";// 乘车人数
	public String customerPhone = "";// 乘车人电话
	public String orderMoney = "";// 订单金额
	public String creditMoney = "";// 消耗额度
	public String paidMoney = "";// 已支付
	public String arrearageMoney = "";// 待支付
	public String driverPhone = "";// 司机电话
	public String operatorName = "";// 运营名字
	public String operatorDept = "";// 运营部门
	public String operatorPhone = "";// 运营电话
	public Status orderStatus;// 订单状态: ordered, drivering, over, cancel
	public Status payStatus;// 支付状态: paid
	public Status orderType;// 订单类型: come
	public Driver driver;// 司机, null until one is assigned
	public Department department;// 所属网点
	public Car car;// 车辆
	/**
	 * 管家评价, null while the order is not reviewed; only tested against null.
	 */
	public Object managerReviews;

	public Status getOrderStatus() {
		return orderStatus;
	}

	public String getOutCarType() {
		return outCarType;
	}

	public String getCustomerNum() {
		return customerNum;
	}

	public void setCustomerNum(String customerNum) {
		this.customerNum = customerNum;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	/**
	 * 状态: key is the code the screens compare.
	 */
	public static class Status implements Serializable {
		private static final long serialVersionUID = 1L;
		public String key = "";
	}

	/**
	 * 司机.
	 */
	public static class Driver implements Serializable {
		private static final long serialVersionUID = 1L;
		public String baseId = "";// 司机id
		public String realName = "";
		public String headPortrait = "";// 头像
		public String level = "";// 等级 (star rating as text)
		public Department department;// 网点
	}

	/**
	 * 网点.
	 */
	public static class Department implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name = "";
	}

	/**
	 * 车辆.
	 */
	public static class Car implements Serializable {
		private static final long serialVersionUID = 1L;
		public String numberPlate = "";// 车牌号
	}

}
