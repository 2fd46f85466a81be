package com.ixradex.net.interfaces;

import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.store.ExiuStoreMaintenanceServiceViewModel;
import com.ixradex.model.store.ExiuStoreOrderRequestViewModel;
import com.ixradex.model.store.ExiuStoreShareLuckyMoneyRequestViewModel;
import com.ixradex.model.store.ExiuStoreShareeLuckyMoneyViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;

/**
 * 自营店
 *
 *
 */
public interface ExiuStoreInterface {

    /**
     * 分享领取红包
     */
    void exiuStoreShareeLuckMoneyExiuStoreOrder(ExiuStoreShareLuckyMoneyRequestViewModel jsonArgs, CallBack<ExiuStoreShareeLuckyMoneyViewModel> callBack);

    /**
     * 是否自营店
     */
    void exiuStoreIsEnable(CallBack<Void> callBack);

    /**
     * 查询自营店维修保养项目
     */
    void exiuStoreQueryExiuStoreMaintenanceProducts(Boolean jsonArgs, CallBack<List<ExiuStoreMaintenanceServiceViewModel>> callBack);

    /**
     * 提交自营店维修保养订单
     */
    void exiuStoreSubmitExiuStoreMaintenanceOrder(ExiuStoreOrderRequestViewModel jsonArgs, CallBack<OrderViewModel> callBack);

    /**
     * 提交自营店订单
     */
    void exiuStoreSubmitExiuStoreOrder(ExiuStoreOrderRequestViewModel jsonArgs, CallBack<OrderViewModel> callBack);
}
