/*
 * Shows a maintenance package purchase page. It loads products from the network, groups them into
 * brand tabs, and lists each brand's products in a horizontal list. The user picks a product, a
 * litre variant, an oil source and a payment mode, and the page builds an order for the pay page.
 * onActivityCreated's success callback reshapes the data and fills threeLevelMap, then calls
 * initView, which wires every click handler. mPosition, the selected index into mAdapter.data, is
 * shared by computePrice, initPay, the oil buttons and the pay button. Two bus events recompute
 * the price: a returning rights card and a chosen store.
 */
package com.ixradex.fragment.owner.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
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
 * Suppresses the lint warning for text built by concatenation, which the setText calls throughout
 * this class use.
 */
@SuppressLint("SetTextI18n")
class OwnerQuickPaymentMaintenanceWashFragment : BaseFragment() {
    /**
     * Assigned in initView only after the product query succeeds. Its data is the current brand's
     * list with one entry per oil type, and the oil buttons may swap an entry for another litre
     * variant.
     */
    lateinit var mAdapter: BaseQuickAdapter<ExiuStoreMaintenanceViewModel, BaseViewHolder>

    /**
     * Set by initPay from the selected product's maintenance coupons. The prepaid click handler
     * refuses to switch mode while it is true.
     */
    private var isFinalSelectStore: Boolean = false // 有免费保养券时为true，此时只能选择【在店直付】
    /**
     * True means pay at a chosen store. The pay button then requires storeID and uses
     * deiectPayOrderType; when false it uses orderType.
     */
    private var isSelectStore: Boolean = false

    lateinit var rootView: View

    /**
     * -1 means no store is known. With isSelectStore true, the pay button stops with a toast until
     * this is set.
     */
    private var storeID: Int = -1

    private var storeName: String = ""

    /**
     * Written by computePrice and zeroed by reset. The pay button copies it into both finalAmount
     * and tempFinalAmount.
     */
    var finalPrice: Double = 0.toDouble()

    /**
     * Read from the arguments. When true, initPay keeps the store passed in rather than replacing
     * it with the product's suitStore.
     */
    private var isStoreGo: Boolean = false

    /**
     * Brand and oil type to all of its litre variants, sorted by litre text.
     */
    val threeLevelMap = mutableMapOf<String, List<ExiuStoreMaintenanceViewModel>>()

    /**
     * 当前选中的品牌（标签）名称
     */
    private var serviceName = "壳牌"

    /**
     * 品牌名称对应的服务数据
     */
    val tabs = mutableMapOf<String, ExiuStoreMaintenanceServiceViewModel>()

    /**
     * Toggled by the two oil-source rows in initOilType. It stays false (merchant oil) until the
     * user taps the own-oil row.
     */
    private var isReceiveOil: Boolean = false

    /**
     * Index of the selected product in mAdapter.data, or -1 for none. computePrice returns early
     * on -1, and the pay and oil buttons show a toast instead.
     */
    var mPosition = -1

    /**
     * Inflates the layout, takes a preset store from get() when both keys exist, and subscribes to
     * two lifecycle-bound bus events. The product list is loaded later in onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = container!!.inflate(R.layout.fragment_owner_quick_payment_maintenance)
        rootView.findViewById<TitleHeader>(R.id.header_m).setTitle("保养送洗车")

        // 获取商店ID
        if (get("storeID") != null && get("storeName") != null) {
            // Both casts throw if the stored values are not an Int and a String.
            storeID = get("storeID") as Int;
            storeName = get("storeName") as String
        }
        arguments?.let {
            isStoreGo = it.getBoolean("isStoreGo")
        }

        // Returning from the rights-card page clears every price field and recomputes it for the selection.
        RxBus.getInstance().toObservable(Int::class.java, "CARD_RES").compose(bindToLifecycle()).subscribe(object : RxBusSubscriber<Int>() {
            override fun onReceive(data: Int?) {
                //获取权益卡回来
                reset()
                computePrice()
            }
        })

        //  获取商店ID
        RxBus.getInstance().toObservable(StoreViewModel::class.java, "STORE_ID").compose(bindToLifecycle()).subscribe(object : RxBusSubscriber<StoreViewModel>() {
            // A store chosen elsewhere arrives here. It updates the label, storeID and storeName,
            // then recomputes the price for the current selection.
            override fun onReceive(data: StoreViewModel) {
                val span = SpannableString("" + data.name)
                rootView.findViewById<TextView>(R.id.store_m_name).text = span
                this@OwnerQuickPaymentMaintenanceWashFragment.storeID = data.storeId
                this@OwnerQuickPaymentMaintenanceWashFragment.storeName = span.toString()
                computePrice()
            }
        })
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loads every brand's products; all list processing happens in the success callback before
        // initView runs.
        ExiuNetWorkFactory.getInstance().exiuStoreQueryExiuStoreMaintenanceProducts(true, object : ExiuLoadingCallback<List<ExiuStoreMaintenanceServiceViewModel>>(activity) {
            override fun onSuccess(result: List<ExiuStoreMaintenanceServiceViewModel>?) {
                result?.let {
                    // For each brand, groups products by oilType, keeps each group as a litre
                    // list, and then replaces the brand's products with one product per oil type.
                    // For example, brand A with (X,5L), (X,4L), (Y,4L) gives keys "A|X"→[4L,5L]
                    // and "A|Y"→[4L], and the products become [X-4L, Y-4L].
                    result.forEachIndexed { index, model ->
                        val twoList = mutableListOf<ExiuStoreMaintenanceViewModel>()
                        val tempLevelMap = mutableMapOf<String, MutableList<ExiuStoreMaintenanceViewModel>>()
                        // 油品分类选择
                        model.products!!.forEachIndexed { _, product ->
                            tempLevelMap[product.oilType]?.let { threeList ->
                                threeList.add(product)
                                // sortBy compares the litre strings, so the order is text order,
                                // e.g. "4L" before "5L".
                                if (threeList.size > 1) threeList.sortBy { pro -> pro.oliliter }
                            } ?: let {
                                // The first product of an oil type starts that type's list.
                                val threeList = mutableListOf<ExiuStoreMaintenanceViewModel>()
                                threeList.add(product)
                                tempLevelMap[product.oilType] = threeList
                            }
                        }
                        // Keys combine the brand name and the oil type, so each brand keeps its
                        // own litre list.
                        threeLevelMap.putAll(tempLevelMap.mapKeys { entry -> model.brandName + "|" + entry.key })
                        // mutableMapOf keeps insertion order, so the collapsed list follows the
                        // order in which each oil type first appears.
                        tempLevelMap.forEach { entry ->
                            twoList.add(entry.value[0])
                        } // 选取每个一品牌的第三级的第一个油耗量第一层级
                        // The products list is changed in place, so the tabs map and the adapter
                        // later receive the collapsed list.
                        model.products?.clear()
                        model.products?.addAll(twoList)
                        // 除第一个品牌外，默认给首个产品送洗车券
                        if (index > 0) result[index].products!![0].isSendWashCoupon = true
                    }
                    // In the first brand, every product whose orderName contains the marker text
                    // is flagged, and mPosition ends at the last such index. If none match,
                    // mPosition stays -1 and nothing is preselected.
                    result[0].products!!.forEachIndexed { index, exiuStoreMaintenanceViewModel ->
                        if (exiuStoreMaintenanceViewModel.orderName.contains("蓝壳")) {
                            mPosition = index
                            exiuStoreMaintenanceViewModel.isSendWashCoupon = true
                        }
                    }
                    initView(result) // 数据做相应的处理【重新复制】
                }
            }
        })
        // Oil-source clicks are wired at once and do not wait for the query.
        initOilType()
    }

    /**
     * The two rows act as a radio pair: each checks its own box, clears the other, and sets the
     * label and isReceiveOil.
     */
    private fun initOilType() {//（点击事件）
        // 自带机油
        rootView.findViewById<LinearLayout>(R.id.ll_oil_y).setOnClickListener {
            rootView.findViewById<CheckBox>(R.id.cb_oil_y).isChecked = true
            rootView.findViewById<CheckBox>(R.id.cb_oil_n).isChecked = false
            rootView.findViewById<TextView>(R.id.tv_oil_type).text = "（用户自带油）"
            isReceiveOil = true
        }
        // 商家提供
        rootView.findViewById<LinearLayout>(R.id.ll_oil_n).setOnClickListener {
            rootView.findViewById<CheckBox>(R.id.cb_oil_y).isChecked = false
            rootView.findViewById<CheckBox>(R.id.cb_oil_n).isChecked = true
            rootView.findViewById<TextView>(R.id.tv_oil_type).text = "（商家供油）"
            isReceiveOil = false
        }
    }

    override fun getPageTitle(): CharSequence? {
        return "保养大礼包"
    }

    /**
     * 处理数据
     */
    private fun initView(result: List<ExiuStoreMaintenanceServiceViewModel>?) {
        // Nothing is built for an empty result or when key views are missing, so mAdapter stays
        // unassigned in that case.
        if (CollectionUtil.isEmpty(result) || rootView.findViewById<TextView>(R.id.tv_desc_m) == null || rootView.findViewById<ImageView>(R.id.btn_next_m) == null) return

        // One tab per brand. A repeated brand name adds a second tab, but tabs keeps only the
        // later brand's data.
        val mTabEntities = ArrayList<CustomTabEntity>()
        result?.let {
            for (it1 in result) {
                mTabEntities.add(TabEntity(it1.brandName))
                tabs[it1.brandName] = it1
            }
        }

        val stabTop = rootView.findViewById<CommonTabLayout>(R.id.stab)
        stabTop.setTabData(mTabEntities)
        rootView.findViewById<TextView>(R.id.tv_prepaid_desc).text = "可提前获得洗车等现金补贴"

        // Each row shows name, price and subsidy, with an icon chosen from serviceName, the
        // current tab's name. The checked state mirrors isSendWashCoupon, which is how the
        // selected row is drawn.
        mAdapter = object : BaseQuickAdapter<ExiuStoreMaintenanceViewModel, BaseViewHolder>(R.layout.fragment_owner_quick_payment_maintenance_item) {
            override fun convert(helper: BaseViewHolder, item: ExiuStoreMaintenanceViewModel) {
                helper
                        .setText(R.id.tv_name, item.orderName + " " + item.orderPrice + "元")
                        .setText(R.id.tv_card_name, item.getSubsidyDesc())
                        .setText(R.id.tv_card_name_send, "全城通用,全额抵扣")
                        .setImageResource(R.id.iv_maintenance_icon, ResHelper.getMaintenanceTypeImg(serviceName))
                        .setChecked(R.id.tv_name, item.isSendWashCoupon)

                // 解决drawable高低一致的问题
                var drawable = UIHelper.getDrawable(R.drawable.car_profile_icon)
                // setCompoundDrawables draws with the bounds already set, so each drawable gets
                // its intrinsic size first.
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                helper.getView<TextView>(R.id.tv_card_name).setCompoundDrawables(drawable, null, null, null)
                // 解决drawable高低一致的问题
                drawable = UIHelper.getDrawable(R.drawable.car_use_icon)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                helper.getView<TextView>(R.id.tv_card_name_send).setCompoundDrawables(drawable, null, null, null)
            }
        }

        val rv_top_maintenance = rootView.findViewById<RecyclerView>(R.id.rv_top_maintenance)
        rv_top_maintenance.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rv_top_maintenance.adapter = mAdapter
        // Scrolls to a preselected product only when it is not already the first item.
        if (mPosition > 0) rv_top_maintenance.scrollToPosition(mPosition)
        val tv_desc_m = rootView.findViewById<TextView>(R.id.tv_desc_m)
        // Selecting a row flags it, sets mPosition and prices it. It then clears the flag on every
        // other row, redraws, switches to store payment via initPay, and shows that oil type's
        // litre buttons.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)!!
            item.isSendWashCoupon = true
            mPosition = position
            computePrice()
            val data = mAdapter.data
            data.forEachIndexed { index, exiuStoreMaintenanceViewModel ->
                if (index != position) exiuStoreMaintenanceViewModel.isSendWashCoupon = false
            }
            mAdapter.notifyDataSetChanged()
            initPay()
            changeOilUI(item.oilType, item.oliliter)
        }
        // Tab 0 is current at start, so its title picks the first brand shown.
        val titleView = stabTop.getTitleView(0)
        val serviceModel = tabs[titleView.text.toString()]
        mAdapter.setNewData(serviceModel?.products)
        tv_desc_m.text = if (mPosition == -1) "未选择任何保养" else mAdapter.data[mPosition].productDesc
        // On a tab switch, the last flagged product in that brand becomes the selection. Brands
        // after the first had their first product flagged at load, so they open with index 0
        // selected.
        stabTop.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                tv_desc_m.text = ""
                serviceName = stabTop.getTitleView(position).text.toString()
                mAdapter.setNewData(tabs[serviceName]?.products)
                mPosition = -1
                val data = mAdapter.data
                data.forEachIndexed { index, exiuStoreMaintenanceViewModel ->
                    if (exiuStoreMaintenanceViewModel.isSendWashCoupon || exiuStoreMaintenanceViewModel.isSendMaintenanceCoupon) {
                        mPosition = index
                        tv_desc_m.text = exiuStoreMaintenanceViewModel.productDesc
                    }
                }
                reset()
                computePrice()
                // With nothing selected, the first product decides which litre buttons are
                // visible.
                changeOilUI(mAdapter.data[if (mPosition == -1) 0 else mPosition].oilType, mAdapter.data[if (mPosition != -1) mPosition else 0].oliliter)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // 去支付
        rootView.findViewById<ImageView>(R.id.btn_next_m).setOnClickListener {
            // Ordering needs a selection and, in store mode, a store.
            if (mPosition == -1) {
                ToastUtil.showShort("请选择要购买的保养")
                return@setOnClickListener
            }
            val request = ExiuStoreOrderRequestViewModel()
            // Reads the product through the current tab's brand in tabs at mPosition.
            val orderModel = tabs[stabTop.getTitleView(stabTop.currentTab).text.toString()]!!.products!![mPosition]
            if (isSelectStore && storeID == -1) {
                ToastUtil.showShortCenter("请选择商家")
                return@setOnClickListener
            }
            if (isSelectStore) {
                request.storeId = storeID
                request.orderType = orderModel.deiectPayOrderType
            }
            if (!isSelectStore) request.orderType = orderModel.orderType
            if (isReceiveOil) request.isReceiveOil = true// 自带机油
            if (!isReceiveOil) request.isReceiveOil = false// 商家提供机油
            // Defaults to the computed price; the coupon branches below may replace it with the
            // full orderPrice.
            request.finalAmount = finalPrice
            // 油都权益卡
            if (!CollectionUtil.isEmpty(orderModel!!.exiuStoreMaintenanceCoupons)) {
                request.orderType = orderModel.directUseMaintenanceOrderType
                request.finalAmount = orderModel.orderPrice
                request.deductionCoupons = orderModel.exiuStoreMaintenanceCoupons
            }

            // 抵扣权益卡
            if (!CollectionUtil.isEmpty(orderModel.deductionCoupons)) {
                request.finalAmount = orderModel.orderPrice
                request.deductionCoupons = orderModel.deductionCoupons
            }
            request.sendWashCoupon = orderModel.isSendWashCoupon
            request.productName = orderModel.productName
            request.exiuStoreMaintenanceViewModel = orderModel
            request.serviceName = serviceName
            // isSendWashCoupon is always true here, while sendWashCoupon copies the product's
            // flag.
            request.isSendWashCoupon = true
            // Keeps the computed price even when finalAmount was replaced by orderPrice.
            request.tempFinalAmount = finalPrice
            // The request reaches the pay page through a static field, so it must be set before
            // go() opens that page.
            OwnerMaintenancePayPage.requestViewModel = request
            go(OwnerMaintenancePayPage::class.java)
        }

        // 选择商家
        rootView.findViewById<RelativeLayout>(R.id.rl_select_store).setOnClickListener {
            isSelectStore = true
            rootView.findViewById<CheckBox>(R.id.cb_store_pay).isChecked = true
            rootView.findViewById<CheckBox>(R.id.cb_prepaid).isChecked = false
            val span = SpannableString("" + storeName)
            rootView.findViewById<TextView>(R.id.store_m_name).text = span
        }

        // 预付商家
        rootView.findViewById<RelativeLayout>(R.id.rl_prepaid).setOnClickListener {
            // A product with maintenance coupons may only be paid at the store, so prepaid is
            // refused.
            if (isFinalSelectStore) {
                ToastUtil.showShortCenter("您还有免费保养，请选择在店直付")
                return@setOnClickListener
            }
            rootView.findViewById<TextView>(R.id.tv_store_select_desc).text = "券卡可用于联盟体内任意商家"
            isSelectStore = false
            rootView.findViewById<CheckBox>(R.id.cb_store_pay).isChecked = false
            rootView.findViewById<CheckBox>(R.id.cb_prepaid).isChecked = true
        }

        // 选择商家去搜索Fragment
        rootView.findViewById<LinearLayout>(R.id.ll_select_store_n).setOnClickListener {
            // The store list opens only in store-payment mode.
            if (isSelectStore) go(OwnerPlatinumStoreListFragment::class.java, BundleHelper.getInstance().putInt("OwnerPlatinumStoreListFragmentTabType", 1).putBoolean("isSelectStore", true).bundle)
        }
        // initOil must fill oils before changeOilUI below indexes oils[0] to oils[4].
        initOil()
        // initPay reads mAdapter.data[mPosition], so it runs only when a product is preselected.
        if (mPosition != -1) initPay()
        computePrice()
        changeOilUI(mAdapter.data[if (mPosition == -1) 0 else mPosition].oilType, mAdapter.data[if (mPosition != -1) mPosition else 0].oliliter)
    }

    /**
     * Rebuilds the same "brand|oilType" key used to fill threeLevelMap, taking the brand from the
     * current tab's title, which comes from brandName.
     */
    private fun oilKey(oilType: String): String {
        val stabTop = rootView.findViewById<CommonTabLayout>(R.id.stab)
        return stabTop.getTitleView(stabTop.currentTab).text.toString() + "|" + oilType
    }

    /**
     * The five litre buttons in 4L to 8L order; changeOilUI shows them by that position.
     */
    val oils = mutableListOf<StateTextView>()
    private fun initOil() {
        oils.add(rootView.findViewById(R.id.stv_oil_4))
        oils.add(rootView.findViewById(R.id.stv_oil_5))
        oils.add(rootView.findViewById(R.id.stv_oil_6))
        oils.add(rootView.findViewById(R.id.stv_oil_7))
        oils.add(rootView.findViewById(R.id.stv_oil_8))
        // A tap needs a selected product. It marks only the tapped button, strips spaces from its
        // text, and finds the variant with that oliliter under the selected product's key. That
        // variant replaces the row at mPosition and is flagged. For example, "5 L" becomes "5L"
        // and swaps X-4L for X-5L, then the price and payment mode are refreshed.
        val onclick: (View) -> Unit = {
            if (mPosition == -1) {
                ToastUtil.showShortCenter("请先选择券")
            } else {
                oils.forEach {
                    it.isSelected = false
                }
                it.isSelected = true
                val oilStr = (it as StateTextView).text.toString().replace(" ".toRegex(), "")
                threeLevelMap[oilKey(mAdapter.data[mPosition].oilType)]!!.forEach { it ->
                    if (oilStr == it.oliliter) {
                        mAdapter.data.removeAt(mPosition)
                        it.isSendWashCoupon = true
                        mAdapter.data.add(mPosition, it)
                        mAdapter.notifyDataSetChanged()
                        computePrice()
                        initPay()
                    }
                }
            }
        }
        oils.forEach {
            it.setOnClickListener { onclick(it) }
        }
    }

    /**
     * Hides all five buttons, marks as selected the one whose text matches oliliter, then shows
     * only litres that exist for the key. For example, "A|X"→[4L,5L] shows oils[0] and oils[1].
     * Litre texts other than 4L to 8L show nothing.
     */
    private fun changeOilUI(oilType: String, oliliter: String) {
        // 对默认的处理
        oils.forEach {
            it.visibility = View.GONE
            val oilStr = it.text.toString().replace(" ".toRegex(), "")
            it.isSelected = oilStr == oliliter
        }

        // 显示用户选择的油耗量的选项
        threeLevelMap[oilKey(oilType)]!!.forEach {
            // A variant with no litre text is skipped.
            val oliliter = it.oliliter ?: return@forEach
            when (oliliter) {
                "4L" -> {
                    oils[0].visibility = View.VISIBLE
                }
                "5L" -> {
                    oils[1].visibility = View.VISIBLE
                }
                "6L" -> {
                    oils[2].visibility = View.VISIBLE
                }
                "7L" -> {
                    oils[3].visibility = View.VISIBLE
                }
                "8L" -> {
                    oils[4].visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
    }

    /**
     * 初始化支付方式
     */
    private fun initPay() {
        // Needs a valid mPosition. Unless isStoreGo is set, a product's suitStore with a positive
        // id replaces the current store. The page always switches to store payment, and
        // isFinalSelectStore follows the product's maintenance coupons.
        val model = mAdapter.data[mPosition]
        if (!isStoreGo && model.suitStore != null && model.suitStore.storeId > 0) {
            storeID = model.suitStore.storeId
            storeName = model.suitStore.getStoreName()
        }
        rootView.findViewById<CheckBox>(R.id.cb_store_pay).isChecked = true
        rootView.findViewById<CheckBox>(R.id.cb_prepaid).isChecked = false
        val span = SpannableString("" + storeName)
        rootView.findViewById<TextView>(R.id.store_m_name).text = span
        isSelectStore = true
        if (!CollectionUtil.isEmpty(model.exiuStoreMaintenanceCoupons)) {
            isFinalSelectStore = true
        } else {
            isFinalSelectStore = false
            rootView.findViewById<TextView>(R.id.tv_store_select_desc).text = "券卡可用于联盟体内任意商家"
        }
    }

    /**
     * 计算价格
     */
    private fun computePrice() {
        // Without a selection the price fields keep their current values, e.g. the zeros left by
        // reset.
        if (mPosition == -1) return

        // finalPrice = orderPrice - getFirstReductionPrice() - card value. For example, 300 with
        // first reduction 20 and a deduction coupon worth 50 gives 230.
        val model = mAdapter.data[mPosition]
        // 首次便险计算
        var isFirst = model.firstReductionPrice != null && CollectionUtil.isEmpty(model.exiuStoreMaintenanceCoupons)
        rootView.findViewById<LinearLayout>(R.id.ll_price_first_card).visibility = if (isFirst) View.VISIBLE else View.GONE
        rootView.findViewById<View>(R.id.tv_final_price_first_m_line).visibility = if (isFirst) View.VISIBLE else View.GONE

        // 公共计算
        var isCoupons = !(CollectionUtil.isEmpty(model.deductionCoupons) && CollectionUtil.isEmpty(model.exiuStoreMaintenanceCoupons))
        // The card value comes from the first deduction coupon, or 0. The block below replaces it
        // with the first maintenance coupon's value when one exists.
        var cardPrice = if (!CollectionUtil.isEmpty(model.deductionCoupons)) model.deductionCoupons.get(0).couponFaceValue else 0.0
        rootView.findViewById<RelativeLayout>(R.id.ll_price_card).visibility = if (isCoupons) View.VISIBLE else View.GONE
        rootView.findViewById<View>(R.id.price_card_line).visibility = if (isCoupons) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(R.id.tv_price_card_m).text = if (!CollectionUtil.isEmpty(model.deductionCoupons)) "-￥ " + model.deductionCoupons.get(0).couponFaceValue else ""

        // 免费保养计算
        if (!CollectionUtil.isEmpty(model.exiuStoreMaintenanceCoupons)) {
            rootView.findViewById<RelativeLayout>(R.id.ll_price_card).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.price_card_line).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_price_card_m).text = "-￥ " + model.exiuStoreMaintenanceCoupons[0].couponFaceValue
            cardPrice = model.exiuStoreMaintenanceCoupons[0].couponFaceValue
        }
        rootView.findViewById<TextView>(R.id.tv_final_price_first_m).text = if (isFirst) "-￥ " + model.firstReductionPrice else ""
        rootView.findViewById<TextView>(R.id.tv_price_all_m).text = "￥ " + model.orderPrice
        finalPrice = model.orderPrice - model.getFirstReductionPrice() - cardPrice
        rootView.findViewById<TextView>(R.id.tv_final_price_m).text = "￥" + FormatHelper.formatNotScientific(finalPrice)
        rootView.findViewById<TextView>(R.id.tv_desc_m).text = if (mPosition == -1) "未选择任何保养" else mAdapter.data[mPosition].productDesc
        // Products with maintenance coupons show a no-repeat-gift note instead of the subsidy
        // text.
        rootView.findViewById<TextView>(R.id.tv_desc_two).text = if (CollectionUtil.isEmpty(model.exiuStoreMaintenanceCoupons)) "再获补贴: " + model.subsidyDesc + ", 随时可用并全城通用" else "提前预购已赠送过券卡,本次不再重复赠送"
    }

    /**
     * Zeroes the price labels and finalPrice and hides the card and first-reduction rows. Callers
     * run computePrice next, which fills them again only when a product is selected.
     */
    private fun reset() {
        rootView.findViewById<TextView>(R.id.tv_final_price_m).text = "￥0.00"
        finalPrice = 0.0
        rootView.findViewById<TextView>(R.id.tv_price_card_m).text = "￥0.00"
        rootView.findViewById<TextView>(R.id.tv_final_price_first_m).text = "￥0.00"
        rootView.findViewById<TextView>(R.id.tv_price_all_m).text = "￥0.00"
        rootView.findViewById<RelativeLayout>(R.id.ll_price_card).visibility = View.GONE
        rootView.findViewById<View>(R.id.price_card_line).visibility = View.GONE
        rootView.findViewById<LinearLayout>(R.id.ll_price_first_card).visibility = View.GONE
        rootView.findViewById<View>(R.id.tv_final_price_first_m_line).visibility = View.GONE
    }
}
