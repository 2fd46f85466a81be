/*
 * Builds the request addresses of a set of HTTP APIs as string constants, grouped into static
 * nested classes by path segment. Every group except OBDUrl joins HOSTNAME with a fixed prefix
 * such as "/api/Fans/" and an action name. OBDUrl uses OBD_HOSTNAME for a few entries and fixed
 * absolute addresses for the rest. Each group copies the host when it is first initialized, so
 * setHostName and setObdHostName must run before any group is first read. A few endpoints pass
 * their prefix through getHttpsUrl, which moves three known hosts from http to https.
 */
package com.ixradex.net;

/**
 * 正式/开发环境接口配置类
 * 
 * 
 */
public class Url {
	/**
	 * Starts empty. A group initialized before setHostName runs reads "" here, so its NAME is a
	 * bare path such as "/api/Fans/" and its constants are relative, like "/api/Fans/Statistics",
	 * with no scheme or host.
	 */
	private static String HOSTNAME = "";
	/**
	 * Feeds only OBDUrl's DO_REQUSET, the entries built on it, and the two fortify-status
	 * addresses. The literal addresses in OBDUrl never read it.
	 */
	private static String OBD_HOSTNAME = "";

	/**
	 * Returns the value stored now. A group that was initialized before the latest setHostName
	 * call may already hold a different host.
	 */
	public static String getHostName() {
		return HOSTNAME;
	}

	/**
	 * Returns the value stored now. OBDUrl keeps whatever value was present when it was first
	 * initialized, even if this later returns another host.
	 */
	public static String getObdHostname() {
		return OBD_HOSTNAME;
	}

	/**
	 * Takes effect only for groups not yet initialized, because each group copies HOSTNAME into
	 * its NAME once, during its own static initialization. If Url.Fans.Statistics was read while
	 * HOSTNAME was "", Fans keeps its relative paths after this call, while groups read later pick
	 * up the new host. A null argument is stored as is, and string concatenation then turns it
	 * into prefixes that begin with "null".
	 */
	public static void setHostName(String hostName) {
		HOSTNAME = hostName;
	}

	/**
	 * Follows the same timing rule as setHostName but reaches only OBDUrl. Once OBDUrl is
	 * initialized, DO_REQUSET and the values built from it stay fixed, so this must run before
	 * OBDUrl is first read.
	 */
	public static void setObdHostName(String obdHostName) {
		OBD_HOSTNAME = obdHostName;
	}

	/**
	 * Holds addresses under "/api/Fans/". Each field is NAME followed by one action segment.
	 */
	public static class Fans {
		private final static String NAME = HOSTNAME + "/api/Fans/";

		public final static String Statistics = NAME + "Statistics";

		public final static String Followed = NAME + "Followed";

		public final static String FollowList = NAME + "FollowList";
	}

	public static class Token {
		/**
		 * Must stay above token. Java rejects a simple-name read of a static field in an
		 * initializer that comes before the field's declaration, and this order also guarantees
		 * NAME is assigned when token is built.
		 */
		private final static String NAME = HOSTNAME + "/oauth2/";

		public final static String token = getHttpsUrl(NAME) + "token";
	}

	public static class Carwash {
		/**
		 * Uses the prefix "/api/Carwash/". Neither field goes through getHttpsUrl, so both keep
		 * HOSTNAME's own scheme.
		 */
		private final static String NAME = HOSTNAME + "/api/Carwash/";

		public final static String GenerateQrCodeForFreeCarwash = NAME + "GenerateQrCodeForFreeCarwash";

		public final static String WaitQrCodeSacnResult = NAME + "WaitQrCodeSacnResult";
	}

	public static class Introductory {
		/**
		 * Forms a single-endpoint group: Query resolves to HOSTNAME + "/api/Introductory/Query".
		 */
		private final static String NAME = HOSTNAME + "/api/Introductory/";

		public final static String Query = NAME + "Query";
	}

	public static class DuduPhone {
		/**
		 * Shared by all seven endpoints below; for example, CalcPrice resolves to HOSTNAME +
		 * "/api/DuduPhone/CalcPrice".
		 */
		private final static String NAME = HOSTNAME + "/api/DuduPhone/";

		public final static String DuduDialBack = NAME + "DuduDialBack";

		public final static String DuduRecharge = NAME + "DuduRecharge";

		public final static String CalcPrice = NAME + "CalcPrice";

		public final static String QueryRechargeDiscounts = NAME + "QueryRechargeDiscounts";

		public final static String QueryRechargeHistory = NAME + "QueryRechargeHistory";

		public final static String InviteDetails = NAME + "InviteDetails";

		public final static String InviteRulesDesc = NAME + "InviteRulesDesc";
	}

	public static class Insurance {
		/**
		 * Field names here mix upper-case forms with mixed-case ones, but each path segment is the
		 * mixed-case action string: GETLASTQUERY resolves to HOSTNAME +
		 * "/api/Insurance/GetLastQuery". To find a path, search by the string, not the field name.
		 */
		private final static String NAME = HOSTNAME + "/api/Insurance/";

		public final static String GETLASTQUERY = NAME + "GetLastQuery";

		public final static String GETPRECONFIRMEDORDER = NAME + "GetPreConfirmedOrder";

		public final static String PREMIUMCACULATE = NAME + "PremiumCaculate";

		public final static String QUERYCARMODEL = NAME + "QueryCarModel";

		public final static String QUERYORDER = NAME + "QueryOrder";

		public final static String SAVEQUERYSOLUTION = NAME + "SaveQuerySolution";

		public final static String SUBMITORDER = NAME + "SubmitOrder";

		public final static String GetVhlCheckInfo = NAME + "GetVhlCheckInfo";

		public final static String QueryRecentQuery = NAME + "QueryRecentQuery";

		/**
		 * IsEnable also appears in ExiuStore and GeneralWashCard. Each resolves under its own
		 * prefix, so this one is HOSTNAME + "/api/Insurance/IsEnable".
		 */
		public final static String IsEnable = NAME + "IsEnable";

		// 获取赠品描述
		public final static String GetGiftDescHtml = NAME + "GetGiftDescHtml";
	}

	public static class ConsigneeAddress {
		/**
		 * Upper-case field names map to mixed-case segments: ADDORUPDATE is HOSTNAME +
		 * "/api/ConsigneeAddress/AddOrUpdate", and QUERY ends in "/Query".
		 */
		private final static String NAME = HOSTNAME + "/api/ConsigneeAddress/";

		public final static String ADDORUPDATE = NAME + "AddOrUpdate";

		public final static String DELETECONSIGNEEADDRESS = NAME + "DeleteConsigneeAddress";

		public final static String QUERY = NAME + "Query";

	}

	public static class LuckyMoney {
		/**
		 * Prefix "/api/LuckyMoney/". Get, GetRecord, Query and QueryRecord are four distinct
		 * action segments under it.
		 */
		private final static String NAME = HOSTNAME + "/api/LuckyMoney/";

		public final static String Submit = NAME + "Submit";

		public final static String Statistic = NAME + "Statistic";

		public final static String Query = NAME + "Query";

		public final static String QueryRecord = NAME + "QueryRecord";

		/**
		 * 获取指定批次红包的领取记录
		 */
		public final static String GetRecord = NAME + "GetRecord";

		/**
		 * Plain Get action, separate from GetRecord above: HOSTNAME + "/api/LuckyMoney/Get".
		 */
		public final static String Get = NAME + "Get";

	}

	public static class RequirePublish {
		/**
		 * Prefix "/api/RequirePublish/" for the nine actions below, none forced to https.
		 */
		private final static String NAME = HOSTNAME + "/api/RequirePublish/";

		public final static String AddAnswer = NAME + "AddAnswer";

		public final static String AddQuestion = NAME + "AddQuestion";

		public final static String GetQuestion = NAME + "GetQuestion";

		public final static String GetRequireTypes = NAME + "GetRequireTypes";

		public final static String GetUnReadCount = NAME + "GetUnReadCount";

		public final static String LikeClick = NAME + "LikeClick";

		public final static String QueryAnswers = NAME + "QueryAnswers";

		public final static String QueryQuestions = NAME + "QueryQuestions";

		public final static String QueryUserRoles = NAME + "QueryUserRoles";

	}

	/**
	 * The class name and its path keep the lower-case spelling, so the prefix is
	 * "/api/morningPager/" exactly as written.
	 */
	public static class morningPager {

		private final static String NAME = HOSTNAME + "/api/morningPager/";
		public final static String Query = NAME + "Query";
	}

	public static class Share {
		/**
		 * Share.Get resolves to HOSTNAME + "/api/Share/Get". It differs from the many other Get
		 * fields only because each group carries its own prefix.
		 */
		private final static String NAME = HOSTNAME + "/api/Share/";

		public final static String Get = NAME + "Get";
	}

	public static class CarCard {
		/**
		 * Prefix "/api/CarCard/", shared by CreateOrUpdate and Get.
		 */
		private final static String NAME = HOSTNAME + "/api/CarCard/";
		// 创建或更新爱车卡
		public final static String CreateOrUpdate = NAME + "CreateOrUpdate";

		public final static String Get = NAME + "Get";
	}

	// 信用卡业务
	public static class CreditCard {
		/**
		 * Prefix "/api/CreditCard/", separate from the Credit group below, whose path is
		 * "/api/CreditHistory/".
		 */
		private final static String NAME = HOSTNAME + "/api/CreditCard/";

		public final static String GetCBCPreferentialDesc = NAME + "GetCBCPreferentialDesc";
	}

	// 信用相关接口
	public static class Credit {
		/**
		 * The path prefix does not follow the class name: Query resolves to HOSTNAME +
		 * "/api/CreditHistory/Query".
		 */
		private final static String NAME = HOSTNAME + "/api/CreditHistory/";

		// 信用查询
		public final static String Query = NAME + "Query";
	}

	// 门店标签相关接口
	public static class StoreLabel {
		/**
		 * Five actions under "/api/StoreLabel/", none forced to https.
		 */
		private final static String NAME = HOSTNAME + "/api/StoreLabel/";

		public final static String GetLabel = NAME + "GetLabel";
		
		public final static String QueryLabels = NAME + "QueryLabels";
		
		public final static String QueryGrantListForAllLabels = NAME + "QueryGrantListForAllLabels";
		
		public final static String ApplyLabelGrant = NAME + "ApplyLabelGrant";
		
		public final static String ApplyCancelGrant = NAME + "ApplyCancelGrant";

	}

	/**
	 * Mixes schemes. GetUserWallet, QueryStatement, DeleteDepoistCard and SubmitDirectPay keep
	 * HOSTNAME's scheme, while Recharge, Withdraw and ResetPassword take their prefix from
	 * getHttpsUrl.
	 */
	public static class Wallet {
		/**
		 * NAME itself stays in HOSTNAME's scheme; only the fields that wrap it in getHttpsUrl
		 * change it.
		 */
		private final static String NAME = HOSTNAME + "/api/Wallet/";

		public final static String GetUserWallet = NAME + "GetUserWallet";

		// 账单列表
		public final static String QueryStatement = NAME + "QueryStatement";

		// 删除第三方银行卡
		public final static String DeleteDepoistCard = NAME + "DeleteDepoistCard";

		// 直连充值
		public final static String SubmitDirectPay = NAME + "SubmitDirectPay";
		
		public final static String Recharge = getHttpsUrl(NAME) + "Recharge";

		/**
		 * Same rewrite as Recharge. getHttpsUrl runs once per field during Wallet's
		 * initialization, not on each read of the constant.
		 */
		public final static String Withdraw = getHttpsUrl(NAME) + "Withdraw";
		
		public final static String ResetPassword = getHttpsUrl(NAME) + "ResetPassword";
		
	}

	public static class RentalCar {
		/**
		 * Prefix "/api/RentalCar/". Its SubmitOrder and QueryOrder differ from same-named fields
		 * in other groups only by this prefix.
		 */
		private final static String NAME = HOSTNAME + "/api/RentalCar/";

		public final static String CancelOrder = NAME + "CancelOrder";

		public final static String ConfirmOrder = NAME + "ConfirmOrder";

		public final static String RejectOrder = NAME + "RejectOrder";

		/**
		 * UpdatePublish sits beside Publish, SwitchPublish, QueryPublish and DeletePublish below,
		 * and each is its own action segment under the same prefix.
		 */
		public final static String UpdatePublish = NAME + "UpdatePublish";
		
		//发布租赁信息
		//租车/租车位发布
		public final static String Publish = NAME+"Publish";
		//上下架发布的租赁信息
		public final static String SwitchPublish = NAME+"SwitchPublish";
		//匹配租赁信息
		public final static String MatchPublish = NAME+"MatchPublish";
		//查询发布的信息
		public final static String QueryPublish = NAME+"QueryPublish";
		//删除发布的信息
		public final static String DeletePublish = NAME+"DeletePublish";
		//下单
		public final static String SubmitOrder = NAME+"SubmitOrder";
		//查询指定日期内订单的价格列表
		public final static String GetCostList = NAME+"GetCostList";
		//查询租赁订单
		public final static String QueryOrder = NAME+"QueryOrder";
		//租车意向添加
		public final static String AddCarCondition = NAME+"AddCarCondition";
		//通过订单Id，查询订单
		public final static String GetOrder = NAME+"GetOrder";
	}

	public static class UserPromotion {
		/**
		 * Six actions under "/api/UserPromotion/", all keeping HOSTNAME's scheme.
		 */
		private final static String NAME = HOSTNAME + "/api/UserPromotion/";

		/**
		 * 收益
		 */
		public final static String QueryIncome = NAME + "QueryIncome";
		/**
		 * 粉丝
		 */
		public final static String QueryFans = NAME + "QueryFans";
		/**
		 * 粉丝统计
		 */
		public final static String QueryFansStatistics = NAME + "QueryFansStatistics";

		/**
		 * 指定用户指定时间内待激活用户列表
		 */
		public final static String QueryToActivateUsers = NAME + "QueryToActivateUsers";

		/**
		 * 添加推广码
		 */
		public final static String AddPromotionQRs = NAME + "AddPromotionQRs";
		/**
		 * 查询推广码
		 */
		public final static String QueryPromotionQRsByPhone = NAME + "QueryPromotionQRsByPhone";
	}

	public static class AcrMarket {
		/**
		 * Query resolves to HOSTNAME + "/api/AcrMarket/Query".
		 */
		private final static String NAME = HOSTNAME + "/api/AcrMarket/";

		public final static String Query = NAME + "Query";
	}

	public static class MoveCar {
		/**
		 * Notify here resolves under "/api/MoveCar/", so it is a different address from
		 * PaymentApi.Notify.
		 */
		private final static String NAME = HOSTNAME + "/api/MoveCar/";
		// 新挪车信息发送
		public final static String Notify = NAME + "Notify";
	}

	public static class Coupon {
		/**
		 * Prefix "/api/Coupon/". CouponBind and GeneralWashCard use separate prefixes of their
		 * own.
		 */
		private final static String NAME = HOSTNAME + "/api/Coupon/";

		public final static String GetCoupons = NAME + "GetCoupons";

		public final static String GetCoupon = NAME + "GetCoupon";

		// 查询指定Id门店发布的电子券信息
		public final static String GetStoreCoupon = NAME + "GetStoreCoupon";
		// 拉取门店发布的全部的优惠券
		public final static String GetStoreCoupons = NAME + "GetStoreCoupons";
		// 拉取用户领取的全部的优惠券
		public final static String GetUserCoupons = NAME + "GetUserCoupons";
		// 发布电子优惠券
		public final static String Issue = NAME + "Issue";
		// 查询指定Id门店发布的给指定电话号码的电子券信息
		public final static String ListTo = NAME + "ListTo";
		// 领取指定电子券
		public final static String Draw = NAME + "Draw";
		// 更新已发布的电子优惠券信息
		public final static String Update = NAME + "Update";
		// 优惠中心
		public final static String GetCenterCoupons = NAME + "GetCenterCoupons";
		// 删除门店发布的电子券
		public final static String DeleteStoreCoupon = NAME + "DeleteStoreCoupon";
		// 设置当前券适用指定的门店账户
		public final static String SetCouponAccountFitStore = NAME + "SetCouponAccountFitStore";
		// 获取用户可用的洗车卡类型与价格（门店到店支付）
		public final static String GetUserWashCouponPrice = NAME + "GetUserWashCouponPrice";

	}

	public static class StoreCustomer {
		/**
		 * Prefix "/api/StoreCustomer/". Query and QueryRecord here are not the same endpoints as
		 * LuckyMoney's fields of those names.
		 */
		private final static String NAME = HOSTNAME + "/api/StoreCustomer/";

		// 查询消费记录
		public final static String QueryRecord = NAME + "QueryRecord";
		// 查询客户
		public final static String Query = NAME + "Query";

		// 移除C
		public final static String Delete = NAME + "Delete";
		// 查询邀请记录
		public final static String QueryInviteRecord = NAME + "QueryInviteRecord";
		// 升级为特邀C
		public final static String UpgradeToHonoured = NAME + "UpgradeToHonoured";
		// 客户短信统计
		public final static String QueryCustomerSMS = NAME + "QueryCustomerSMS";

		// 邀请线下客户入驻系统或直接添加为线上客户
		public final static String InviteOrAdd = NAME + "InviteOrAdd";
		// 编辑备注名
		public final static String EditRemark = NAME + "EditRemark";
		// 某个客户信息
		public final static String GetCustomer = NAME + "GetCustomer";
		// 线下客户迁移到线上客户
		public final static String MigrationToOnLine = NAME + "MigrationToOnLine";
		// 客户数量
		public final static String GetCount = NAME + "GetCount";
	}

	public static class SettleOrder {
		/**
		 * Only SettleConfirm is wrapped in getHttpsUrl. OrderCancel, OrderConfirm and
		 * SettleRequest keep HOSTNAME's scheme.
		 */
		private final static String NAME = HOSTNAME + "/api/SettleOrder/";

		public final static String OrderCancel = NAME + "OrderCancel";

		public final static String OrderConfirm = NAME + "OrderConfirm";

		/**
		 * Calls the enclosing class's private getHttpsUrl with the Url qualifier. A nested class
		 * may call it with or without the qualifier, so this behaves like the unqualified calls in
		 * other groups.
		 */
		public final static String SettleConfirm = Url.getHttpsUrl(NAME) + "SettleConfirm";

		public final static String SettleRequest = NAME + "SettleRequest";

	}

	public static class WashMaintenanceCar {
		/**
		 * Prefix "/api/WashMaintenanceCar/" for the four order-submitting actions below, none
		 * forced to https.
		 */
		private final static String NAME = HOSTNAME + "/api/WashMaintenanceCar/";

		/**
		 * 提交订单并获取支付参数
		 */
		public final static String SubmitMaintenanceOrder = NAME + "SubmitMaintenanceOrder";
		/**
		 * O2O 下洗车单
		 */
		public final static String SubmitWashOrder = NAME + "SubmitWashOrder";

		/**
		 * 7站下洗车单
		 */
		public final static String Submit7SiteWashOrder = NAME + "Submit7SiteWashOrder";

		/**
		 * OBD 卡券下养护单
		 */
		public final static String SubmitOBDCouponOrder = NAME + "SubmitOBDCouponOrder";

	}

	public static class Order {
		/**
		 * Prefix "/api/Order/". AcrOrder has its own prefix, so Order.Get and AcrOrder.Get are
		 * different addresses, as are the two QueryStoreTrade fields.
		 */
		private final static String NAME = HOSTNAME + "/api/Order/";

		public final static String QueryStoreTrade = NAME + "QueryStoreTrade";
		// 下单
		public final static String Submit = NAME + "Submit";
		// 获取订单列表
		public final static String GetList = NAME + "GetList";
		// 处理订单
		public final static String Process = NAME + "Process";
		// 获取订单
		public final static String Get = NAME + "Get";
		// 获取订单（第二版）
		public final static String GetVersion2 = NAME + "GetVersion2";
		// 获取优惠券适用
		public final static String GetCouponDeductions = NAME + "GetCouponDeductions";
		// c拒绝退款
		public final static String RejectRefund = NAME + "RejectRefund";
		// 请求退款
		public final static String RequestRefund = NAME + "RequestRefund";
		// 同意退款
		public final static String ConfirmRefund = NAME + "ConfirmRefund";
		// 专修改订单实付金额
		public final static String ChangFinalAmount = NAME + "ChangFinalAmount";
		// 专为推荐好友提供的赠券接口
		public final static String SendRegCoupon = NAME + "SendRegCoupon";
		// 获取订单相关支付门店
		public final static String GetStoreForPay = NAME + "GetStoreForPay";
		// 快速付款下单
		public final static String QuickPay = NAME + "QuickPay";

	}

	public static class TrafficViolation {
		/**
		 * Two actions under "/api/TrafficViolation/".
		 */
		private final static String NAME = HOSTNAME + "/api/TrafficViolation/";

		// 查询车辆违章情况
		public final static String QueryTrafficViolation = NAME + "QueryTrafficViolation";
		// 查询支持查询的城市
		public final static String QueryCitySupport = NAME + "QueryCitySupport";
	}

	public static class Feedback {

		/**
		 * Prefix "/api/Feedback/", used by Add and Query below.
		 */
		private final static String NAME = HOSTNAME + "/api/Feedback/";
		// 添加反馈消息
		public final static String Add = NAME + "Add";

		// 查询反馈记录
		public final static String Query = NAME + "Query";

	}

	public static class UserCar {

		/**
		 * Field names drop part of the action: Get resolves to HOSTNAME +
		 * "/api/UserCar/GetUserCar" and Update to HOSTNAME + "/api/UserCar/UpdateUserCar".
		 */
		private final static String NAME = HOSTNAME + "/api/UserCar/";

		public final static String Get = NAME + "GetUserCar";

		public final static String Update = NAME + "UpdateUserCar";
		/**
		 * 根据车牌号查询用户爱车
		 */
		public final static String GetUserCarByCarNumber = NAME + "GetUserCarByCarNumber";
	}

	public static class Review {

		/**
		 * Prefix "/api/Review/" for Add and Query.
		 */
		private final static String NAME = HOSTNAME + "/api/Review/";

		public final static String Add = NAME + "Add";

		public final static String Query = NAME + "Query";

	}

	public static class SystemMsg {

		/**
		 * Seven actions under "/api/SystemMsg/".
		 */
		private final static String NAME = HOSTNAME + "/api/SystemMsg/";
		// 获取系统消息
		public final static String QueryMsg = NAME + "QueryMsg";

		// 设置消息为已读状态
		public final static String SetMsgReaded = NAME + "SetMsgReaded";

		// 消息未读数量
		public final static String QueryUnreadCount = NAME + "QueryUnreadCount";
		// 所有消息设为已读
		public final static String ReadAll = NAME + "ReadAll";
		// 消息删除
		public final static String DeleteMsg = NAME + "DeleteMsg";

		// 消息分类数量
		public final static String QueryMsgCount = NAME + "QueryMsgCount";

		// 与订单相关的消息设置为已读
		public final static String SetRelationMsgReaded = NAME + "SetRelationMsgReaded";

	}

	/**
	 * Inside Url and all its nested classes, the simple name System now means this class and hides
	 * java.lang.System. Code added here that needs the JVM class, for example to read the clock,
	 * must write java.lang.System in full.
	 */
	public static class System {

		private final static String NAME = HOSTNAME + "/api/System/";
		// 发送验证码
		public final static String SendVerificationCode = NAME + "SendVerificationCode";

		/**
		 * A separate action from SendVerificationCode above, though both share NAME.
		 */
		public final static String SendVerificationCodeVersion2 = NAME + "SendVerificationCodeVersion2";

		// 校验验证码
		public final static String CheckVerificationCode = NAME + "CheckVerificationCode";

		// 检查软件版本
		public final static String GetLastedSoft = NAME + "GetLastedSoft";

		// 增强型图形验证码
		public final static String GetCaptcha = NAME + "GetCaptcha";

	}

	public static class Store {
		/**
		 * Prefix "/api/Store/". AcrStore repeats many of these action names under its own prefix.
		 */
		private final static String NAME = HOSTNAME + "/api/Store/";

		public final static String AddOrClaim = NAME + "AddOrClaim";

		public final static String CreateOrUpdateStore = NAME + "CreateOrUpdateStore";

		public final static String Update = NAME + "Update";

		/**
		 * Upper-case field name, mixed-case segment: GET resolves to HOSTNAME + "/api/Store/Get".
		 */
		public final static String GET = NAME + "Get";

		public final static String Delete = NAME + "Delete";

		// 开通门店（录入资料）
		public final static String CreateOrUpdateStep = NAME + "CreateOrUpdateStep";

		// 获取门店信息
		public final static String GetStep = NAME + "GetStep";

		public final static String GetStoreStoreConsigneeAddress = NAME + "GetStoreStoreConsigneeAddress";

		// 查询D助手创建的门店信息
		public final static String QueryDTEditedStores = NAME + "QueryDTEditedStores";

		// 查询门店信息
		public final static String QueryForC = NAME + "QueryForC";

		// 查询门店信息
		public final static String QueryForClaim = NAME + "QueryForClaim";

		public final static String QueryStoreForD = NAME + "QueryStoreForD";
		// 请求门店删除
		public final static String RequestDeleteStore = NAME + "RequestDeleteStore";

		// 更新门店收货人信息
		public final static String UpdateStoreConsigneeAddress = NAME + "UpdateStoreConsigneeAddress";

		// 检验门店账号

		public final static String CheckStoreAccount = NAME + "CheckStoreAccount";
		// 查询门店救援信息
		public final static String QueryRescueStores = NAME + "QueryRescueStores";

		// 删除门店收货地址

		public final static String DeleteStoreConsigneeAddress = NAME + "DeleteStoreConsigneeAddress";

		// 申诉
		public final static String Appeal = NAME + "Appeal";

		// 投诉
		public final static String Complain = NAME + "Complain";

	}

	public static class Product {
		/**
		 * Prefix "/api/Product/". AcrProduct uses "/api/AcrProduct/" for its own Get, Query,
		 * Update and Delete.
		 */
		private final static String NAME = HOSTNAME + "/api/Product/";

		public final static String DeletePackageItem = NAME + "DeletePackageItem";

		public final static String QueryRealGoods = NAME + "QueryRealGoods";

		// 新增服务

		public final static String AddServices = NAME + "AddServices";

		// 查询套餐服务
		public final static String QueryPackages = NAME + "QueryPackages";

		// 查询门店的服务

		public final static String QueryStoreServices = NAME + "QueryStoreServices";

		// 修改门店服务
		public final static String UpdateService = NAME + "UpdateService";

		// 查询指定范围内指定分类的门店商品或服务
		public final static String Query = NAME + "Query";
		// 获取指定Id商品
		public final static String Get = NAME + "Get";

		// 删除指定Id商品或服务
		public final static String Delete = NAME + "Delete";

		// 查询门店商品
		public final static String QueryStoreRealGoods = NAME + "QueryStoreRealGoods";

		// 新增商品
		public final static String AddRealGoods = NAME + "AddRealGoods";

		// 获取商品
		public final static String GetRealGoods = NAME + "GetRealGoods";

		// 同步服务或商品到平台
		public final static String PullProductsProductCenter = NAME + "PullProductsProductCenter";

		// 查询可作为商品或服务添加到套餐中的(服务或商品)列表
		public final static String QueryPackageableProducts = NAME + "QueryPackageableProducts";

		// 新增服务方案
		public final static String AddPackage = NAME + "AddPackage";

		// 更新服务方案
		public final static String UpdatePackage = NAME + "UpdatePackage";

		// 更新商品信息
		public final static String UpdateRealGoods = NAME + "UpdateRealGoods";

		// 将服务同步为“精品商城”上的商品
		public final static String ProductMigrationToAcrProduct = NAME + "ProductMigrationToAcrProduct";

		// 申请推广服务
		public final static String RequestPromotion = NAME + "RequestPromotion";

		// 获取可用的养护编码和价格列表
		public final static String GetMaintenanceCodes = NAME + "GetMaintenanceCodes";
		// 新增养护服务
		public final static String AddMaintenanceServices = NAME + "AddMaintenanceServices";
		// 更新养护服务
		public final static String UpdateMaintenanceServices = NAME + "UpdateMaintenanceServices";
		// 删除养护服务
		public final static String DeleteMaintenanceServices = NAME + "DeleteMaintenanceServices";

	}

	public static class Consultant {
		/**
		 * Prefix "/api/Consultant/". The Expert group uses a separate "/api/Expert/" prefix.
		 */
		private final static String NAME = HOSTNAME + "/api/Consultant/";

		// 专家申请
		public final static String Apply = NAME + "Apply";

		// 专家分类
		public final static String QueryConsultantCategoies = NAME + "QueryConsultantCategoies";

		// 查询专家
		public final static String Query = NAME + "Query";

		// 查询专家关注
		public final static String QueryFollow = NAME + "QueryFollow";
		// 查询我的专家
		public final static String QueryMyConsultant = NAME + "QueryMyConsultant";

		// 查询我的客户
		public final static String QueryMyCustomer = NAME + "QueryMyCustomer";

		// 查询专家
		public final static String Get = NAME + "Get";

		// 更新专家信息

		public final static String Update = NAME + "Update";

		// 专家关注
		public final static String Follow = NAME + "Follow";

		// 查询是否已经申请成为专家
		public final static String QueryVertify = NAME + "QueryVertify";

		// 提交专家订单
		public final static String SubmitOrder = NAME + "SubmitOrder";

		/**
		 * Lies under the same prefix: HOSTNAME + "/api/Consultant/IsConsultant".
		 */
		public final static String IsConsultant = NAME + "IsConsultant";

		// 退款申请
		public final static String Refund = NAME + "Refund";

		// 获取专家申请状态
		public final static String GetApplyStatus = NAME + "GetApplyStatus";

		// 专家结算
		public final static String Settle = NAME + "Settle";

		// 接受专家申请
		public final static String Accept = NAME + "Accept";

		// 查询订单
		public final static String QueryOrder = NAME + "QueryOrder";

		// 取消
		public final static String Cancel = NAME + "Cancel";

	}

	public static class IM {
		/**
		 * Prefix "/api/IM/". Each segment below is sent exactly as spelled in its string.
		 */
		private final static String NAME = HOSTNAME + "/api/IM/";

		public final static String GetFirends = NAME + "GetFirends";

		// 单查询用户信息，仅用于通讯录好友和陌生人信息显示
		public final static String GetUserInfo = NAME + "GetUserInfo";

		public final static String RefreshImToken = NAME + "RefreshImToken";

		public final static String ProcessRequestFriend = NAME + "ProcessRequestFriend";

		public final static String QueryFriend = NAME + "QueryFriend";

		public final static String RequestFriend = NAME + "RequestFriend";

		public final static String DeleteFriend = NAME + "DeleteFriend";

		public final static String QueryRequestFriend = NAME + "QueryRequestFriend";

		// 创建群组
		public final static String CreateGroup = NAME + "CreateGroup";

		// 获取群时我的角色
		public final static String GetGroup = NAME + "GetGroup";

		// 查询群
		public final static String QueryGroup = NAME + "QueryGroup";

		// 退群，此接口用于自己主动退出群
		public final static String QuitGroup = NAME + "QuitGroup";
		// 删除群
		public final static String DismissGroup = NAME + "DismissGroup";
		// 查询当前用户已加入的群列表
		public final static String QueryJoinedGroup = NAME + "QueryJoinedGroup";

		// 查询指定群组的成员列表
		public final static String QueryGroupMembers = NAME + "QueryGroupMembers";

		// 申请加入群
		public final static String ApplyJoinGroup = NAME + "ApplyJoinGroup";

		// 处理群申请
		public final static String ProcessJoinGroupApply = NAME + "ProcessJoinGroupApply";

		// 更新群信息
		public final static String UpdateGroup = NAME + "UpdateGroup";

		// 群类型
		public final static String QueryGroupCategoies = NAME + "QueryGroupCategoies";

		// 查询推荐用户
		public final static String QueryRecommendUsers = NAME + "QueryRecommendUsers";

		// 查询好友不在群内

		public final static String QueryFriendsForGroup = NAME + "QueryFriendsForGroup";

		// 查询入群申请列表

		public final static String QueryGroupApplyList = NAME + "QueryGroupApplyList";

		// 创建或更新门店广告
		public final static String CreateOrUpdateAd = NAME + "CreateOrUpdateAd";

		// 查询广告内容
		public final static String QueryAd = NAME + "QueryAd";

		// 邀请好友入群
		public final static String InviteToGroup = NAME + "InviteToGroup";

		// 更新群成员
		public final static String UpdateGroupMember = NAME + "UpdateGroupMember";

		// 点赞
		public final static String Upvote = NAME + "Upvote";

		// 获取点赞消息
		public final static String GetUpvoteMsg = NAME + "GetUpvoteMsg";
		// 查询点赞
		public final static String QueryUpvote = NAME + "QueryUpvote";

		// 获取某群的建群者Id
		public final static String GetGroupCreatorId = NAME + "GetGroupCreatorId";

		/**
		 * Last action in this group, also resolved under "/api/IM/".
		 */
		public final static String GetInitTalkInfo = NAME + "GetInitTalkInfo";

	}

	public static class FileUpload {
		/**
		 * Prefix "/api/FileUpload/" for UploadPic and UploadAppLogFile.
		 */
		private final static String NAME = HOSTNAME + "/api/FileUpload/";

		public final static String UploadPic = NAME + "UploadPic";

		// 上传日志文件
		public final static String UploadAppLogFile = NAME + "UploadAppLogFile";

	}

	public static class Favorite {
		/**
		 * Prefix "/api/Favorite/". Adding and deleting are separate actions for each kind of
		 * favourite, e.g. AddFavoriteStore and DeleteFavoriteStore.
		 */
		private final static String NAME = HOSTNAME + "/api/Favorite/";

		// 删除收藏的专家
		public final static String DeleteFavoriteExpert = NAME + "DeleteFavoriteExpert";

		public final static String DeleteFavoriteStore = NAME + "DeleteFavoriteStore";

		public final static String QueryFavoriteExpert = NAME + "QueryFavoriteExpert";

		public final static String QueryFavoriteStore = NAME + "QueryFavoriteStore";

		public final static String QueryFavoriteProduct = NAME + "QueryFavoriteProduct";

		public final static String AddFavoriteStore = NAME + "AddFavoriteStore";

		public final static String AddFavoriteProduct = NAME + "AddFavoriteProduct";

		// 删除服务商品
		public final static String DeleteFavoriteProduct = NAME + "DeleteFavoriteProduct";

		// 收藏专家
		public final static String AddFavoriteExpert = NAME + "AddFavoriteExpert";

	}

	public static class Expert {

		/**
		 * Prefix "/api/Expert/", shared by every action in this group.
		 */
		private final static String NAME = HOSTNAME + "/api/Expert/";

		public final static String AddOrUpdateExpert = NAME + "AddOrUpdateExpert";

		public final static String Register = NAME + "Register";

		public final static String Update = NAME + "Update";

		public final static String UploadLoc = NAME + "UploadLoc";

		public final static String UpdateCasePics = NAME + "UpdateCasePics";

		public final static String UpdateCaseTitle = NAME + "UpdateCaseTitle";

		// 新增维修案例
		public final static String AddRepairCase = NAME + "AddRepairCase";

		// 删除案例图片
		public final static String DeleteCasePics = NAME + "DeleteCasePics";

		// 新增案例图片
		public final static String AddCasePics = NAME + "AddCasePics";

		// 检验能否添加门店专家

		public final static String CheckAddStoreExpert = NAME + "CheckAddStoreExpert";

		// 删除维修案例
		public final static String DeleteRepairCase = NAME + "DeleteRepairCase";

		public final static String Get = NAME + "Get";

		public final static String QueryStoreExperts = NAME + "QueryStoreExperts";

		public final static String GetRepairCase = NAME + "GetRepairCase";

		// 查询维修案例列表
		public final static String QueryRepairCases = NAME + "QueryRepairCases";
		// 查询专家
		public final static String Query = NAME + "Query";

		public final static String PullIn = NAME + "PullIn";

		// 检验该用户是否可以加入其他门店
		public final static String CheckCanJoinStore = NAME + "CheckCanJoinStore";

		// 离开门店
		public final static String Quit = NAME + "Quit";

		/**
		 * Same action name as Store.CreateOrUpdateStep and AcrStore.CreateOrUpdateStep, but
		 * resolved under "/api/Expert/".
		 */
		public final static String CreateOrUpdateStep = NAME + "CreateOrUpdateStep";

	}

	public static class DesignatedDrivingRoute {

		/**
		 * Prefix "/api/DesignatedDrivingRoute/" for the six actions below.
		 */
		private final static String NAME = HOSTNAME + "/api/DesignatedDrivingRoute/";

		// 新增或更新司机路线
		public final static String AddOrUpdate = NAME + "AddOrUpdate";

		// 删除司机路线
		public final static String Delete = NAME + "Delete";

		// 匹配司机路线
		public final static String Match = NAME + "Match";

		// 查询司机线路
		public final static String Query = NAME + "Query";

		// 路由不可用
		public final static String RouterDisable = NAME + "RouterDisable";

		// 路由可用
		public final static String RouterEnable = NAME + "RouterEnable";

	}

	public static class DesignatedDrivingOrder {

		/**
		 * Prefix "/api/DesignatedDrivingOrder/". Accept, Cancel and Reject share it with the
		 * lookup and request actions.
		 */
		private final static String NAME = HOSTNAME + "/api/DesignatedDrivingOrder/";

		public final static String Accept = NAME + "Accept";

		public final static String Cancel = NAME + "Cancel";

		public final static String Reject = NAME + "Reject";

		// 查询订单
		public final static String GetOrder = NAME + "GetOrder";

		// 查询订单列表
		public final static String QueryOrders = NAME + "QueryOrders";

		// 请求订单
		public final static String Request = NAME + "Request";
	}

	public static class Appeal {

		/**
		 * Appeal.Add resolves to HOSTNAME + "/api/Appeal/Add". Store.Appeal and AcrStore.Appeal
		 * are separate actions under their own prefixes.
		 */
		private final static String NAME = HOSTNAME + "/api/Appeal/";

		// 添加申诉
		public final static String Add = NAME + "Add";
	}

	public static class Complain {

		/**
		 * Prefix "/api/Complain/". Store.Complain and AcrStore.Complain live under other prefixes.
		 */
		private final static String NAME = HOSTNAME + "/api/Complain/";

		// 添加投诉
		public final static String Add = NAME + "Add";

		// 查询投诉
		public final static String Query = NAME + "Query";
	}

	public static class ChargingRule {

		/**
		 * Prefix "/api/ChargingRule/" for the three actions below.
		 */
		private final static String NAME = HOSTNAME + "/api/ChargingRule/";

		public final static String Query = NAME + "Query";

		// 获取估算价格
		public final static String GetEvaluatePrice = NAME + "GetEvaluatePrice";

		// 查询当前user当前价格规则
		public final static String GetCurrentChargingRule = NAME + "GetCurrentChargingRule";
	}

	public static class Area {

		/**
		 * Prefix "/api/Area/".
		 */
		private final static String NAME = HOSTNAME + "/api/Area/";

		// 查询分区
		public final static String QueryAreaPartition = NAME + "QueryAreaPartition";

	}

	public static class Carpool {

		/**
		 * Prefix "/api/Carpool/". None of this group's fields pass through getHttpsUrl, so all
		 * follow HOSTNAME's scheme.
		 */
		private final static String NAME = HOSTNAME + "/api/Carpool/";

		public final static String CancelOrder = NAME + "CancelOrder";

		public final static String RejectOrder = NAME + "RejectOrder";

		public final static String QueryViolate = NAME + "QueryViolate";

		// 添加路线
		public final static String AddRoute = NAME + "AddRoute";

		// 更新路线
		public final static String UpdateRoute = NAME + "UpdateRoute";

		// 查询订单
		public final static String GetOrder = NAME + "GetOrder";

		// 查询路线
		public final static String QueryMyRoutes = NAME + "QueryMyRoutes";

		// 查询订单
		public final static String QueryOrders = NAME + "QueryOrders";

		// 删除路线
		public final static String DeleteRoute = NAME + "DeleteRoute";

		// 匹配路线：用于查询搭车路线列表
		public final static String QueryMatchRoutes = NAME + "QueryMatchRoutes";

		// 提交订单（搭车）
		public final static String SubmitOrder = NAME + "SubmitOrder";

		// 上下架状态切换
		public final static String SwitchRouteEnable = NAME + "SwitchRouteEnable";

		// 获取联系人信息
		public final static String QueryContact = NAME + "QueryContact";

		// 查询团队订单匹配的路线列表
		public final static String QueryPartnerMatchRoutes = NAME + "QueryPartnerMatchRoutes";
		// 查询路线
		public final static String GetRoute = NAME + "GetRoute";

		// 处理免费拼车订单
		public final static String ProcessFreeOrder = NAME + "ProcessFreeOrder";

		// 获取拼车信息险设置信息
		public final static String GetInsuranceObj = NAME + "GetInsuranceObj";

		// 获取订单与订单路线的状态
		public final static String GetOrderAndRouteStatus = NAME + "GetOrderAndRouteStatus";

		// 发送提醒短信

		public final static String SendRemindSMS = NAME + "SendRemindSMS";

		// 获取可匹配的路线
		public final static String QueryPendingRoutes = NAME + "QueryPendingRoutes";

		// 获取路线可匹配的订单列表
		public final static String GetRouteMatchOrders = NAME + "GetRouteMatchOrders";

		// 匹配路线或订单
		public final static String MatchRoutes = NAME + "MatchRoutes";

		// 手动选择路线搭车
		public final static String MatchRouteForDemand = NAME + "MatchRouteForDemand";

		// 经纬度半径获取附近路线
		public final static String MatchNearbyRoutes = NAME + "MatchNearbyRoutes";

		// 订单确认
		public final static String ConfirmOrder = NAME + "ConfirmOrder";

		// 修改订单费用
		public final static String UpdateOrderPrice = NAME + "UpdateOrderPrice";

		/**
		 * A distinct segment from QueryCarpoolMessageV2 below; both sit under "/api/Carpool/".
		 */
		public final static String QueryCarpoolMessage = NAME + "QueryCarpoolMessage";

		public final static String QueryCarpoolMessageV2 = NAME + "QueryCarpoolMessageV2";

		/**
		 * 查询历史信息
		 */
		public final static String QueryCarpoolHistoryMessage = NAME + "QueryCarpoolHistoryMessage";

		/** 查询拼车广告 */
		public final static String QueryCarpoolAds = NAME + "QueryCarpoolAds";
		/** 查询拼车相关数量 */
		public final static String CarpoolMemberCount = NAME + "CarpoolMemberCount";

		/**
		 * 发布需求
		 */
		public final static String CarpoolDemandPublish = NAME + "CarpoolDemandPublish";
		/**
		 * 我的发布
		 */
		public final static String MyPublish = NAME + "MyPublish";
		/**
		 * 匹配需求
		 */
		public final static String SeekDemand = NAME + "SeekDemand";
		/**
		 * 拼车需求详细
		 */
		public final static String CarpoolDemandDetail = NAME + "CarpoolDemandDetail";
		/**
		 * 编辑更新需求
		 */
		public final static String CarpoolDemandUpdate = NAME + "CarpoolDemandUpdate";
		/**
		 * 移除拼车需求
		 */
		public final static String RemoveCarpoolDemand = NAME + "RemoveCarpoolDemand";
		/**
		 * 检验手机号是否已存在
		 */
		public final static String CheckPhone = NAME + "CheckPhone";
		/**
		 * 拼车群分享
		 */
		public final static String ShareCarpoolGroup = NAME + "ShareCarpoolGroup";
	}

	public static class CacheDataChanges {

		/**
		 * Prefix "/api/CacheDataChanges/".
		 */
		private final static String NAME = HOSTNAME + "/api/CacheDataChanges/";

		// 获取缓存中心变更
		public final static String GetCacheDataChanges = NAME + "GetCacheDataChanges";

	}

	public static class Announcement {

		/**
		 * Prefix "/api/Announcement/".
		 */
		private final static String NAME = HOSTNAME + "/api/Announcement/";

		// 查询公告
		public final static String Query = NAME + "Query";

	}

	/**
	 * 加盟接口
	 */
	public static class Alliance {
		/**
		 * Prefix "/api/Alliance/" for all actions in this group, none forced to https.
		 */
		private final static String NAME = HOSTNAME + "/api/Alliance/";

		public final static String Get = NAME + "Get";

		public final static String GetStoreIdentity = NAME + "GetStoreIdentity";

		public final static String Quit = NAME + "Quit";
		/**
		 * 查询加盟广告
		 */
		public final static String Query = NAME + "Query";
		/**
		 * 查询加盟门店
		 */
		public final static String QueryMember = NAME + "QueryMember";
		/**
		 * 加盟门店申请加盟
		 */
		public final static String Add = NAME + "Add";
		/**
		 * 加盟门店查询指定加盟
		 */
		public final static String QueryJoin = NAME + "QueryJoin";
		/**
		 * 查询待审核申请
		 */
		public final static String QueryPendingApply = NAME + "QueryPendingApply";
		/**
		 * 查询审核请求
		 */
		public final static String Apply = NAME + "Apply";
		/**
		 * 修改加盟申请状态
		 */
		public final static String Update = NAME + "Update";
		/**
		 * 比对店长账户信息
		 */
		public final static String Verify = NAME + "Verify";
		/**
		 * 邀请某个门店加入加盟
		 */
		public final static String Invite = NAME + "Invite";
	}

	/**
	 * 支付接口
	 */
	public static class PaymentApi {
		/**
		 * Only SubmitPayment is wrapped in getHttpsUrl. GetPaymentViewModel, Notify and the
		 * remaining fields keep HOSTNAME's scheme.
		 */
		private final static String NAME = HOSTNAME + "/api/PaymentApi/";

		public final static String GetPaymentViewModel = NAME + "GetPaymentViewModel";
		/**
		 * 提交支付
		 */
		public final static String SubmitPayment = getHttpsUrl(NAME) + "SubmitPayment";
		/**
		 * 支付通知
		 */
		public final static String Notify = NAME + "Notify";
		/**
		 * 根据订单号获取支付参数
		 */
		public final static String GetPaymentViewModelByOrderId = NAME + "GetPaymentViewModelByOrderId";
		/**
		 * 获取洗车欠款
		 */
		public final static String GetCarWashOweMony = NAME + "GetCarWashOweMony";
	}

	/**
	 * 广告接口
	 * 
	 * 
	 */
	public static class Ad {
		/**
		 * Query resolves to HOSTNAME + "/api/Ad/Query".
		 */
		private final static String NAME = HOSTNAME + "/api/Ad/";

		/**
		 * 查询广告
		 */
		public final static String Query = NAME + "Query";
	}

	/**
	 * 门店建店
	 * 
	 * 
	 */
	public static class AcrStore {
		/**
		 * Many action names repeat those in Store but resolve under "/api/AcrStore/", so
		 * Url.Store.Update and Url.AcrStore.Update are different addresses.
		 */
		private final static String NAME = HOSTNAME + "/api/AcrStore/";

		public final static String AddOrClaim = NAME + "AddOrClaim";

		public final static String CreateOrUpdateStore = NAME + "CreateOrUpdateStore";

		public final static String Update = NAME + "Update";

		public final static String DeleteAcrStore = NAME + "DeleteAcrStore";

		public final static String Get = NAME + "Get";

		public final static String QueryDTEditedStores = NAME + "QueryDTEditedStores";

		public final static String QueryForClaim = NAME + "QueryForClaim";

		public final static String QueryForS = NAME + "QueryForS";

		public final static String QueryStoreForD = NAME + "QueryStoreForD";
		// 检查门店帐号信息
		public final static String CheckStoreAccount = NAME + "CheckStoreAccount";

		public final static String RequestDeleteStore = NAME + "RequestDeleteStore";

		// 创建或编辑步骤
		public final static String CreateOrUpdateStep = NAME + "CreateOrUpdateStep";

		public final static String Complain = NAME + "Complain";
		// 申诉
		public final static String Appeal = NAME + "Appeal";
	}

	/**
	 * Prefix "/api/CityTrafficControl/" for Query and Get.
	 */
	public static class CityTrafficControl {
		private final static String NAME = HOSTNAME + "/api/CityTrafficControl/";

		public final static String Query = NAME + "Query";

		public final static String Get = NAME + "Get";
	}

	public static class CouponBind {
		private final static String NAME = HOSTNAME + "/api/CouponBind/";

		/**
		 * Field name and segment differ: QueryCoupon resolves to HOSTNAME +
		 * "/api/CouponBind/Query".
		 */
		public final static String QueryCoupon = NAME + "Query";
	}

	/**
	 * Prefix "/api/AcrProduct/".
	 */
	public static class AcrProduct {
		private final static String NAME = HOSTNAME + "/api/AcrProduct/";

		public final static String Get = NAME + "Get";

		// 发布商品
		public final static String Add = NAME + "Add";
		// 查询门店商品
		public final static String Query = NAME + "Query";
		// 更新商品
		public final static String Update = NAME + "Update";
		// 删除门店商品
		public final static String Delete = NAME + "Delete";

		/**
		 * Plain action under the same prefix, separate from AcrOrder.GetFreight.
		 */
		public final static String GetContainFreight = NAME + "GetContainFreight";
		// 同步到服务或商品库
		public final static String AcrProductMigrationToProduct = NAME + "AcrProductMigrationToProduct";
	}

	public static class AcrOrder {
		private final static String NAME = HOSTNAME + "/api/AcrOrder/";

		/**
		 * Prefix "/api/AcrOrder/" precedes each action here, so these never collide with Order's
		 * fields.
		 */
		public final static String QueryCount = NAME + "QueryCount";

		public final static String SubmitBuyCart = NAME + "SubmitBuyCart";

		// 添加售后
		public final static String AddAfterService = NAME + "AddAfterService";
		// 修改订单价格
		public final static String ChangePrice = NAME + "ChangePrice";
		// 关闭订单
		public final static String Close = NAME + "Close";
		// 完成订单
		public final static String Complete = NAME + "Complete";
		// 删除订单
		public final static String DeleteOrder = NAME + "DeleteOrder";
		// 查询订单
		public final static String Query = NAME + "Query";
		// 申请退款
		public final static String RefundApply = NAME + "RefundApply";
		// 订单退款完成
		public final static String RefundConfirm = NAME + "RefundConfirm";
		// 催买家付款
		public final static String RemindBuyer = NAME + "RemindBuyer";
		// 提交购物车订单
		public final static String SubmitBuyCartGetOrderIds = NAME + "SubmitBuyCartGetOrderIds";
		// 修改快递单消息
		public final static String UpdateDeliverInfo = NAME + "UpdateDeliverInfo";
		// 发货
		public final static String Deliver = NAME + "Deliver";
		// 修改备注
		public final static String UpdateRemark = NAME + "UpdateRemark";
		// 催发货
		public final static String RemindDeliver = NAME + "RemindDeliver";
		// 获取邮费
		public final static String GetFreight = NAME + "GetFreight";
		// 查询指定订单
		public final static String Get = NAME + "Get";
		// 查询门店交易记录
		public final static String QueryStoreTrade = NAME + "QueryStoreTrade";
		// 获取订单详情
		public final static String GetOrderDetail = NAME + "GetOrderDetail";
		// 获取售后可退款金额
		public final static String GetAfterServiceRefundAmount = NAME + "GetAfterServiceRefundAmount";
		// 买家填写物流信息
		public final static String AfterServiceBuyerLogistics = NAME + "AfterServiceBuyerLogistics";
		// 售后完成
		public final static String AfterServiceComplete = NAME + "AfterServiceComplete";
		// 同意售后
		public final static String AfterServiceConfirm = NAME + "AfterServiceConfirm";
		// 拒绝售后
		public final static String AfterServiceRefuse = NAME + "AfterServiceRefuse";
		// 售后整体流程
		public final static String QueryAfterServiceProcess = NAME + "QueryAfterServiceProcess";
	}

	public static class ExiuBoss {
		/**
		 * Prefix "/api/ExiuBoss/".
		 */
		private final static String NAME = HOSTNAME + "/api/ExiuBoss/";

		public final static String ApplyExiuBoss = NAME + "ApplyExiuBoss";
		// 分享创建实体店
		public final static String ShareExiuBoss = NAME + "ShareExiuBoss";
	}

	public static class Appointment {
		/**
		 * Prefix "/api/Appointment/" for the four actions below.
		 */
		private final static String NAME = HOSTNAME + "/api/Appointment/";

		public final static String UpdateAppointment = NAME + "UpdateAppointment";

		public final static String AddAppointment = NAME + "AddAppointment";

		public final static String QueryAppointment = NAME + "QueryAppointment";

		public final static String DeleteAppointment = NAME + "DeleteAppointment";
	}

	public static class ExiuStore {
		/**
		 * Prefix "/api/ExiuStore/".
		 */
		private final static String NAME = HOSTNAME + "/api/ExiuStore/";

		public final static String SubmitExiuStoreOrder = NAME + "SubmitExiuStoreOrder";
		// 提交门店养护订单
		public final static String SubmitExiuStoreMaintenanceOrder = NAME + "SubmitExiuStoreMaintenanceOrder";
		// 查询门店养护包
		public final static String QueryExiuStoreMaintenanceProducts = NAME + "QueryExiuStoreMaintenanceProducts";
		// 门店养护获取红包支持列表
		public final static String ShareLuckMoneyExiuStoreOrder = NAME + "ShareLuckMoneyExiuStoreOrder";

		// 门店订单优惠券是否可用
		public final static String IsEnable = NAME + "IsEnable";
	}

	/**
	 * 兴趣内容接口
	 * 
	 */
	public static class Interest {
		/**
		 * Query resolves to HOSTNAME + "/api/Interest/Query".
		 */
		private final static String NAME = HOSTNAME + "/api/Interest/";

		public final static String Query = NAME + "Query";
	}

	/**
	 * 评论接口
	 * 
	 */
	public static class Comments {
		/**
		 * Prefix "/api/Comments/". Moments has its own AddComment and RemoveComment under
		 * "/api/Moments/".
		 */
		private final static String NAME = HOSTNAME + "/api/Comments/";

		/**
		 * 查询评论
		 */
		public final static String Query = NAME + "Query";
		/**
		 * 添加评论
		 */
		public final static String AddComment = NAME + "AddComment";
		/**
		 * 删除评论
		 */
		public final static String RemoveComment = NAME + "RemoveComment";
	}

	/**
	 * gps
	 * 
	 */
	public static class Geo {
		/**
		 * Update resolves to HOSTNAME + "/api/Geo/Update".
		 */
		private final static String NAME = HOSTNAME + "/api/Geo/";

		/**
		 * 更新位置地理信息
		 */
		public final static String Update = NAME + "Update";
	}

	/**
	 * 动态
	 * 
	 */
	public static class Moments {
		/**
		 * Prefix "/api/Moments/". Query and Query2 are separate segments, not versions of one
		 * path.
		 */
		private final static String NAME = HOSTNAME + "/api/Moments/";

		/**
		 * 根据时间、经纬度 获取动态圈用户信息+动态列表
		 */
		public final static String Query = NAME + "Query";
		/**
		 * 根据时间、类型、用户手机号 获取动态圈用户信息+动态列表
		 */
		public final static String Query2 = NAME + "Query2";
		/**
		 * 添加动态圈
		 */
		public final static String Add = NAME + "Add";
		/**
		 * 删除动态圈
		 */
		public final static String Remove = NAME + "Remove";
		/**
		 * 添加评论
		 */
		public final static String AddComment = NAME + "AddComment";
		/**
		 * 删除评论
		 */
		public final static String RemoveComment = NAME + "RemoveComment";
		/**
		 * 点赞
		 */
		public final static String AddPraise = NAME + "AddPraise";
		/**
		 * 删除赞
		 */
		public final static String RemovePraise = NAME + "RemovePraise";
		/**
		 * 获取指定动态圈
		 */
		public final static String GetMoment = NAME + "GetMoment";
		/**
		 * 获取指定用户主页
		 */
		public final static String QueryUserOwnerMoments = NAME + "QueryUserOwnerMoments";
		/**
		 * 获取用户主页
		 */
		public final static String GetUserHomePage = NAME + "GetUserHomePage";
		/**
		 * 查询最近浏览过的朋友
		 */
		public final static String QueryViewers = NAME + "QueryViewers";
		/**
		 * 查询未读信息
		 */
		public final static String QueryNoRead = NAME + "QueryNoRead";
		/**
		 * 添加收藏
		 */
		public final static String AddCollect = NAME + "AddCollect";
		/**
		 * 移除收藏
		 */
		public final static String RemoveCollect = NAME + "RemoveCollect";
		/**
		 * 已读
		 */
		public final static String Read = NAME + "Read";
		/**
		 * 举报
		 */
		public final static String ReportAdd = NAME + "ReportAdd";
		/**
		 * 关闭好友的观察权限
		 */
		public final static String Defriend = NAME + "Defriend";
		/**
		 * 为评论点赞
		 */
		public final static String AddPraiseForComment = NAME + "AddPraiseForComment";
		/**
		 * 返馈意见
		 */
		public final static String FeedbackContents = NAME + "FeedbackContents";
	}

	/**
	 * 统一洗车券接口
	 * 
	 */
	public static class GeneralWashCard {
		/**
		 * IsEnable resolves to HOSTNAME + "/api/GeneralWashCard/IsEnable".
		 */
		private final static String NAME = HOSTNAME + "/api/GeneralWashCard/";

		/**
		 * 洗车券是否可用
		 */
		public final static String IsEnable = NAME + "IsEnable";
	}

	public static class AcrLogisticsTemplate {
		/**
		 * Prefix "/api/AcrLogisticsTemplate/". Template actions and their Detail counterparts are
		 * separate segments.
		 */
		private final static String NAME = HOSTNAME + "/api/AcrLogisticsTemplate/";

		/**
		 * 添加物流模板
		 */
		public final static String Add = NAME + "Add";

		/**
		 * 模板条目添加
		 */
		public final static String AddDetail = NAME + "AddDetail";

		/**
		 * 删除物流模板
		 */
		public final static String Delete = NAME + "Delete";
		/**
		 * 模板条目删除
		 */
		public final static String DeleteDetail = NAME + "DeleteDetail";
		/**
		 * 查询物流模板
		 */
		public final static String Query = NAME + "Query";
		/**
		 * 指定模板下的所有的条目
		 */
		public final static String QueryDetail = NAME + "QueryDetail";
		/**
		 * 编辑模板条目
		 */
		public final static String UpdateDetail = NAME + "UpdateDetail";
		/**
		 * 编辑物流模板
		 */
		public final static String Update = NAME + "Update";

	}

	// 活动相关接口
	public static class Activity {
		/**
		 * Prefix "/api/Activity/". ACTIVITY_DETELE below resolves to HOSTNAME +
		 * "/api/Activity/DeleteActivity", so its field name and segment differ.
		 */
		private final static String NAME = HOSTNAME + "/api/Activity/";

		// 查询活动类型
		public final static String QueryCategory = NAME + "QueryCategory";
		// 查询活动
		public final static String QueryActivity = NAME + "QueryActivity";
		// 发布活动
		public final static String CreateActivity = NAME + "CreateActivity";
		// 获取活动详情
		public final static String GetActivity = NAME + "GetActivity";
		// 查询订单
		public final static String QueryOrder = NAME + "QueryOrder";
		// 报名活动
		public final static String Apply = NAME + "Apply";
		// 接受报名
		public final static String AcceptApply = NAME + "AcceptApply";
		// 查询是否有待处理的报名信息
		public final static String HavePendingApply = NAME + "HavePendingApply";
		// 删除活动
		public final static String ACTIVITY_DETELE = NAME + "DeleteActivity";

	}

	public static class Vos {
		/**
		 * Prefix "/api/Vos/" for the seven actions below.
		 */
		private final static String NAME = HOSTNAME + "/api/Vos/";
		/**
		 * 获取分配的虚拟号码
		 */
		public final static String GetPhone = NAME + "GetPhone";

		/**
		 * 查询并更新通讯录上传状态
		 */
		public final static String QueryContactsStatus = NAME + "QueryContactsStatus";
		/**
		 * 上传通讯录
		 */
		public final static String UploadContacts = NAME + "UploadContacts";
		/**
		 * 提交订单
		 */
		public final static String SubmitPhoneOrder = NAME + "SubmitPhoneOrder";
		/**
		 * 查询当月赠送时长已用时长
		 */
		public final static String GetPhoneBill = NAME + "GetPhoneBill";
		/**
		 * 查询充值时长记录
		 */
		public final static String QueryPhoneRechargeRecord = NAME + "QueryPhoneRechargeRecord";
		/**
		 * 查询本月赠送时长
		 */
		public final static String GetFreeTime = NAME + "GetFreeTime";
	}

	/**
	 * 用户状态
	 * 
	 */
	public static class UserStatus {
		/**
		 * Get resolves to HOSTNAME + "/api/UserStatus/Get".
		 */
		private final static String NAME = HOSTNAME + "/api/UserStatus/";

		/**
		 * 获取用户是否在在岗，派单，开章状态
		 */
		public final static String Get = NAME + "Get";
	}

	/**
	 * Six fields here go through getHttpsUrl: DLogin, ForgetPassword, Login, Register,
	 * ChangePassword and ChangePhone. The rest keep HOSTNAME's scheme.
	 */
	public static class Account {
		private final static String NAME = HOSTNAME + "/api/Account/";

		public final static String DLogin = getHttpsUrl(NAME) + "DLogin";

		public final static String ForgetPassword = getHttpsUrl(NAME) + "ForgetPassword";

		public final static String Login = getHttpsUrl(NAME) + "Login";

		public final static String QueryGpsForD = NAME + "QueryGpsForD";

		public final static String Register = getHttpsUrl(NAME) + "Register";

		public final static String ChangePassword = getHttpsUrl(NAME) + "ChangePassword";

		/**
		 * Like QueryGpsForD, a plain field that is not rewritten.
		 */
		public final static String UploadGpsForD = NAME + "UploadGpsForD";

		public final static String Update = NAME + "Update";

		public final static String Get = NAME + "Get";

		public final static String IsExist = NAME + "IsExist";

		public final static String CheckQualification = NAME + "CheckQualification";

		public final static String UpdateOBDDeviceInfo = NAME + "UpdateOBDDeviceInfo";

		public final static String FindFriends = NAME + "FindFriends";

		/**
		 * The last plain field in this group; ChangePhone below goes through getHttpsUrl again.
		 */
		public final static String QueryMatchViewers = NAME + "QueryMatchViewers";

		/**
		 * 更换手机号
         */
		public final static String ChangePhone = getHttpsUrl(NAME) + "ChangePhone";
	}

	/**
	 * Mixes three kinds of value: addresses built on OBD_HOSTNAME, fixed absolute addresses, and
	 * plain settings such as HC_MESSAGE_PUSH_VERSION and HC_APPNAME. HC_ESUBSTITUTING is a
	 * String.format template whose four %s slots must be supplied in the order its comment gives.
	 * HC_VERSION_CHECK and HC_DOWNLOAD_APK use a separate host with an explicit port.
	 */
	public static class OBDUrl {
		/**
		 * Read when OBDUrl initializes. While OBD_HOSTNAME is still empty it is "/doRequest.do",
		 * and every entry built on it becomes relative too.
		 */
		public static final String DO_REQUSET = OBD_HOSTNAME + "/doRequest.do";// 设备相关请求入口

		/**
		 * Appends a "?type=" query to DO_REQUSET, giving OBD_HOSTNAME +
		 * "/doRequest.do?type=isbindDevice_BindDeviceComponent". Because the string already holds
		 * a query, callers adding parameters must join them with "&", not "?".
		 */
		public static final String DEVICE_IS_BIND = DO_REQUSET + "?type=isbindDevice_BindDeviceComponent";// 检测设备是否被绑定

		public static final String BIND_DEVICE = DO_REQUSET + "?type=bindDevice_BindDeviceComponent"; // 绑定设备

		public static final String UNBIND_DEVICE = DO_REQUSET + "?type=unbindDevice_BindDeviceComponent"; // 解除绑定

		public static final String VEHICAL_TYPE = DO_REQUSET + "?type=appVehicleTypeInfo_CarInfComponent"; // 车型信息

		public static final String DEVICE_STATUS = DO_REQUSET + "?type=appDeviceStatus_DeviceStatusComponent"; // 设备状态

		/********************************
		 * 驾驶行为习惯
		 ******************************************/

		public static final String CURRENT_DATA_DRIVER_BEHAVIOR = DO_REQUSET
				+ "?type=appCurrentData_DriverBehaviorComponent";

		/************************** 驾驶员健康 **********************************************/
		public static final String DRIVER_HEALTHY = DO_REQUSET + "?type=appDriverHealthy_DriverHealthyComponent";

		/**
		 * Same "?type=" pattern. These entries all share one path and differ only in the type
		 * value.
		 */
		public static final String DRIVER_HEALTHY_ITEM = DO_REQUSET + "?type=appDriverHealthyItem_DriverHealthyComponent";

		/****************************** 报警 *********************************************/
		public static final String GET_CAR_BY_SETTING = DO_REQUSET + "?type=getCarByAlarmSetting_CarByAlarmSettingComponent";

		public static final String GET_ALARM_HISTORY = DO_REQUSET + "?type=getAlarmHistorybyType_AlarmHistoryComponent";

		/**
		 * Written across two lines but joined into one string at initialization: DO_REQUSET
		 * followed by the type query.
		 */
		public static final String SET_CAR_BY_SETTING = DO_REQUSET
				+ "?type=insertOrUpdateCarByAlarmSetting_CarByAlarmSettingComponent";

		public static final String CORRECT_CAR_BY_SETTING = DO_REQUSET
				+ "?type=correctingCarByAlarmSetting_CarByAlarmSettingComponent";

		public static final String LOAD_CAR_INFO = DO_REQUSET + "?type=appLoadCarInfo_CarInfComponent"; // 车辆信息
		public static final String EDIT_CAR_INFO = DO_REQUSET + "?type=appEditCarInfo_CarInfComponent"; // 修改车辆信息
		public static final String GET_ALARM_SETTING = DO_REQUSET + "?type=getAlarmSetting_AlarmSettingComponent"; // 获取保养设置
		public static final String SET_ALARM_SETTING = DO_REQUSET + "?type=setAlarmSetting_AlarmSettingComponent"; // 设置保养

		// 震动锁
		public static final String GET_FORTIFY_STATUS = OBD_HOSTNAME + "/yxlm/car/command/fortifyStatus"; // 获取震动锁状态
		/**
		 * Built on OBD_HOSTNAME directly rather than on DO_REQUSET, so it is a plain path with no
		 * type query, and a different path from the fortify-status getter above.
		 */
		public static final String SET_FORTIFY_STATUS = OBD_HOSTNAME + "/command/setting"; // 设置震动锁

		/** 服务器根地址 */
		public static final String SERVER_API = "http://obd.partner.example/";

		/**
		 * Like the other literal addresses below, this is a constant variable. It never reads
		 * OBD_HOSTNAME, setObdHostName has no effect on it, and reading it does not initialize
		 * OBDUrl. Java copies such constants into the classes that read them, so a changed value
		 * reaches callers only once they are rebuilt.
		 */
		public static final String HC_NOTICE_SERVICE = "http://obd.partner.example//appQService.do"; // OBD保养
		public static final String HC_SETTING_CLEARWAY = "http://obd.partner.example//appClearWay.do"; // 清除路线

		public static final String HC_NOTICE_SETTING = "http://obd.partner.example//appSetMaintain.do"; // OBD保养
																														// 设置OBD保养信息
		public static final String HC_NOTICE = "http://obd.partner.example//appLoadNewMaintain.do"; // OBD保养
																																// 获取新设置保养信息(获取车辆上次设置保养信息)
		public static final String HC_NOTICE_CHANGE = "http://obd.partner.example//appChange.do"; // 更换保养里程
		public static final String HC_CURRENT_MILEAGE = "http://obd.partner.example//appQCurentMile.do"; // OBD保养
																																					// 获取当前里程信息
		public static final String HC_DEVICEBUY = "http://obd.partner.example//pages/buy/buy.html"; // 购买设备

		/** 提交隐私设置初始化-接口 */
		public static final String HC_SETTING_PRIVACYINIT = "http://obd.partner.example//appGetPersonPrivacyDetail.do";

		/** 提交隐私设置-接口 */
		public static final String HC_SETTING_OTHER = "http://obd.partner.example//appOtherSet.do";

		/** 加载摇一摇显示的心情列表信息 */
		public static final String HC_DISPLAYMOODLIST = "http://obd.partner.example//appFCMsgList.do";

		/** 发布心情 */
		public static final String HC_RELEASEMOOD = "http://obd.partner.example//appPalSendFriendsCircle.do";

		/** 心情上传图片 */
		public static final String HC_MOODUPLOADIMAGE = "http://obd.partner.example//appFCUploadPic.do";

		/** 查询用户当前认证信息 */
		public static final String HC_SETTING_USER_INFO = "http://obd.partner.example//appFCLoadPersonInfo.do";

		/** 上传用户头像信息 */
		public static final String HC_UPLOAD_USER_AVATAR = "http://obd.partner.example//appFCUploadPersonImg.do";
		/** 保存编辑的用户认证信息 */
		public static final String HC_SETTING_EDIT_USER = "http://obd.partner.example//appFCChangePersonInfo.do";

		/** 车辆状态信息 */
		public static final String HC_WARN_INFO = "http://obd.partner.example//appCarWarn.do";
		/** 点亮ACC */
		public static final String HC_GETACCSTATUS = "http://obd.partner.example//getObdStatus.do";
		/** 停车调用关闭GPS */
		public static final String HC_SETTING_CLOSE_GPS = "http://obd.partner.example//appColseGPS.do";
		/** 设置车辆车型设备信息 **/
		public static final String HC_SETTING_EDIT_CAR = "http://obd.partner.example//appEditCarInfo.do";
		/** 加载车辆车型设备信息 **/
		public static final String HC_SETTING_CAR_INFO = "http://obd.partner.example//appLoadCarInfo.do";
		/** 修改密码 **/
		public static final String HC_SETTING_PASSWORD = "http://obd.partner.example//appEditPwd.do";
		/** 获取用户锁车状态 **/
		public static final String HC_CAR_LOCK_STATUS = "http://obd.partner.example//appQDstatus.do";
		/** 配置机油 **/
		public static final String HC_UPDATE_OIL = "http://obd.partner.example//appEditOil.do";
		/*** 查询当前app最新的版本 **/
		public static final String HC_VERSION_CHECK = "http://download.partner.example:8787/oem/hcobd/appversions.json";
		/** 下载APP **/
		public static final String HC_DOWNLOAD_APP = "http://obd.partner.example//hcdownapp.html";
		/** 下载apk **/
		public static final String HC_DOWNLOAD_APK = "http://download.partner.example:8787/oem/hcobd/COBD.apk";
		/**
		 * 实时数扫描
		 */
		public static final String HC_REALTIMESCAN = "http://obd.partner.example//sendCommand.do";
		/**
		 * 安装解绑相关
		 */
		// 在线OBD
		public static final String HC_INSTALL_ONLINE_OBD = "http://obd.partner.example//onlineOBD.do";
		// 离线，离线获取
		public static final String HC_INSTALL_OFFLINE_OBD = "http://obd.partner.example//unOnlineOBD.do";
		// 车型种类
		public static final String HC_INSTALL_STANDARD_MODEL = "http://obd.partner.example//loadCarType.do";
		// 车品牌
		public static final String HC_INSTALL_LOAD_CAR_TYPE = "http://obd.partner.example//carBSMList.do";
		// 绑定设备
		public static final String HC_INSTALL_BIND_OBD = "http://obd.partner.example//bindOBD.do";
		// 绑定车
		public static final String HC_INSTALL_BIND_CAR = "http://obd.partner.example//appCarBind.do";
		// 获取所有OBD产品型号 用品
		public static final String HC_INSTALL_ALL_OBD = "http://obd.partner.example//queryAllOBD.do";
		// 发送OBD命令
		public static final String HC_INSTALL_OBD_COMMAND = "http://obd.partner.example//obdSendCommand.do";
		// 加油数据
		public static final String HC_LOAD_REFUEL = "http://obd.partner.example//appLoadOilData.do";
		// 点击加油后的 list
		public static final String HC_MANAGE_REFUEL = "http://obd.partner.example//appOilManage.do";

		/* 智能测试安全 */
		// 智能测试入口重新发起OBD,GPS,GSM,G-Sensor测试，清除已完成测试
		public static final String HC_INSTALL_TEST_CLEAR = "http://obd.partner.example//appEditDeviceTest.do";
		// 在线OBD设备列表
		public static final String HC_INSTALL_TEST_DEVICES = "http://obd.partner.example//appOnlineOBDList.do";
		// OBD在线测试
		public static final String HC_INSTALL_TEST_OBD = "http://obd.partner.example//appQObd.do";
		// GPS在线测试
		public static final String HC_INSTALL_TEST_GPS = "http://obd.partner.example//appQGps.do";
		/**
		 * Like HC_INSTALL_TEST_OBD and HC_INSTALL_TEST_GPS, a fixed address rather than a
		 * DO_REQUSET type query.
		 */
		public static final String HC_INSTALL_TEST_GSM = "http://obd.partner.example//appQGsm.do";
		public static final String HC_INSTALL_TEST_SENSOR = "http://obd.partner.example//appQGsensor.do";
		public static final String HC_INSTALL_TEST_SENSOR_HISTORY = "http://obd.partner.example//appQGsensorList.do";

		// 物流
		public static final String HC_LIFT_ORDER_CODE = "http://obd.partner.example//getOrderCode.do";
		/**
		 * Each entry in this block is a fixed literal on the same host, so none depends on
		 * OBD_HOSTNAME.
		 */
		public static final String HC_LIFT_CAR_INFO = "http://obd.partner.example//appVehicleTypeInfo.do";
		public static final String HC_LIFT_NEWS_SALE = "http://obd.partner.example//appQBusiness.do";
		public static final String HC_LIFT_NEWS_MARKET = "http://obd.partner.example//appQBandMarket.do";
		public static final String HC_LIFT_PRODUCT_LIST = "http://obd.partner.example//laodAppProductList.do";
		public static final String HC_LIFT_PRODUCT_DETAIL = "http://obd.partner.example//loadAppProductInfo.do";
		public static final String HC_LIFT_ORDER_LIST = "http://obd.partner.example//loadCustOrderList.do";
		public static final String HC_LIFT_ORDER_DETAIL = "http://obd.partner.example//laodCustOrderDetail.do";
		public static final String HC_LIFT_ADD_ORDER = "http://obd.partner.example//addCustProductOrder.do";

		// 账号激活校验
		public static final String HC_ACTIVIT_ACCOUNT = "http://obd.partner.example//appIsValdate.do";

		// 扫描
		public static final String HC_KEY_SCAN = "http://obd.partner.example//appKeyScan.do";
		/**
		 * A separate fixed address from HC_KEY_SCAN above, not a parameter of it.
		 */
		public static final String HC_KEY_SCAN_FAULT_CODES = "http://obd.partner.example//loadAppCarObdDtcData.do";

		/**
		 * 意见反馈接口
		 */
		public static final String HC_FEED_BACK = "http://obd.partner.example//appFeedBack.do";

		/**
		 * 我的. 获取OEM产品二维码信息
		 */
		public static final String HC_GET_QUCODE = "http://obd.partner.example//appOEMDetail.do";

		/**
		 * 爱车的维护保养
		 */
		public static final String HC_ALARM_MAINTEN = "http://obd.partner.example//appMaintenWarn.do";

		/**
		 * 用户行为分析 日测试
		 */
		public static final String HC_BEHAVIOR_DAY = "http://obd.partner.example//appDayData.do";
		/**
		 * A separate fixed address from HC_BEHAVIOR_DAY; neither reads OBD_HOSTNAME.
		 */
		public static final String HC_BEHAVIOR_DAY_EACH = "http://obd.partner.example//appCurrentData.do";
		/* 月测试 */
		public static final String HC_BEHAVIOR_MONTH = "http://obd.partner.example//appMonthData.do";

		/**
		 * 商铺信息列表
		 */
		public static final String HC_SHOPLIST = "http://obd.partner.example//appSearchBusi.do";

		/**
		 * 获取分享广告推送
		 */
		public static final String HC_REQUESTBROADCAST = "http://obd.partner.example//appOutInRoad.do";

		/**
		 * 广告
		 */
		public static final String HC_ADVERTISEM = "http://obd.partner.example//appQAd.do";
		/**
		 * A different address from HC_ADVERTISEM above.
		 */
		public static final String HC_ADVERTISEM2 = "http://obd.partner.example//appQAdFirst.do";
		/**
		 * 广告详情
		 */
		public static final String HC_ADVERTISEM_DETAIL = "http://obd.partner.example//appReadAd.do";

		/**
		 * 发送上传图片
		 */
		public static final String HC_UPLOADROADIMG = "http://obd.partner.example//appUploadRoadImg.do";

		/**
		 * 注册接口
		 */
		public static final String HC_REGISTER = "http://obd.partner.example//registerUser.do";
		/**
		 * 短信验证
		 */
		public static final String HC_SMSVALDATE = "http://obd.partner.example//smsValdate.do";
		/**
		 * 登录接口
		 */
		public static final String HC_LOGIN = "http://obd.partner.example//appLogin.do";

		/**
		 * 未登录时获取车列表
		 */
		public static final String HC_LIST_CAR = "http://obd.partner.example//appCarList.do";

		/**
		 * 退出接口
		 */
		public static final String HC_EXIT = "http://obd.partner.example//appGPSCarInfo.do";

		/**
		 * 注销接口
		 */
		public static final String HC_LOGOUT = "http://obd.partner.example//appLogout.do";

		/**
		 * 获取车牌前缀
		 */
		public static final String HC_CHEPAIPREFIX = "http://obd.partner.example//loadChePaiCodeList.do";

		/**
		 * 增加车
		 */
		public static final String HC_ADD_CAR = "http://obd.partner.example//appAddCar.do";

		/**
		 * 车辆详情
		 */
		public static final String HC_CARMANAGER = "http://obd.partner.example//appGPSCarInfo.do";

		/**
		 * 所有车辆
		 */
		public static final String HC_ALLCARMANAGER = "http://obd.partner.example//appGPSCar.do";

		/**
		 * 车轨迹
		 */
		public static final String HC_CARMANAGERGUIJI = "http://obd.partner.example//appLonAndLat.do";
		/**
		 * 从机车轨迹
		 */
		public static final String HC_CARMANAGERGUIJI_LONG = "http://obd.partner.example//appLonAndLatLong.do";

		/**
		 * A fixed literal; it is unaffected by setObdHostName.
		 */
		public static final String HC_GET_LONGDEVICE = "http://obd.partner.example//longDeviceValdate.do";

		/**
		 * A fixed literal like its neighbours; it is unaffected by setObdHostName.
		 */
		public static final String HC_IS_BIND_PHONE = "http://obd.partner.example//appIsBandPhone.do";

		/**
		 * 绑定手机
		 */
		public static final String HC_BIND_PHONE = "http://obd.partner.example//appBindPhone.do";

		/**
		 * 车远程管理 命令
		 */
		public static final String HC_CARMANAGERLISTEN = "http://obd.partner.example//appSendCommand.do";

		/**
		 * 发送命令
		 */
		public static final String HC_SEND_COMMAND = "http://obd.partner.example//appSendCommand.do";

		/**
		 * BSM查询
		 */
		public static final String HC_BSMLIST = "http://obd.partner.example//carBSMList.do";

		/**
		 * 选择车
		 */
		public static final String HC_CHOOSE_CAR = "http://obd.partner.example//appChooseCar.do";

		/**
		 * 删除车
		 */
		public static final String HC_DEL_CAR = "http://obd.partner.example//appDelCar.do";
		/**
		 * 编辑车
		 */
		public static final String HC_EDIT_CAR = "http://obd.partner.example//appEditCar.do";
		/**
		 * 解绑OBD设备
		 */
		public static final String HC_UNBIND_DEVICE = "http://obd.partner.example//appUnBindObdCar.do";
		/**
		 * 绑定从机设备
		 */
		public static final String HC_BIND_LONGDEVICE = "http://obd.partner.example//bindLongDevice.do";
		/**
		 * 获取从机信息
		 */
		public static final String HC_GET_LONGDEVICE_LIST = "http://obd.partner.example//appLDeviceList.do";
		/**
		 * 获取从机位置
		 */
		public static final String HC_GET_LONGDEVICE_POINT = "http://obd.partner.example//getLongDevicePoint.do";
		/**
		 * 选择从机设备
		 */
		public static final String HC_CHOOSE_LONGDEVICE = "http://obd.partner.example//chooseDevice.do";
		/**
		 * HC 轨迹
		 */
		public static final String HC_CARRETRACE = "http://obd.partner.example//appDriverRecord.do";
		/**
		 * 忘记密码
		 */
		public static final String HC_FORGOT_PWD = "http://obd.partner.example//appForgetPwd.do";
		/**
		 * 重置密码
		 */
		public static final String HC_RESET_PWD = "http://obd.partner.example//appResetPwd.do";
		/**
		 * 保存商铺
		 */
		public static final String HC_SAVESHOPORDERS = "http://obd.partner.example//appSaveOrders.do";
		/**
		 * 维修查询
		 */
		public static final String HC_REPAIR_QUERY = "http://obd.partner.example//appQOrders.do";
		/**
		 * 查找图片
		 * 
		 */
		public static final String HC_BILL_LIST = "http://obd.partner.example//appFindPhoto.do";
		/**
		 * 上传图片
		 * 
		 */
		public static final String HC_UPLOAD_BILL = "http://obd.partner.example//appSavePhoto.do";

		/**
		 * 拍照
		 * 
		 */
		public static final String HC_UPLOAD_FILE = "http://obd.partner.example//appTakePhoto.do";
		/**
		 * 加载服务器返回的引导图/启动图
		 * 
		 */
		public static final String HC_LOAD_SERVER_IMG = "http://obd.partner.example//loadAppGuideOrStartImgs.do";

		/**
		 * 虚拟坐标
		 * 
		 */
		public static final String HC_SETTING_CAR_POSITION = "http://obd.partner.example//appVirtualGPS.do";
		/**
		 * 设置报警
		 * 
		 */
		public static final String HC_SETTING_ALARM = "http://obd.partner.example//appSetWarn.do";
		/**
		 * 加载报警类型
		 * 
		 */
		public static final String HC_SETTING_ALARM_TYPE = "http://obd.partner.example//appLoadWarn.do";
		/**
		 * 拉取用户设置信息接口
		 * 
		 */
		public static final String HC_PULL_SETTING_INFO = "http://obd.partner.example//appLoadSetWarnMsg.do";
		/**
		 * 推送设置接口
		 * 
		 */
		public static final String HC_PULL_SETTING = "http://obd.partner.example//appSetWarnTxMsg.do";
		/**
		 * 获取报警消息
		 * 
		 */
		public static final String HC_MAINTAIN_NOTICE = "http://obd.partner.example//appMaintenWarnList.do";
		/**
		 * 推送设置
		 * 
		 */
		public static final String HC_ALARM_NOTICE_SETTING = "http://obd.partner.example//appSetWarnTx.do";
		/**
		 * 发送推送设置
		 * 
		 */
		public static final String HC_ALARM_NOTICE = "http://obd.partner.example//appSendWarnTx.do";
		/**
		 * 加载配置
		 * 
		 */
		public static final String HC_ALARM_NOTICE_LOAD = "http://obd.partner.example//appLoadSetWarn.do";
		/**
		 * 消息通知
		 * 
		 */
		public static final String HC_MESSAGE_NOTICE = "http://obd.partner.example//appMsgSend.do";
		/**
		 * 消息推送版本
		 */
		public static final String HC_MESSAGE_PUSH_VERSION = "2";
		/**
		 * 删除消息
		 * 
		 */
		public static final String HC_MESSAGE_NOTICE_DELETE = "http://obd.partner.example//appDeleteMsg.do";
		/**
		 * 删除所有消息
		 * 
		 */
		public static final String HC_MESSAGE_NOTICE_DELETE_ALL = "http://obd.partner.example//appDeleteAllMsg.do";
		/**
		 * 验证手机号
		 * 
		 */
		public static final String HC_VERITYTELEPHONE = "http://obd.partner.example//checkUser.do";
		/**
		 * 获取车辆评分
		 * 
		 */
		public static final String HC_GET_SCORE = "http://obd.partner.example//carplus/score/getScore.do";
		/**
		 * 获取车辆评分历史
		 * 
		 */
		public static final String HC_GET_SCORE_HISTORY = "http://obd.partner.example//carplus/score/getScoreHistory.do";
		/**
		 * 游客绑定OBD
		 */
		public static final String HC_TOURISTSBINDOBD = "http://obd.partner.example//touristsBindObd.do";
		/**
		 * 违章城市列表接口
		 */
		public static final String HC_VIOLATIONCITY = "http://obd.partner.example//getViolationCity.do";
		/**
		 * 违章查询接口
		 */
		public static final String HC_VIOLATION = "http://obd.partner.example//ViolationQuery.do";
		/**
		 * 违章验证码接口
		 */
		public static final String HC_VIOLATIONCAPTCHA = "http://obd.partner.example//getViolationCaptcha.do";
		/**
		 * 违章验证码附件查询接口
		 */
		public static final String HC_VIOLATIONCAPTCHAATTACH = "http://obd.partner.example//getCaptchaAttach.do";

		/**
		 * 根据车牌号加载违章记录
		 */
		public static final String HC_VIOLATIONCARILLEGAL = "http://obd.partner.example//appGetIllegal.do";

		/** 违章查询页面 */
		public static final String HC_GET_REGULATION = "http://wap.cx580.com/illegal";

		/** 代驾页面，参数依次为经度、纬度、来源、手机号 */
		public static final String HC_ESUBSTITUTING = "http://h5.edaijia.cn/newapp/index.html?os=android&lng=%s&lat=%s&from=%s&phone=%s";

		/** 我的电话卡 */
		public static final String HC_MY_TELEPHONE_CARD = "http://m.10039.cc/html/index.html";

		/*** OEM**/
		public static final String HC_APPNAME = "COBD";

		/** 免费安装OBD产品信息反馈接口 */
		public static final String HC_APPLOADORDERINFO = "http://obd.partner.example//appLoadOrderInfo.do";

	}

	/**
	 * Maps a prefix to https for three known hosts. Every caller in this class is a field
	 * initializer, so it runs once per field when the owning group initializes.
	 */
	private static String getHttpsUrl(String url) {
		// Tests the prefixes in order and rewrites at most one. Each shown caller passes a
		// concatenated prefix, which is never null.
		if (url.startsWith("http://staging.carservice.example")) {
			url = url.replace("http://staging.carservice.example", "https://staging.carservice.example");
		} else if (url.startsWith("http://sandbox.carservice.example")) {
			url = url.replace("http://sandbox.carservice.example", "https://sandbox.carservice.example:444");
		} else if (url.startsWith("http://live.carservice.example")) {
			// The live host switches scheme only, with no port added.
			url = url.replace("http://live.carservice.example", "https://live.carservice.example");
		} else if (url.startsWith("http://live.carservice.example")) {
			url = url.replace("http://live.carservice.example", "https://live.carservice.example");
		}
		// Anything unmatched comes back unchanged: the bare "/oauth2/" produced while HOSTNAME is
		// empty, a host that already starts with https, or any other host.
		return url;
	}

}
