/*
 * Builds an order confirmation screen for one product read from the shared "CarProduct" value,
 * with a quantity spinner, a consignee address dialog, a list of the user's coupons and a submit
 * button. The fields request, model, useList and totalPrice are shared state: quantity and coupon
 * edits change model or useList, refreshPrice recomputes totalPrice from them and writes count and
 * amount into request, and refreshList queries coupons with that request. Submitting builds a
 * SubmitOrderRequest from the consignee fields, the selected coupons and totalPrice. The returned
 * status then decides between the payment screen and the order detail screen. After a submit,
 * onHiddenChanged pops this screen once it becomes visible again.
 */
package com.ixradex.fragment.owner.store;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.coupon.UserCouponRequestViewModel;
import com.ixradex.model.coupon.UserCouponViewModel;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.order.OrderCouponViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.SubmitOrderProductOrCoupon;
import com.ixradex.model.order.SubmitOrderRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.UIHelper;
import com.socks.library.KLog;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.ExiuNumSpinCtrl;
import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerPayOrderFragment extends BaseFragment {

	/**
	 * Coupon query filter: product, owner and store are set once in onCreateView, while count and
	 * amount are rewritten by every refreshPrice call.
	 */
	private final UserCouponRequestViewModel request = new UserCouponRequestViewModel();
	private ProductViewModel data;
	/**
	 * Rebuilt on each submit so that it holds only model.
	 */
	private List<SubmitOrderProductOrCoupon> products = new ArrayList<>();
	/**
	 * The single order line; its count follows the quantity spinner.
	 */
	private SubmitOrderProductOrCoupon model;
	private LinearLayout pay_store;
	private TextView price, finalPrice;
	private IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
	/**
	 * Set true after a successful submit so that onHiddenChanged pops this screen.
	 */
	private boolean isPayFinished = false;
	/**
	 * After refreshPrice this is the subtotal minus all selected coupon values, and it may be
	 * negative; submit clamps it to 0.
	 */
	private Double totalPrice;
	/**
	 * Coupons currently selected; each one subtracts face value times its use count in
	 * refreshPrice.
	 */
	private List<UserCouponViewModel> useList = new ArrayList<>();
	/**
	 * Consignee values stay null until the address dialog is confirmed, and submit sends them as
	 * they are.
	 */
	private String conName, conSltName, conAddr, conPhone;
	private ListView exiuPullToRefresh;
	private TextView couponcount;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(BaseMainActivity.getActivity(),
				R.layout.dialog_owner_store_pay_order_realgood, null);
		// Every later step reads product, store and price from this stored ProductViewModel.
		data = (ProductViewModel) get("CarProduct");
		pay_store = (LinearLayout) view.findViewById(com.ixradex.R.id.pay_store);
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(data.getStoreName());
		TextView productname = (TextView) view.findViewById(com.ixradex.R.id.productname);
		productname.setText(data.getName());
		exiuPullToRefresh = (ListView) view.findViewById(R.id.listView);
		model = SubmitOrderProductOrCoupon.getModel(data.getProductId());
		// 商品金额
		price = (TextView) view.findViewById(R.id.price);
		// 总计
		finalPrice = (TextView) view.findViewById(com.ixradex.R.id.finalPrice);
		final ExiuNumSpinCtrl count = (ExiuNumSpinCtrl) view.findViewById(R.id.count);
		// Real goods also pass their inventory to the spinner; other product types use the
		// two-argument form.
		if (EnumProductType.RealGoods.equals(data.getProductType())) {
			count.initView(1, false, data.getInventory().intValue());
		} else {
			count.initView(1, false);
		}
		// refreshPrice must run before refreshList, because it writes the new count and amount
		// into request, which the coupon query then sends.
		count.setNumListener(new ExiuNumSpinCtrl.changeNumListener() {
			@Override
			public void getNum(Number num) {
				int productCount = num.intValue();
				model.setCount(productCount);
				refreshPrice();
				refreshList();
			}
		});

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.address);
		final TextView address1 = (TextView) view.findViewById(com.ixradex.R.id.address1);
		final TextView address2 = (TextView) view.findViewById(com.ixradex.R.id.address2);
		// The second address line stays hidden until a consignee has been confirmed.
		address2.setVisibility(View.GONE);
		final ImageView icon = (ImageView) view.findViewById(net.draberex.R.id.icon);

		// Each click builds a fresh dialog, prefilled from the saved consignee values, or from the
		// user's real name, user name and area name when a saved value is empty.
		layout.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(activity, R.style.TRANSDIALOG);
				final View inflate = inflater.inflate(com.ixradex.R.layout.dialog_address_confirm, null);

				TextView confirm = (TextView) inflate.findViewById(R.id.confirm);
				final EditText address = (EditText) inflate.findViewById(R.id.address);
				final TextView city = (TextView) inflate.findViewById(com.ixradex.R.id.city);
				final EditText number = (EditText) inflate.findViewById(com.ixradex.R.id.number);
				final EditText name = (EditText) inflate.findViewById(R.id.name);
				if (TextUtils.isEmpty(conName)) {
					name.setText(Const.getUSER().getRealName());
				} else {
					name.setText(conName);
				}
				if (TextUtils.isEmpty(conPhone)) {
					number.setText(Const.getUSER().getUserName());
				} else {
					number.setText(conPhone);
				}
				if (TextUtils.isEmpty(conAddr)) {
					address.setText("");
				} else {
					address.setText(conAddr);
				}
				if (TextUtils.isEmpty(conSltName)) {
					city.setText(Const.getUSER().getAreaName());
				} else {
					city.setText(conSltName);
				}
				city.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chosen city name is looked up in the local area table, and that
						// area's full name is shown.
						CityPickerActivity.show(activity, city.getText().toString(), new CitySelectListener() {
							@Override
							public void onSelectCity(String cityData) {
								Area item = DBHelper.queryAreaByName(cityData);
								city.setText(item.getFullName());
							}
						}, 4);
					}
				});

				confirm.setBackgroundColor(BaseMainActivity.getMainColor());
				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Fields are checked in the order name, phone, address, and only the first
						// empty one is reported; the city is not checked.
						if (TextUtils.isEmpty(name.getText().toString())) {
							ToastUtil.showShort("收货人不能为空");
						} else if (TextUtils.isEmpty(number.getText().toString())) {
							ToastUtil.showShort("手机号不能为空");
						} else if (TextUtils.isEmpty(address.getText().toString())) {
							ToastUtil.showShort("收货地址不能为空");
						} else {
							// The saved values are trimmed, while the labels below use the
							// untrimmed text.
							conName = name.getText().toString().trim();
							conPhone = number.getText().toString().trim();
							conSltName = city.getText().toString().trim();
							conAddr = address.getText().toString().trim();
							address1.setText(
								name.getText().toString() + "   "
									+ UIHelper.handleUserName(number.getText().toString()));
							address2.setText(city.getText().toString() + address.getText().toString());
							address2.setVisibility(View.VISIBLE);
							icon.setImageResource(R.drawable.mer_edit_icon);
							dialog.dismiss();
						}
					}
				});
				TitleHeader header = (TitleHeader) inflate.findViewById(net.draberex.R.id.header);
				header.setBackgroundColor(BaseMainActivity.getMainColor());
				header.setHeaderClickListener(new Header.HeaderClickImpl() {
					@Override
					public void clickBack() {
						dialog.dismiss();
					}
				});
				dialog.setContentView(inflate);
				dialog.show();
			}
		});

		couponcount = (TextView) view.findViewById(com.ixradex.R.id.couponcount);

		// This filter is set once; the refreshPrice call that follows fills in count and amount,
		// so it must come before the first refreshList.
		request.setProductId(data.getProductId());
		request.setOwnerUserId(Const.getUSER().getUserId());
		request.setFitStoreId(data.getStoreId());
		request.setContainExpiration(false);
		refreshPrice();// 刷新价格显示
		refreshList();

		final CheckBox box = (CheckBox) view.findViewById(R.id.check);
		view.findViewById(com.ixradex.R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or non-positive spinner value stops the submit before any request is
				// built.
				if (count.getInputValue() == null || count.getInputValue().intValue() < 1) {
					ToastUtil.showShort("商品数量不能小于1");
					return;
				}
				final SubmitOrderRequest subRequest = new SubmitOrderRequest();
				subRequest.setConsigneeAdd(conAddr);
				subRequest.setConsigneeContact(conName);
				subRequest.setConsigneePhone(conPhone);
				subRequest.setConsigneeSltAreaName(conSltName);
				subRequest.setStoreId(data.getStoreId());

				List<OrderCouponViewModel> coupons = new ArrayList<>();
				for (UserCouponViewModel c : useList) {
					coupons.add(OrderCouponViewModel.convertFromUserCouponViewModel(c));
				}
				subRequest.setDeductionCoupons(coupons);
				// Clearing first keeps repeated taps from adding the same line twice.
				products.clear();
				products.add(model);
				subRequest.setProductsOrCoupons(products);
				subRequest.setUserId(Const.getUSER().getUserId());
				// Coupons can push totalPrice below zero, for example a subtotal of 30 with a
				// coupon worth 50 gives -20, which is sent as 0.
				subRequest.setFinalAmount(Math.max(0.0, totalPrice));
				if (box.isChecked()) {
					subRequest.setDirectSettle(true);
				} else {
					subRequest.setDirectSettle(false);
				}
				subRequest.setOrderType(EnumOrderType.ServiceOrProduct);
				instance.orderSubmit(subRequest, new ExiuCallBack<OrderViewModel>() {
					@Override
					public void onSuccess(final OrderViewModel result) {
						// Set before navigating, so that this screen pops itself when it is shown
						// again.
						isPayFinished = true;
						// An order awaiting payment stores an OrderPaymentViewModel and registers
						// a listener that opens the order detail once payment ends, whatever its
						// outcome, then opens the payment screen; any other status goes straight
						// to the detail.
						if (EnumOrderStatus.Waiting_Buyer_ToPay.equals(result.getStatus())) {// 待支付
							OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel(
									result.getOrderId(),
									TradeType.ServiceOrder);
							put("OrderPaymentViewModel", orderPaymentViewModel);
							OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
								@Override
								public void onPayFinished(Boolean successful) {
									put("orderId", result.getOrderId());
									launch(true, OwnerUserOrderDetailFragment.class);
								}
							});
							launch(true, OwnerPaymentFragment.class);
						} else {// 不需要支付
							put("orderId", result.getOrderId());
							launch(true, OwnerUserOrderDetailFragment.class);
						}
					}
				});
			}
		});
		return view;
	}

	@SuppressLint("InflateParams")
	private void refreshList() {
		Page<UserCouponViewModel> page = new Page<>(1, 99999);
		ExiuNetWorkFactory.getInstance().couponGetUserCoupons(page, request, new ExiuCallBack<Page<UserCouponViewModel>>() {
			@Override
			public void onFailure() {
				super.onFailure();
				// On failure only the count label changes; useList and the shown list keep their
				// previous state.
				couponcount.setText("0类券可用");
			}

			@Override
			public void onSuccess(Page<UserCouponViewModel> result) {
				if (result != null) {
					// The label shows the server's record count, not the size of the returned
					// list.
					couponcount.setText(String.valueOf(result.getRecordCount() + "类券可用"));
					final List<UserCouponViewModel> dataList = result.getDataList();
					// An empty result clears earlier selections and the shown list.
					if (CollectionUtil.isEmpty(dataList)) {
						useList.clear();
						refreshPrice();
						exiuPullToRefresh.setAdapter(null);
						return;
					}
					// Selections are rebuilt from the server defaults on every refresh, so coupons
					// chosen by hand are dropped whenever the quantity changes.
					useList.clear();
					for (UserCouponViewModel usercouponviewmodel : dataList) {
						if (usercouponviewmodel.isDefaultSelected()) {
							useList.add(usercouponviewmodel);
							usercouponviewmodel.setUseCount(usercouponviewmodel.getAvailiableCount());
						}
					}
					refreshPrice();
					exiuPullToRefresh.setAdapter(new BaseAdapter() {
						@Override
						public int getCount() {
							return dataList.size();
						}

						@Override
						public Object getItem(int position) {
							return dataList.get(position);
						}

						@Override
						public long getItemId(int position) {
							return position;
						}

						@SuppressWarnings("boxing")
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							// Each row is inflated anew and convertView is unused, so every
							// returned row gets its own listeners.
							View inflate = LayoutInflater.from(activity).inflate(
									R.layout.fragment_owner_pay_store_item2, null);
							LinearLayout root = (LinearLayout) inflate.findViewById(net.draberex.R.id.root);
							LinearLayout layout = (LinearLayout) inflate.findViewById(R.id.layout);
							final CheckBox checkbox = (CheckBox) inflate.findViewById(R.id.checkbox);
							TextView unit = (TextView) inflate.findViewById(R.id.unit);
							final EditText usecouponcount = (EditText) inflate.findViewById(R.id.usecouponcount);
							TextView desc = (TextView) inflate.findViewById(com.ixradex.R.id.desc);
							TextView detail = (TextView) inflate.findViewById(com.ixradex.R.id.detail);
							TextView name = (TextView) inflate.findViewById(com.ixradex.R.id.name);
							final UserCouponViewModel data = dataList.get(position);
							name.setText(data.getCouponFullName());
							// Cash coupons show a money unit and a deductible amount; other
							// coupons show a sheet unit and a use count.
							if (data.isCashCoupon()) {
								unit.setText(getString(com.ixradex.R.string.mark_yuan));
								desc.setText("可抵扣");
							} else {
								unit.setText(getString(com.ixradex.R.string.mark_zhang));
								desc.setText("使用张数");
							}
							detail.setText(data.getDetail());
							final int avaiableCout = data.getAvaiableCout();
							// This text is set before the watcher is added, so it does not trigger
							// the watcher.
							usecouponcount.setText("" + data.getUseCount());

							// Each edit parses the text, and empty or unparsable text counts as 0.
							// A value above the cap is replaced by the cap, which fires this
							// watcher again and stores that value. For example, with a cap of 3,
							// typing 5 shows a toast, sets the text to 3, and the second call
							// stores 3 and refreshes the price.
							usecouponcount.addTextChangedListener(new TextWatcher() {
								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									int value = 0;
									try {
										value = Integer.parseInt(usecouponcount.getText().toString().trim());
									} catch (Exception e) {
										e.printStackTrace();
									}
									KLog.e(value);
									if (value > avaiableCout) {
										ToastUtil.showShort("券卡数量不能超过 " + avaiableCout);
										usecouponcount.setText("" + avaiableCout);
									} else {
										data.setUseCount(value);
										refreshPrice();
									}
								}

								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								@Override
								public void afterTextChanged(Editable s) {
								}
							});

							// Coupons with a fixed count lose focus and their background. Editable
							// ones get focus and the number background, and rewriting their text
							// here runs the watcher above, which refreshes the price.
							if (!data.isAllowChangeCount()) {
								usecouponcount.setFocusable(false);
								usecouponcount.setFocusableInTouchMode(false);
								usecouponcount.setBackgroundDrawable(null);
							} else {
								usecouponcount.setFocusableInTouchMode(true);
								usecouponcount.setFocusable(true);
								usecouponcount.requestFocus();
								usecouponcount
										.setBackgroundDrawable(UIUtils.getResources().getDrawable(R.drawable.number_bg1));
								usecouponcount.setText("" + data.getUseCount());
							}
							// The checked state is set before the listener is attached, so this
							// does not trigger the listener.
							if (useList.contains(data)) {
								checkbox.setChecked(true);
							} else {
								checkbox.setChecked(false);
							}
							checkbox.setOnCheckedChangeListener(
									getCouponCheckedChange(checkbox, data, usecouponcount));
							root.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showDialog(data);
								}
							});
							return inflate;
						}
					});
				} else {
					onFailure();
				}
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && isPayFinished) {
			popStack();
		}
	}

	/**
	 * The subtotal is unit price times count, rounded and stored in request; each selected coupon
	 * then subtracts face value times use count. For example, 12.5 × 3 = 37.5, and one coupon with
	 * face value 10 used twice leaves 17.5.
	 */
	private void refreshPrice() {
		request.setProductCount(model.getCount());
		totalPrice = data.getPrice() * model.getCount();
		totalPrice = FormatHelper.round(totalPrice);
		request.setAmount(totalPrice);
		price.setText("" + totalPrice);
		for (UserCouponViewModel orderCouponViewModel : useList) {
			totalPrice = totalPrice - orderCouponViewModel.getCouponDefine().getCouponFaceValue()
					* orderCouponViewModel.getUseCount();
		}

		// A negative total shows as zero but stays negative in totalPrice, unformatted; the
		// payment section is hidden for any total of zero or below.
		if (totalPrice < 0) {
			finalPrice.setText("￥ 0 元");
		} else {
			totalPrice = FormatHelper.formatDouble(totalPrice);
			finalPrice.setText("￥ " + totalPrice + " 元");
		}

		if (totalPrice <= 0) {
			pay_store.setVisibility(View.GONE);
		} else {
			pay_store.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("InflateParams")
	protected void showDialog(UserCouponViewModel object) {
		Dialog dialog = new Dialog(activity, net.draberex.R.style.TRANSDIALOG_flating);
		View view = View.inflate(getContext(), R.layout.dialog_coupon_detail, null);

		((TextView) view.findViewById(com.ixradex.R.id.date)).setText(object.getExpireDate());
		((TextView) view.findViewById(com.ixradex.R.id.desc)).setText(object.getCouponDefine().getCouponDesc());
		((TextView) view.findViewById(com.ixradex.R.id.count)).setText(object.getAvaiableCout4Show());

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Returns a listener bound to one row's checkbox, coupon and count field.
	 */
	private CompoundButton.OnCheckedChangeListener getCouponCheckedChange(final CheckBox box,
			final UserCouponViewModel model, final EditText usecouponcount) {
		return new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Changes on a checkbox that is not currently shown are ignored entirely,
				// including the price refresh.
				if (buttonView.isShown()) {
					if (isChecked) {
						// Selecting is refused once totalPrice is zero or below. The uncheck below
						// re-enters this listener with isChecked false, which removes the coupon
						// if present, sets its count to 0 and refreshes the price.
						if (totalPrice <= 0.0) {
							ToastUtil.showShort(getActivity().getString(R.string.noNeedUseCoupon));
							box.setChecked(false);
							return;
						}
						useList.add(model);
						if (!model.isAllowChangeCount()) {
							// Setting the text fires the row's watcher, which stores the count and
							// refreshes the price before the final refresh below.
							usecouponcount.setText("" + model.getAvailiableCount());
							usecouponcount.setFocusable(false);
							usecouponcount.setFocusableInTouchMode(false);
							usecouponcount.setBackgroundDrawable(null);
						} else {
							usecouponcount.setFocusableInTouchMode(true);
							usecouponcount.setFocusable(true);
							usecouponcount.requestFocus();
							usecouponcount
									.setBackgroundDrawable(UIUtils.getResources().getDrawable(R.drawable.number_bg1));
							usecouponcount.setText("" + model.getAvailiableCount());
						}
					} else {
						useList.remove(model);
						// The text 0 fires the row's watcher, which stores a use count of 0 for
						// this coupon.
						usecouponcount.setText("0");
						usecouponcount.setFocusable(false);
						usecouponcount.setFocusableInTouchMode(false);
						usecouponcount.setBackgroundDrawable(null);
					}
					refreshPrice();// 刷新价格显示
				}
			}
		};
	}
}
