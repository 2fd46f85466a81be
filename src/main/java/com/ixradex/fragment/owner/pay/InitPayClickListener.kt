/*
 * Click handler that starts payment through fragment.requestPay. It asks for confirmation first
 * only when the service list is visible and the final price is zero.
 */
package com.ixradex.fragment.owner.pay

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.ixradex.exiucarowner.R
import com.ixradex.util.dialog.RepickDialog

internal class InitPayClickListener(private val fragment: OwnerQuickPaymentCardFragment) : View.OnClickListener {

    override fun onClick(it: View) {
        val ll_service = fragment.view!!.findViewById<LinearLayout>(R.id.ll_service)
        // Exact equality with 0.00, so a price such as 0.001 skips the dialog and pays directly.
        if (ll_service.visibility == View.VISIBLE && fragment.finalPrice == 0.00) {
            RepickDialog(fragment.activity as Context)
                    .showThree(
                            "确定用券支付吗?",
                            "确定",
                            "返回",
                            object : RepickDialog.RepickClickButtonListenerAdapter() {

                                // Only the dialog's right button leads to requestPay, and this
                                // listener adds no action for any other choice.
                                override fun clickRightButton() {
                                    fragment.requestPay()
                                }
                            }
                    )
        } else {
            fragment.requestPay()
        }
    }
}
