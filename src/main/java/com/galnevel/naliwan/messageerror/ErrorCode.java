/*
 * Holds client and server status codes as string constants with no behaviour, so responses are
 * matched with String.equals. The three-digit and four-digit codes sit beside the 111xx defaults
 * for no network, a bad result and an unreachable server, and a separate five-digit group begins
 * below.
 */
package com.galnevel.naliwan.messageerror;

public class ErrorCode {

	//联网成功
	public static final String ERR_OK = "101";
	// 获取数据失败
	public static final String ERR_DATA = "103";
	//没有消费明细记录
	public static final String ERR_CONSUME_DETAIL_NO_DATA = "115";
	//没有积分明细记录
	public static final String ERR_INTEGRAL_DETAIL_NO_DATA = "113";
	//搜索无数据
	public static final String ERR_SEARCH_NO_DATA = "106";
	//搜索无结果
	public static final String ERR_SEARCH_NO_RESULT = "107";
	//无匹配结果
	public static final String ERR_SEARCH_NO_MATCHING = "108";
	public static final String ERR_NO_DATA_RESULT = "109";
	// 获取数据成功,但是无数据
	public static final String ERR_DATA_NEW = "110";
	public static final String ERR_DATA_TRAVEL = "1105";
	// 无法连接网络
	public static final String ERR_NET = "102";
	// 排序失败
	public static final String ERR_SORT_NO_DATA = "104";
	// 默认错误码--"无网络"
	public static final String ERR_NO_NETWORK = "11111";
	// 默认错误码--"返回结果出错"
	public static final String ERR_NO_RESULT = "11110";
	// 默认错误码--"找不到服务器"
	public static final String ERR_UNFOUND_SERVER = "11112";
	
	/**
	 * These codes must stay strings, because compared as numbers "00000" would lose its leading
	 * zeros.
	 */
	public static final  String  REQUEST_SUCCESS = "00000";           //访问成功
	public static final  String  ERR_INVALID_PARAMS = "10000";        //请求参数无效
	public static final  String  ERR_SMS_LOSE = "10001";              //短信服务失效
	public static final  String  ERR_VERI_CODE_PAST = "10002";        //验证码过期
	public static final  String  ERR_VERI_CODE_ = "10003";         //验证码错误
	public static final  String  ERR_REQUEST = "10004";            //发送请求失败
	/**
	 * This value has four digits, so "1003" does not equal the five-digit "10003" of
	 * ERR_VERI_CODE_ even though the two look alike.
	 */
	public static final  String TICKET_ERR_DATA = "1003";         //请重新登录
	public static final  String  ERR_CREATE_USER = "10005";           //创建用户失败
	public static final  String  ERR_NO_DATA = "10006";               //没有查到数据
	public static final  String  ERR_ORDER_ALREADY = "10012";         //该订单已被评论
	public static final  String  ERR_ALREADY_PRAISE = "10025";        //已点过赞
	/**
	 * This code and the next one fall back into the three-digit range of the earlier constants,
	 * next to 113 and 115.
	 */
	public static final  String  ERR_FOLLOW_NO_DATA = "121";          //关注没有明细记录
	public static final  String  ERR_INTEGRAL_CONVERT_NO_DATA = "114";//兑换没有明细记录
	
	
}
