/*
 * Names each kind of notification by its display string. All constants are public static final,
 * and unlike most label classes here, the class extends nothing. Code that compares a received
 * type must match the text exactly, including the full-width full stop at the end of two of the
 * values.
 */
package com.ixradex.model.enums;

public class EnumMsgType {
    //普通消息
    public static final String GeneralMsg = "普通消息";
    //晨报
    public static final String MorningPaper = "晨报";
    //补贴不成功消息
    public static final String  SubsidyFailReason  = "未能补贴的原因。";

    //人找车的匹配消息
    public static final String ST_PassengerMatch = "人找车匹配车主";
    //人找车的进行中消息
    public static final String ST_PassengerInProgress = "人找车进行中";


    //车找人匹配提醒
    public static final String ST_CarOwnerMatch = "车找人匹配乘客";
    //车主改价提醒
    public static final String ST_CarOwnerUpdatePrice = "车主改价提醒";
    //车找人进行中提醒
    public static final String ST_CarOwnerInProgress = "车找人进行中";

    // 登陆送券成功
    public static final String SendRegCoupons = "登陆送券成功";
    //邀请升级贵宾
    public static final String InviteUpgradeHonoured = "邀请升级贵宾";

    //注册红包
    public static final String LuckyMoneyRegist = "注册红包";

    //活动申请通过
    public static final String ActivityAccepted = "活动申请通过";

    //红包余额退回
    public static final String LuckyMoneyRefound = "红包余额退回";

    //活动申请
    public static final String ActivityApply = "活动申请";

    //活动退款
    public static final String ActivityRefound = "活动退款";

    //邀请赠送提醒
    public static final String InviteReminder = "畅聊邀请赠送提醒";

    //余额不足兑换券卡
    public static final String SuficientBalanceForRedeem = "余额不足未能兑换券卡";

    //投诉处理提醒
    public static final String ComplainHandle = "投诉处理提醒";

    //专家顾问审核提醒
    public static final String Consultant = "专家顾问审核提醒";

    //商家标签审核提醒
    public static final String StoreLableHandle = "商家标签审核提醒";

    //证件审核提醒
    public static final String PaperAuth = "证件审核提醒";

    //意见反馈
    public static final String FeedBack = "反馈提醒";

    /**
     * Three order reminders, split by recipient: the store, the car owner and the parts store.
     */
    public static final String ServiceOrderRemind = "普通订单商家提醒";//普通订单商家提醒
    public static final String ServiceOrderCarOwnerRemind = "普通订单车主提醒";//普通订单车主提醒
    public static final String  ServiceOrderAcrStoreRemind= "普通订单配件商提醒";  //普通订单配件商提醒

    /**
     * After-sale reminders for parts orders, one for each receiving side.
     */
    public static final String AcrOrderAfterServiceAcrStore = "配件订单售后服务配件商收到的提醒";//配件订单售后服务配件商收到的提醒
    public static final String AcrOrderAfterServiceStore = "配件订单售后服务商家收到的提醒";//配件订单售后服务商家收到的提醒

    /**
     * The 2 suffix marks the store's copy of the parts-order reminder; the value text, not the
     * name, tells the two apart.
     */
    public static final String AcrOrderRemind  ="配件订单配件商提醒";  //配件订单   配件商提醒
    public static final String AcrOrderRemind2  ="配件订单商家提醒";  //配件订单  商家提醒

    //分享连接被点击奖励
    public static final String UserShareReward =  "分享连接被点击奖励";
    //投缘测试
    public static final String CompatibilityTest="投缘测试提醒";

    /**
     * Incoming requests of three kinds: new group, new friend and new consultant.
     */
    public static final String NewGroupRequest = "新的群组请求";
    public static final String NewFriendRequest = "新的好友请求";
    public static final String NewConsultantRequest = "新的顾问请求";
    //联盟申请加入提醒
    public static final String AllianceApplyToJoin = "联盟申请加入提醒";


    //拼车模块提醒
    public static final String CarpoolCarOwner = "拼车车主收到的提醒";
    /**
     * Each module here has one constant per side of the deal, so the recipient's role picks the
     * value.
     */
    public static final String CarpoolPassenger= "拼车乘客收到的提醒";

    //代驾模块提醒
    public static final String DesignatedDrivingDD="代驾收到的提醒";
    public static final String DesignatedDrivingCarOwner="代驾车主收到的提醒";

    //租车模块提醒
    public static final String RentalCarLessor="租车出租人收到的提醒";
    public static final String RentalCarRenter="租车承租人收到的提醒";

    /**
     * Ends with a full-width full stop that is part of the value.
     */
    public static final String SubstationGroupSend = "分站消息。";

    //活动模块提醒
    public static final String MyActivityComment = "我的发布活动评论";

    //动态主页模块提醒
    public static final String MomentPraiseSingleton = "动态被赞";
    public static final String MomentCommentedSingleton = "动态被评论";
    //主页被访问提醒
    public static final String MainPageVistedSingleton = "主页被访问";

    /**
     * Sent when an insurance payment completes.
     */
    public static  final  String Insurance_PayComplete="保险支付完成";

    /**
     * Reminder asking someone to move a car.
     */
    public static final String MoveCar="挪车提醒";

}
