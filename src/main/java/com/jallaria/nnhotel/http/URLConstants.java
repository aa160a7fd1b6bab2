/*
 * Holds the server addresses the app calls: a home page, a host name, a service base built from
 * that host, and a JSON file address in URL_DNS. It also holds one endpoint per service operation,
 * each made by appending the operation name to BASE_URL. All are public static fields computed
 * once when the class initializes, so assigning PORT or BASE_URL later does not change endpoints
 * already built. The last two fields are request parameter keys, not URLs.
 */
package com.jallaria.nnhotel.http;

/**
 * url相关常量
 */
public class URLConstants {
	/**
	 * A separate page address that is not built from BASE_URL.
	 */
	public static String  inn99HomeUrl = "http://www.hotel-home.example/";
	/**
	 * Holds a host name, which BASE_URL places between the https scheme and the service path.
	 */
	public static String PORT = "api.hotel-service.example";
	/**
	 * Every endpoint below is this string plus an operation name; for example, URL_USER_LOGIN ends
	 * in UserLogin. It must stay declared above them, because Java rejects a simple-name forward
	 * reference in a static initializer.
	 */
	public static String BASE_URL = "https://" + PORT + "/appservicev1_1.asmx/";
	/**
	 * Plain http with a fixed numeric host and its own port, independent of PORT and BASE_URL.
	 */
	public static String URL_DNS = "http://203.0.113.10:7978/host.json";
	// 获取城市区域详情
	public static String URL_GetCityAreaDetails = BASE_URL
			+ "GetCityAreaDetails";

	// -----------------------------------------------------------------------
	// 用户反馈意见接口
	public static String URL_SUGGESTION_SUBMIT = BASE_URL + "SuggestTo99";

	// -----------------------------------------------------------------------
	// 获取城市列表
	public static String URL_GET_CITY_LIST = BASE_URL + "GetCityList";

	// 获取手机验证码
	public static String URL_SEND_SMS_CODE = BASE_URL + "SendSMSCode";

	// 验证手机验证码
	public static String URL_CHECK_MOBILE_CODE = BASE_URL + "CheckMobileCode";

	// 用户注册
	public static String URL_USER_REGISTER = BASE_URL + "UserRegister";

	// 用户登录
	public static String URL_USER_LOGIN = BASE_URL + "UserLogin";

	// 重置密码
	public static String URL_RESET_PASSWORD = BASE_URL + "ResetPasswd";

	// 修改密码
	public static String URL_MODIFY_PASSWORD = BASE_URL + "ModifyPasswd";

	// 获取用户信息
	public static String URL_GET_USER_INFO = BASE_URL + "GetUserInfo";

	// 获取系统配置
	public static String URL_GET_SYSTEM_CONFIGS = BASE_URL + "GetSysConfigs";

	// 获取99简介
	public static String URL_GET_99_INTRODUCTION = BASE_URL
			+ "Get99Introduction";

	// 获取我的订单列表
	public static String URL_GET_MY_ORDER_LIST = BASE_URL + "GetOrderList";

	// 获取订单详情
	public static String URL_GET_ORDER_DETAIL_INFO = BASE_URL + "GetOrderInfo";

	// 获取用户已点评列表
	public static String URL_GET_ALREADY_COMMENT_LIST = BASE_URL
			+ "GetUserCommentList";

	// 获取酒店列表
	public static String URL_GET_HOTEL_LIST = BASE_URL + "GetHotelList";

	// 房型列表
	public static String URL_GET_HOTEL_ROOM_INFO = BASE_URL
			+ "GetHotelRoomInfo";

	// 酒店详情
	public static String URL_GET_HOTEL_DETAIL_INFO = BASE_URL
			+ "GetHotelDetailInfo";

	// 酒店详情点评列表
	public static String URL_GET_HOTEL_COMMENT_LIST = BASE_URL
			+ "GetHotelComments";

	// 获取我的收藏酒店列表
	public static String URL_GET_MY_FAVORITE_LIST = BASE_URL
			+ "GetUserFavoriteHotelList";

	// 收藏酒店
	public static String URL_SET_FAVOURITE_HOTEL = BASE_URL
			+ "AddFavoriteHotel";

	// 获取升级配置信息
	public static String URL_GET_LEVEL_UPDATE_CONFIGS_BYST = BASE_URL
			+ "GetLevelUpdateConfigsBySourceType";

	// 积分升级
	public static String URL_UPDATE_LEVEL_BY_POINT = BASE_URL
			+ "UpgradeLevelByPoint";

	// 值计算升级
	public static String URL_UPDATE_LEVEL_BY_VALUE = BASE_URL
			+ "UpgradeLevelByValue";

	// 储蓄前付款升级
	public static String URL_UPDATE_LEVEL_BY_CASHBEFOREPAID = BASE_URL
			+ "UpgradeLevelByCashBeforePaid";

	// 提交订单
	public static String URL_ADD_ORDER = BASE_URL + "AddOrder";

	// 取消订单
	public static String URL_CANCEL_ORDER = BASE_URL + "CancelOrder";

	// 删除订单
	public static String URL_DELETE_ORDER = BASE_URL + "DelOrder";

	// 删除收藏
	public static String URL_DELETE_HOTEL = BASE_URL + "DelFavoriteHotel";

	// 核对优惠券可用
	public static String URL_VERIFY_COUPON_CODE = BASE_URL
			+ "GetCouponCodeInfoNew";

	// 房型价格详情
	public static String URL_GET_ROOM_PRICE_DETAIL = BASE_URL
			+ "GetHotelRoomPriceDetail";

	// 储蓄支付
	public static String URL_PAY_BY_STORE_AMOUNT = BASE_URL
			+ "PayByStoreAcount";

	// 微信支付
	public static String URL_PAY_BY_WX = BASE_URL + "PayByWX";

	// 获取支付结果
	public static String URL_GET_PAY_STATUS = BASE_URL + "GetPayStatus";

	// 获取活动列表
	public static String URL_GET_ACTIVITY_LIST = BASE_URL
			+ "GetActivitieList";

	// 获取活动详情
	public static String URL_GET_ACTIVITY_INFO = BASE_URL
			+ "GetActivityInfo";

	// 添加联系人
	public static String URL_ADD_CONTACTOR = BASE_URL + "AddPassenger";

	// 删除联系人
	public static String URL_DELETE_CONTACTOR = BASE_URL + "DelPassenger";

	// 获取用户联系人列表
	public static String URL_GET_USER_CONTACTS_LIST = BASE_URL
			+ "GetUserPassengerList";

	// 发布点评
	public static String URL_SEND_COMMENT = BASE_URL + "CommentHotel";

	// 积分明细
	public static String URL_GET_INTEGRAL_DETAIL = BASE_URL
			+ "GetPointRecordList";

	// 兑换记录
	public static String URL_GET_INTEGRAL_EXCHANGE_RECORD = BASE_URL
			+ "GetPointExchangeList";

	// 商城列表
	public static String URL_GET_INTEGRAL_PRODUCT_LIST = BASE_URL
			+ "GetPointProductList";

	// 兑换商品
	public static String URL_GET_INTEGRAL_EXCHANGE_PRODUCT = BASE_URL
			+ "PointExchangeProduct";

	// 储蓄金充值记录:
	public static String URL_GET_STORE_RECHARGE_RECORD = BASE_URL
			+ "GetUserStoreAmountRechargeLog";

	// 储蓄金消耗记录:
	public static String URL_GET_STORE_CONSUME_RECORD = BASE_URL
			+ "GetUserStoreAmountUsedLog";

	// 获取优惠券列表接口：
	public static String URL_GET_COUPON_LIST = BASE_URL + "GetCouponListNew";

	// 获取适用优惠券列表接口：
	public static String URL_GET_APPLY_COUPON_LIST = BASE_URL
			+ "GetUserAvriableCouponsNew";

	// 修改用户信息
	public static String URL_MODIFY_USER_INFO = BASE_URL + "ModifyUserInfo";

	// 修改用户手机号
	public static String URL_MODIFY_USER_MOBILE_NUM = BASE_URL
			+ "ModifyUserMobile";

	// 生成充值订单
	public static String URL_GENERATE_RECHARGE_ORDER = BASE_URL
			+ "GenRechageOrder";

	// 获取自定义优惠券列表
	public static String URL_GET_CUSTOMCOUPON_LIST = BASE_URL
			+ "GetCustomCouponList";

	// 删除自定义优惠券
	public static String URL_DELETE_CUSTOMCOUPON = BASE_URL
			+ "DeleteCustomCoupon";

	/**
	 * 会员id
	 */
	public static String KEY_PMSMEMBER_ID = "pmsMemberId";

	/**
	 * Like KEY_PMSMEMBER_ID, this is a request parameter name, not an endpoint.
	 */
	public static String KEY_CONTENT = "content";
}
