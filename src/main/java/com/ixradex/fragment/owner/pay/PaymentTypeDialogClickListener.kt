/*
 * Shows a dialog fixed to the bottom of the screen that lets the user choose how the quick payment
 * card is used: at a store picked from a list, or paid in advance. Each option first dismisses the
 * dialog. It then writes isSelectStore, isSelectChoose and, for prepaid, storeID onto the
 * fragment, and shows or hides the store-selection rows in the fragment's view. Both options use
 * fragment.view!!, so the click must come while the fragment still has its view, or it throws.
 */
package com.ixradex.fragment.owner.pay

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.ixradex.exiucarowner.R
import com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment
import com.ixradex.util.BundleHelper
import com.ixradex.util.UIHelper

class PaymentTypeDialogClickListener(private val fragment: OwnerQuickPaymentCardFragment) : View.OnClickListener {


    override fun onClick(v: View?) {
        // A new dialog is built on every click, so the option listeners below are bound to this
        // instance only.
        val dialog = Dialog(fragment.activity, R.style.dialogshowdata)
        val view =
            UIHelper.inflate(fragment.activity, R.layout.fragment_owner_quick_payment_maintenance_bottom)
        // The store option marks store selection as active, shows the store row and its divider,
        // and sets the usage label before opening the store list.
        view.findViewById<View>(R.id.ll_select_store).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dialog.dismiss()
                // isSelectChoose is set to true in both options, recording that a usage type was
                // picked whichever one it was.
                fragment.isSelectStore = true
                fragment.isSelectChoose = true
                val llStoreSelect: LinearLayout =
                    fragment.view!!.findViewById<View>(R.id.ll_store_select) as LinearLayout
                llStoreSelect.visibility = View.VISIBLE
                val llStoreSelectLine: View =
                    fragment.view!!.findViewById<View>(R.id.ll_store_select_line)
                llStoreSelectLine.visibility = View.VISIBLE
                val tvCardShopUse: TextView =
                    fragment.view!!.findViewById<View>(R.id.tv_card_shop_use) as TextView
                tvCardShopUse.text = "直接在店消费"
                // Tab type 1 and isSelectStore=true are passed so that the store list opens in
                // selection mode for this flow.
                val bundleHelper = BundleHelper.getInstance()
                    .putInt("OwnerPlatinumStoreListFragmentTabType", 1)
                    .putBoolean("isSelectStore", true)
                fragment.go(
                    OwnerPlatinumStoreListFragment::class.java,
                    bundleHelper.bundle
                )
            }
        })
        // The prepaid option undoes the store option: it hides both store rows, clears the shop
        // name and drops the chosen store.
        view.findViewById<View>(R.id.ll_prepaid).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                dialog.dismiss()
                val tvCardShopUse: TextView =
                    fragment.view!!.findViewById<View>(R.id.tv_card_shop_use) as TextView
                tvCardShopUse.text = "提前预付"

                val llStoreSelect: LinearLayout =
                    fragment.view!!.findViewById<View>(R.id.ll_store_select) as LinearLayout
                llStoreSelect.visibility = View.GONE
                val llStoreSelectLine: View =
                    fragment.view!!.findViewById<View>(R.id.ll_store_select_line)
                llStoreSelectLine.visibility = View.GONE
                fragment.isSelectStore = false
                fragment.isSelectChoose = true
                val tvShop: TextView = fragment.view!!.findViewById<View>(R.id.tv_shop) as TextView
                tvShop.text = ""
                // -1 is the no-store value that PayMaintenanceOrderCallback tests to decide where
                // to go after payment.
                fragment.storeID = -1
                // The price is recomputed after storeID is cleared, so it no longer reflects the
                // previously chosen store.
                fragment.computePrice()
            }
        })
        dialog.setContentView(
            view,
            WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // The dialog is shown before its window is adjusted, and the width is then set on the
        // window's attributes.
        dialog.show()
        val window: Window = dialog.getWindow()!!
        //设置dialog在屏幕底部：android.view.Gravity.BOTTOM
        window.setGravity(Gravity.BOTTOM)
        // The window width is set to MATCH_PARENT again so the dialog spans the full width of the
        // screen.
        val lay = window.attributes
        lay.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lay

    }
}
