/*
 * Declares the order calls: fetching, listing and submitting orders, changing the final amount,
 * processing, refunds, quick pay, coupon deductions and the store view used for paying. Four wash
 * and maintenance submit calls each take a List of Integer and answer with an OrderViewModel.
 * Every result reaches the caller through a CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.order.ChangFinalAmountRequest;
import com.ixradex.model.order.ConfirmRefundRequest;
import com.ixradex.model.order.CouponDeductionRequest;
import com.ixradex.model.order.CouponDeductionViewModel;
import com.ixradex.model.order.OrderStoreGetVersion2Request;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.ProcessOrderRequest;
import com.ixradex.model.order.QueryOrderRequest;
import com.ixradex.model.order.QuickPayRequestViewModel;
import com.ixradex.model.order.QuickPayViewModel;
import com.ixradex.model.order.StoreForPayViewModel;
import com.ixradex.model.order.SubmitOrderRequest;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface OrderInterface {
    /**
     * Changing the final amount and processing an order both answer with a Boolean, unlike the
     * refund calls, which answer with Void.
     */
    void orderChangFinalAmount(ChangFinalAmountRequest changFinalAmountRequest, CallBack<Boolean> backCall);

    void orderConfirmRefund(ConfirmRefundRequest confirmRefundRequest, CallBack<Void> backCall);

    void orderGet(int orderId, CallBack<OrderViewModel> backCall);

    void orderGetCouponDeductions(Page<?> page, CouponDeductionRequest couponDeductionRequest, CallBack<Page<CouponDeductionViewModel>> backCall);

    void orderGetList(Page page, QueryOrderRequest queryOrderRequest, CallBack<Page<OrderViewModel>> backCall);

    void orderGetStoreForPay(Integer storeId, CallBack<StoreForPayViewModel> backCall);

    void orderGetVersion2(OrderStoreGetVersion2Request orderStoreGetVersion2Request, CallBack<OrderViewModel> backCall);

    void orderProcess(ProcessOrderRequest processOrderRequest, CallBack<Boolean> backCall);

    void orderQuickPay(QuickPayRequestViewModel quickPayRequestViewModel, CallBack<List<QuickPayViewModel>> backCall);

    /**
     * Rejecting and requesting a refund identify the order by a plain int, whereas confirming one
     * takes a ConfirmRefundRequest.
     */
    void orderRejectRefund(int orderId, CallBack<Void> backCall);

    void orderRequestRefund(int orderId, CallBack<Void> backCall);

    /**
     * Takes no input at all yet still answers with an OrderViewModel.
     */
    void orderSendRegCoupon(CallBack<OrderViewModel> backCall);

    void orderSubmit(SubmitOrderRequest submitOrderRequest, CallBack<OrderViewModel> backCall);

    /**
     * The four submit calls below share one shape, a List of Integer in and an OrderViewModel out,
     * so only the method chosen sets the order kind.
     */
    void washMaintenanceCarSubmit7SiteWashOrder(List<Integer> list, CallBack<OrderViewModel> backCall);

    void washMaintenanceCarSubmitMaintenanceOrder(List<Integer> list, CallBack<OrderViewModel> backCall);

    void washMaintenanceCarSubmitOBDCouponOrder(List<Integer> list, CallBack<OrderViewModel> backCall);

    void washMaintenanceCarSubmitWashOrder(List<Integer> list, CallBack<OrderViewModel> backCall);
}
