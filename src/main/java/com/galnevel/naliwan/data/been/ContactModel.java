package com.galnevel.naliwan.data.been;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天联系人: the IM user (tlsUser) with name, photo and the latest message records.
 */
public class ContactModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String photo; // 头像
	private String tlsUser; // IM 账号
	private String realName; // 名称
	private List<ConversationModel> messageRecordList; // 聊天记录

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTlsUser() {
		return tlsUser;
	}

	public void setTlsUser(String tlsUser) {
		this.tlsUser = tlsUser;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public List<ConversationModel> getMessageRecordList() {
		return messageRecordList;
	}

	/**
	 * 一条聊天记录: msgBody is the IM message body as a JSON array text, msgTimeStamp the
	 * time in seconds as text.
	 */
	public static class ConversationModel implements Serializable {

		private static final long serialVersionUID = 1L;

		private String msgBody;
		private String msgTimeStamp;

		public String getMsgBody() {
			return msgBody;
		}

		public String getMsgTimeStamp() {
			return msgTimeStamp;
		}
	}

}
