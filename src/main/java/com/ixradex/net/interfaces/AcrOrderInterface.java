package com.ixradex.net.interfaces;

import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.acrorder.AfterServiceBuyerLogistics;
import com.ixradex.model.acrorder.AfterServiceRefuseRequest;
import com.ixradex.model.acrorder.ChangePriceRequest;
import com.ixradex.model.acrorder.ChangeRemarkRequest;
import com.ixradex.model.acrorder.DeleteOrderRequest;
import com.ixradex.model.acrorder.DeliverRequest;
import com.ixradex.model.acrorder.GetFreightRequest;
import com.ixradex.model.acrorder.OrderFlowViewModel;
import com.ixradex.model.acrorder.QueryAcrOrderRequest;
import com.ixradex.model.acrorder.RemindRequest;
import com.ixradex.model.acrorder.StoreTradeStatisticViewModel;
import com.ixradex.model.acrorder.SubmitBuyCartRequest;
import com.ixradex.model.acrorderrefund.AcrOrderAfterServiceViewModel;

import java.util.List;
import java.util.Map;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Every call here is asynchronous, and its outcome reaches the caller only through the callback.
 * Order ids are Strings in the get, close and refund calls but an int in acrOrderGetOrderDetail,
 * so callers holding one form must convert to the other.
 */
public interface AcrOrderInterface {

	/**
	 * @param page
	 * @param requestQuery
	 * @param acrOrderPageCallBack
	 */
	void queryAcrOrder(final Page page,
			final QueryAcrOrderRequest requestQuery,
			final CallBack<Page<AcrOrderViewModel>> acrOrderPageCallBack);

	/**
	 * @param request
	 * @param callback
	 */
	void updateAcrOrderDeliverInfo(final DeliverRequest request,
			final CallBack<Void> callback);

	/**
	 * @param request
	 * @param CallBack
	 */
	void remindAcrOrderDeliver(final RemindRequest request,
			final CallBack<Void> CallBack);

	/**
	 * @param request
	 * @param callBack
	 */
	void changeAcrOrderPrice(final ChangePriceRequest request,
			final CallBack<String> callBack);

	/**
	 * @param orderId
	 * @param callBack
	 */
	void closeAcrOrder(String orderId, final CallBack<String> callBack);

	/**
	 * @param request
	 * @param callBack
	 */
	void remindBuyer(final RemindRequest request, final CallBack<Void> callBack);

	/**
	 * @param deliverRequest
	 * @param callBack
	 */
	void deliverAcrOrder(final DeliverRequest deliverRequest,
			final CallBack<Void> callBack);

	/**
	 * Deletion takes a request object rather than a bare order id, and the callback carries no
	 * result.
	 */
	void deleteAcrOrder(DeleteOrderRequest request, CallBack<Void> callback);

	/**
	 * A remark change reports only completion, with no updated order.
	 */
	void updateAcrOrderRemark(ChangeRemarkRequest request, CallBack<Void> callback);

	/**
	 * @param orderId
	 * @param callBack
	 */
	void refundAcrOrderConfirm(String orderId, final CallBack<String> callBack);

	/**
	 * @param orderId
	 * @param callBack
	 */
	void refundAcrOrderApply(String orderId, final CallBack<String> callBack);

	/**
	 * @param orderId
	 * @param CallBack
	 */
	void acrOrderGet(final String orderId,
			final CallBack<AcrOrderViewModel> CallBack);

	/**
	 * 生成配件订单
	 * 
	 * @param model
	 * @param callback
	 */
	void acrOrderSubmitBuyCartGetOrderIds(SubmitBuyCartRequest model,
			CallBack<List<String>> callback);

	/**
	 * @param orderId
	 * @param callBack
	 */
	void acrOrderGetOrderDetail(int orderId,
			CallBack<AcrOrderDetailViewModel> callBack);

	/**
	 * @param page
	 * @param refundId
	 * @param callBack
	 */
	void acrOrderQueryAfterServiceProcess(Page<?> page, int refundId,
			CallBack<Page<OrderFlowViewModel>> callBack);

	/** 获取配件，商家间交易记录 */
	void acrOrderQueryStoreTrade(Page<?> page, int storeID,
			CallBack<Page<StoreTradeStatisticViewModel>> callBack);

	/**
	 * 添加售后服务申请
	 * 
	 * @param model
	 * @param acrOrderAfterServiceCallback
	 */
	void acrOrderAddAfterService(AcrOrderAfterServiceViewModel model,
			CallBack<Integer> acrOrderAfterServiceCallback);

	/**
	 * 卖家获取退款金额
	 * 
	 * @param refundId
	 * @param callback
	 */
	void acrOrderGetAfterServiceRefundAmount(int refundId,
			CallBack<Double> callback);

	/**
	 * 卖家确认退款申请
	 * 
	 * @param refundId
	 * @param callback
	 */
	void acrOrderAfterServiceConfirm(int refundId, CallBack<Void> callback);

	/**
	 * 卖家拒绝退款
	 * 
	 * @param requestModel
	 * @param callback
	 */
	void acrOrderAfterServiceRefuse(AfterServiceRefuseRequest requestModel,
			CallBack<Void> callback);

	/**
	 * 卖家完成退款
	 * 
	 * @param refundId
	 * @param callback
	 */
	void acrOrderAfterServiceComplete(int refundId, CallBack<Void> callback);

	/**
	 * 买家填写退件物流信息
	 * 
	 * @param requestModel
	 * @param callback
	 */
	void acrOrderAfterServiceBuyerLogistics(
			AfterServiceBuyerLogistics requestModel, CallBack<Void> callback);

	/**
	 * The result maps Integer keys to Double freight values, so one request can yield several
	 * amounts.
	 */
	void acrOrderGetFreight(GetFreightRequest request,
			CallBack<Map<Integer, Double>> callback);

	void acrOrderSubmitBuyCart(SubmitBuyCartRequest request, CallBack<String> callback);

	void completeAcrOrder(String acrOrderNo, CallBack callback);
}
