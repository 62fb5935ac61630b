package com.galnevel.naliwan.data.been;

/**
 * 修改昵称: sent as Gson JSON in the json field of GetUpdateUserInformationRequest.
 */
public class UserNameModel {

	private String userName; // 昵称

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
