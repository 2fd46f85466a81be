/*
 * Runs a pay-at-store screen where a car owner enters an amount, applies one coupon and submits an
 * order. The amount typed in the dialog from show() goes into the price field. refreshPrice()
 * turns that price minus the selected coupon value into totalPrice and also stores the gross
 * amount in request. refreshList() uses that request to fetch the matching coupon and decide
 * whether it is preselected. The sure button then builds the order from price, useList and
 * totalPrice. After submission, returning to this fragment pops it.
 */
package com.ixradex.fragment.owner.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.coupon.UserCouponRequestViewModel;
import com.ixradex.model.coupon.UserCouponViewModel;
import com.ixradex.model.enums.EnumCouponScopeType;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.order.OrderCouponViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.SubmitOrderProductOrCoupon;
import com.ixradex.model.order.SubmitOrderRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.FormatHelper;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerPayCouponFragment extends BaseFragment {

    /**
     * Query for the coupon lookup in refreshList(). Owner, store, account and the no-expired flag
     * are set once in onCreateView, while the amount is rewritten by every refreshPrice().
     */
    private final UserCouponRequestViewModel request = new UserCouponRequestViewModel();
    private TextView finalPrice;
    private TextView price;
    private StoreViewModel model;
    private LinearLayout pay_store;
    private UserCouponViewModel couponViewModel;
    /**
     * Coupons currently deducted from the price. This holds at most the one coupon this screen
     * shows, and it feeds both the price total and the order's deduction list.
     */
    private List<UserCouponViewModel> useList = new ArrayList<UserCouponViewModel>();
    private CheckBox checkbox;
    private EditText usecouponcount;
    /**
     * Reused product list for the order: it is cleared and refilled with a single entry on each
     * submit.
     */
    private List<SubmitOrderProductOrCoupon> products = new ArrayList<SubmitOrderProductOrCoupon>();
    private IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
    /**
     * Amount left to pay after deductions. It can go negative, and only the display and the
     * submitted final amount are clamped to zero.
     */
    private Double totalPrice;
    /**
     * Set once an order is accepted, so that onHiddenChanged closes this screen when the user
     * comes back from payment or order detail.
     */
    private boolean isPayFinished = false;
    /**
     * 可用数量
     */
    private int avaiableCout = 1;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(BaseMainActivity.getActivity(), R.layout.dialog_owner_store_pay_coupon, null);
        // The coupon and store are handed over through the shared get/put storage under these
        // keys, so the launching screen must put them first.
        Object object = get("Coupon");
        Object mmodel = get(Keys.StoreDetailModel);
        model = (StoreViewModel) mmodel;
        couponViewModel = (UserCouponViewModel) object;
        // A store-scope coupon can only be used at its own store, so a store model built from the
        // coupon's fit store replaces the one passed in.
        if (EnumCouponScopeType.Store.equals(couponViewModel.getCouponDefine().getCouponScopeType()))
        {
            model = new StoreViewModel();
            model.setStoreId(couponViewModel.getFitStoreId());
            model.setName(couponViewModel.getFitStoreName());
        }
        pay_store = (LinearLayout) inflate.findViewById(R.id.pay_store);
        ((TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.name)).setText(model.getName());
        finalPrice = (TextView) inflate.findViewById(R.id.finalPrice);
        final EditText productname = (EditText) inflate.findViewById(R.id.productname);
        price = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.price);
        productname.setText(couponViewModel.getOrderProductName());

        // Both branches show the face value as the starting amount; only for non-cash coupons is
        // the product name locked.
        if (!couponViewModel.isCashCoupon()) {
            productname.setEnabled(false);
            price.setText("" + couponViewModel.getCouponDefine().getCouponFaceValue());
        } else {
            price.setText("" + couponViewModel.getCouponDefine().getCouponFaceValue());
        }
        request.setOwnerUserId(Const.getUSER().getUserId());
        request.setFitStoreId(model.getStoreId());
        request.setContainExpiration(false);
        request.setCouponAccountId(couponViewModel.getCouponAccountId());
        price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                show(inflater);

            }
        });
        // With no recommended amount the coupon is looked up right away. Otherwise the amount
        // dialog opens first, and its dismiss listener runs the same refreshPrice/refreshList
        // pair.
        if (couponViewModel.getRecommandOrderAmount()==null)
        {
            refreshPrice();
            refreshList();
        }else
        {
            // 说明需要确认最终的消费金额
            show(inflater);
        }
        LinearLayout v = (LinearLayout) inflate.findViewById(R.id.item);
        View itemView = inflater.inflate(R.layout.fragment_owner_pay_store_item2, v);
        itemView.findViewById(net.draberex.R.id.root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹出详细领券的界面
                showDialog(couponViewModel);
            }
        });
        TextView name = (TextView) itemView.findViewById(com.ixradex.exiucarowner.R.id.name);
        name.setText(couponViewModel.getCouponFullName());
        TextView detail = (TextView) itemView.findViewById(com.ixradex.exiucarowner.R.id.detail);
        detail.setText(couponViewModel.getDetail());
        usecouponcount = (EditText) itemView.findViewById(R.id.usecouponcount);
        TextView unit = (TextView) itemView.findViewById(R.id.unit);
        usecouponcount.setText("1");
        usecouponcount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text that does not parse, such as an empty field, counts as zero coupons.
                int data = 0;
                String string = usecouponcount.getText().toString().trim();
                try {
                    data = Integer.parseInt(string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KLog.e(data);
                // Resetting the text to the cap runs this watcher again with a valid value, which
                // then stores the count and reprices. For example, typing 5 with 3 available shows
                // a toast and leaves 3.
                if (data > avaiableCout) {
                    ToastUtil.showShort("券卡数量不能超过 " + avaiableCout);
                    usecouponcount.setText("" + avaiableCout);
                } else {
                    couponViewModel.setUseCount(data);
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
        TextView desc = (TextView) itemView.findViewById(com.ixradex.exiucarowner.R.id.desc);
        if (couponViewModel.isCashCoupon()) {
            unit.setText(getString(R.string.mark_yuan));
            desc.setText("可抵扣");

        } else {
            unit.setText(getString(R.string.mark_zhang));
            desc.setText("使用张数");
        }

        checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        final CheckBox box = (CheckBox) inflate.findViewById(com.ixradex.exiucarowner.R.id.check);

        inflate.findViewById(com.ixradex.exiucarowner.R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (couponViewModel.getCouponDefine().isGeneralWashCard()) {
                    ToastUtil.showShortCenter("请到特惠洗车页面使用");
                } else {
                    // 支付部分
                    double aDouble = Double.parseDouble(TextUtils.isEmpty(price.getText().toString()) ? "0" : price.getText().toString());


                    if (aDouble <= 0) {
                        ToastUtil.showShort("请输入正确的金额");
                        return;
                    }
                    SubmitOrderRequest submitOrderRequest = new SubmitOrderRequest();

                    submitOrderRequest.setStoreId(model.getStoreId());
                    List<OrderCouponViewModel> deductionCoupons = new ArrayList<OrderCouponViewModel>();
                    for (UserCouponViewModel viewModel : useList) {
                        deductionCoupons.add(OrderCouponViewModel.convertFromUserCouponViewModel(viewModel));
                    }
                    submitOrderRequest.setDeductionCoupons(deductionCoupons);
                    submitOrderRequest.setUserId(Const.getUSER().getUserId());
                    // A negative remainder, for example 50 with a 60 coupon, is sent as a final
                    // amount of 0.
                    submitOrderRequest.setFinalAmount(totalPrice < 0 ? 0d : totalPrice);

                    SubmitOrderProductOrCoupon submitOrderProductOrCoupon = new SubmitOrderProductOrCoupon();
                    products.clear();
                    products.add(submitOrderProductOrCoupon);
                    if (box.isChecked()) {
                        submitOrderRequest.setDirectSettle(true);
                    } else {
                        submitOrderRequest.setDirectSettle(false);
                    }

                    submitOrderProductOrCoupon.setProductName(productname.getText().toString().trim());
                    submitOrderProductOrCoupon.setProductUnitPrice(Double.parseDouble(TextUtils.isEmpty(price.getText().toString()) ? "0" : price.getText().toString()));
                    submitOrderProductOrCoupon.setCount(1);
                    submitOrderRequest.setProductsOrCoupons(products);
                    submitOrderRequest.setOrderType(EnumOrderType.ServiceOrProduct);
                    //提交订单
                    instance.orderSubmit(submitOrderRequest, new ExiuCallBack<OrderViewModel>() {


                        @Override
                        public void onSuccess(final OrderViewModel result) {
                            // Set before branching so that either the payment screen or the order
                            // detail screen leads back to a popStack() in onHiddenChanged.
                            isPayFinished = true;
                            if (EnumOrderStatus.Waiting_Buyer_ToPay.equals(result.getStatus())) {
                                OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel(result.getOrderId(), TradeType.ServiceOrder);
                                put("OrderPaymentViewModel", orderPaymentViewModel);
                                // The finish listener is registered before the payment screen is
                                // launched, so after paying, successful or not, the user lands on
                                // the order detail for this order.
                                OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
                                    @Override
                                    public void onPayFinished(Boolean successful) {
                                        put("orderId", result.getOrderId());
                                        launch(true, OwnerUserOrderDetailFragment.class);
                                    }
                                });
                                launch(true, OwnerPaymentFragment.class);
                            } else {
                                put("orderId", result.getOrderId());
                                launch(true, OwnerUserOrderDetailFragment.class);
                            }
                        }
                    });
                }
            }
        });
        return inflate;
    }


    /**
     * Opens the amount dialog prefilled with the current price and selected, so typing replaces
     * it. Only the sure button copies the entry back into the price field.
     */
    protected void show(final LayoutInflater inflate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View inflate2 = inflate.inflate(R.layout.dialog_coupon_detail2, null);
        final TextView sure = (TextView) inflate2.findViewById(com.ixradex.exiucarowner.R.id.sure);
        final TextView info = (TextView) inflate2.findViewById(org.litepal.R.id.info);
        final EditText priceInfo = (EditText) inflate2.findViewById(R.id.priceInfo);
        builder.setView(inflate2);
        String price2 = price.getText().toString().trim();
        if (TextUtils.isEmpty(price2))
            price2 = "";

        info.setText(couponViewModel.getLimiteDesc());
        priceInfo.requestFocus();
        CommonUtil.keyBoard(priceInfo, true);
        priceInfo.setText(price2);
        priceInfo.setSelection(0, price2.length());
        priceInfo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6-1-2=3
                // digits follow, so the text is cut to index 5, giving "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        priceInfo.setText(s);
                        priceInfo.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    priceInfo.setText(s);
                    priceInfo.setSelection(2);
                }

                // A leading zero may only be followed by a dot. For example, 05 becomes 5.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // Each setText here re-enters this watcher with the corrected text, so "005"
                    // loses one zero per pass until "5" remains.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceInfo.setText(s.subSequence(1, s.length()));
                        priceInfo.setSelection(priceInfo.getText().length());
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // refreshPrice reads the price field, not this input, so the total follows the
                // typed amount only after sure copies it over.
                refreshPrice();
            }
        });


        final AlertDialog show = builder.show();
        show.setOnDismissListener(new DialogInterface.OnDismissListener() {


            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonUtil.keyBoard(getView(), false);
                refreshPrice();
                refreshList();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dismiss listener is delivered through a posted message, so it runs after
                // this handler has set the new price below.
                show.dismiss();
                String string = priceInfo.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    string = "0";
                }
                price.setText(string);
            }
        });
    }

    private void refreshList() {

        // Page size 99999 fetches all matching coupons in one call, and only the first is used.
        Page<UserCouponViewModel> page = new Page<UserCouponViewModel>(1, 99999);
        ExiuNetWorkFactory.getInstance().couponGetUserCoupons(page, request,
                new ExiuCallBack<Page<UserCouponViewModel>>() {

                    @Override
                    public void onSuccess(Page<UserCouponViewModel> result) {
                        if (result != null) {
                            List<UserCouponViewModel> dataList = result.getDataList();
                            if (!CollectionUtil.isEmpty(dataList)) {
                                // The fetched coupon replaces the field, so later count and
                                // deduction use the server's data for the current amount.
                                couponViewModel = dataList.get(0);
                                useList.clear();
                                avaiableCout = couponViewModel.getAvailiableCount();
                                // Setting the count text fires the count watcher, which stores it
                                // as the use count and reprices, whether or not the coupon is
                                // selected.
                                usecouponcount.setText("" + couponViewModel.getAvailiableCount());
                                if (couponViewModel.isDefaultSelected()) {
                                    couponViewModel.setUseCount(couponViewModel.getAvailiableCount());
                                    checkbox.setChecked(true);
                                    useList.add(couponViewModel);
                                } else {
                                    checkbox.setChecked(false);
                                }
                                // The new listener is attached after the initial check state is
                                // set, so that setChecked is not handled by the listener bound to
                                // this coupon.
                                checkbox.setOnCheckedChangeListener(getCouponCheckedChange(checkbox, couponViewModel));
                                refreshPrice();
                            } else {
                                // The coupon no longer fits this amount: it is no longer deducted.
                                useList.clear();
                                checkbox.setChecked(false);
                                refreshPrice();
                            }
                        }
                    }
                });
    }

    protected void showDialog(UserCouponViewModel object) {
        // Read-only detail popup with expiry, description and available count. The content view is
        // set after show().
        final Dialog dialog = new Dialog(activity, net.draberex.R.style.TRANSDIALOG_flating);
        View inflate = View.inflate(getContext(), R.layout.dialog_coupon_detail, null);
        // 到期时间
        TextView date = (TextView) (inflate.findViewById(com.ixradex.exiucarowner.R.id.date));
        date.setText(object.getExpireDate4Show2());
        TextView desc2 = (TextView) (inflate.findViewById(com.ixradex.exiucarowner.R.id.desc));
        desc2.setText(object.getCouponDefine().getCouponDesc());
        TextView count = (TextView) (inflate.findViewById(com.ixradex.exiucarowner.R.id.count));
        count.setText(object.getAvaiableCout4Show());
        dialog.show();
        dialog.setContentView(inflate);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only after an order was submitted does coming back to this fragment close it.
            if (isPayFinished) {
                popStack();
            }
        }
    }

    private void refreshPrice() {
        // The gross amount goes into the coupon query before deductions, so the next refreshList()
        // asks for coupons valid for the full price.
        totalPrice = FormatHelper.parseDouble(price.getText().toString());
        request.setAmount(totalPrice);
        for (UserCouponViewModel orderCouponViewModel : useList) {

            // Each selected coupon takes face value times use count. For example, price 100 with a
            // 30 coupon used twice leaves 40.
            totalPrice -= orderCouponViewModel.getCouponDefine().getCouponFaceValue() * orderCouponViewModel.getUseCount();
        }
        if (totalPrice < 0) {
            finalPrice.setText("￥ 0 元");
        } else {
            totalPrice = FormatHelper.formatDouble(totalPrice);
            finalPrice.setText("￥ " + totalPrice + " 元");
        }
        // The store payment section is hidden whenever nothing remains to pay, including a
        // negative remainder.
        if (totalPrice <= 0) {
            pay_store.setVisibility(View.GONE);
        } else {
            pay_store.setVisibility(View.VISIBLE);
        }
    }

    // 券卡框选中事件

    private CompoundButton.OnCheckedChangeListener getCouponCheckedChange(final CheckBox b, final UserCouponViewModel couponViewModel) {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only changes on a visible checkbox are handled, so programmatic changes while
                // the view is not shown leave useList and the count field alone.
                if (buttonView.isShown()) {
                    if (isChecked) {

                        // Checking is refused and undone when nothing is left to pay or no coupon
                        // is available. The undo fires this listener again as an uncheck, which
                        // removes the coupon and sets the count to 0.
                        if (totalPrice <= 0) {
                            ToastUtil.showShort(getActivity().getString(R.string.noNeedUseCoupon));
                            b.setChecked(false);
                            return;
                        }
                        if (avaiableCout == 0) {
                            ToastUtil.showShort("不能使用券");
                            b.setChecked(false);
                            return;
                        }
                        if (!useList.contains(couponViewModel)) {
                            useList.add(couponViewModel);
                        }

                        // The count is read from the fragment's current coupon, not the parameter,
                        // and decides whether the user may edit it. If not, it is fixed at the
                        // available count.
                        if (!OwnerPayCouponFragment.this.couponViewModel.isAllowChangeCount()) {
                            usecouponcount.setText("" + avaiableCout);
                            usecouponcount.setFocusable(false);
                            usecouponcount.setFocusableInTouchMode(false);
                            usecouponcount.setBackgroundDrawable(null);
                        } else {
                            usecouponcount.setFocusableInTouchMode(true);
                            usecouponcount.setFocusable(true);
                            usecouponcount.requestFocus();
                            usecouponcount.setBackgroundDrawable(UIUtils.getResources().getDrawable(R.drawable.number_bg1));
                        }

                    } else {
                        useList.remove(couponViewModel);
                        // Zero in the count field makes the count watcher store a use count of 0
                        // and reprice.
                        usecouponcount.setText("0");
                        usecouponcount.setFocusable(false);
                        usecouponcount.setFocusableInTouchMode(false);
                        usecouponcount.setBackgroundDrawable(null);
                    }
                    OwnerPayCouponFragment.this.refreshPrice();

                }
            }
        };
    }
}
