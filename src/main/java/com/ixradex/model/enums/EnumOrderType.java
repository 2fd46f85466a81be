/*
 * Labels for what an order is for: buying goods or services, the several ways a coupon is pushed,
 * drawn or redeemed, insurance gifts, and wash or maintenance services. The fields are static but
 * not final.
 */
package com.ixradex.model.enums;

public class EnumOrderType extends BaseEnum {
    public static String ServiceOrProduct = "车主购买商品或服务";
    public static String CarOwnerCoupon = "车主接收领取商家的券";
    public static String StoreCoupon = "商家之间推送券";
    public static String StoreRedeemCoupon ="兑换券" ;

    public static String ServiceOrProductAsCoupon = "将商品或服务作为券卡推送";
    public static String DrawCenterCoupon="从平台领取券";
    public static String DrawStoreCoupon="从店铺领取券";
    public static String ServiceOrProductBindCoupon = "绑券商品";

    public static String AcrStoreRedeemCoupon = "配件商兑换券";
    
    public static String InsuranceCoupon = "购买保险送券";

    
    public static String InsuranceWashMaintenanceCoupon = "购买保险送洗车保养券";
    public static String WashService = "洗车";
    public static String MaintenanceService = "保养";
    /**
     * The OBD-prefixed values are the wash and maintenance kinds tied to the connected-car
     * service.
     */
    public static String OBDWashCoupon="智能车联洗车";
    public static String OBDMaintenanceCoupon="智能车联保养";
}
