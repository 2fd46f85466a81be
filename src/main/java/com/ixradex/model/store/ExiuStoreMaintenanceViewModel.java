/*
 * Describes a maintenance product offered by a store: its price, the store it suits, its coupon
 * lists and a first-order reduction. Getters derive the display values from these fields. The
 * reduction is reported only when there is no maintenance coupon, the subsidy texts gain a prefix
 * once any discount exists, and getFirstOrCardDesc picks a single discount by priority. The coupon
 * lists may be null or empty, and CollectionUtil.isEmpty is used to test them.
 */
package com.ixradex.model.store;

import android.text.TextUtils;

import com.ixradex.model.order.OrderCouponViewModel;

import java.util.List;

import net.draberex.components.utils.CollectionUtil;

public class ExiuStoreMaintenanceViewModel {
    public int productId;
    public String productName;
    public String productAttrDesc;
    
    public String getProductAttrDesc(){
    	return TextUtils.isEmpty(productAttrDesc)?"":productAttrDesc;
    }
    
    public String productDesc;
    public String fitCarbrand;
    public Double orderPrice;
    public String orderName;
    public String orderType;
    public String exiuStoreUrl;
    public ExiuMaintenanceStore suitStore;
    public List<OrderCouponViewModel> exiuStoreMaintenanceCoupons;// 保养券
    public List<OrderCouponViewModel> deductionCoupons;// 通用抵扣券
    public Double firstReductionPrice;

    public Double getFirstReductionPrice(){
    	// This returns the reduction only when one is set and no maintenance coupon exists;
    	// otherwise it returns 0.0. For example, a reduction of 20.0 with one maintenance coupon
    	// yields 0.0.
    	return firstReductionPrice!=null && CollectionUtil.isEmpty(exiuStoreMaintenanceCoupons)?firstReductionPrice:0.0;
    }
    
    public String oliliter;// 升数（用于油品）
    
    public String oilType;// 品牌（用于油品）
    
    /**
     * This is a nested list of the same type, used for the oil variants of a product.
     */
    public List<ExiuStoreMaintenanceViewModel> fillOilProducts;
    
    // 是否为油品
    public boolean isFillOil;
    
    // 表示是满减金额标识
    public String subsidyDesc;

    public String getSubsidyDesc(){
    	// The plain text is returned only when there is neither a reduction nor a deduction
    	// coupon. Otherwise the text gets the 再 prefix.
    	return firstReductionPrice==null&&CollectionUtil.isEmpty(deductionCoupons)?subsidyDesc:"再"+subsidyDesc;
    }
    // 表示是满减金额标识
    public String subsidyMaintenanceDeductionDesc;
    public String getSubsidyMaintenanceDeductionDesc(){
    	return firstReductionPrice==null&&CollectionUtil.isEmpty(deductionCoupons)?subsidyMaintenanceDeductionDesc:"再"+subsidyMaintenanceDeductionDesc;
    }
    
    /**
     * This tests deductionCoupons, while getFirstReductionPrice tests the maintenance coupon list.
     * The two answers therefore depend on different lists.
     */
    public boolean isFirstPrice(){
    	return firstReductionPrice!=null&&CollectionUtil.isEmpty(deductionCoupons); 
    }

    /**
     * This is a stored flag and is not derived from any coupon list.
     */
    public boolean isHaveCoupon;
    
    public String getFirstOrCardDesc(){
    	
    	// The discount is chosen in priority order: a maintenance coupon, then the first-order
    	// reduction, then a deduction coupon. Only the first element of a list is used. For
    	// example, an orderPrice of 100.0 with a coupon face value of 30 gives a payable of 70.
    	// orderPrice must be non-null on these paths, because it is unboxed for the subtraction.
    	if(!CollectionUtil.isEmpty(exiuStoreMaintenanceCoupons))
    		return "使用"+exiuStoreMaintenanceCoupons.get(0).getCouponFaceValue()+"元保养券,本次消费支付"+(orderPrice-exiuStoreMaintenanceCoupons.get(0).getCouponFaceValue())+"元";
    	// 校验是否有满减金额
        if (firstReductionPrice != null)
        {
            // This branch reads the field directly, so a reduction that getFirstReductionPrice
            // would hide can still appear here once no maintenance coupon exists.
            return  "首单补贴"+ firstReductionPrice + "元,本次消费支付" + (orderPrice - firstReductionPrice) + "元";
        }
        
        if(!CollectionUtil.isEmpty(deductionCoupons))
        	return "使用"+deductionCoupons.get(0).getCouponFaceValue()+"元抵扣券,本次消费支付"+(orderPrice-deductionCoupons.get(0).getCouponFaceValue())+"元";
        
		// An empty string is returned when no discount of any kind applies.
		return "";
    	
    }
    
    public boolean isSelect; 
    
    public boolean isPay;
    
    public String appointmentTime;	//  预约保养时间
    
    // 标记是否因满足充值送保养券送的服务
    public boolean isSendMaintenanceCoupon;
    
    // 标记是否因满足充值送洗车券送的服务
    public boolean isSendWashCoupon;
    
    //是否是普通保养，且领取保养券是否需要消费该次保养
    public String directUseMaintenanceOrderType;
    
    //送洗车券或保养券如果需要消费该次保养，则为提现状态
    public String deiectPayOrderType;
}
