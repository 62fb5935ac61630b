package com.galnevel.takeCar.data.bean;

import java.io.Serializable;

/**
 * This class is Serializable. userId and baseId are separate ids, and every field starts empty.
 */
public class UserBean implements Serializable {
	public String token = "";
	public String userId = "";// 用户id
	public String baseId = "";// 司机id
	public String userName = "";// 用户账号
	public String headPortrait = "";// 头像
	public String realName = "";
	public String rongyunToken = ""; // 融云token
	public String sex = "";// 性别
	public String phone = "";// 电话
	public String level = "";// 等级
	public String orderNum = "";// 服务量
	public String carId = "";// 车辆ID
	public String numberPlate = "";// 车牌号
}
