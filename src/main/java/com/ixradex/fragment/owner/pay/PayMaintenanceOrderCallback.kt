/*
 * Handles the server's reply after a maintenance order is created from the quick payment card
 * screen. If the request's final amount is exactly zero, it skips payment and opens the order
 * detail screen. Otherwise it wraps the order id as a service-order payment, starts that payment
 * through the fragment's playUtil, and registers a finish listener on OwnerPaymentFragment to act
 * on the result. Both paths pass the orderId with put before calling go, and then reset the
 * fragment.
 */
package com.ixradex.fragment.owner.pay

import android.app.Activity

import com.ixradex.activity.webview.WebViewActivity
import com.ixradex.fragment.bank.SetPayPwdFragment
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment
import com.ixradex.fragment.pay.OwnerPaymentFragment
import com.ixradex.model.order.OrderViewModel
import com.ixradex.model.pay.OrderPaymentViewModel
import com.ixradex.model.pay.TradeType
import com.ixradex.model.store.ExiuStoreOrderRequestViewModel
import com.ixradex.util.ExiuLoadingCallback

/**
 * The request view model is kept so that its finalAmount can be checked once the created order
 * comes back.
 */
class PayMaintenanceOrderCallback(
    private val fragment: OwnerQuickPaymentCardFragment,
    private val exiuStoreOrderRequestViewModel: ExiuStoreOrderRequestViewModel,
    activity: Activity?
) : ExiuLoadingCallback<OrderViewModel?>(activity) {

    override fun onSuccess(orderViewModel: OrderViewModel?) {
        // A null order leads to no navigation, no payment and no listener.
        if (orderViewModel != null) {
            // This is an exact double comparison. For example, 0.0 goes straight to the order
            // detail screen, while 0.01 goes through payment.
            if (exiuStoreOrderRequestViewModel.finalAmount== 0.0) {
                fragment.put("orderId", orderViewModel.orderId)
                fragment.go(OwnerUserOrderDetailFragment::class.java)
                fragment.reset()
            } else {
                val orderPaymentViewModel = OrderPaymentViewModel(
                    orderViewModel.orderId,
                    TradeType.ServiceOrder
                )
                // The lambda receives a flag: true opens the set-pay-password screen, and false
                // cancels the order that was just created.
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
                                // A failed payment cancels the order, so an unpaid order is not
                                // left open.
                                fragment.cancelOrder(orderViewModel)
                            } else {
                                // A storeID of -1 means no store is chosen, which is the value the
                                // prepaid option in PaymentTypeDialogClickListener sets. In that
                                // case a web page is shown instead of the order detail screen.
                                if (fragment.storeID == -1) {
                                    if (success) {
                                        val url: String =
                                            "https://www.shop.example/apps/estore/#!/success.html"
                                        WebViewActivity.show(
                                            fragment.activity,
                                            url
                                        )
                                    } else {
                                        fragment.put("orderId", orderViewModel.orderId)
                                        fragment.go(OwnerUserOrderDetailFragment::class.java)
                                    }
                                } else {
                                    fragment.put("orderId", orderViewModel.orderId)
                                    fragment.go(OwnerUserOrderDetailFragment::class.java)
                                }
                                // The fragment is reset after either navigation, but only when the
                                // payment succeeded.
                                fragment.reset()
                            }
                        }
                    })
            }
        }
    }
}
