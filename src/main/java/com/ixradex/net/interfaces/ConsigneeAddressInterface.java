package com.ixradex.net.interfaces;

import com.ixradex.model.consigneeaddress.ConsigneeAddressViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;

/**
 * 收货地址
 */
public interface ConsigneeAddressInterface {
    /**
     * 删除收货地址
     */
    void deleteConsigneeAddress(int addressId, CallBack<Void> callBack);

    /**
     * 新增/更新收货地址
     */
    void addOrUpdate(ConsigneeAddressViewModel addressViewModel, CallBack<Integer> callBack);

    /**
     * 查询收货地址
     */
    void queryConsigneeAddress(CallBack<List<ConsigneeAddressViewModel>> callBack);
}
