/*
 * Runs a screen where the user pays with one of their coupon cards: it loads the cards into a
 * horizontal list, lets the user pick one card and a store, derives the amount due, and submits an
 * order. Shared fields hold the selection state: mPosition is the checked card (-1 for none),
 * storeID is the chosen store, and isWashCoupon5 is the seat type. Several methods read amounts
 * back from view text, so the "￥ " and "- ￥ " text formats are part of the arithmetic. A card tap
 * calls storeGet, then updateService, then setPriceReduced, then computePrice, and the next button
 * calls requestPay, which either submits a maintenance order or submits an order and pays it.
 */
package com.ixradex.fragment.owner.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixradex.Const
import com.ixradex.bus.RxBus
import com.ixradex.exiucarowner.R
import com.ixradex.fragment.BaseFragment
import com.ixradex.fragment.bank.SetPayPwdFragment
import com.ixradex.fragment.owner.platinum.OwnerPlatinumStoreListFragment
import com.ixradex.model.base.GisPoint
import com.ixradex.model.coupon.UserCouponViewModel
import com.ixradex.model.enums.EnumOrderType
import com.ixradex.model.order.EnumOrderBusinessType
import com.ixradex.model.order.OrderCouponViewModel
import com.ixradex.model.order.OrderViewModel
import com.ixradex.model.order.ProcessOrderRequest
import com.ixradex.model.order.QuickPayViewModel
import com.ixradex.model.order.SubmitOrderProductOrCoupon
import com.ixradex.model.order.SubmitOrderRequest
import com.ixradex.model.store.ExiuStoreOrderRequestViewModel
import com.ixradex.model.store.StoreViewModel
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.util.BundleHelper
import com.ixradex.util.CommonUtil
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.ExiuNoLoadingCallback
import com.ixradex.util.FormatHelper
import com.ixradex.util.LBSInfo
import com.ixradex.util.ktutil.inflate
import net.draberex.component.widget.StateTextView
import net.draberex.components.utils.CollectionUtil
import net.draberex.components.utils.ExiuDoubleWatcher
import net.draberex.components.utils.Page
import net.draberex.components.utils.ToastUtil

//洗车卡
class OwnerQuickPaymentCardFragment : BaseFragment() {

	/**
	 * Set in onCreateView. initPay reads it with !!, so it must not be cleared before initView
	 * runs.
	 */
	var rootView: View? = null
	/**
	 * Written only by computePrice. requestPay sends this value, so it holds the last recomputed
	 * amount, not a value read fresh from the fields.
	 */
	var finalPrice = 0.00//最终价格
	var isSelectStore = false
	var isSelectChoose = false
	/**
	 * Assigned in initView. initData's callback calls setNewData on it, which is why initView must
	 * run before initData.
	 */
	lateinit var mAdapter: BaseQuickAdapter<QuickPayViewModel, BaseViewHolder>
	/**
	 * Null means no store is chosen, and computePrice then disables the next button. A general
	 * wash card tap and reset both clear it. requestPay and payMaintenanceOrder treat -1 as a
	 * separate case.
	 */
	var storeID: Int? = null
	/**
	 * Index of the checked card in the adapter, or -1 when none is checked. Only the card tap
	 * handler sets it to a position, and reset puts it back to -1.
	 */
	var mPosition = -1
	/**
	 * Set by updateService and the service buttons. requestPay reads it to choose between the
	 * five-seat and seven-seat product names.
	 */
	var isWashCoupon5 = true  //五座洗车券 ，七座洗车卷类型
	/**
	 * The list first handed to the adapter. setCardData appends to it.
	 */
	val cardModels = mutableListOf<QuickPayViewModel>()//卡券支付 卡券集合


	/**
	 * requestPay uses this instance for the wallet password check and for payment, while
	 * payMaintenanceOrder creates its own PayUtil.
	 */
	val playUtil = PayUtil()

	override fun getPageTitle(): CharSequence? {
		return "券卡支付"
	}

	/**
	 * Throws if container is null. The inflated view is also kept in rootView.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		rootView = container!!.inflate(R.layout.fragment_owner_quick_payment_card)
		return rootView
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// initView must come first, because it assigns mAdapter, and initData's network callback
		// writes into mAdapter.
		initView()
		initData()
	}

	/**
	 * Picks the store in one of two ways. Without the isStoreGo argument it queries stores by
	 * area, user location and the Wash platinum type, then takes the first result. With isStoreGo
	 * it uses the storeName and storeID arguments. If the query returns an empty list, the shop
	 * text and storeID are left unchanged.
	 */
	fun initStoreGet() {
		val request = QueryStoreForCRequest()
		request.areaCode = Const.getUSER().areaCode
		request.userLocation = GisPoint(LBSInfo.getInstance().longitude, LBSInfo.getInstance().latitude)
		request.platinumMemberStoreType = QueryStoreForCRequest.PlatinumMemberStoreType.Wash
		val isStoreGo = getBooleanArg("isStoreGo")
		if (!isStoreGo) {
			ExiuNetWorkFactory.getInstance().storeQuery(Page<StoreViewModel>(1, 1), request, null, object : ExiuLoadingCallback<Page<StoreViewModel>>(activity as Activity) {
				override fun onSuccess(model: Page<StoreViewModel>) {
					if (CollectionUtil.isEmpty(model.dataList)) {
						return
					}
					val data = model.dataList[0]
					requireView().findViewById<TextView>(R.id.tv_shop).text = data.name
					storeID = data.storeId
					updateStoreService()
				}
			})
		} else {
			requireView().findViewById<TextView>(R.id.tv_shop).text = getStringArg("storeName")
			storeID = getIntArg("storeID")
			updateStoreService()
		}
	}

	/**
	 * Loads the current storeID's details. A null model is ignored. computePrice runs after
	 * updateService so that it sees any reduction text that setPriceReduced has just written.
	 */
	fun updateStoreService() {
		ExiuNetWorkFactory.getInstance().storeGet(storeID, object : ExiuLoadingCallback<StoreViewModel>(activity as Activity) {
			override fun onSuccess(model: StoreViewModel?) {
				model?.let {
					updateService(it)
					computePrice()
				}
			}
		})
	}

	/**
	 * Builds the card strip, the bus subscription and every click and text listener, and ends with
	 * initPay because that also needs the inflated view.
	 */
	@SuppressLint("CheckResult")
	fun initView() {
		requireView().findViewById<RecyclerView>(R.id.rv_top_cared).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
		requireView().findViewById<RecyclerView>(R.id.rv_top_cared).visibility = View.VISIBLE
		requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
		// The row background differs for general wash cards. The checkbox mirrors item.isChecked,
		// which the tap handler keeps true for at most one item.
		mAdapter = object : BaseQuickAdapter<QuickPayViewModel, BaseViewHolder>(R.layout.activity_owner_quick_payment_item, cardModels) {
			override fun convert(helper: BaseViewHolder, item: QuickPayViewModel) {
				val data = item.userCoupon
				helper.setText(R.id.tv_name, data.name)
						.setText(R.id.tv_price, data.price4Show)
						.setText(R.id.tv_type, data.couponDefine.storeOrAlliOrAllName4Show)
						.setBackgroundRes(R.id.ll_root, if (data.couponDefine.isGeneralWashCard) com.ixradex.R.drawable.car_ticker2_bg else com.ixradex.R.drawable.car_ticket1_bg)
						.setChecked(R.id.cb_selected, item.isChecked)
						.setText(R.id.tv_time, data.expireDate4Show4)
			}
		}
		requireView().findViewById<RecyclerView>(R.id.rv_top_cared).adapter = mAdapter
		// A "STORE_ID" bus event sets the posted store and reloads it. bindToLifecycle ends the
		// subscription with the fragment's lifecycle.
		RxBus.getInstance().toObservable(StoreViewModel::class.java, "STORE_ID")
				.compose(bindToLifecycle())
				.subscribe(StoreSelectSubscriber(this))
		// Tapping the card that is already selected does nothing, so a tap cannot uncheck a card.
		mAdapter.setOnItemClickListener { _, _, position ->
			val item = mAdapter.getItem(position)
			if (this.mPosition == position) {
				return@setOnItemClickListener
			}
			val userCoupon = item!!.userCoupon
			// A general wash card is not tied to a store. The handler drops the store, makes the
			// price editable and hides the service row and the reduction, so the user must pick a
			// store through ll_store_select.
			if (userCoupon.couponDefine.isGeneralWashCard) {
				requireView().findViewById<TextView>(R.id.tv_card_shop_use).text = ""
				storeID = null
				requireView().findViewById<TextView>(R.id.tv_shop).text = ""
				requireView().findViewById<EditText>(R.id.edit_price).isEnabled = true
				requireView().findViewById<LinearLayout>(R.id.ll_service).visibility = View.GONE
				requireView().findViewById<TextView>(R.id.tv_price_reduced).visibility = View.GONE
				requireView().findViewById<TextView>(R.id.tv_desc).text = "您可选择券卡消费"
			} else {
				//没有选择限制
				requireView().findViewById<TextView>(R.id.tv_card_shop_use).text = item.storeName
				requireView().findViewById<LinearLayout>(R.id.ll_card_store_select_use).isEnabled = false
				requireView().findViewById<ImageView>(R.id.iv_store_use_select).visibility = View.GONE
				item.storeId?.apply { storeID = this }
				updateStoreService()
				requireView().findViewById<TextView>(R.id.tv_desc).text = "【${item.storeName}】仅供本店使用"
			}
			this.mPosition = position
			// Keeps the single-selection rule: every other item is unchecked.
			mAdapter.data.forEachIndexed { index, it -> it.isChecked = index == position }
			mAdapter.notifyDataSetChanged()
			// For a general wash card the reduction is now hidden, so the final price equals the
			// price field alone.
			computePrice()
		}
		// Fires on user typing and also on the setText calls in setPriceReduced, updateService and
		// reset, so each of those recomputes the price.
		requireView().findViewById<EditText>(R.id.edit_price).addTextChangedListener(object : ExiuDoubleWatcher(requireView().findViewById<EditText>(R.id.edit_price)) {
			override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
				computePrice()
			}
		})
		//选择门店
		requireView().findViewById<LinearLayout>(R.id.ll_store_select).setOnClickListener {
			// Store picking is allowed only once a card is selected and that card names no store.
			// The list opens on tab 0 for a general wash card and tab 1 otherwise.
			if (this.mPosition != -1) {
				val data = mAdapter.getItem(this.mPosition)
				if (TextUtils.isEmpty(data?.storeName)) {//没有指定门店
					val isWashCard = data?.userCoupon?.couponDefine?.isGeneralWashCard
					go(OwnerPlatinumStoreListFragment::class.java, BundleHelper.getInstance().putInt("OwnerPlatinumStoreListFragmentTabType", if (isWashCard!!) 0 else 1)
							.putBoolean("isSelectStore", true).bundle)
					requireView().findViewById<EditText>(R.id.edit_price).clearFocus()
					CommonUtil.keyBoard(requireView().findViewById<EditText>(R.id.edit_price), false)
				}
			} else {
				ToastUtil.showShortCenter("先选择洗车卡")
			}
		}
		//使用门店
		requireView().findViewById<LinearLayout>(R.id.ll_card_store_select_use).setOnClickListener {
			// Opens the store list on tab 1 with isSelectStore false, but only when the selected
			// card has no storeId.
			val data = mAdapter.getItem(this.mPosition)
			if (data?.storeId == null) {//没有指定门店
				go(OwnerPlatinumStoreListFragment::class.java, BundleHelper.getInstance().putInt("OwnerPlatinumStoreListFragmentTabType", 1).putBoolean("isSelectStore", false).bundle)
				requireView().findViewById<EditText>(R.id.edit_price).clearFocus()
				CommonUtil.keyBoard(requireView().findViewById<EditText>(R.id.edit_price), false)
			}
		}
		initPay()
	}

	/**
	 * Acts only when a card is selected and it is a general wash card. For other cards it changes
	 * nothing.
	 */
	fun updateService(data: StoreViewModel) {
		if (this.mPosition != -1) {
			val item = mAdapter.getItem(this.mPosition)
			val carWashCoupon5 = data.carWashCoupon
			val carWashCoupon7 = data.carWashCoupon7
			val userCoupon = item!!.userCoupon
			val couponDefine = userCoupon.couponDefine
			if (couponDefine.isGeneralWashCard) {
				// A store with neither wash coupon hides the service row and sets the price to
				// "0.00". Through the watcher, computePrice then gets 0, and the next button stays
				// disabled because ll_service is gone.
				if (carWashCoupon5 == null && carWashCoupon7 == null) {
					requireView().findViewById<LinearLayout>(R.id.ll_service).visibility = View.GONE
					requireView().findViewById<TextView>(R.id.tv_price_reduced).visibility = View.GONE
					requireView().findViewById<LinearLayout>(R.id.ll_service).visibility = View.GONE
					requireView().findViewById<EditText>(R.id.edit_price).setText("0.00")
					return
				} else {
					requireView().findViewById<LinearLayout>(R.id.ll_service).visibility = View.VISIBLE
				}
				when {
					// The five-seat coupon wins. It is pre-selected in the first button, and the
					// seven-seat coupon appears as a second button only if the store has one.
					carWashCoupon5 != null -> {
						val price = carWashCoupon5.couponDefine.couponFaceValue4Show
						requireView().findViewById<StateTextView>(R.id.stv_service_one).isSelected = true
						this.isWashCoupon5 = true
						requireView().findViewById<StateTextView>(R.id.stv_service_two).isSelected = false
						requireView().findViewById<StateTextView>(R.id.stv_service_one).visibility = View.VISIBLE
						requireView().findViewById<StateTextView>(R.id.stv_service_two).visibility = View.GONE
						requireView().findViewById<StateTextView>(R.id.stv_service_one).text = "五座洗车 ${price}元"
						setPriceReduced(carWashCoupon5.couponDefine.couponFaceValue, item.userCoupon)
						requireView().findViewById<StateTextView>(R.id.stv_service_one).setOnClickListener {
							requireView().findViewById<StateTextView>(R.id.stv_service_one).isSelected = true
							this.isWashCoupon5 = true
							requireView().findViewById<StateTextView>(R.id.stv_service_two).isSelected = false
							requireView().findViewById<StateTextView>(R.id.stv_service_one).text = "五座洗车 ${price}元"
							setPriceReduced(carWashCoupon5.couponDefine.couponFaceValue, item.userCoupon)
						}
						if (carWashCoupon7 != null) {
							val price7 = carWashCoupon7.couponDefine.couponFaceValue4Show
							requireView().findViewById<StateTextView>(R.id.stv_service_two).visibility = View.VISIBLE
							requireView().findViewById<StateTextView>(R.id.stv_service_two).text = "七座洗车 ${price7}元"
							// Tapping the second button switches isWashCoupon5 to false and
							// applies the seven-seat face value. Each setOnClickListener call
							// replaces the listener left by the previous store.
							requireView().findViewById<StateTextView>(R.id.stv_service_two).setOnClickListener {
								requireView().findViewById<StateTextView>(R.id.stv_service_one).isSelected = false
								this.isWashCoupon5 = false
								requireView().findViewById<StateTextView>(R.id.stv_service_two).isSelected = true
								requireView().findViewById<StateTextView>(R.id.stv_service_two).text = "七座洗车 ${price7}元"
								setPriceReduced(carWashCoupon7.couponDefine.couponFaceValue, item.userCoupon)
							}
						}
					}
					// With only a seven-seat coupon, the first button carries it. The second
					// button is INVISIBLE rather than GONE, so it keeps its layout space.
					carWashCoupon7 != null -> {
						val price7 = carWashCoupon7.couponDefine.couponFaceValue4Show
						requireView().findViewById<StateTextView>(R.id.stv_service_one).visibility = View.VISIBLE
						requireView().findViewById<StateTextView>(R.id.stv_service_two).visibility = View.INVISIBLE
						requireView().findViewById<StateTextView>(R.id.stv_service_one).isSelected = true
						this.isWashCoupon5 = false
						requireView().findViewById<StateTextView>(R.id.stv_service_one).text = "七座洗车 ${price7}元"
						setPriceReduced(carWashCoupon7.couponDefine.couponFaceValue, item.userCoupon)
						requireView().findViewById<StateTextView>(R.id.stv_service_one).setOnClickListener {
							requireView().findViewById<StateTextView>(R.id.stv_service_one).isSelected = true
							requireView().findViewById<StateTextView>(R.id.stv_service_one).text = "七座洗车 ${price7}元"
							setPriceReduced(carWashCoupon7.couponDefine.couponFaceValue, item.userCoupon)
						}
					}
				}
			}
		}
	}

	/**
	 * Locks the price field and shows the reduction. For a general wash card the reduction is
	 * min(face value, card price, consumMaxCount); otherwise it is min(face value, card price).
	 * Example: face 30.0, price4Show "25.00", consumMaxCount 2 gives "- ￥ 2.0", then "￥ 30.0", so
	 * the final price is 28.0.
	 */
	fun setPriceReduced(priceOne: Double, model: UserCouponViewModel) {
		requireView().findViewById<EditText>(R.id.edit_price).isEnabled = false
		requireView().findViewById<TextView>(R.id.tv_price_reduced).visibility = View.VISIBLE
		if (model.couponDefine.isGeneralWashCard) {
			requireView().findViewById<TextView>(R.id.tv_price_reduced).text = "- ￥ ${Math.min(priceOne, Math.min(FormatHelper.parseDouble(model.price4Show), model.couponDefine.consumMaxCount.toDouble()))}"
		} else {
			requireView().findViewById<TextView>(R.id.tv_price_reduced).text = "- ￥ ${Math.min(priceOne, FormatHelper.parseDouble(model.price4Show))}"
		}
		// Written after the reduction text, so the computePrice call fired by the watcher
		// subtracts the new reduction rather than the old one.
		requireView().findViewById<EditText>(R.id.edit_price).setText("￥ ${priceOne}")
	}

	/** 动态计算价格  */
	fun computePrice() {
		// Strips the "￥ " prefix written by setPriceReduced before parsing. For a non-general card
		// with face 30.0 and price 25.00 the reduction is 25.0, so finalPrice becomes 5.0.
		finalPrice = FormatHelper.parseDouble(requireView().findViewById<EditText>(R.id.edit_price).text.toString().replace("￥ ", ""))
		if (requireView().findViewById<TextView>(R.id.tv_price_reduced).visibility == View.VISIBLE) {
			finalPrice -= FormatHelper.parseDouble(requireView().findViewById<TextView>(R.id.tv_price_reduced).text.toString().replace("- ￥ ", ""))
		}

		// The payment section appears only when something is left to pay and a store is set.
		requireView().findViewById<View>(R.id.include_pay).visibility = if (finalPrice > 0 && storeID != null) View.VISIBLE else View.GONE
		// The next button needs a store in every case. With a card selected it also needs the
		// service row visible; without a card it needs a non-empty price.
		requireView().findViewById<StateTextView>(R.id.btn_next).isEnabled = when {
			storeID != null && this.mPosition > -1 -> requireView().findViewById<LinearLayout>(R.id.ll_service).visibility == View.VISIBLE
			storeID != null && this.mPosition == -1 -> !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.edit_price).text)
			else -> false
		}
		requireView().findViewById<TextView>(R.id.tv_final_price).text = "￥" + FormatHelper.formatNotScientific(finalPrice)
	}

	fun initData() {
		// Fetches the user's cards. mPosition is not touched here, and reset clears it separately.
		ExiuNetWorkFactory.getInstance().orderQuickPay(null, object : ExiuNoLoadingCallback<List<QuickPayViewModel>>() {
			override fun onSuccess(result: List<QuickPayViewModel>?) {
				// An empty result shows the no-card message and clears the current adapter data.
				if (CollectionUtil.isEmpty(result)) {
					requireView().findViewById<TextView>(R.id.tv_desc).text = "您暂无券卡"
					mAdapter.setNewData(mutableListOf())
				}
				if (!CollectionUtil.isEmpty(result) && requireView().findViewById<RecyclerView>(R.id.rv_top_cared) != null && requireView().findViewById<TextView>(R.id.tv_desc) != null) {
					requireView().findViewById<RecyclerView>(R.id.rv_top_cared).visibility = View.VISIBLE
					requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
					mAdapter.setNewData(result)
				}
			}
		})
	}

	//卡券支付 加数据
	fun setCardData(result: List<QuickPayViewModel>) {
		cardModels.addAll(result)
	}

	//还原最初状态
	fun reset() {
		// Reloads the cards and returns the form to its first state.
		initData()
		storeID = null
		requireView().findViewById<TextView>(R.id.tv_shop).text = ""
		requireView().findViewById<TextView>(R.id.tv_card_shop_use).text = ""
		requireView().findViewById<EditText>(R.id.edit_price).isEnabled = true
		requireView().findViewById<LinearLayout>(R.id.ll_service).visibility = View.GONE
		requireView().findViewById<TextView>(R.id.tv_price_reduced).visibility = View.GONE
		requireView().findViewById<TextView>(R.id.tv_desc).text = "您可选择券卡消费"
		this.mPosition = -1
		// Clearing the price last fires the watcher after storeID and mPosition are cleared, so
		// computePrice disables the next button.
		requireView().findViewById<EditText>(R.id.edit_price).setText("")
	}

	/** 下一步操作  维修保养下单 */
	private fun initPay() {
		// Hands the payment-method radio group to playUtil.
		playUtil.initView(rootView!!.findViewById<RadioGroup>(com.ixradex.R.id.rg_group))
		// Returns false, so the touch still reaches the views below. It only adds a toast while
		// the next button is disabled.
		requireView().findViewById<View>(R.id.view_btn_next_out).setOnTouchListener { _, _ ->
			if (!requireView().findViewById<StateTextView>(R.id.btn_next).isEnabled) {
				ToastUtil.showShort("您还不能点击")
			}
			false
		}
		requireView().findViewById<StateTextView>(R.id.btn_next).setOnClickListener {
			//门店下单
			requestPay()
		}
	}

	/**
	 * Builds a direct-settle order with a single product, using finalPrice and the price-field
	 * amount as the unit price. The product name is refined when a card is selected.
	 */
	fun requestPay() {
		val subRequest = SubmitOrderRequest()
		subRequest.storeId = storeID
		subRequest.userId = Const.getUSER().userId
		subRequest.finalAmount = finalPrice

		subRequest.isDirectSettle = true
		subRequest.setOrderType(EnumOrderType.ServiceOrProduct)
		val temp = SubmitOrderProductOrCoupon()
		temp.productName = "维修保养"
		temp.productUnitPrice = FormatHelper.parseDouble(requireView().findViewById<EditText>(R.id.edit_price).text.toString().replace("￥ ",""))
		temp.count = 1
		subRequest.productsOrCoupons = listOf(temp)
		if (this.mPosition>-1){
			val item = mAdapter.getItem(this.mPosition)
			val coupon = OrderCouponViewModel.convertFromUserCouponViewModelTwo(item?.userCoupon)
			subRequest.deductionCoupons = listOf(coupon)
			// Removes every "券" character from the card name.
			temp.productName = item!!.userCoupon.name.replace("券","")
			// A store-bound card goes through payMaintenanceOrder and returns, so orderSubmit is
			// skipped. A non-empty deductionOrderType sends the unit price as the amount together
			// with finalPrice. That type is used as the order type only when storeID is -1.
			// Example: storeID 12 uses item.orderType.
			if (!item.userCoupon.couponDefine.isGeneralWashCard){//不是洗车卡
				val isWashCoupon = !TextUtils.isEmpty(item.deductionOrderType)
				val isPayBack =isWashCoupon && storeID != null && storeID == -1
				val price = if (isWashCoupon) temp.productUnitPrice else null
				var finalPrice = if (isWashCoupon) FormatHelper.formatDouble(this.finalPrice) else FormatHelper.formatDouble(temp.productUnitPrice)
				val deductionOrderType = if (isPayBack) item.deductionOrderType else  item.orderType
				payMaintenanceOrder(price,finalPrice,deductionOrderType,item.userCoupon.name,subRequest.deductionCoupons)
				return
			}
			// The coupon count is the reduction cut to an Int and clamped to between 1 and
			// consumMaxCount. Example: "- ￥ 2.0" with a max of 3 gives 2, and "- ￥ 0.5" gives 1.
			if (requireView().findViewById<TextView>(R.id.tv_price_reduced).visibility == View.VISIBLE){
				var count  =FormatHelper.parseDouble(requireView().findViewById<TextView>(R.id.tv_price_reduced).text.toString().replace("- ￥ ","")).toInt()
				count = Math.max(1,Math.min(count,item.userCoupon.couponDefine.consumMaxCount))
				coupon.count = count
			}
			temp.productName = if (this.isWashCoupon5) "五座洗车" else "七座洗车"
		}
		// Without a wallet password the user is sent to set one, and no order is submitted.
		if (!playUtil.paymentApiCheckedWalletPassword()) {
			go(SetPayPwdFragment::class.java)
		} else {
			ExiuNetWorkFactory.getInstance().orderSubmit(subRequest, object : ExiuLoadingCallback<OrderViewModel>(activity as Activity) {
				override fun onSuccess(result: OrderViewModel) {
					// When pay returns false, the order just created is cancelled.
					if (!playUtil.pay(result, this@OwnerQuickPaymentCardFragment)) {
						cancelOrder(result)
					}
				}

			})
		}

	}

	/**
	 * 保养下单
	 */
	private fun payMaintenanceOrder(aprice:Double?, price: Double?, type: String, name: String, deductionCoupons: List<OrderCouponViewModel>) {
		// Sends storeId only when storeID is not -1. That is the same -1 case in which requestPay
		// used deductionOrderType.
		val request = ExiuStoreOrderRequestViewModel()
		if (storeID != -1)
			request.storeId = storeID!!
		request.finalAmount = price!!
		request.amount = aprice
		request.orderType = type
		request.productName = name
		request.deductionCoupons =deductionCoupons
		ExiuNetWorkFactory.getInstance().exiuStoreSubmitExiuStoreMaintenanceOrder(request, object : ExiuLoadingCallback<OrderViewModel>(activity as Activity) {
			override fun onSuccess(result: OrderViewModel) {
				val mPayUtil = PayUtil()
				// The password is checked only for direct-settle results. Without a password the
				// user is sent away, and the order is neither paid nor cancelled here.
				if (result.isDirectSettle && !mPayUtil.paymentApiCheckedWalletPassword()) {
					ToastUtil.showShortCenter("请先设置钱包支付密码")
					go(SetPayPwdFragment::class.java)
					return
				}
				//订单支付
				if (!mPayUtil.pay(result, this@OwnerQuickPaymentCardFragment)) {
					cancelOrder(result)
				}
			}
		})
	}

	/**
	 * Asks the server to cancel the order. The success toast appears only for a true result, and
	 * false or null shows nothing.
	 */
	fun cancelOrder(result: OrderViewModel) {
		//取消
		val request = ProcessOrderRequest()
		request.orderId = result.orderId
		request.businessType = EnumOrderBusinessType.OrderCancel.value
		ExiuNetWorkFactory.getInstance().orderProcess(request, object : ExiuNoLoadingCallback<Boolean>() {
			override fun onSuccess(result: Boolean?) {
				if (result == true) {
					ToastUtil.showShortCenter("取消订单成功")
				}
			}

		})
	}

}
