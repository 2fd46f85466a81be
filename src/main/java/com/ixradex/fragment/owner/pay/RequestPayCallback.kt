/*
 * Starts payment as soon as an order request from the quick payment card screen succeeds, without
 * the zero-amount shortcut used in PayMaintenanceOrderCallback. The order id is wrapped as a
 * service-order payment and passed to the fragment's playUtil. A finish listener registered on
 * OwnerPaymentFragment then either cancels the order or opens its detail screen.
 */
package com.ixradex.fragment.owner.pay

import android.app.Activity

import com.ixradex.bus.RxBus
import com.ixradex.fragment.bank.SetPayPwdFragment
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment
import com.ixradex.fragment.pay.OwnerPaymentFragment
import com.ixradex.model.order.OrderViewModel
import com.ixradex.model.pay.OrderPaymentViewModel
import com.ixradex.model.pay.TradeType
import com.ixradex.util.ExiuLoadingCallback

class RequestPayCallback(
    private val fragment: OwnerQuickPaymentCardFragment,
    activity: Activity?,
) : ExiuLoadingCallback<OrderViewModel>(activity) {

    override fun onSuccess(orderViewModel: OrderViewModel) {
        val orderPaymentViewModel = OrderPaymentViewModel(
            orderViewModel.orderId,
            TradeType.ServiceOrder
        )
        // The callback opens the set-pay-password screen when the flag is true, and cancels the
        // order when it is false.
        fragment.playUtil.paymentApiByOrder(
            fragment.activity,
            orderPaymentViewModel
        ) { needSetPayPwd ->
            if (needSetPayPwd) {
                fragment.go(SetPayPwdFragment::class.java)
            } else {
                fragment.cancelOrder(orderViewModel)
            }
        }
        OwnerPaymentFragment.setOnPayFinishListener(
            object : OwnerPaymentFragment.OnPayFinishListener {
                override fun onPayFinished(success: Boolean) {
                    if (!success) {
                        fragment.cancelOrder(orderViewModel)
                    } else {
                        // On success the order id is stored before go, so the detail screen can
                        // read it. The fragment is reset next, and only then is the bus event
                        // sent.
                        fragment.put("orderId", orderViewModel.orderId)
                        fragment.go(OwnerUserOrderDetailFragment::class.java)
                        fragment.reset()
                        val rxBus = RxBus.getInstance()
                        // Event code 0 with the tag WASH_PRICE is sent only after a successful
                        // payment, never after a failure.
                        rxBus.send(0, "WASH_PRICE")
                    }
                }
            })
    }
}
