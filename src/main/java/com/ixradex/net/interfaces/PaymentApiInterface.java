/*
 * Declares the payment calls: getting a payment view model by order or by a String request,
 * submitting it, reporting a PaymentResult, and a per-user lookup answered as a String. Each
 * result arrives through the CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.PaymentResult;
import com.ixradex.model.pay.PaymentViewModel;

import net.draberex.components.utils.CallBack;

public interface PaymentApiInterface {
    void paymentApiGetCarWashOweMony(int userId, CallBack<String> backCall);

    void paymentApiGetPaymentViewModelByOrderId(OrderPaymentViewModel orderPaymentViewModel, CallBack<PaymentViewModel> backCall);

    void paymentApiNotify(PaymentResult paymentResult, CallBack<Void> backCall);

    void paymentApiSubmitPayment(PaymentViewModel paymentViewModel, CallBack<PaymentViewModel> backCall);

    void paymentApiGetPaymentViewModel(String request, CallBack<PaymentViewModel> backCall);
}
