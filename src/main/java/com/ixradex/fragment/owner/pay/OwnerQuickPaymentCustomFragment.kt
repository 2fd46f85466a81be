/*
 * Lets an owner type a custom amount, choose a store and pay it as a direct-settle service order.
 * The store list page posts a StoreViewModel on RxBus under "STORE_ID". The subscriber records
 * storeID, and a store lookup then recomputes the price. Each edit of the amount also runs
 * computePrice, which derives finalPrice from the typed amount minus any visible reduction, then
 * shows or hides the pay options and the next button. The button submits an order and hands it to
 * PayUtil. When OwnerPaymentFragment reports that payment finished, the page opens the order
 * detail and resets its inputs.
 */
package com.ixradex.fragment.owner.pay

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ixradex.Const
import com.ixradex.bus.RxBus
import com.ixradex.bus.RxBusSubscriber
import com.ixradex.exiucarowner.R
import com.ixradex.fragment.BaseFragment
import com.ixradex.fragment.bank.SetPayPwdFragment
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment
import com.ixradex.fragment.pay.OwnerPaymentFragment
import com.ixradex.model.enums.EnumOrderType
import com.ixradex.model.order.OrderViewModel
import com.ixradex.model.order.SubmitOrderProductOrCoupon
import com.ixradex.model.order.SubmitOrderRequest
import com.ixradex.model.pay.OrderPaymentViewModel
import com.ixradex.model.pay.TradeType
import com.ixradex.model.store.StoreViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.util.CommonUtil
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.FormatHelper
import com.ixradex.util.UIHelper
import com.ixradex.util.ktutil.inflate

import net.draberex.component.widget.StateTextView
import net.draberex.components.utils.ExiuDoubleWatcher

class OwnerQuickPaymentCustomFragment : BaseFragment() {
    var rootView: View? = null
    /**
     * Gates the store subscriber in initView: while false, a posted store is ignored entirely, so
     * neither storeID nor the shop label changes.
     */
    var isShow = false
    /**
     * Amount actually charged: typed amount minus the shown reduction. It is sent as finalAmount
     * in requestPay.
     */
    private var finalPrice = 0.0
    /**
     * Null until a store event arrives and cleared again by reset. While null, computePrice keeps
     * the pay options hidden and the button disabled.
     */
    var storeID: Int? = null
    val playUtil = PayUtil()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Throws if the fragment is attached without a container view.
        rootView = container!!.inflate(R.layout.fragment_owner_quick_payment_card)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun getPageTitle(): CharSequence? {
        return "自定价支付"
    }

    fun initView() {
        // bindToLifecycle ends the subscription with the fragment, so late events do not touch a
        // destroyed view.
        RxBus.getInstance().toObservable(StoreViewModel::class.java, "STORE_ID")
            .compose(this@OwnerQuickPaymentCustomFragment.bindToLifecycle())
            .subscribe(object : RxBusSubscriber<StoreViewModel>() {
                override
                fun onReceive(data: StoreViewModel) {
                    if (isShow) {
                        requireView().findViewById<TextView>(R.id.tv_shop).text = data.name
                        storeID = data.storeId
                        // The fetched model itself is unused. A non-null result only triggers
                        // computePrice, which now sees the new storeID and can enable payment.
                        ExiuNetWorkFactory.getInstance().storeGet(data.storeId, object :
                            ExiuLoadingCallback<StoreViewModel>(activity) {
                            override fun onSuccess(model: StoreViewModel?) {
                                if (model != null) {
                                    computePrice()
                                }
                            }
                        })
                    }
                }

            })
        // The card layout is reused here, so the hint-price rows are hidden and the top line is
        // shown for the custom-price mode.
        requireView().findViewById<TextView>(R.id.tv_price_show).text = "实付金额"
        requireView().findViewById<EditText>(R.id.edit_price).setTextColor(
            UIHelper.getColor(R.color.C1)
        )
        requireView().findViewById<View>(R.id.hint_price_line).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_hint_price).visibility = View.GONE
        requireView().findViewById<View>(R.id.hint_top_line).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.edit_price)
            .addTextChangedListener(object :
                ExiuDoubleWatcher(requireView().findViewById(R.id.edit_price)) {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Every keystroke recomputes, so the total and button state follow the text
                    // immediately.
                    computePrice()
                }
            })
        requireView().findViewById<LinearLayout>(R.id.ll_store_select).setOnClickListener {
            // These values are stored before go so that the store list page can read them when it
            // opens.
            put(
                "ForCouponSelect",
                false
            )
            put("CouponAccountId", null)
            go(
                OwnerQuickPaymentStoreListFragment::class.java
            )
            // Drops focus and hides the keyboard so it does not stay open over the store list.
            requireView().findViewById<EditText>(R.id.edit_price).clearFocus()
            CommonUtil.keyBoard(requireView().findViewById<EditText>(R.id.edit_price), false)
        }
        initPay()
    }

    fun getFinalPrice(): Double {
        return finalPrice
    }

    fun setFinalPrice(finalPrice: Double) {
        this.finalPrice = finalPrice
    }

    /**
     * Example: the field holds "￥ 120" and the visible reduction reads "- ￥ 20". Then 120 - 20 =
     * 100, and with a store chosen the label shows "￥100" and payment is enabled.
     */
    fun computePrice() {
        finalPrice =
            FormatHelper.parseDouble(
                requireView().findViewById<EditText>(R.id.edit_price).text.toString().replace(
                    "￥ ",
                    ""
                )
            )
        if (requireView().findViewById<TextView>(R.id.tv_price_reduced).visibility == View.VISIBLE) {
            finalPrice -= FormatHelper.parseDouble(
                requireView().findViewById<TextView>(R.id.tv_price_reduced).text.toString().replace(
                    "- ￥ ",
                    ""
                )
            )
        }
        // A zero or negative result, or no store, hides the pay options.
        requireView().findViewById<View>(R.id.include_pay).visibility =
            if (finalPrice > 0 && storeID != null) View.VISIBLE else View.GONE
        // The button follows the same condition as the pay options, so it is enabled only while
        // they are shown.
        requireView().findViewById<StateTextView>(R.id.btn_next).isEnabled =
            finalPrice > 0 && storeID != null
        requireView().findViewById<TextView>(R.id.tv_final_price).text =
            "￥" + FormatHelper.formatNotScientific(finalPrice)
    }

    fun reset() {
        storeID = null
        requireView().findViewById<TextView>(R.id.tv_shop).text = ""
        // The order matters: storeID is cleared and the reduction hidden before setText(""). The
        // watcher then recomputes with no store and no reduction, which hides the pay options.
        requireView().findViewById<EditText>(R.id.edit_price).isEnabled = true
        requireView().findViewById<LinearLayout>(R.id.ll_service).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_price_reduced).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_desc).text = "您可选择券卡消费"
        requireView().findViewById<EditText>(R.id.edit_price).setText("")
    }

    private fun initPay() {
        // Looks up the radio group through rootView with the library's R class rather than the
        // app's R.
        playUtil.initView(rootView!!.findViewById(com.ixradex.R.id.rg_group))
        requireView().findViewById<StateTextView>(R.id.btn_next).setOnClickListener {
            requestPay()
        }
    }

    private fun requestPay() {
        val subRequest =
            SubmitOrderRequest()
        subRequest.storeId = storeID
        // The order is built from the current page state: the chosen store, the logged-in user and
        // the already computed finalPrice.
        val user = Const.getUSER()
        subRequest.userId = user.userId
        subRequest.finalAmount = finalPrice
        subRequest.isDirectSettle = true
        subRequest.orderType = EnumOrderType.ServiceOrProduct
        val temp =
            SubmitOrderProductOrCoupon()
        temp.productName = "维修保养"
        // The single line item carries the raw typed amount as its unit price, while finalAmount
        // carries the amount after the reduction.
        temp.productUnitPrice =
            FormatHelper.parseDouble(requireView().findViewById<EditText>(R.id.edit_price).text.toString().replace("￥ ", ""))
        temp.count = 1
        subRequest.productsOrCoupons = listOf(temp)
        ExiuNetWorkFactory.getInstance().orderSubmit(subRequest, object :
            ExiuLoadingCallback<OrderViewModel>(activity) {
            override fun onSuccess(result: OrderViewModel) {
                val orderPaymentViewModel =
                    OrderPaymentViewModel(result.orderId, TradeType.ServiceOrder)
                // When PayUtil's callback reports true, the pay-password setup page is opened.
                playUtil.paymentApiByOrder(activity, orderPaymentViewModel) {
                    if (it) {
                        go(SetPayPwdFragment::class.java)
                    }
                }
                // The listener is registered statically on OwnerPaymentFragment. Its Boolean
                // argument is not checked: any finish opens the order detail for this orderId and
                // then clears the form.
                OwnerPaymentFragment.setOnPayFinishListener(object :
                    OwnerPaymentFragment.OnPayFinishListener {
                    override
                    fun onPayFinished(it: Boolean?) {
                        put("orderId", result.orderId)
                        go(OwnerUserOrderDetailFragment::class.java)
                        reset()
                    }
                })
            }
        })
    }
}
