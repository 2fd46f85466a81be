package com.ixradex.model.order;

/**
 * 请求 快捷支付流程数据
 */
public class QuickPayRequestViewModel {
    /**
     * 商铺ID
     */
    public Integer storeId;

    /**
     * 展示e修店提供的保养、修理类的快捷支付项卡券
     * false表示不展示
     */
    public Boolean isShowExiuStoreMaintenanceCoupon ;
}
