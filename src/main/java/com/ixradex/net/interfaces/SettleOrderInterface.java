package com.ixradex.net.interfaces;

import com.ixradex.model.order.SettleOrderRequest;

import net.draberex.components.utils.CallBack;

/**
 * All four settlement steps take the same SettleOrderRequest and report only success or failure,
 * since each CallBack carries Void.
 */
public interface SettleOrderInterface {

	/**
	 * 进站预约
	 * @param request
	 * @param callBack
	 */
	void settleOrderConfirm(SettleOrderRequest request, CallBack<Void> callBack);

	/**
	 * 线下已结算
	 * @param request
	 * @param callBack
	 */
	void settleOrderSettleConfirm(SettleOrderRequest request, CallBack<Void> callBack);


	/**
	 * 线下退单退款
	 * @param request
	 * @param callBack
	 */
	void settleOrderCancel(SettleOrderRequest request, CallBack<Void> callBack);


	/**
	 * 申请结算
	 * @param request
	 * @param callBack
	 */
	void settleOrderSettleRequest(SettleOrderRequest request, CallBack<Void> callBack);


}
