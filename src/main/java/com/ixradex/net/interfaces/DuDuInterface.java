package com.ixradex.net.interfaces;

import com.ixradex.model.dial.RechargeDiscountViewModel;
import com.ixradex.model.duduPhone.InviteDetailsResponseViewModel;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.wallet.StatementViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * 嘟嘟电话
 *
 *
 */
public interface DuDuInterface {

    /**
     * 充值优惠列表
     */
    void duduPhoneDuduPhoneQueryRechargeDiscounts(CallBack<List<RechargeDiscountViewModel>> callBack);

    /**
     * 嘟嘟回拨
     */
    void duduPhoneDuduDialBack(String jsonArgs, CallBack<Boolean> callBack);

    /**
     * 嘟嘟充值计算费用
     */
    void duduPhoneDuduPhoneCalcPrice(Integer jsonArgs, CallBack<Double> callBack);

    /**
     * 充值历史
     */
    void duduPhoneQueryRechargeHistory(CallBack<List<StatementViewModel>> callBack);

    /**
     * 嘟嘟充值
     */
    void duduPhoneDuduRecharge(Integer jsonArgs, CallBack<PaymentViewModel> callBack);


    /**
     * 查询用户推荐好友列表
     */
    void duduPhoneInviteDetails(Page page, CallBack<Page<InviteDetailsResponseViewModel>> callBack);

    /**
     * 获取嘟嘟推荐规则说明
     */
    void duduPhoneDuduInviteRulesDesc(CallBack<String> callBack);
}
