/*
 * Holds a single grade id as text; GetUserInfoResponse also carries a gradeId.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 用户等级
 */
public class FindUserGradeIdResponse {

	private String gradeId;

	public String getGradeId() {
		return gradeId;
	}
}
