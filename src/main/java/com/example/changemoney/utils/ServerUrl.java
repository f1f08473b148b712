/*
 * Holds the server endpoint addresses the app calls. Each constant is one shared base address with
 * an action name appended, and nothing here sends requests.
 */
package com.example.changemoney.utils;

public class ServerUrl {

	/**
	 * The base ends with a slash, so every constant below is the base followed directly by its
	 * action name. For example, the login constant ends in "api/login".
	 */
	private static final String Url = "http://service.example/api/api/";

	// 登录地址
	public static final String loginapi = Url + "login";

	// 个人信息
	public static final String GetMe = Url + "GetMe";

	// 发送短信
	public static final String SendSMS = Url + "SendSMS";

	// 上班,下班
	public static final String IsWorking = Url + "IsWorking";

	// 获取版本号信息
	public static final String VersionControl = Url + "VersionControl";

	// 我的
	public static final String mine = Url + "my";

	// 订单列表
	public static final String OrderList = Url + "OrderList";

	// 订单详情
	public static final String OrderItem = Url + "OrderItem";

	// 更新师傅上门地址
	public static final String UpdateEmployeeAddress = Url
			+ "UpdateEmployeeAddress";

	// 上门
	public static final String OrderFun = Url + "OrderFun";

	// 获取取消订单列表
	public static final String CancelReasonList = Url + "CancelReasonList";

	// 编辑密码
	public static final String UpdatePwd = Url + "UpdatePwd";

	// 获取订单状态
	public static final String GetOrderStatus = Url + "GetOrderStatus";

	// 成交订单
	public static final String SuccessOrder = Url + "SuccessOrder";

	// 拒绝接单
	public static final String CancelReason = Url + "CancelReason";

}
