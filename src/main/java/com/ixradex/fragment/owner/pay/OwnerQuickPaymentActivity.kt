/*
 * Shows the quick-payment screen as swipeable tabs of up to three fragments. On start it requests
 * quick-pay data asynchronously. Once the data arrives, the loading view is hidden and the pager
 * gets one of two layouts: three pages with the card page filled from the result, or only the
 * maintenance and custom pages when nothing came back. A page listener marks the custom fragment
 * as shown only while it is the selected page, whichever layout was built.
 */
package com.ixradex.fragment.owner.pay

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import com.ixradex.activity.BaseBackFragmentActivity
import com.ixradex.exiucarowner.R
import com.ixradex.model.order.QuickPayViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.sdk.util.MyFragmentPagerAdapter
import com.ixradex.util.CommonUtil
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.bindView
import net.draberex.component.tab.SmartTabLayout
import net.draberex.components.utils.CollectionUtil

class OwnerQuickPaymentActivity : BaseBackFragmentActivity() {

    private val include_loading: View by bindView(R.id.include_loading)
    private val view_pager: ViewPager by bindView(R.id.view_pager)
    private val viewpagertab: SmartTabLayout by bindView(R.id.viewpagertab)

    /**
     * Created once with the activity and reused in whichever pager adapter the callback builds.
     */
    val ownerCardFragment: OwnerQuickPaymentCardFragment = OwnerQuickPaymentCardFragment()
    val ownerMaintenanceFragment: OwnerQuickPaymentMaintenanceFragment = OwnerQuickPaymentMaintenanceFragment()
    val ownerCustomFragment: OwnerQuickPaymentCustomFragment = OwnerQuickPaymentCustomFragment()

    override fun getContentView(): Int {
        return R.layout.activity_owner_quick_paymentn
    }

    override fun initView() {
        ExiuNetWorkFactory.getInstance().orderQuickPay(null, object : ExiuNoLoadingCallback<List<QuickPayViewModel>>() {
            override fun onSuccess(result: List<QuickPayViewModel>?) {
                include_loading.visibility = View.GONE
                // Null and empty results both take this branch, so the card page is left out.
                if (CollectionUtil.isEmpty(result)) {
                    view_pager.adapter = MyFragmentPagerAdapter(supportFragmentManager,
                            arrayOf(ownerMaintenanceFragment, ownerCustomFragment))
                    viewpagertab.setViewPager(view_pager)
                } else {
                    ownerCardFragment.setCardData(result!!)
                    view_pager.adapter = MyFragmentPagerAdapter(supportFragmentManager,
                            arrayOf(ownerCardFragment, ownerMaintenanceFragment, ownerCustomFragment))
                    viewpagertab.setViewPager(view_pager)
                }
                viewpagertab.setViewPager(view_pager)
            }
        })

        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                ownerCustomFragment.isShow = false
                // Normalizes the position so the custom page is always index 2: with two pages its
                // position 1 becomes 2, and with three pages position 2 stays 2.
                var index: Int = position
                if (view_pager.adapter!!.count <= 2) {
                    index++
                }
                when (index) {
                    2 -> ownerCustomFragment.isShow = true
                    else -> {
                    }
                }
                CommonUtil.keyBoard(view_pager, false)
            }
        })
    }

    /**
     * Refreshes the card page by asking ownerCardFragment to load its data again.
     */
    fun quickPayData() {
        ownerCardFragment.initData()
    }
    companion object {
        /**
         * Starts this activity from the given context with a plain explicit intent and no extras.
         */
        fun show(context: Context) {
            val intent = Intent(context, OwnerQuickPaymentActivity::class.java)
            context.startActivity(intent)
        }
    }
}
