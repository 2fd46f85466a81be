/*
 * Receives a StoreViewModel from the RxBus and shows its name. It records its storeId on the
 * fragment, then requests that store's details so the fragment can rebuild its service list and
 * recompute the price.
 */
package com.ixradex.fragment.owner.pay

import android.widget.TextView
import com.ixradex.bus.RxBusSubscriber
import com.ixradex.exiucarowner.R
import com.ixradex.model.store.StoreViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.util.ExiuLoadingCallback

internal class StoreSelectSubscriber(private val fragment: OwnerQuickPaymentCardFragment) : RxBusSubscriber<StoreViewModel>() {

    override fun onReceive(data: StoreViewModel) {
        val tv_shop = fragment.view!!.findViewById<TextView>(R.id.tv_shop)
        tv_shop.text = data.name
        // Set before the request returns, so storeID already holds the new store even if the fetch
        // fails.
        fragment.storeID = data.storeId

        // 查询服务项目
        ExiuNetWorkFactory.getInstance()
                .storeGet(data.storeId, object : ExiuLoadingCallback<StoreViewModel>(fragment.activity) {

                    override fun onSuccess(model: StoreViewModel?) {
                        // A null result leaves the previous services and price unchanged.
                        if (model != null) {
                            fragment.updateService(model)
                            fragment.computePrice()
                        }
                    }
                })
    }

}
