/*
 * Lets an owner pick a maintenance product by brand tab, product card and oil volume, shows its
 * price breakdown, and starts payment. The product query in onActivityCreated groups each brand's
 * products by oilType into threeLevelMap and keeps one entry per type in the brand's list. It then
 * hands the brands to initView, which builds the tabs, the horizontal product list and every click
 * handler. mPosition, the index of the selected product in mAdapter.data, is the shared state:
 * initPay and changeOilUI index mAdapter.data with it, and computePrice does nothing while it is
 * -1. Store, oil source and payment mode are held in flags that the pay button copies into an
 * ExiuStoreOrderRequestViewModel handed to OwnerMaintenancePayPage.
 */
package com.ixradex.fragment.owner.pay

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.bus.RxBus
import com.ixradex.bus.RxBusSubscriber
import com.ixradex.exiucarowner.R
import com.ixradex.fragment.BaseFragment
import com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment
import com.ixradex.model.store.ExiuStoreMaintenanceServiceViewModel
import com.ixradex.model.store.ExiuStoreMaintenanceViewModel
import com.ixradex.model.store.ExiuStoreOrderRequestViewModel
import com.ixradex.model.store.StoreViewModel
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.util.BundleHelper
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.FormatHelper
import com.ixradex.util.ResHelper
import com.ixradex.util.UIHelper
import com.ixradex.util.ktutil.inflate
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

import net.draberex.component.widget.StateTextView
import net.draberex.components.sdk.view.TitleHeader
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.ToastUtil

/**
 * The lint suppression covers the many setText calls below that build their text by concatenation.
 */
@SuppressLint("SetTextI18n")
class OwnerQuickPaymentMaintenanceFragment : BaseFragment() {
    /**
     * Title of the selected brand tab. It picks the product icon in each card and is sent as
     * serviceName with the order; only a tab selection changes it, so until then it keeps this
     * initial value.
     */
    private var serviceName = "壳牌"

    /**
     * Store used for in-store payment, set from get() values, a STORE_ID event or the selected
     * product's suitStore in initPay.
     */
    private var storeName = ""
    /**
     * -1 means no store; the pay button refuses in-store payment while it is -1.
     */
    private var storeID = -1
    /**
     * True when the ll_oil_y row was tapped last; copied into the order as isReceiveOil.
     */
    private var isReceiveOil = false
    //选择商家
    private var isSelectStore = false
    //有保养券时只能在店直付
    private var isFinalSelectStore = false

    /**
     * Index into mAdapter.data of the selected product, or -1 for none. Set by the product query,
     * item clicks, tab switches and volume swaps.
     */
    var mPosition = -1

    /**
     * Read from the arguments; when true, initPay keeps the store already set instead of taking
     * the product's suitStore.
     */
    private var isStoreGo = false

    /**
     * The five volume buttons, filled by initOil in 4L to 8L order so changeOilUI can address them
     * by index 0 to 4.
     */
    val oils = mutableListOf<StateTextView>()

    /**
     * Assigned in initView only after the query succeeds, so code reached before that must not
     * read it.
     */
    lateinit var mAdapter: BaseQuickAdapter<ExiuStoreMaintenanceViewModel, BaseViewHolder>
    lateinit var rootView: View
    /**
     * Amount from the last computePrice, sent as both finalAmount and tempFinalAmount; reset sets
     * it back to 0.
     */
    var finalPrice = 0.0

    /**
     * Brand and oilType mapped to that brand's products of the type, sorted by oliliter. It is the
     * source for the volume buttons.
     */
    val threeLevelMap = mutableMapOf<String, MutableList<ExiuStoreMaintenanceViewModel>>()
    /**
     * Brand name to its service model. Keys equal the tab titles, so the current tab's title finds
     * its products; a duplicate brand name keeps the last model.
     */
    val tabs = mutableMapOf<String, ExiuStoreMaintenanceServiceViewModel>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requires a non-null container, since the inflate extension is called on it.
        this.rootView = container!!.inflate(R.layout.fragment_owner_quick_payment_maintenance)
        rootView.findViewById<TitleHeader>(R.id.header_m).setTitle("保养送保养")

        // A preset store is taken only when get returns both values.
        if (get("storeID") != null && get("storeName") != null) {
            this.storeID = get("storeID") as Int
            this.storeName = get("storeName") as String
        }

        // Bundle.getBoolean gives false when the argument is absent, so isStoreGo stays false by
        // default.
        this.arguments?.apply {
            this@OwnerQuickPaymentMaintenanceFragment.isStoreGo = getBoolean("isStoreGo")
        }
        // The payload is ignored; any CARD_RES event clears the price panel and recomputes it for
        // the selection. bindToLifecycle ends both subscriptions with the fragment.
        RxBus.getInstance().toObservable(Int::class.java, "CARD_RES").compose(this.bindToLifecycle<Int>()).subscribe(object : RxBusSubscriber<Int>() {
            override fun onReceive(data: Int?) {
                reset()
                computePrice()
            }
        })
        // A StoreViewModel posted under STORE_ID becomes the payment store: its name is shown and
        // kept together with its id, and the price panel is refreshed.
        RxBus.getInstance().toObservable(StoreViewModel::class.java, "STORE_ID").compose(this.bindToLifecycle<StoreViewModel>()).subscribe(object : RxBusSubscriber<StoreViewModel>() {
            override fun onReceive(data: StoreViewModel) {

                val formatStr = SpannableString("" + data.name)

                val store_name = requireView().findViewById<TextView>(R.id.store_m_name)
                store_name.visibility = View.VISIBLE
                val store_name_m = requireView().findViewById<TextView>(R.id.store_m_name)
                store_name_m.text = formatStr
                storeName = formatStr.toString()
                storeID = data.storeId
                computePrice()
            }
        })
        return this.rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The query is asynchronous: initView runs only on success, while initOilType below is
        // wired right away because it needs only the inflated view.
        ExiuNetWorkFactory.getInstance().exiuStoreQueryExiuStoreMaintenanceProducts(false, object : ExiuLoadingCallback<List<ExiuStoreMaintenanceServiceViewModel>>(activity) {
            override fun onSuccess(result: List<ExiuStoreMaintenanceServiceViewModel>?) {
                result?.apply {
                    // Each element is one brand; its products list is regrouped in place.
                    forEachIndexed { index, exiuStoreMaintenanceServiceViewModel ->

                        val tempStockList = mutableListOf<ExiuStoreMaintenanceViewModel>()
                        // A LinkedHashMap keeps the order in which each oilType first appears,
                        // which becomes the order of the brand's regrouped list.
                        val tempLevelMap = mutableMapOf<String, MutableList<ExiuStoreMaintenanceViewModel>>()

                        // Groups by oilType and re-sorts a group by oliliter after each add. The
                        // sort compares strings, so 5L followed by 4L in one type gives [4L, 5L].
                        exiuStoreMaintenanceServiceViewModel.products.forEachIndexed { i, exiuStoreMaintenanceViewModel ->
                            tempLevelMap[exiuStoreMaintenanceViewModel.oilType]?.apply {
                                this.add(exiuStoreMaintenanceViewModel)
                                if (this.size > 1) this.sortBy { it.oliliter }
                            } ?: run {
                                tempLevelMap[exiuStoreMaintenanceViewModel.oilType] = mutableListOf(exiuStoreMaintenanceViewModel)
                            }
                        }
                        // Keyed by brand and oilType, so each brand keeps its own volume list.
                        tempLevelMap.forEach { (type, list) -> threeLevelMap[levelKey(exiuStoreMaintenanceServiceViewModel.brandName, type)] = list }
                        // One product per oilType stays in the list, the first of its sorted
                        // group; with [4L, 5L] the 4L product stands for that type. The volume
                        // buttons later swap in the others from threeLevelMap.
                        tempLevelMap.values.forEach { exiuStoreMaintenanceViewModels ->
                            tempStockList.add(exiuStoreMaintenanceViewModels[0])
                        }
                        exiuStoreMaintenanceServiceViewModel.products.clear()
                        exiuStoreMaintenanceServiceViewModel.products.addAll(tempStockList)

                        // Every brand after the first starts with its first product flagged, which
                        // is how a tab switch finds a default selection there.
                        if (index > 0)
                            (result[index].products[0]).isSendMaintenanceCoupon = true
                    }

                    // In the first brand the default is a product whose orderName contains the
                    // marker text; if several match the last one wins, and if none match mPosition
                    // stays -1.
                    result[0].products.forEachIndexed { index, exiuStoreMaintenanceViewModel ->
                        if (exiuStoreMaintenanceViewModel.orderName.contains("蓝壳")) {
                            mPosition = index
                            exiuStoreMaintenanceViewModel.isSendMaintenanceCoupon = true
                        }
                    }
                    initView(result)
                }
            }
        })
        initOilType()
    }

    /**
     * Wires the two oil-source rows as a pair: each checks its own box, clears the other, shows
     * its label and sets isReceiveOil. isReceiveOil starts false, the same value the ll_oil_n row
     * sets.
     */
    private fun initOilType() {
        requireView().findViewById<LinearLayout>(R.id.ll_oil_y).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cb_oil_y = requireView().findViewById<CheckBox>(R.id.cb_oil_y)
                cb_oil_y.isChecked = true
                val cb_oil_n = requireView().findViewById<CheckBox>(R.id.cb_oil_n)
                cb_oil_n.isChecked = false
                val tv_oil_type = requireView().findViewById<TextView>(R.id.tv_oil_type)
                tv_oil_type.text = "（用户自带油）"
                isReceiveOil = true
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_oil_n).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cb_oil_y = requireView().findViewById<CheckBox>(R.id.cb_oil_y)
                cb_oil_y.isChecked = false
                val cb_oil_n = requireView().findViewById<CheckBox>(R.id.cb_oil_n)
                cb_oil_n.isChecked = true
                val tv_oil_type = requireView().findViewById<TextView>(R.id.tv_oil_type)
                tv_oil_type.text = "（商家供油）"
                isReceiveOil = false
            }
        })
    }

    override fun getPageTitle(): CharSequence? {
        return "保养大礼包"
    }

    /**
     * Builds the brand tabs and product list from the regrouped result and wires every control,
     * then shows the default selection's price, store and volumes.
     */
    private fun initView(result: List<ExiuStoreMaintenanceServiceViewModel>?) {
        // A null or empty result returns with no tabs or list built.
        if (CollectionUtil.isEmpty(result)) return
        val mTabEntities = ArrayList<CustomTabEntity>()

        result!!.forEach { exiuStoreMaintenanceServiceViewModel ->
            tabs[exiuStoreMaintenanceServiceViewModel.brandName] = exiuStoreMaintenanceServiceViewModel
            mTabEntities.add(TabEntity(exiuStoreMaintenanceServiceViewModel.brandName))
        }

        val tab = rootView.findViewById<CommonTabLayout>(R.id.stab)
        tab.setTabData(mTabEntities)

        val rv_top_maintenance = rootView.findViewById<RecyclerView>(R.id.rv_top_maintenance)
        // Each card shows name and price, descriptions and the brand icon. Its checked state
        // mirrors isSendMaintenanceCoupon, which the click handlers keep true on the selected
        // product only.
        this.mAdapter = object : BaseQuickAdapter<ExiuStoreMaintenanceViewModel, BaseViewHolder>(R.layout.fragment_owner_quick_payment_maintenance_item) {
            override fun convert(helper: BaseViewHolder, item: ExiuStoreMaintenanceViewModel) {
                helper.setText(R.id.tv_name, item.orderName + " " + item.orderPrice + "元")
                        .setText(R.id.tv_card_name_send, item.getSubsidyMaintenanceDeductionDesc())
                        .setText(R.id.tv_card_name, item.firstOrCardDesc)
                        .setImageResource(R.id.iv_maintenance_icon, ResHelper.getMaintenanceTypeImg(serviceName))
                        .setChecked(R.id.tv_name, item.isSendMaintenanceCoupon)
                        .setGone(R.id.tv_card_name, !TextUtils.isEmpty(item.firstOrCardDesc))
                        .setGone(R.id.tv_card_name_send, CollectionUtil.isEmpty(item.exiuStoreMaintenanceCoupons))
                // The badge next to tv_card_name depends on isFirstPrice.
                var drawable: Drawable = if (item.isFirstPrice) {
                    UIHelper.getDrawable(R.drawable.car_bu_icon)
                } else {
                    UIHelper.getDrawable(R.drawable.car_jian_icon)
                } //为拿到的图片设置一个边界
                // setCompoundDrawables draws with the drawable's own bounds, which start empty, so
                // without setBounds the badge would not appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //使用setCompoundDrawables（）方法设置图片
                helper.getView<TextView>(R.id.tv_card_name).setCompoundDrawables(drawable, null, null, null)
            }
        }

        rv_top_maintenance.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rv_top_maintenance.adapter = mAdapter

        // Position 0 is already in view, so only a later default needs scrolling.
        if (mPosition > 0) rv_top_maintenance.scrollToPosition(mPosition)

        val tv_desc_m = rootView.findViewById<TextView>(R.id.tv_desc_m)
        val tv_desc_two = rootView.findViewById<TextView>(R.id.tv_desc_two)
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            // mPosition is set before computePrice because it reads the item at that index.
            // Clearing the flag on every other product leaves one checked card, then the redraw
            // shows it and initPay and changeOilUI apply the product's store and volumes.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val exiuStoreMaintenanceViewModel = this@OwnerQuickPaymentMaintenanceFragment.mAdapter.getItem(position)
                exiuStoreMaintenanceViewModel!!.isSendMaintenanceCoupon = true
                this@OwnerQuickPaymentMaintenanceFragment.mPosition = position

                computePrice()
                var i = 0
                for (exiuStoreMaintenanceViewModel in this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data) {
                    if (i != position) {
                        exiuStoreMaintenanceViewModel.isSendMaintenanceCoupon = false
                    }
                    i++
                }
                this@OwnerQuickPaymentMaintenanceFragment.mAdapter.notifyDataSetChanged()
                this@OwnerQuickPaymentMaintenanceFragment.initPay()
                this@OwnerQuickPaymentMaintenanceFragment.changeOilUI(exiuStoreMaintenanceViewModel.oilType, exiuStoreMaintenanceViewModel.oliliter)
            }
        }


        // The first tab's title picks the initial list; it is result[0]'s products unless a later
        // brand shares the name, which is what lets the mPosition from the product query apply
        // here.
        val titleView = tab.getTitleView(0)

        val serviceModel = this@OwnerQuickPaymentMaintenanceFragment.tabs[titleView.text.toString()]

        this.mAdapter.setNewData(serviceModel?.products)

        // Initial descriptions for the default selection; computePrice below overwrites them when
        // mPosition is set.
        tv_desc_m.text = if (mPosition == -1) "未选择任何保养" else this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data[mPosition].productDesc

        tv_desc_two.text = if (mPosition == -1) "" else {
            "再获补贴: " + this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data[mPosition].subsidyMaintenanceDeductionDesc + ", 随时可用并全城通用"
        }
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            // Switching brand drops the selection and rescans the new list for a flagged product,
            // the last flagged one winning. Flags live on the shared models in tabs, so returning
            // to a brand restores the product chosen there, and brands after the first start with
            // item 0 flagged by the product query.
            override fun onTabSelect(position: Int) {
                tv_desc_m.text = ""
                serviceName = (tab.getTitleView(position)).text.toString()
                this@OwnerQuickPaymentMaintenanceFragment.mAdapter.setNewData(tabs[serviceName]?.products)

                this@OwnerQuickPaymentMaintenanceFragment.mPosition = -1

                for ((i, exiuStoreMaintenanceViewModel) in this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data.withIndex()) {
                    if (exiuStoreMaintenanceViewModel.isSendWashCoupon || exiuStoreMaintenanceViewModel.isSendMaintenanceCoupon) {
                        mPosition = i
                        tv_desc_m.text = exiuStoreMaintenanceViewModel.productDesc
                    }
                }
                // reset comes first so that, when nothing is flagged and computePrice returns
                // early, the panel shows zeros instead of the previous brand's prices.
                reset()
                computePrice()
                // With no selection, item 0 decides which volume buttons are shown.
                changeOilUI(this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data[if (mPosition == -1) 0 else mPosition].oilType
                        , this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data[if (mPosition == -1) 0 else mPosition].oliliter)
            }

            override fun onTabReselect(position: Int) {
            }
        })

        rootView.findViewById<View>(R.id.deposit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Pay flow: needs a selected product, and a store when in-store payment is chosen,
                // before building the request.
                if (this@OwnerQuickPaymentMaintenanceFragment.mPosition == -1) {
                    ToastUtil.showShort("请选择要购买的保养")
                } else {
                    val exiuStoreOrderRequestViewModel = ExiuStoreOrderRequestViewModel()

                    val exiuStoreMaintenanceServiceViewModel = tabs[tab.getTitleView(tab.currentTab).text.toString()]

                    // The product is looked up by mPosition in the current tab's service model.
                    val exiuStoreMaintenanceViewModel = exiuStoreMaintenanceServiceViewModel?.products!![mPosition]
                    // storeID -1 means no store was ever set, so in-store payment cannot proceed.
                    if (isSelectStore && storeID == -1) {
                        ToastUtil.showShortCenter("请选择商家")
                    } else {
                        // In-store payment sends the store and the product's deiectPayOrderType;
                        // prepaid mode sends the product's own orderType.
                        if (isSelectStore) {
                            exiuStoreOrderRequestViewModel.storeId = storeID
                            exiuStoreOrderRequestViewModel.orderType = exiuStoreMaintenanceViewModel.deiectPayOrderType
                        }
                        if (!isSelectStore) {
                            exiuStoreOrderRequestViewModel.orderType = exiuStoreMaintenanceViewModel.orderType
                        }
                        if (isReceiveOil) {
                            exiuStoreOrderRequestViewModel.isReceiveOil = true
                        }
                        if (!isReceiveOil) {
                            exiuStoreOrderRequestViewModel.isReceiveOil = false
                        }
                        // finalPrice is the default amount. Maintenance coupons switch to the
                        // direct-use order type, the full orderPrice and those coupons;
                        // deductionCoupons also send the full orderPrice and replace the coupons
                        // when both exist. Example: orderPrice 300 with deductionCoupons sends 300
                        // here, with finalPrice still kept in tempFinalAmount.
                        exiuStoreOrderRequestViewModel.finalAmount = finalPrice
                        if (!CollectionUtil.isEmpty(exiuStoreMaintenanceViewModel.exiuStoreMaintenanceCoupons)) {
                            exiuStoreOrderRequestViewModel.setOrderType(exiuStoreMaintenanceViewModel.directUseMaintenanceOrderType)
                            exiuStoreOrderRequestViewModel.setFinalAmount(exiuStoreMaintenanceViewModel.orderPrice)
                            exiuStoreOrderRequestViewModel.deductionCoupons = exiuStoreMaintenanceViewModel.exiuStoreMaintenanceCoupons
                        }
                        if (!CollectionUtil.isEmpty(exiuStoreMaintenanceViewModel.deductionCoupons)) {
                            exiuStoreOrderRequestViewModel.setFinalAmount(exiuStoreMaintenanceViewModel.orderPrice)
                            exiuStoreOrderRequestViewModel.deductionCoupons = exiuStoreMaintenanceViewModel.deductionCoupons
                        }
                        exiuStoreOrderRequestViewModel.sendWashCoupon = exiuStoreMaintenanceViewModel.isSendWashCoupon
                        exiuStoreOrderRequestViewModel.productName = exiuStoreMaintenanceViewModel.productName
                        exiuStoreOrderRequestViewModel.exiuStoreMaintenanceViewModel = exiuStoreMaintenanceViewModel
                        exiuStoreOrderRequestViewModel.serviceName = serviceName
                        exiuStoreOrderRequestViewModel.isSendWashCoupon = false
                        exiuStoreOrderRequestViewModel.tempFinalAmount = finalPrice
                        // The request travels through a static field on OwnerMaintenancePayPage,
                        // so it must be assigned before go opens that page.
                        OwnerMaintenancePayPage.requestViewModel = exiuStoreOrderRequestViewModel
                        this@OwnerQuickPaymentMaintenanceFragment.go(OwnerMaintenancePayPage::class.java)
                    }
                }
            }
        })

        rootView.findViewById<View>(R.id.deposit_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Selects in-store payment and shows the current storeName, which is empty until a
                // store has been set.
                isSelectStore = true
                val cb_store_pay = requireView().findViewById<CheckBox>(R.id.cb_store_pay)
                cb_store_pay.isChecked = true

                val cb_prepaid = requireView().findViewById<CheckBox>(R.id.cb_prepaid)
                cb_prepaid.isChecked = false
                val formatStr = SpannableString("" + storeName)
                val store_name = requireView().findViewById<TextView>(R.id.store_m_name)
                store_name.text = formatStr
            }
        })

        rootView.findViewById<View>(R.id.deposit_store).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns before touching the checkboxes, so in-store payment stays selected while
                // the product carries maintenance coupons.
                if (isFinalSelectStore) {
                    ToastUtil.showShortCenter("您还有免费保养，请选择在店直付")
                    return
                } else {
                    val storeSelectDesc = requireView().findViewById<TextView>(R.id.tv_store_select_desc)
                    storeSelectDesc.text = "券卡可用于联盟体内任意商家"
                    isSelectStore = false
                    val cb_store_pay = requireView().findViewById<CheckBox>(R.id.cb_store_pay)
                    cb_store_pay.isChecked = false
                    val cb_prepaid = requireView().findViewById<CheckBox>(R.id.cb_prepaid)
                    cb_prepaid.isChecked = true
                }
            }
        })

        // The store list opens only in in-store mode, with tab type 1 and isSelectStore in its
        // bundle. In this code storeID changes only through get values, initPay or a STORE_ID
        // event.
        rootView.findViewById<View>(R.id.store_select_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isSelectStore) {
                    val putInt = BundleHelper.getInstance().putInt("OwnerPlatinumStoreListFragmentTabType", 1).putBoolean("isSelectStore", true)
                    this@OwnerQuickPaymentMaintenanceFragment.go(OwnerPlatinumStoreListFragment::class.java, putInt.bundle)
                }
            }
        })
        // initOil must fill oils before changeOilUI indexes it; initPay runs only with a selection
        // because it reads mAdapter.data[mPosition].
        initOil()
        if (mPosition != -1) initPay()
        computePrice()

        // Without a default selection, item 0 decides which volume buttons are shown.
        changeOilUI(this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data[if (mPosition == -1) 0 else mPosition].oilType
                , this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data[if (mPosition == -1) 0 else mPosition].oliliter)
    }

    /**
     * Key for threeLevelMap; brand A with oilType B gives A/B.
     */
    private fun levelKey(brand: String, oilType: String) = brand + "/" + oilType

    /**
     * The current tab's title, equal to the brandName used as key in tabs and threeLevelMap.
     */
    private fun currentBrand(): String {
        val tab = rootView.findViewById<CommonTabLayout>(R.id.stab)
        return tab.getTitleView(tab.currentTab).text.toString()
    }

    /**
     * Registers the five volume buttons and one shared handler. A click needs a selected product;
     * it marks only the clicked button and strips spaces from its text, so 5 L becomes 5L. The
     * current brand's group for the selected product's oilType is then searched, and the variant
     * with the same oliliter replaces the product at mPosition, flagged, with price and payment
     * state recomputed.
     */
    private fun initOil() {
        this@OwnerQuickPaymentMaintenanceFragment.oils.add(rootView.findViewById<StateTextView>(R.id.stv_oil_4))
        this@OwnerQuickPaymentMaintenanceFragment.oils.add(rootView.findViewById<StateTextView>(R.id.stv_oil_5))
        this@OwnerQuickPaymentMaintenanceFragment.oils.add(rootView.findViewById<StateTextView>(R.id.stv_oil_6))
        this@OwnerQuickPaymentMaintenanceFragment.oils.add(rootView.findViewById<StateTextView>(R.id.stv_oil_7))
        this@OwnerQuickPaymentMaintenanceFragment.oils.add(rootView.findViewById<StateTextView>(R.id.stv_oil_8))

        for (layout in this@OwnerQuickPaymentMaintenanceFragment.oils) {
            layout.setOnClickListener(View.OnClickListener { v ->
                if (mPosition == -1) {
                    ToastUtil.showShortCenter("请先选择券")
                } else {
                    for (oil in this@OwnerQuickPaymentMaintenanceFragment.oils) {
                        oil.isSelected = false
                    }
                    v.isSelected = true
                    val text = (v as StateTextView).text
                    val oilStr = text.replace(" ".toRegex(), "")
                    // The key is built from the same brand and oilType the product query stored;
                    // !! throws if that pair is missing.
                    this@OwnerQuickPaymentMaintenanceFragment.threeLevelMap[levelKey(currentBrand(), this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data[this@OwnerQuickPaymentMaintenanceFragment.mPosition].oilType)]!!.forEach {
                        if (oilStr == it.oliliter) {
                            // Removing and re-adding at the same index keeps mPosition pointing at
                            // the new variant for computePrice and initPay.
                            this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data.removeAt(mPosition)
                            it.isSendMaintenanceCoupon = true
                            this@OwnerQuickPaymentMaintenanceFragment.mAdapter.data.add(mPosition, it)
                            this@OwnerQuickPaymentMaintenanceFragment.mAdapter.notifyDataSetChanged()
                            computePrice()
                            initPay()
                        }
                    }
                }
            })
        }
    }

    /**
     * Hides all five buttons, marks the one whose space-stripped text equals oliliter, then shows
     * only the volumes present for this brand and oilType. Example: a group with 4L and 5L shows
     * oils[0] and oils[1]; a null oliliter is skipped and an unlisted value shows no button.
     */
    private fun changeOilUI(oilType: String, oliliter: String) {
        for (oil in this.oils) {
            oil.visibility = View.GONE

            val text = oil.text
            oil.isSelected = text.replace(" ".toRegex(), "") == oliliter
        }

        // !! throws when threeLevelMap has no entry for the current brand and oilType.
        this.threeLevelMap[levelKey(currentBrand(), oilType)]!!.forEach {
            when(it.oliliter ?: return@forEach){
                "4L" -> this.oils[0].visibility = View.VISIBLE
                "5L" -> this.oils[1].visibility = View.VISIBLE
                "6L" -> this.oils[2].visibility = View.VISIBLE
                "7L" -> this.oils[3].visibility = View.VISIBLE
                "8L" -> this.oils[4].visibility = View.VISIBLE
            }
        }
    }

    /**
     * Applies the selected product's payment defaults and requires mPosition to index
     * mAdapter.data. In-store payment is selected every time it runs, the product's suitStore is
     * adopted unless isStoreGo is set, and isFinalSelectStore records whether maintenance coupons
     * lock out prepaid mode.
     */
    private fun initPay() {
        if (requireView().findViewById<CheckBox>(R.id.cb_store_pay) != null) {
            val exiuStoreMaintenanceViewModel = mAdapter.data[mPosition]

            // A suitStore counts only with a positive storeId.
            if (!this.isStoreGo && exiuStoreMaintenanceViewModel.suitStore != null && exiuStoreMaintenanceViewModel.suitStore.storeId > 0) {
                this.storeID = exiuStoreMaintenanceViewModel.suitStore.storeId
                this.storeName = exiuStoreMaintenanceViewModel.suitStore.storeName
            }
            val cb_store_pay = requireView().findViewById<CheckBox>(R.id.cb_store_pay)
            cb_store_pay.isChecked = true

            val cb_prepaid = requireView().findViewById<CheckBox>(R.id.cb_prepaid)
            cb_prepaid.isChecked = false
            val formatStr = SpannableString("" + storeName)
            val store_name = requireView().findViewById<TextView>(R.id.store_m_name)
            store_name.text = formatStr

            isSelectStore = true

            if (!CollectionUtil.isEmpty(exiuStoreMaintenanceViewModel.exiuStoreMaintenanceCoupons)) {
                isFinalSelectStore = true
            } else {
                isFinalSelectStore = false
                val storeSelectDesc = requireView().findViewById<TextView>(R.id.tv_store_select_desc)
                storeSelectDesc.text = "券卡可用于联盟体内任意商家"
            }
        }
    }

    /**
     * Fills the price panel for the selected product and sets finalPrice, and does nothing without
     * a selection. The first-reduction row shows only when firstReductionPrice is set and there
     * are no maintenance coupons; the coupon row shows when either coupon list is non-empty.
     */
    private fun computePrice() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_price_first_card) != null) {

            if (mPosition == -1) {
                return
            }

            val exiuStoreMaintenanceViewModel = mAdapter.data[mPosition]
            val isFirst = exiuStoreMaintenanceViewModel.firstReductionPrice != null && CollectionUtil.isEmpty(exiuStoreMaintenanceViewModel.exiuStoreMaintenanceCoupons)

            val ll_price_first_card = requireView().findViewById<LinearLayout>(R.id.ll_price_first_card)
            ll_price_first_card.visibility = if (isFirst) View.VISIBLE else View.GONE

            val tv_final_price_line = requireView().findViewById<View>(R.id.tv_final_price_first_m_line)
            tv_final_price_line.visibility = if (isFirst) View.VISIBLE else View.GONE


            val isCoupons = !(CollectionUtil.isEmpty(exiuStoreMaintenanceViewModel.deductionCoupons) && CollectionUtil.isEmpty(exiuStoreMaintenanceViewModel.exiuStoreMaintenanceCoupons))

            // Coupon amount: the first deduction coupon's face value, replaced below by the first
            // maintenance coupon's when that list is non-empty, and 0 when both lists are empty.
            var priceCard: Double = if (!CollectionUtil.isEmpty(exiuStoreMaintenanceViewModel.deductionCoupons)) exiuStoreMaintenanceViewModel.deductionCoupons[0].couponFaceValue else 0.toDouble()

            val ll_price_card = requireView().findViewById<RelativeLayout>(R.id.ll_price_card)
            ll_price_card.visibility = if (isCoupons) View.VISIBLE else View.GONE


            val price_card_line = requireView().findViewById<View>(R.id.price_card_line)
            price_card_line.visibility = if (isCoupons) View.VISIBLE else View.GONE

            val tv_price_card = requireView().findViewById<TextView>(R.id.tv_price_card_m)
            tv_price_card.text = if (!CollectionUtil.isEmpty(exiuStoreMaintenanceViewModel.deductionCoupons)) "-￥ " + exiuStoreMaintenanceViewModel.deductionCoupons[0].couponFaceValue else ""

            if (!CollectionUtil.isEmpty(exiuStoreMaintenanceViewModel.exiuStoreMaintenanceCoupons)) {
                val tv_price_card_m = requireView().findViewById<TextView>(R.id.tv_price_card_m)
                tv_price_card_m.text = "-￥ " + exiuStoreMaintenanceViewModel.exiuStoreMaintenanceCoupons[0].couponFaceValue
                priceCard = exiuStoreMaintenanceViewModel.exiuStoreMaintenanceCoupons[0].couponFaceValue
            }

            val tv_final_price_first_m = requireView().findViewById<TextView>(R.id.tv_final_price_first_m)
            tv_final_price_first_m.text = if (isFirst) "-￥ " + exiuStoreMaintenanceViewModel.firstReductionPrice else ""
            val tv_price_all_m = requireView().findViewById<TextView>(R.id.tv_price_all_m)
            tv_price_all_m.text = "￥ " + exiuStoreMaintenanceViewModel.orderPrice

            // Example: orderPrice 300, a first reduction of 50 and a deduction coupon of 30 give
            // 300 - 50 - 30 = 220, shown through FormatHelper.formatNotScientific.
            finalPrice = exiuStoreMaintenanceViewModel.orderPrice - exiuStoreMaintenanceViewModel.getFirstReductionPrice() - priceCard

            val tv_final_price_m = requireView().findViewById<TextView>(R.id.tv_final_price_m)
            tv_final_price_m.text = "￥" + FormatHelper.formatNotScientific(finalPrice)


            val tv_desc_m = requireView().findViewById<TextView>(R.id.tv_desc_m)
            tv_desc_m.text = if (mPosition == -1) "未选择任何保养" else exiuStoreMaintenanceViewModel.productDesc
            val tv_desc_two = requireView().findViewById<TextView>(R.id.tv_desc_two)
            // With maintenance coupons the second line says no further coupon is given; otherwise
            // it shows the subsidy text.
            tv_desc_two.text = if (!CollectionUtil.isEmpty(exiuStoreMaintenanceViewModel.exiuStoreMaintenanceCoupons)) {
                "提前预购已赠送过券卡,本次不再重复赠送"
            } else {
                "再获补贴: " + exiuStoreMaintenanceViewModel.subsidyMaintenanceDeductionDesc + ", 随时可用并全城通用"
            }
        }
    }

    /**
     * Zeroes every price label and finalPrice and hides the coupon and first-reduction rows.
     * Callers run computePrice right after, which shows rows again only when a product is
     * selected.
     */
    private fun reset() {

        val tv_final_price_m = requireView().findViewById<TextView>(R.id.tv_final_price_m)
        tv_final_price_m.text = "￥0.00"
        finalPrice = 0.0
        val tv_price_card_m = requireView().findViewById<TextView>(R.id.tv_price_card_m)
        tv_price_card_m.text = "￥0.00"
        val tv_final_price_first_m = requireView().findViewById<TextView>(R.id.tv_final_price_first_m)
        tv_final_price_first_m.text = "￥0.00"
        val tv_price_all_m = requireView().findViewById<TextView>(R.id.tv_price_all_m)
        tv_price_all_m.text = "￥0.00"

        val ll_price_card = requireView().findViewById<RelativeLayout>(R.id.ll_price_card)
        ll_price_card.visibility = View.GONE
        val price_card_line = requireView().findViewById<View>(R.id.price_card_line)
        price_card_line.visibility = View.GONE

        val ll_price_first_card = requireView().findViewById<LinearLayout>(R.id.ll_price_first_card)
        ll_price_first_card.visibility = View.GONE
        val tv_final_price_first_m_line = requireView().findViewById<View>(R.id.tv_final_price_first_m_line)
        tv_final_price_first_m_line.visibility = View.GONE

    }
}
