package com.galnevel.takeCar.data.bean;

public class MsgBean {
	public String id = "";// 消息id
	public String title = "";// 消息标题
	public String content = "";// 消息内容
	public String createTime = "";// 消息发送时间
	/**
	 * readed is a string, not a boolean, so compare its text.
	 */
	public String readed = "";// 是否已经查看

}
