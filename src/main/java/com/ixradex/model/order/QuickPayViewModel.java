package com.ixradex.model.order;

import com.ixradex.model.coupon.UserCouponViewModel;

import java.util.List;

/**
 * 快捷支付的数据Model
 */
public class QuickPayViewModel {
    /**
     * 商铺ID
     */
    public Integer storeId;

    /**
     * 商铺名称
     */
    public String storeName;

    /**
     * 优惠券的类型
     */
    public String orderType;

    /**
     * 抵扣订单类型 ，与 商铺相关
     */
    public String deductionOrderType;

    /**
     * 是否选择了此项服务
     */
    public boolean isChecked;

    /**
     * 可选的优惠券
     */
    public UserCouponViewModel userCoupon;

    /**
     * 当前选择了此项快捷支付项，对应的服务列表
     */
    public List<StoreServiceViewModel> storeServices;

}
