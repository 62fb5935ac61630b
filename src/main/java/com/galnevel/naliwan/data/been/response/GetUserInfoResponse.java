/*
 * Read-only profile of one user held in 35 private String fields, each with a matching getter and
 * none with a setter, so values can only be placed by code inside the class or by reflection.
 * Every value, counts and dates included, is text, and any field never filled stays null. The
 * class holds no logic; callers read only the getters they need and parse numbers themselves.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 用户信息
 */
public class GetUserInfoResponse {

	private String userId;
	private String loginName;
	private String binding;
	private String count; // 邀请人数
	private String parentLoginName;
	private String newUser;
	private String employeeId;
	/**
	 * Same name as the only field of FindUserGradeIdResponse.
	 */
	private String gradeId;
	private String realName;
	private String birthDay;
	private String sex;
	private String idCard;
	private String mobile;
	private String email;
	private String distId;
	private String address;
	private String photo;
	private String createDate;
	private String endTime;
	private String status;
	private String unionId;
	private String openId;
	private String nickName;
	private String profitType;
	private String matchStatus;
	private String playerType;
	/**
	 * fansNum and concernsNum are counts sent as text; they can be shown directly, but adding one
	 * to a count needs parsing first.
	 */
	private String fansNum;
	private String concernsNum;
	private String occupation;
	private String intro;
	private String lang;
	private String regionCity;
	private String playerLevel;
	private String levelUrl;
	/**
	 * Matches the isConcern field in FollowResponse and MyFriendsResponse.FriendAndFolowDetail, so
	 * a follow result can be compared against it as strings.
	 */
	private String isConcern;

	public String getUserId() {
		return userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getBinding() {
		return binding;
	}

	public String getCount() {
		return count;
	}

	public String getParentLoginName() {
		return parentLoginName;
	}

	public String getNewUser() {
		return newUser;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public String getRealName() {
		return realName;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public String getSex() {
		return sex;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getDistId() {
		return distId;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoto() {
		return photo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStatus() {
		return status;
	}

	public String getUnionId() {
		return unionId;
	}

	public String getOpenId() {
		return openId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getProfitType() {
		return profitType;
	}

	public String getMatchStatus() {
		return matchStatus;
	}

	public String getPlayerType() {
		return playerType;
	}

	public String getFansNum() {
		return fansNum;
	}

	public String getConcernsNum() {
		return concernsNum;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getIntro() {
		return intro;
	}

	public String getLang() {
		return lang;
	}

	public String getRegionCity() {
		return regionCity;
	}

	public String getPlayerLevel() {
		return playerLevel;
	}

	public String getLevelUrl() {
		return levelUrl;
	}

	public String getIsConcern() {
		return isConcern;
	}
}
