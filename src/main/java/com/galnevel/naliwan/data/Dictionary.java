/*
 * Central table of fixed codes that the rest of the application compares against: status, type,
 * source, sort and channel values for orders, products, payments, invoices, coupons, flights,
 * hotels and messaging. Every field except the two maps is a public static final constant. Each
 * group is typed as int, short, Integer or String, so callers must compare with the matching type,
 * and with equals for boxed or text values. The same value recurs across groups, so a code only
 * has meaning beside the group it came from. The two static maps hold lookups, one from promotion
 * policy names to preferential type codes and one from district codes to short codes, and the
 * static block at the end fills both once when the class first initializes.
 */
package com.galnevel.naliwan.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 字典开关
 */
public class Dictionary {
	/**
	 * Boxed Integer flags rather than int, so they cannot serve as switch case labels and should
	 * be compared with equals. A null flag matches none of YES (1), NO (0) or CANCEL (2).
	 */
	public static final Integer COMMON_KEY_YES = 1;
	public static final Integer COMMON_KEY_NO = 0;
	public static final Integer COMMON_KEY_CANCEL =2;
	/**
	 * Unlike the flags above, the catch-all code is a String, so it matches the text "999" and not
	 * the number 999.
	 */
	public static final String COMMON_KEY_OTHER="999";
	public static final String COMMON_KEYWORD_HOT_FLIGHT="flight";

	/**
	 * Supplier type codes "1" to "5". The first four equal the digits of KEY_SUPPLIER_HOTEL
	 * through KEY_SUPPLIER_FLIGHT below, while "5" has no KEY_SUPPLIER_* counterpart.
	 */
	public static final String COMMUNAL_SUPPLIER_TYPE_HOTEL="1";
	public static final String COMMUNAL_SUPPLIER_TYPE_SCENERY="2";
	public static final String COMMUNAL_SUPPLIER_TYPE_CAR="3";
	public static final String COMMUNAL_SUPPLIER_TYPE_FLIGHT="4";
	public static final String COMMUNAL_SUPPLIER_TYPE_YL="5";

	/*------viewItem  key_----*/
	public static final String KEY_SUPPLIER_HOTEL = "1";
	/**
	 * The KEY_CUSTOM_* codes below number the same kinds differently. Flight is "4" as a supplier
	 * key but "1" as a custom key, and "1" is also the supplier hotel key, so a key is only
	 * meaningful together with its group.
	 */
	public static final String KEY_SUPPLIER_SCENERY= "2";
	public static final String KEY_SUPPLIER_CAR= "3";
	public static final String KEY_SUPPLIER_FLIGHT= "4";
	public static final String KEY_CUSTOM_FLIGHT= "1";
	public static final String KEY_CUSTOM_HOTEL= "2";
	public static final String KEY_CUSTOM_CAR= "3";
	public static final String KEY_CUSTOM_SCENCE= "4";
	public static final String KEY_CUSTOM_FOOD= "5";
	public static final String KEY_CUSTOM_ENTERTAINMENT= "6";
	public static final String KEY_CUSTOM_SHOPPING= "7";
	public static final String KEY_CUSTOM_GUIDE= "8";
	public static final String KEY_MARKETINGGROUP_PPC= "0";
	/**
	 * Keys are text, so "10" and "3001" match only by equals on the exact string. Sorting them as
	 * text would put "3001" before "4".
	 */
	public static final String KEY_CUSTOM_CAR_MODEL= "10";
	public static final String KEY_CUSTOM_CAR_SERVICE="3001";
	public static final String KEY_CART = "56";
	/**
	 * Page-section keys from "27" to "56" are declared out of numeric order, and KEY_CART ("56")
	 * above belongs to the same numbered set.
	 */
	public static final String KEY_INFORMATION_ACTIVITY="52";
	public static final String KEY_TOUR_NOTE="53";
	public static final String KEY_LOCAL_TRAVEL_GUIDE="54";
	public static final String KEY_LOCAL_TRAVEL_GENRES="55";
	public static final String KEY_TICKET="40";
	public static final String KEY_HOTSALE="28";
	public static final String KEY_THEME_TRAVEL="27";
	public static final String KEY_SNAPPING="30";
	public static final String KEY_TOPIC="29";
	/**
	 * These view modes are primitive int constants set from literals, so, unlike the Integer
	 * constants elsewhere, they are compile-time constants. Switch statements can use them as case
	 * labels, and they are inlined into calling classes, which must be recompiled if a value
	 * changes.
	 */
	public static final int KEY_FRONT =1;
	public static final int KEY_MANAGER =2;
	public static final int KEY_MANAGER_PREVIEW =3;
	public static final int KEY_FRONT_MAP =4;
	public static final int KEY_FRONT_NO_ITEM =5;

	/**
	 * 娱乐类型 高尔夫
	 */
	public static final String ENTERTAINMENT_TYPE_GOLF="2";

	/**
	 * Single-letter cabin codes compared as case-sensitive text, so "y" does not equal
	 * CABIN_THEME_Y.
	 */
	public static final String CABIN_THEME_Y="Y";
	public static final String CABIN_THEME_C="C";
	public static final String CABIN_THEME_F="F";
	/**
	 * Sell types are short, so they fit a short or Short field without a cast: ONLINE is 1 and
	 * PACKAGE is 2.
	 */
	public static final short ROOMTYPE_SELLTYPE_ONLINE=1;
	public static final short ROOMTYPE_SELLTYPE_PACKAGE=2;
	/**
	 * 产品审核状态 1 员工已修改，待审核  2 审核中 3 正式发布（上线）  4删除 5 已下线
	 */
	public static final String PRODUCT_STATUS_REVIEW="1";
	/**
	 * Declaration order differs from numeric order here, since OUTDATE is "5" and DELETE is "4",
	 * as in the status list above. Code must use the names rather than the order of declaration.
	 */
	public static final String PRODUCT_STATUS_AUDIT="2";
	public static final String PRODUCT_STATUS_ONLINE="3";
	public static final String PRODUCT_STATUS_OUTDATE="5";
	public static final String PRODUCT_STATUS_DELETE="4";
	/**
	 * PREFERENTIAL_MAP   优惠类型关键字
	 */
	public static Map<String,String> PREFERENTIAL_MAP = new HashMap<String,String>();
	/**
	 * 区
	 */
	public static Map<String,String> DISTINCT_MAP = new HashMap<String,String>();

	/**
	 * 优惠类型
	 */
	public static final String PROMO_TYPE_PROMO_ORDER_POLICY = "PROMO_ORDER_POLICY_TYPE";
	/**
	 * Values do not always equal the constant names; for example, PROMO_TYPE_CREATE_ORDER_POLICY
	 * holds "CREATE_ORDER_POLICY_TYPE". The static block keys PREFERENTIAL_MAP by literal copies
	 * of the first two values, so changing either value means changing the block too.
	 */
	public static final String INTEGRAL_BENEFITS_POLICY_TYPE = "INTEGRAL_BENEFITS_POLICY_TYPE";
	public static final String PROMO_TYPE_CREATE_ORDER_POLICY = "CREATE_ORDER_POLICY_TYPE";
	public static final String PAY_BEFORE_POLICY_TYPE = "PAY_BEFORE_POLICY_TYPE";
	public static final String PROMO_TYPE_CANCEL_ORDER_POLICY = "CANCEL_ORDER_POLICY_TYPE";
	public static final String COMPLETE_ORDER_POLICY_TYPE = "COMPLETE_ORDER_POLICY_TYPE";
	public static final String USER_LOGIN_POLICY_TYPE = "USER_LOGIN_POLICY_TYPE";
	public static final String PROMO_TYPE_ACTIVITY_TYPE = "PROMO_TYPE_ACTIVITY_TYPE";
	/**
	 * 审核目标类型
	 */
	public static final Integer AUDIT_DATA_TYPE_BRANK=1;
	public static final Integer AUDIT_DATA_TYPE_COLSED=2;
	/**
	 * 审核状态
	 */
	public static final Integer AUDIT_DATA_STATUS_AUDITING=0;
	/**
	 * Audit statuses run 0 to 4 in declaration order, and 0 is AUDITING, so an unset int status
	 * field reads as the in-audit state.
	 */
	public static final Integer AUDIT_DATA_STATUS_FIRSTPASS=1;
	public static final Integer AUDIT_DATA_STATUS_PASS=2;
	public static final Integer AUDIT_DATA_STATUS_UNPASS=3;
	public static final Integer AUDIT_DATA_STATUS_DELETE=4;
	/**
	 * 佣金项目状态
	 */
	public static final String PAYMENT_STATUS_CANCEL = "0";
	/**
	 * Commission payment statuses "0" to "4" as text. CANCEL ("0") and AUTH_CANCEL ("4") are two
	 * distinct cancel states that equals keeps apart.
	 */
	public static final String PAYMENT_STATUS_APPLY = "1";
	public static final String PAYMENT_STATUS_PAY = "2";
	public static final String PAYMENT_STATUS_COMPELETE = "3";
	public static final String PAYMENT_STATUS_AUTH_CANCEL="4";
	/**
	 * 支付方式
	 */
	public static final String PAYMENT_PAYMETHOD_BANK = "1";
	public static final String PAYMENT_PAYMETHOD_ALIPAY = "2";
	public static final String PAYMENT_PAYMETHOD_CHINA_PAY= "3";
	public static final String PAYMENT_PAYMETHOD_EPOS_PAY="4";
	public static final String PAYMENT_PAYMETHOD_EPOS_AUTH="5";
	public static final String PAYMENT_PAYMETHOD_OFFLINE="6";
	public static final String PAYMENT_PAYMETHOD_WECHAT="7";
	public static final String PAYMENT_PAYMETHOD_CMBPAY="8";


	/**
	 * These Integer codes number payment methods the other way round from PAYMENT_PAYMETHOD_*
	 * above: bank is 2 here but "1" there, and 1 here goes with "2" there. A value from one set
	 * cannot be looked up in the other.
	 */
	public static final Integer PAYTEMENT_METHOD_BRANK=2;
	public static final Integer PAYTEMENT_METHOD_ALIPAY=1;


	/*-=============== platform_sourceId==============*/
	/**
	 * 订单来源 独立
	 */
	public static final String ORDER_SOURCE_INDEPENDENT = "1";
	/**
	 * 订单来源 站外
	 */
	public static final String ORDER_SOURCE_THIRDPLAFORM = "2";
	/**
	 * 订单来源 促销
	 */
	public static final String ORDER_SOURCE_EPROMOTION = "3";
	/**
	 * 订单来源 股东
	 */
	public static final String ORDER_SOURCE_SHAREHOLDER = "4";
	/**
	 * 订单来源 供应商
	 */
	public static final String ORDER_SOURCE_SUPPLIER = "5";
	/**
	 * 订单来源 第三方引流
	 */
	public static final String ORDER_SOURCE_THRIDDRAINAGE = "6";

	/**
	 * 客户端类型 电脑
	 */
	public static final int ORDER_SOURCE_PC = 0;
	/**
	 * 客户端类型 手机 app
	 */
	public static final int ORDER_SOURCE_PHONE = 1;
	/**
	 * 客户端类型 service
	 */
	public static final int ORDER_SOURCE_UNDERS_ORDER = 2;
	/**
	 * 客户端类型 手机 android
	 */
	public static final int ORDER_SOURCE_APP = 3;
	/**
	 * 客户端类型 手机 ios
	 */
	public static final int ORDER_SOURCE_IOS = 4;

	/*--------------------order_relation ------------------*/

	public static final String ORDER_PROMOTION_ID_SESSION_KEY = "ORDER_PROMOTION_ID_SESSION_KEY";

	/**
	 * Key strings whose values equal their names. The session key and both alert keys must stay
	 * distinct texts, since equal text would make them name the same stored entry.
	 */
	public static final String ORDER_ALERT_PHONE = "ORDER_ALERT_PHONE";

	public static final String ORDER_ALERT_PHONE_KEY = "ORDER_ALERT_PHONE_KEY";

	/*======================会员级别==================*/
	public static final Integer MENBERLEVEL_INNER =1;
	public static final Integer MENBERLEVEL_OUR  =2;

	/*=================user_status================*/
	public static final String STAFF_STATUS_NORMAL = "NORMAL";
	/**
	 * Staff statuses are upper-case words compared as case-sensitive text, so "normal" matches
	 * none of them.
	 */
	public static final String STAFF_STATUS_PAUSE = "PAUSE";
	public static final String STAFF_STATUS_EXPIRED = "EXPIRED";
	public static final String STAFF_STATUS_CLOSED = "CLOSED";
	public static final String STAFF_STATUS_DELETE = "DELETE";

	/*==============报价抓单-订单竞争力级别==============*/
	/**
	 * 利润 高
	 */
	public static final Integer ORDER_PROFIT_LEVEL_HIGHT =1;
	/**
	 * 利润 中
	 */
	public static final Integer ORDER_PROFIT_LEVEL_MEDIUM =2;
	/**
	 * 利润 低
	 */
	public static final Integer ORDER_PROFIT_LEVEL_LOW=3;

	/**
	 * 利润类型 留存
	 */
	public static final Integer ORDER_PROFIT_TYPE_RETAINED=1;

	/**
	 * 利润类型 量高
	 */
	public static final Integer ORDER_PROFIT_TYPE_VOLUMNE=2;


	/*-------------工号来源-----------*/
	public static final Integer USER_EMP_FLAG = 1;
	/**
	 * Account source flags: 1 marks an employee and 0 a customer, and a null flag matches neither.
	 */
	public static final Integer USER_CUSTOMER_FLAG=0;

	/*-------------分销等级-----------*/
	public static final Integer USER_GRADE_WANKA = 2;
	/**
	 * Grade values are declared from high to low, with WANKA as 2 and WANYOU as 1.
	 */
	public static final Integer USER_GRADE_WANYOU=1;

	/*==================订单审核日志====================*/
	/**
	 * 订单
	 */
	public static final Integer ORDER_AUDIT_LOG = 1;
	/**
	 * 供应商
	 */
	public static final Integer ORDER_AUDIT_SUPPLIER_LOG = 2;
	/**
	 * 供应商对应的产品
	 */
	public static final Integer ORDER_AUDIT_PRODUCT_BIND_SUPPLIER_LOG = 3;

	/*==================客户端类型====================*/
	/**
	 * 移动客户端
	 */
	public static final Integer CLIENT_TYPE_PHONE = 0;
	/**
	 * PC客户段
	 */
	public static final Integer CLIENT_TYPE_PC = 1;


	/*=================积分明细变更类型===================*/
	/**
	 *	积分消费
	 */
	public static final Integer INTEGRAL_TYPE_CONSUME_KEY_1 = 1;
	/**
	 * 	登录积分
	 */
	public static final Integer INTEGRAL_TYPE_LOGIN_KEY_2 = 2;
	/**
	 * 	评论积分
	 */
	public static final Integer INTEGRAL_TYPE_COMMENT_KEY_3 = 3;

	/*=================积分明细类型=====================*/
	/**
	 * 	积分收入
	 */
	public static final Integer INTEGRAL_DETAILTYPE_INCOME = 1;
	/**
	 *  积分支出
	 */
	public static final Integer INTEGRAL_DETAILTYPE_PEYMENT = 2;

	/*=============人事档案动态类型=================*/
	/**
	 *	岗位人事档案
	 **/
	public static final Integer PERSONNEL_RECORD_ACTIONTYPE_1 = 1;

	/*=============人事档案动态状态=================*/
	/**
	 *	新加入待审核
	 */
	public static final Integer PERSONNEL_RECORD_STATUS_0 = 0;
	/**
	 *	审核通过
	 */
	public static final Integer PERSONNEL_RECORD_STATUS_1 = 1;
	/**
	 *	已拒绝
	 */
	public static final Integer PERSONNEL_RECORD_STATUS_2 = 2;
	/**
	 *	已离职
	 */
	public static final Integer PERSONNEL_RECORD_STATUS_3 = 3;
	/**
	 *	信息待完善
	 */
	public static final Integer PERSONNEL_RECORD_STATUS_4 = 4;



	/*=================机票===============*/
	/**
	 * 乘客类型 成人
	 */
	public static final Integer FLIGHT_OPPORTUNITY_ADT = 1;
	/**
	 * 乘客类型 儿童
	 */
	public static final Integer FLIGHT_OPPORTUNITY_CHD = 2;
	/**
	 * 乘客类型 婴儿
	 */
	public static final Integer FLIGHT_OPPORTUNITY_INF = 3;

	/*==================证件类型==============*/
	/**
	 * 证件类型 身份证
	 */
	public static final Integer IDTYPE_IDCARD = 1;
	/**
	 * 证件类型 护照
	 */
	public static final Integer IDTYPE_PASSPART = 2;
	/**
	 * 证件类型 公安部
	 */
	public static final Integer IDTYPE_OFFICICAL = 3;
	/**
	 * 证件类型 军官证
	 */
	public static final Integer IDTYPE_SOLDBUCH = 4;
	/**
	 * 证件类型 台胞证
	 */
	public static final Integer IDTYPE_MTP = 5;
	/**
	 * 证件类型 士兵证
	 */
	public static final Integer IDTYPE_SOLDIER = 6;
	/**
	 * 证件类型 户口簿
	 */
	public static final Integer IDTYPE_RESIDENCE = 7;
	/**
	 * 证件类型 港澳通行证
	 */
	public static final Integer IDTYPE_GANGAO = 8;
	/**
	 * 证件类型 台湾通行证
	 */
	public static final Integer IDTYPE_TAIWAN = 9;
	/**
	 * 上级区域 海南
	 */
	public static final Integer PARENT_DIST_HN = 898;


	/*---------------航班排序------------*/
	/**
	 * 默认排序
	 */
	public static final Integer FLIGHT_SORT_GDDI = 1;
	/**
	 * 低价到高价
	 */
	public static final Integer FLIGHT_SORT_DIDG = 2;
	/**
	 * 出发时间
	 */
	public static final Integer FLIGHT_SORT_CZDW = 3;
	/**
	 * 出舱位
	 */
	public static final Integer FLIGHT_SORT_CWDZ = 4;

	/**
	 * 去哪儿渠道分销相关字典
	 */
	public static final Integer FLIGHT_JRT_CREATE_ORDER = 1;//去哪儿B2C单程，多往返分销字典
	public static final Integer FLIGHT_JRT_CREATE_ORDER_BY_PNR = 2;//去哪儿B2C单程，多往返PNR分销字典
	public static final Integer FLIGHT_JRT_CREATE_ORDER_BY_CHD = 3;//去哪儿B2C单程，多往返PNR分销儿童字典

	
	/*=======================短信模板==========================*/
	/**
	 * 短信
	 */
	public static final String TEMPLATE_TEYP_SMS ="sms";

	/**
	 * 邮件
	 */
	public static final String TEMPLATE_TEYP_EMAIL = "mail";
	/*---------------------发送渠道--------------------------*/
	/**
	 * 迈迅通
	 */
	public static final String SMS_CHANNEL_MAIXUNTONG ="1";
	/**
	 * 回联咨询
	 */
	public static final String SMS_CHANNEL_HUILIANZHIXUN ="2";
	/**
	 * 迈迅通营销
	 */
	public static final String SMS_CHANNEL_MAIXUNTONG_YINGX ="3";
	/**
	 * 阿里云
	 */
	public static final String SMS_CHANNEL_ALIYUN ="4";

	/*======================按钮定义===========================*/

	/**
	 * 消息自动回复
	 * */
	public static final Integer WECHAT_HANDLEMETHOD_ANSER = 1;
	/**
	 * 转发消息
	 * */
	public static final Integer WECHAT_HANDLEMETHOD_FORWORD = 2;
	
	
	/**
	 * 抽奖
	 */
	public static final String WECHAT_ACTIVITY_TYPE_DRAW="1";
	/**
	 * 刮刮卡
	 */
	public static final String WECHAT_ACTIVITY_TYPE_SCRATCH="2";
	
	/*=========微信服务号================*/
	/**
	 * 平台自定义用户id
	 */
	public static final String WEICHAT_UUIONID_PARAMNAME = "weichat_uuionid_paramname";
	
	/*
	 * 头条显示栏目定义
	 * */
	/**
	 * 全体显示
	 */
	public static final Integer LOCAL_ARTICLE_SHOW_POSITION_ALL = 1;
	/**
	 * 当地资讯显示
	 */
	public static final Integer LOCAL_ARTICLE_SHOW_POSITION_LOCAL = 2;
	/**
	 * 举报攻略显示
	 */
	public static final Integer LOCAL_ARTICLE_SHOW_POSITION_STRATEGY = 3;
	
	
	/*
	 * 结算流水状态
	 * */
	public static final Integer STATEMENT_STATUS_DELETE = 2;
	
	/**
	 * 节假日key
	 */
	public static final String CHINA_HOLIDAY_KEY = "CHINA_HOLIDAY_KEY";
	/**
	 * 节假日
	 */
	public static final String CHINA_HOLIDAY = "CHINA_HOLIDAY";

	/*=======================群发短信=======================*/
	/**
	 *  群发短信普通用户
	 */
	public static final Integer SMS_MASS_TEXTING_LVDAOUSER = 1;
	/**
	 *  群发短信员工
	 */
	public static final Integer SMS_MASS_TEXTING_EMPUSER = 2;
	/**
	 * 群发短信分销商
	 */
	public static final Integer SMS_MASS_TEXTING_EMPFENXIAO = 3;

	/*======================财务管理===========================*/
	/**
	 *  订单来源
	 */
	public static final Integer INTEGRAL_INCOME_TYPE_ORDER = 1;
	/**
	 *  主观加收
	 */
	public static final Integer INTEGRAL_INCOME_TYPE_ADD_INCOME = 2;
	/**
	 *  提成
	 */
	public static final Integer INTEGRAL_INCOME_TYPE_PERCENTAGE = 3;

	/**
	 * 审核支付设计
	 */
	public static final Integer FINANCE_PAYMENT_STATUS_UNPAY = 1;
	/**
	 * 审核已支付
	 */
	public static final Integer FINANCE_PAYMENT_STATUS_PAYED = 2;

	/*======================发票类型======================*/
	public static final Integer TEPYOF_INVOICE_TYPE_PERSONAL = 1;
	public static final Integer TEPYOF_INVOICE_TYPE_ENTERPRISE = 2;

	/*----------------0  不需要 ;1 寄至注册地址  ;2 寄送其他地址 ----------------*/
	public static final Integer BILL_MAILING_TYPE_REGISTER = 1;
	public static final Integer BILL_MAILING_TYPE_CCES = 2;
	/*-----------------------------*/
	/**
	 * 0 不需要 1 已申请未发  2 ,已开票 3 取消    4删除
	 */
	public static final Integer INVOICE_STATUS_APPLY = 1;
	public static final Integer INVOICE_STATUS_ALREADY_ISSUED = 2;
	public static final Integer INVOICE_STATUS_CANCEL = 3;
	public static final Integer INVOICE_STATUS_DELETE = 4;

	/*======================常客（ENTERTAINMENT）===========================*/
	/**
	 * 旅客类型
	 */
	public static final Integer TEPYOF_BORADING_PERSON_ADULT = 1;
	public static final Integer TEPYOF_BORADING_PERSON_CHILDREN = 2;

	/*======================报销级别===========================*/
	/**
	 * 不选业务类型
	 */
	public static final Integer TEPYOF_INVOICE_PROJECT_NOSELECT = 0;
	/**
	 * 差旅费
	 */
	public static final Integer TEPYOF_INVOICE_PROJECT_TRAVELFEE = 1;
	/**
	 * 预定房间
	 */
	public static final Integer TEPYOF_INVOICE_PROJECT_BOOKINGROOM = 2;
	/**
	 * 预定用车
	 */
	public static final Integer TEPYOF_INVOICE_PROJECT_BOOKINGCAR = 3;
	/**
	 * 预定票务
	 */
	public static final Integer TEPYOF_INVOICE_PROJECT_BOOKINGTICKET = 4;


	/*=============优惠类型==============*/
	public static final Integer TYPEOF_PREFERNTAL_COUPON = 1;
	/**
	 * Preferential types 1 to 4. COUPON (1) and INTEGRAL_DEDUCTION (2) are stored in
	 * PREFERENTIAL_MAP as their toString text "1" and "2", so a map result must be compared as a
	 * String, not an Integer.
	 */
	public static final Integer TYPEOF_PREFERNTAL_INTEGRAL_DEDUCTION = 2;
	public static final Integer TYPEOF_PREFERNTAL_METHOD_OF_PAY = 3;
	public static final Integer TYPEOF_PREFERNTAL_PRICE_DIFF = 4;

	/*=============优惠卷类型==============*/
	public static final Integer  TYPEOF_COUPON_CODE=1;
	public static final Integer TYPEOF_COUPON_RULE=2;

	/*=============客资登记==============*/
	public static final Integer TYPEOF_ORDER_BUSINESS_CUSTOM=1;
	public static final Integer TYPEOF_ORDER_BUSINESS_CONTAIN_FLY=2;
	/**
	 * Custom order statuses run 0 to 5, starting with RESOURCE at 0. An int field left at its
	 * default therefore reads as RESOURCE, while a null Integer matches none of them.
	 */
	public static final Integer CUSTOM_ORDER_STATUS_RESOURCE=0;
	public static final Integer CUSTOM_ORDER_STATUS_FOLLOWUP=1;
	public static final Integer CUSTOM_ORDER_STATUS_FINISH=2;
	public static final Integer CUSTOM_ORDER_STATUS_REJECT=3;
	public static final Integer CUSTOM_ORDER_STATUS_CANCEL=4;
	public static final Integer CUSTOM_ORDER_STATUS_DELETE=5;

	/*=============收费方式===========*/
	/**
	 * 免费
	 */
	public static final Integer COMMON_CHARGEWAY_FREE=0;
	/**
	 * 付费
	 */
	public static final Integer COMMON_CHARGEWAY_PAY=1;
	/**
	 * 现场付费
	 */
	public static final Integer COMMON_CHARGEWAY_PAY_ON_SITE=2;
	/*=================机票===================*/
	/**
	 * 航班状态
	 */
	public static final String FLIGHT_VOYAGE_STATUS_ONE="1";

	/**
	 * 航班状态
	 */
	public static final String FLIGHT_VOYAGE_STATUS_TWO="2";

	/**
	 * 航班筛选条件
	 */
	public static final String FLIGHT_FILTER_AM="AM";
	/**
	 * Time-of-day filter values are upper-case text matched exactly.
	 */
	public static final String FLIGHT_FILTER_PM="PM";
	public static final String FLIGHT_FILTER_NIGHT="NIGHT";


	/**
	 * 购物车主题
	 */
	public static final String CART_THEME="CART_THEME";

	/**
	 * 机票订单付款状态定义,1未提交  2未付款 3已出票 4申请退票 5退票完成 6申请改签 7改签完成
	 */
	public static final String FLIGHTORDER_STATUS_SUBMIT="1";
	/**
	 * Flight order statuses "1" to "7" follow the order in the doc comment above, with CANCEL at
	 * "8" declared separately. Being text, they compare by equals rather than by numeric range.
	 */
	public static final String FLIGHTORDER_STATUS_PAYMENT="2";
	public static final String FLIGHTORDER_STATUS_TICKET="3";
	public static final String FLIGHTORDER_STATUS_APPLYREFUND="4";
	public static final String FLIGHTORDER_STATUS_REFUNDEND="5";
	public static final String FLIGHTORDER_STATUS_APPLYCHANGE="6";
	public static final String FLIGHTORDER_STATUS_CHANGEEND="7";
	/**
	 * 机票订单取消状态 ,8 已取消
	 */
	public static final String FLIGHTORDER_STATUS_CANCEL="8";

	/*=================订单===================*/
	/**
	 * 订单状态
	 */
	public static final String ITINERARY_STATUS_SUBMIT = "1";
	/**
	 * Itinerary statuses "1" to "9" with DELETE as "0", so sorting by this text puts DELETE first,
	 * ahead of SUBMIT.
	 */
	public static final String ITINERARY_STATUS_CANCEL = "2";
	public static final String ITINERARY_STATUS_PAYMENT = "3";
	public static final String ITINERARY_STATUS_REFUNDING = "4";
	public static final String ITINERARY_STATUS_REJECT = "5";
	public static final String ITINERARY_STATUS_REFUND = "6";
	public static final String ITINERARY_STATUS_COMPLETE = "7";
	public static final String ITINERARY_STATUS_REMOVE = "8";
	public static final String ITINERARY_STATUS_CONFIRM = "9";
	public static final String ITINERARY_STATUS_DELETE = "0";

	/*===================促销===================*/
	/*促销活动券码状态*/
	/**
	 * 未激活
	 */
	public static final int COUPON_STATUS_UNACTIVATED = 0;  // buzz_coupon_code
	/**
	 * 已激活
	 */
	public static final int COUPON_STATUS_ACTIVE = 1;  // buzz_coupon_code
	/**
	 * 已使用
	 */
	public static final int COUPON_STATUS_USED = 2;  // buzz_coupon_code
	/**
	 * 已过期
	 */
	public static final int COUPON_STATUS_EXPIRE = 3; // buzz_coupon_code
	/**
	 * 已作废
	 */
	public static final int COUPON_STATUS_CANCEL = 4; // buzz_coupon_code
	/**
	 * 卷码长度
	 */
	public static final int COUPON_CODE_LENGTH = 8;
	/**
	 * Key text for a coupon token. It is a String key and unrelated in value to the int
	 * COUPON_STATUS_* codes above.
	 */
	public static final String COUPON_TOKEN_KEY="coupon_token";

	/*====================前台退款===================*/
	public static final String REFUND_STATUS_REQUEST = "1";
	/**
	 * Refund statuses are declared out of numeric order: the second verification step S_VERIFY is
	 * "5" while RETURN is "4".
	 */
	public static final String REFUND_STATUS_REJECT = "2";
	public static final String REFUND_STATUS_F_VERIFY = "3";
	public static final String REFUND_STATUS_S_VERIFY = "5";
	public static final String REFUND_STATUS_RETURN = "4";

	/*====================供应商成员===================*/
	/**
	 * 0已拒绝 1已确认 2已入住  3已离店
	 */
	public static final String ITINERARYITEM_HOTEL_STATUS_REPLY_REJECT = "0";
	/**
	 * Hotel reply statuses start at "0" for reject, so "0" is a real reply here and not an empty
	 * default.
	 */
	public static final String ITINERARYITEM_HOTEL_STATUS_REPLY_CONFIRM = "1";
	public static final String ITINERARYITEM_HOTEL_STATUS_REPLY_CHECKIN= "2";
	public static final String ITINERARYITEM_HOTEL_STATUS_REPLY_CHECKOUT = "3";

	/*====================门票===================*/
	/**
	 * 0有票
	 */
	public static final String TICKET_NOTEMPTY = "0";
	/**
	 * 1无票
	 */
	public static final String TICKET_EMPTY = "1";

	/*==================酒店=================*/
	/**
	 * 酒店主题--高端精选
	 */
	public static final Integer HOTEL_THEME_GAODJD = 1;

	/**
	 * 酒店主题--特价精选
	 */
	public static final Integer HOTEL_THEME_TEJJD = 9;

	/**
	 * 酒店星级--
	 * 12 五星级标准
	 * 11 四星级标准
	 * 10 三星级标准
	 * 9 舒适
	 * 8 经济型
	 * 7 豪华
	 * 6 高档
	 */
	public static final Integer HOTEL_STAR_GAODX = 6;
	/**
	 * Star levels 6 to 12 as listed above. The three standard star grades, 10 to 12, are
	 * consecutive, so their numeric order matches the star count.
	 */
	public static final Integer HOTEL_STAR_HAOHX = 7;
	public static final Integer HOTEL_STAR_JINGJX = 8;
	public static final Integer HOTEL_STAR_SHUSX = 9;
	public static final Integer HOTEL_STAR_SANXJ = 10;
	public static final Integer HOTEL_STAR_SIXJ = 11;
	public static final Integer HOTEL_STAR_WUXJ = 12;


	/**
	 * 酒店排序
	 * 1默认排序 2经理之选 3价格最低 4新旅热销 5推荐排序 6价格最高  7酒店性价比
	 */
	public static final Integer SORT_KEY_MRPX = 1;
	/**
	 * Hotel sort keys 1 to 8. CZDW and CWDZ are 7 and 8 here but 3 and 4 in FLIGHT_SORT_*, so the
	 * same suffix means a different value in each group.
	 */
	public static final Integer SORT_KEY_JLZJ = 2;
	public static final Integer SORT_KEY_JGZD = 3;
	public static final Integer SORT_KEY_XLYX = 4;
	public static final Integer SORT_KEY_TJPX = 5;
	public static final Integer SORT_KEY_JGZG = 6;
	public static final Integer SORT_KEY_CZDW = 7;
	public static final Integer SORT_KEY_CWDZ = 8;

	/*=================商品促销类型===============*/
	/**
	 * 跨年团
	 */
	public static final Integer SNAPPING_BUSINESS_TYPE_YRY = 1;
	/**
	 * 周年巡
	 */
	public static final Integer SNAPPING_BUSINESS_TYPE_ZYX = 2;
	/**
	 * 畅玩季
	 */
	public static final Integer SNAPPING_BUSINESS_TYPE_CTY = 3;
	/**
	 * 亿元秒杀
	 */
	public static final Integer SNAPPING_BUSINESS_TYPE_YYMS = 4;
	/**
	 * 特价抢购
	 */
	public static final Integer SNAPPING_BUSINESS_TYPE_TJQG = 5;
	/**
	 * 特惠专区
	 */
	public static final Integer SNAPPING_BUSINESS_TYPE_TEZQ = 6;


	/*===================广告=============================*/
	public static final Integer TYPEOF_AD_CLIENT = 1;
	public static final Integer TYPEOF_AD_APP = 2;

	/*
	 * 优惠类型映射及区域编码映射
	 */
	static {
		// Static initialization follows textual order, so by the time this block runs, both maps
		// and the TYPEOF_PREFERNTAL_* constants above are already set. Afterwards
		// PREFERENTIAL_MAP.get("PROMO_ORDER_POLICY_TYPE") returns "1".
		PREFERENTIAL_MAP.put("PROMO_ORDER_POLICY_TYPE", TYPEOF_PREFERNTAL_COUPON.toString());
		// Only these two policy types are mapped. A get with any other policy name, such as
		// "PAY_BEFORE_POLICY_TYPE", returns null.
		PREFERENTIAL_MAP.put("INTEGRAL_BENEFITS_POLICY_TYPE", TYPEOF_PREFERNTAL_INTEGRAL_DEDUCTION.toString());
		// District codes are four-digit strings mapped to short codes, and lookups need the exact
		// text. get("6410") returns "HK", while get("6411"), or get(6410) with an Integer key,
		// returns null.
		DISTINCT_MAP.put("6410", "HK");
		DISTINCT_MAP.put("6420", "SY");
		DISTINCT_MAP.put("6421", "QZ");
		DISTINCT_MAP.put("6424", "LD");
		DISTINCT_MAP.put("6422", "BT");
		DISTINCT_MAP.put("6423", "LS");
		DISTINCT_MAP.put("6425", "CJ");
		DISTINCT_MAP.put("6427", "LG");
		DISTINCT_MAP.put("6426", "BS");
		DISTINCT_MAP.put("6428", "CM");
		DISTINCT_MAP.put("6429", "TC");
		DISTINCT_MAP.put("6431", "DA");
		DISTINCT_MAP.put("6450", "WN");
		DISTINCT_MAP.put("6460", "DZ");
		DISTINCT_MAP.put("6470", "DF");
		DISTINCT_MAP.put("6480", "WZS");
		DISTINCT_MAP.put("6440", "WC");
		DISTINCT_MAP.put("6490", "QH");
		// There are 19 distinct keys in all, written out of numeric order, with 6440 and 6430 near
		// the end. HashMap keeps no insertion order, so iterating DISTINCT_MAP gives no defined
		// sequence.
		DISTINCT_MAP.put("6430", "SS");
	}

}
