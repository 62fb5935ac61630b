/*
 * Wraps one matched user's chat account, photo and real name; info stays null when the payload
 * carries no match object.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 聊天匹配结果
 */
public class ChatMatchingResponse {

	private Info info; // 匹配到的人

	public Info getInfo() {
		return info;
	}

	public static class Info {

		private String tlsUser;
		private String photo;
		private String realName;

		public String getTlsUser() {
			return tlsUser;
		}

		public String getPhoto() {
			return photo;
		}

		public String getRealName() {
			return realName;
		}
	}
}
