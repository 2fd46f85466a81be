/*
 * Runs the owner's rental confirmation flow when its view is clicked. It opens a dialog whose
 * start and end date controls come from the matched publish or from the model, and fetches the
 * cost list. It recomputes the total whenever a date or the deposit checkbox changes. On confirm
 * it checks the input, submits a rental order and opens the order details. Fields set in onClick
 * (the date controls, the checkbox, the total label) are shared with getCountPrice. costLoaded
 * gates submission until the cost list arrives, and oilFeeCalMethod is set by the fee-method
 * sub-dialog and read when the order is built.
 */
package com.ixradex.fragment.owner.rent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ErrorInfo;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.OwnerDateTimeCtrl;
import com.ixradex.component.OwnerDateTimeCtrl.OnChangeTextListener;
import com.ixradex.component.route.ExiuSelectLocationCtlr;
import net.draberex.component.utils.DateUtil;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.enums.EnumChargingRuleType;
import com.ixradex.model.enums.EnumOilFeeCalMethod;
import com.ixradex.model.rentalcar.RentalCarCostRequest;
import com.ixradex.model.rentalcar.RentalCarCostViewModel;
import com.ixradex.model.rentalcar.RentalCarPublishViewModel;
import com.ixradex.model.rentalcar.SubmitRentalCarOrderRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.CommonUtil;
import net.draberex.components.utils.ScreenUtil;
import com.ixradex.util.TimeUtils;
import com.ixradex.util.ToastUtil;

class MyOnclickListener implements OnClickListener {

	private RentalCarPublishViewModel modelData;
	private IExiuNetWork instanceNet;
	private TextView feecal;
	/**
	 * Told false as soon as an order submission starts, and true one second after a successful
	 * submission opens the order details.
	 */
	private DialogLaunchLintener lintener;
	private boolean isServiceProvider;

	public static interface DialogLaunchLintener {
		public void isLaunch(boolean isLaunch);
	}

	/**
	 * When set and its start and end dates are both present and differ, these dates seed the
	 * dialog instead of modelData's.
	 */
	private RentalCarPublishViewModel matchData;
	private BaseFragment fragment;

	public void setMatchModel(RentalCarPublishViewModel ownerPublishDetail) {

		this.matchData = ownerPublishDetail;
	}

	/**
	 * isServiceProvider is unboxed when assigned, so a null Boolean throws a NullPointerException.
	 * For service providers, a rental-car price evaluation is requested and its spend price
	 * becomes modelData's quote price.
	 */
	public MyOnclickListener(RentalCarPublishViewModel model, Boolean isServiceProvider,
			BaseFragment fragment) {

		this.modelData = model;
		this.fragment = fragment;
		this.isServiceProvider = isServiceProvider;
		if (isServiceProvider) {
			EvaluatePriceRequest request = new EvaluatePriceRequest();
			request.setChargingRuleType(EnumChargingRuleType.RentalCar);
			ExiuNetWorkFactory.getInstance().getEvaluatePriceChargingRule(request,
					new ExiuCallBack<RouteMatrixResponse>() {
						@Override
						public void onSuccess(RouteMatrixResponse result) {
							// The reply arrives asynchronously. The quote label is written only
							// when the dialog opens, but getCountPrice re-reads the quote price on
							// each recalculation.
							modelData.setQuotePrice(result.getSpendPrice());
						}
					});
		}
	}

	@Override
	public void onClick(View v) {

		// costLoaded is reset on every open, so confirm stays blocked until this dialog's own cost
		// request succeeds.
		instanceNet = ExiuNetWorkFactory.getInstance();
		costLoaded = false;
		final Dialog dialog = new Dialog(fragment.getActivity(), R.style.TRANSDIALOG);
		EvaluatePriceRequest ch = new EvaluatePriceRequest();
		ch.setChargingRuleType(EnumChargingRuleType.CarPool);
		View view = View.inflate(fragment.getActivity(), R.layout.owner_rental_match_cofirm, null);
		timestart = (OwnerDateTimeCtrl) view.findViewById(R.id.timestart);
		timeend = (OwnerDateTimeCtrl) view.findViewById(R.id.timeend);
		// Falls back to modelData's dates when matchData is absent, lacks a date, or has equal
		// start and end dates.
		if (matchData != null && matchData.getRentalStartDate() != null
				&& (matchData.getRentalEndDate() != null)
				&& (!matchData.getRentalEndDate().equals(matchData.getRentalStartDate()))) {
			timestart.initView(replace(matchData.getRentalStartDate()), 4, view);
			timeend.initView(replace(matchData.getRentalEndDate()), 4, view);
		} else {
			timestart.initView(replace(modelData.getRentalStartDate()), 4, view);
			timeend.initView(replace(modelData.getRentalEndDate()), 4, view);

		}
		// Both controls share one listener, so editing either date recomputes the total.
		timestart.setOnChangeTextListener(changeText);

		timeend.setOnChangeTextListener(changeText);

		this.feecal = (TextView) view.findViewById(R.id.oilFeeCalMethod);
		ExiuSelectLocationCtlr handOver = (ExiuSelectLocationCtlr) view.findViewById(R.id.hand_over_place);
		handOver.setTextSize(13);
		if (modelData != null && modelData.getHandOverPlace() != null) {
			handOver.setText(modelData.getHandOverPlace().getAddress());
			handOver.setInputValue(modelData.getHandOverPlace());
		}
		TextView quote = (TextView) view.findViewById(R.id.quote);
		// With no quote price the label shows a bare "0" with no per-day suffix.
		quote.setText(modelData.getQuotePrice() == null ? "0" : modelData.getQuotePrice() + "/天");
		final TextView insurance = (TextView) view.findViewById(R.id.insurance);
		final TextView deposit = (TextView) view.findViewById(R.id.deposit);
		final TextView abatement = (TextView) view.findViewById(R.id.abatement);
		count = (TextView) view.findViewById(R.id.count);
		// On a non-null result, stores the three cost figures, fills their labels, recomputes the
		// total with the current checkbox state, and only then marks costs as loaded.
		instanceNet.rentalCarGetCostList(new RentalCarCostRequest(), new ExiuCallBack<RentalCarCostViewModel>() {
			@Override
			public void onSuccess(RentalCarCostViewModel result) {
				if (result != null) {
					excludingInsurancePrice = result.getExcludingInsurancePrice();
					insurancePrice = result.getInsurancePrice();
					depositAmount = result.getDepositAmount();
					insurance.setText("￥" + insurancePrice + "/天");
					abatement.setText("￥" + depositAmount);
					deposit.setText("￥" + excludingInsurancePrice + "/天");
					// Example: checked, excluding-insurance 20, insurance 30, quote 100, 3 days
					// and deposit 500 gives (20+30+100)*3+500 = 950.
					getCountPrice(isDeposit.isChecked());
					costLoaded = true;
				}
			}
		});
		isDeposit = (CheckBox) view.findViewById(R.id.is_deposit);
		isDeposit.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				getCountPrice(isChecked);
			}

		});

		final View deposit_desc = view.findViewById(R.id.deposit_desc);
		// findViewById returns the view itself when its own id matches, so the listener attaches
		// to deposit_desc.
		deposit_desc.findViewById(R.id.deposit_desc).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDepositDescDiolog(deposit_desc);
			}

		});
		feecal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showFeeCalDialog();

			}
		});

		// Cancelling clears the stored total so a stale amount is not carried into the next open.
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				countPrice = 0;
			}
		});
		final Button confirm = (Button) view.findViewById(R.id.confirm);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: start date, end date, end after start, then costs loaded.
				// The first failure shows a toast and stops.
				if (TextUtils.isEmpty(timestart.getInputValue())) {
					ToastUtil.showToast(fragment.getActivity(), "请选择开始时间！");
					return;
				} else if (TextUtils.isEmpty(timeend.getInputValue())) {
					ToastUtil.showToast(fragment.getActivity(), "请选择结束时间！");
					return;
				} else if (!(TimeUtils.timeComparison(timestart.getInputValue(), timeend.getInputValue()))) {
					ToastUtil.showToast(fragment.getActivity(), "结束时间要大于开始时间！");
					return;
				}
				if (!costLoaded) {
					ToastUtil.showToast(fragment.getActivity(), "费用信息加载中，请稍候！");
					return;
				}
				// Confirm stays disabled while the request is in flight. Both the success and
				// failure callbacks re-enable it.
				confirm.setClickable(false);
				if (lintener != null) {
					lintener.isLaunch(false);
				}
				SubmitRentalCarOrderRequest order = new SubmitRentalCarOrderRequest();
				order.setIsServiceProviderRequest(isServiceProvider);
				order.setRequestUserId(Const.USER.getUserId());
				order.setRentalCarPublishId(modelData.getRentalCarPublishId());
				order.setQuotePrice(modelData.getQuotePrice() == null ? 0 : modelData.getQuotePrice());
				order.setHandOverPlace(modelData.getHandOverPlace());
				order.setRentalStartDate(timestart.getInputValue());
				order.setRentalEndDate(timeend.getInputValue());
				order.setFinalAmount(countPrice);
				order.setContainExcludingInsurance(isDeposit.isChecked());
				// oilFeeCalMethod defaults to false, so SameVolume is sent unless the sub-dialog
				// switched it to Mileage.
				if (oilFeeCalMethod) {
					order.setOilFeeCalMethod(EnumOilFeeCalMethod.Mileage);
				} else {
					order.setOilFeeCalMethod(EnumOilFeeCalMethod.SameVolume);
				}
				instanceNet.rentalCarSubmitOrder(order, new ExiuCallBack<Integer>() {
					@Override
					public void onSuccess(Integer result) {
						// The total is cleared before the null check. A null order id leaves the
						// dialog open with no navigation.
						confirm.setClickable(true);
						countPrice = 0;
						if (result == null) {
							return;
						}
						if (isServiceProvider) {
							// The type value differs by role: 6 for a service provider, 5
							// otherwise. The details fragment also gets mTab 1 and the new order
							// id.
							fragment.put("type", 6);
						} else {
							fragment.put("type", 5);
						}
						fragment.put("mTab", 1);
						fragment.put("orderId", result);
						fragment.launch(true, RentalCarOrderDetailsFragment.class);
						dialog.dismiss();
						// new Handler() binds to the looper of the thread running this callback.
						// The listener hears true one second after the dialog is dismissed.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if (lintener != null) {
									lintener.isLaunch(true);
								}
							}
						}, 1000);
					}

					@Override
					public void onFailure(ErrorInfo errorInfo) {
						super.onFailure(errorInfo);
						confirm.setClickable(true);
					}
				});

			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	public void setDialogLaunchLintener(DialogLaunchLintener lintener) {
		this.lintener = lintener;

	}

	/**
	 * Shows a focusable popup with the deposit text. Its x is the anchor's screen x minus 173dp,
	 * and its y is the anchor's screen y plus 30 pixels.
	 */
	protected void showDepositDescDiolog(View v) {
		TextView textView = new TextView(BaseActivity.getActivity());
		textView.setText("不计免赔：保险事故发生后，按照对应投保的险种规定的免赔率计算的、应当由被保险人自行承担的免赔金额部分，保险公司负责赔偿 ");
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundResource(R.drawable.deposit_bg);
		textView.setWidth(ScreenUtil.dp2px(BaseActivity.getActivity(), 100));
		int padding = ScreenUtil.dp2px(BaseActivity.getActivity(), 10);
		textView.setPadding(padding, padding, padding, padding);
		PopupWindow popupWindow = new PopupWindow(textView, ScreenUtil.dp2px(BaseActivity.getActivity(), 200),
				LayoutParams.WRAP_CONTENT, true);
		// PopupWindow needs a background drawable so that outside touches can dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] -
				ScreenUtil.dp2px(BaseActivity.getActivity(), 173), location[1] + 30);

	}

	/**
	 * Both radio buttons mirror oilFeeCalMethod when the dialog opens. Any check change dismisses
	 * the dialog, and the dismiss listener then rewrites the fee-method label from the flag.
	 */
	private void showFeeCalDialog() {
		final Dialog dialog = new Dialog(fragment.getActivity(), R.style.Transparent);

		View dialogView = View.inflate(fragment.getActivity(), R.layout.dialog_oilfeecal_method, null);
		ExiuViewHeader1 header = (ExiuViewHeader1) dialogView.findViewById(R.id.topbar);
		header.initView("确认支付", 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, BaseActivity.getMainColor());

		final RadioButton mileage = (RadioButton) dialogView.findViewById(R.id.mileage);
		final RadioButton sameVolume = (RadioButton) dialogView.findViewById(R.id.samevolume);
		sameVolume.setChecked(!oilFeeCalMethod);
		mileage.setChecked(oilFeeCalMethod);
		// The flag is set through the partner's listener. Tapping mileage calls
		// sameVolume.setChecked(false), whose listener sets oilFeeCalMethod to true before both
		// listeners dismiss.
		mileage.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sameVolume.setChecked(false);
				} else {
					sameVolume.setChecked(true);
					oilFeeCalMethod = false;

				}
				dialog.dismiss();
			}
		});
		// Mirrors the mileage listener. Tapping sameVolume unchecks mileage, and mileage's
		// listener then clears oilFeeCalMethod.
		sameVolume.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mileage.setChecked(false);

				} else {
					mileage.setChecked(true);
					oilFeeCalMethod = true;
				}

				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dia) {
				if (oilFeeCalMethod) {
					feecal.setText("按行驶里程计算");
				} else {
					feecal.setText("原油位返还(推荐)");
				}
			}
		});
		dialog.setContentView(dialogView);
		dialog.show();
	}

	private OwnerDateTimeCtrl timestart, timeend;
	private boolean oilFeeCalMethod;
	private CheckBox isDeposit;
	/**
	 * rentalDays persists between calls and starts at 0, so a recalculation without both dates
	 * reuses the last computed day count.
	 */
	private double excludingInsurancePrice, insurancePrice, depositAmount, rentalDays;;
	private TextView count;
	private double countPrice;
	private boolean costLoaded;

	/**
	 * Total = ((excluding-insurance if checked, else 0) + insurance + quote, or 0 if there is
	 * none) * rentalDays + deposit. It is stored in countPrice, which the submitted order reads,
	 * and is shown in count to two decimals. Callers rely on that field and label, not on the
	 * returned value.
	 */
	public Double getCountPrice(boolean isChecked) {
		double quote = 0;
		// When either date is empty, a toast asks for both times but the total is still computed
		// from the previous rentalDays.
		if (!TextUtils.isEmpty(timestart.getInputValue()) && !TextUtils.isEmpty(timeend.getInputValue())) {
			rentalDays = TimeUtils.formatDuring(DateUtil.parseDate(timestart.getInputValue(), TimeUtils.PATTERN),
					DateUtil.parseDate(timeend.getInputValue(), TimeUtils.PATTERN));
		} else {
			ToastUtil.showToast(fragment.getActivity(), "请设置取车与还车时间");
		}
		countPrice = ((isChecked ? excludingInsurancePrice : 0) + insurancePrice
				+ (modelData.getQuotePrice() != null ? modelData.getQuotePrice() : quote)) * rentalDays
				+ depositAmount;
		count.setText("￥" + CommonUtil.doubleTwoSmall(countPrice));
		return null;
	}

	/**
	 * Converts hyphen-separated dates to slash-separated ones for the date controls, e.g.
	 * "yyyy-MM-dd" becomes "yyyy/MM/dd". Null or empty input yields an empty string, and substring
	 * over the full length leaves the text unchanged.
	 */
	private String replace(String time) {
		String timeString = "";
		if (!TextUtils.isEmpty(time)) {
			time = time.replace("-", "/");
			timeString = time.substring(0, time.length());
		}
		return timeString;

	}

	/**
	 * Shared by both date controls. It reads isDeposit, which onClick assigns before the dialog is
	 * shown, so any date edit recomputes the total with the current checkbox state.
	 */
	private OnChangeTextListener changeText = new OnChangeTextListener() {

		@Override
		public void change(View p) {
			getCountPrice(isDeposit.isChecked());
		}
	};
}
