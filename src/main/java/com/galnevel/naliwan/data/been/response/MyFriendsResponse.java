/*
 * List of friend or followed-user entries, each with a user id, real name, photo, introduction and
 * follow flag.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 好友/关注列表
 */
public class MyFriendsResponse {

	private List<FriendAndFolowDetail> list;

	public List<FriendAndFolowDetail> getList() {
		return list;
	}

	public static class FriendAndFolowDetail {

		private String userId;
		private String realName;
		private String photo;
		private String introduction;
		private String isConcern;

		public String getUserId() {
			return userId;
		}

		public String getRealName() {
			return realName;
		}

		public String getPhoto() {
			return photo;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getIsConcern() {
			return isConcern;
		}

		/**
		 * The only setter in this file, so isConcern is the one field a caller can change in
		 * place; because getList returns the field itself, the change shows in the list.
		 */
		public void setIsConcern(String isConcern) {
			this.isConcern = isConcern;
		}
	}
}
