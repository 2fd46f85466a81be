/*
 * Handles taps on the coupon rows of the fragment's adapter. First it switches between the
 * card-store row and the normal store-select row, depending on whether the tapped model has a
 * deductionOrderType. Tapping a checked row unchecks it and resets the store, price, service and
 * description views. Tapping another row makes it the only checked one and fills the store and
 * service views from the model's own store data, from a fetch of the current storeID, or by
 * calling initStoreGet when no store is known. All state lives on the fragment (mAdapter,
 * mPosition, storeID, isWashCoupon5), and its view must be non-null when a tap arrives, because
 * every lookup uses view!!.
 */
package com.ixradex.fragment.owner.pay

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.exiucarowner.R
import com.ixradex.model.order.QuickPayViewModel
import com.ixradex.model.store.StoreViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.util.ExiuLoadingCallback
import net.draberex.component.widget.StateTextView
import net.draberex.components.utils.CollectionUtil

internal class CouponItemClickListener(private val fragment: OwnerQuickPaymentCardFragment) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The adapter argument is not used, and the row is read from fragment.mAdapter. The
        // position must index that list, and every item must be a QuickPayViewModel, or the lookup
        // or the cast throws.
        val currentModel = fragment.mAdapter.data[position] as QuickPayViewModel
        // Any non-empty deductionOrderType shows the card-store row, while null or "" falls back
        // to the normal store-select row.
        val isUse = !TextUtils.isEmpty(currentModel.deductionOrderType)

        fragment.view!!.findViewById<View>(R.id.ll_card_store_select_use_line).visibility = if ((isUse)) View.VISIBLE else View.GONE
        fragment.view!!.findViewById<LinearLayout>(R.id.ll_card_store_select_use).visibility = if ((isUse)) View.VISIBLE else View.GONE
        fragment.view!!.findViewById<LinearLayout>(R.id.ll_store_select).visibility = if ((isUse)) View.GONE else View.VISIBLE
        fragment.view!!.findViewById<View>(R.id.ll_store_select_line).visibility = if ((isUse)) View.GONE else View.VISIBLE
        // Cleared on every tap, whichever branch runs below.
        fragment.view!!.findViewById<TextView>(R.id.tv_card_shop_use).text = ""


        // Set before the branch, and the uncheck path overwrites it with -1, so after a tap it
        // holds either the selected position or -1.
        fragment.mPosition = position
        // 自己取消勾选
        if (currentModel.isChecked) {
            currentModel.isChecked = false
            fragment.mAdapter.notifyDataSetChanged()

            fragment.storeID = null
            fragment.view!!.findViewById<TextView>(R.id.tv_shop).text = ""
            // Unchecking re-enables manual price entry and clears the amount, so the user can type
            // a price without a coupon.
            fragment.view!!.findViewById<EditText>(R.id.edit_price).isEnabled = true
            fragment.view!!.findViewById<LinearLayout>(R.id.ll_service).visibility = View.GONE
            fragment.view!!.findViewById<TextView>(R.id.tv_price_reduced).visibility = View.GONE
            fragment.view!!.findViewById<TextView>(R.id.tv_desc).text = "您可选择券卡消费"
            fragment.mPosition = -1

            fragment.view!!.findViewById<EditText>(R.id.edit_price).setText("")
        } else {
            fragment.view!!.findViewById<TextView>(R.id.tv_desc).text = "已选择券卡: " + currentModel.userCoupon.name
            val data = fragment.mAdapter.data
            // Single selection: tapping position 2 in a list of four leaves only index 2 checked
            // and the other three unchecked.
            for (index in data.indices) {
                val model = data[index] as QuickPayViewModel
                model.isChecked = index == position
            }
            fragment.mAdapter.notifyDataSetChanged()


            // 无门店信息时重新获取门店
            if (TextUtils.isEmpty(currentModel.storeName) && TextUtils.isEmpty(fragment.view!!.findViewById<TextView>(R.id.tv_shop).text)) {
                fragment.initStoreGet()
                return
            }
            // A model that carries its own store name takes precedence over the shown store, and
            // its storeId replaces fragment.storeID.
            if (!TextUtils.isEmpty(currentModel.storeName)) {
                fragment.storeID = currentModel.storeId
                fragment.view!!.findViewById<TextView>(R.id.tv_shop).text = currentModel.storeName

                // 没有服务内容
                if (CollectionUtil.isEmpty(currentModel.storeServices)) {
                    fragment.view!!.findViewById<TextView>(R.id.tv_price_reduced).visibility = View.GONE
                    fragment.view!!.findViewById<LinearLayout>(R.id.ll_service).visibility = View.GONE
                    // With no services, the service views are hidden and the amount is forced to
                    // 0.00.
                    fragment.view!!.findViewById<EditText>(R.id.edit_price).setText("0.00")
                } else {
                    // 服务内容
                    fragment.view!!.findViewById<LinearLayout>(R.id.ll_service).visibility = View.VISIBLE
                    val services = currentModel.storeServices
                    if (services != null) {
                        for (index in services.indices) {
                            val service = services[index]
                            // Only the first two services get buttons, and any at index 2 or
                            // beyond are ignored. With a single service, the second button stays
                            // INVISIBLE, so it keeps its layout space.
                            when (index) {
                                0 -> {
                                    // The first service is preselected on every tap that reaches
                                    // here, and its price is passed to setPriceReduced together
                                    // with this row's coupon.
                                    fragment.view!!.findViewById<StateTextView>(R.id.stv_service_one).isSelected = true
                                    // isWashCoupon5 is true only when the first service's name
                                    // contains "五".
                                    fragment.isWashCoupon5 = service.serviceName.contains("五")
                                    fragment.view!!.findViewById<StateTextView>(R.id.stv_service_two).isSelected = false
                                    fragment.view!!.findViewById<StateTextView>(R.id.stv_service_one).visibility = View.VISIBLE
                                    fragment.view!!.findViewById<StateTextView>(R.id.stv_service_two).visibility = View.INVISIBLE
                                    fragment.view!!.findViewById<StateTextView>(R.id.stv_service_one).text = service.serviceName + " " + service.servicePrice + "元"

                                    fragment.setPriceReduced(service.servicePrice, currentModel.userCoupon)
                                    // The click listener re-applies the same selection. It
                                    // captures this service and currentModel, so a later tap
                                    // prices against the coupon chosen now.
                                    fragment.view!!.findViewById<StateTextView>(R.id.stv_service_one).setOnClickListener(object : View.OnClickListener {

                                        override fun onClick(it: View) {
                                            fragment.view!!.findViewById<StateTextView>(R.id.stv_service_one).isSelected = true
                                            fragment.isWashCoupon5 = service.serviceName.contains("五")
                                            fragment.view!!.findViewById<StateTextView>(R.id.stv_service_two).isSelected = false
                                            fragment.view!!.findViewById<StateTextView>(R.id.stv_service_one).text = service.serviceName + " " + service.servicePrice + "元"

                                            fragment.setPriceReduced(service.servicePrice, currentModel.userCoupon)
                                        }
                                    })
                                }
                                1 -> {
                                    fragment.view!!.findViewById<StateTextView>(R.id.stv_service_two).visibility = View.VISIBLE
                                    fragment.view!!.findViewById<StateTextView>(R.id.stv_service_two).text = service.serviceName + " " + service.servicePrice + "元"

                                    fragment.view!!.findViewById<StateTextView>(R.id.stv_service_two).setOnClickListener(object : View.OnClickListener {

                                        override fun onClick(it: View) {
                                            // Choosing the second service always clears
                                            // isWashCoupon5, whatever that service is named.
                                            fragment.isWashCoupon5 = false
                                            fragment.view!!.findViewById<StateTextView>(R.id.stv_service_one).isSelected = false
                                            fragment.view!!.findViewById<StateTextView>(R.id.stv_service_two).isSelected = true
                                            fragment.view!!.findViewById<StateTextView>(R.id.stv_service_two).text = service.serviceName + " " + service.servicePrice + "元"

                                            fragment.setPriceReduced(service.servicePrice, currentModel.userCoupon)
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached when the screen already shows a store but the model has no store name,
                // so the details of fragment.storeID are fetched. On a non-null result,
                // updateService runs first and then computePrice, so the price uses the refreshed
                // services.
                ExiuNetWorkFactory.getInstance()
                        .storeGet(fragment.storeID, object : ExiuLoadingCallback<StoreViewModel>(fragment.activity) {

                            override fun onSuccess(model: StoreViewModel?) {
                                if (model != null) {
                                    fragment.updateService(model)
                                    fragment.computePrice()
                                }
                            }
                        })
            }
        }
    }
}
