/*
 * Lets a car owner pay a store an amount they type, deduct their own coupons for that store, and
 * submit the result as a service order. onCreateView reads the store from the shared value under
 * StoreDetailModel, opens the amount dialog at once and loads the coupons. Every change to the
 * amount, or to a coupon's checkbox or count, runs refreshPrice, which recomputes totalPrice from
 * the price text and useList. The confirm button sends that totalPrice and useList as an order,
 * then opens payment or the order detail. isPayFinished makes the fragment pop itself when it is
 * shown again.
 */
package com.ixradex.fragment.owner.store;

import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.coupon.UserCouponRequestViewModel;
import com.ixradex.model.coupon.UserCouponViewModel;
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

public class OwnerPayStoreFragment extends BaseFragment {
    private LinearLayout pay_store;
    private ListView exiuPullToRefresh;
    private TextView couponcount;
    /**
     * Coupon query sent by refreshList. Its owner, store and expiry filters are set once in
     * onCreateView, and every refreshPrice call rewrites its amount.
     */
    private final UserCouponRequestViewModel request = new UserCouponRequestViewModel();
    private TextView finalPrice;
    private StoreViewModel model;
    /**
     * Amount left to pay after coupon deductions, never negative. Only refreshPrice recomputes it,
     * and it is sent as the order's final amount.
     */
    private Double totalPrice;
    private List<SubmitOrderProductOrCoupon> products = new ArrayList<SubmitOrderProductOrCoupon>();
    private IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
    private TextView price;
    /**
     * Set once an order has been submitted, so that onHiddenChanged pops this fragment when it
     * becomes visible again.
     */
    private boolean isPayFinished = false;
    /**
     * Coupons currently selected for deduction. It holds the same objects as the adapter's data
     * list, so the membership check in getView and useCount changes made by the row watchers reach
     * refreshPrice.
     */
    private List<UserCouponViewModel> useList = new ArrayList<>();


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(BaseMainActivity.getActivity(), R.layout.dialog_owner_store_pay_order, null);
        // The store is read from the shared value under StoreDetailModel; model stays null if
        // nothing was stored there.
        Object object = this.get(Keys.StoreDetailModel);
        if (object != null)
            model = (StoreViewModel) object;
        exiuPullToRefresh = (ListView) inflate.findViewById(com.ixradex.exiucarowner.R.id.listView);
        pay_store = (LinearLayout) inflate.findViewById(R.id.pay_store);
        ((TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.name)).setText(model.getName());

        finalPrice = (TextView) inflate.findViewById(R.id.finalPrice);
        final EditText productname = (EditText) inflate.findViewById(R.id.productname);
        price = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.price);
        // Tapping the amount reopens the entry dialog, prefilled with the current amount.
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showDialog(inflater);
            }
        });
        // The amount dialog opens immediately, before the coupon query is filled in; its sure
        // button later reruns refreshList with the completed query.
        showDialog(inflater);
        // Coupons are limited to this owner, to those usable at this store, and to unexpired ones.
        request.setOwnerUserId(Const.getUSER().getUserId());
        request.setFitStoreId(model.getStoreId());
        request.setContainExpiration(false);
        couponcount = (TextView) inflate.findViewById(R.id.couponcount);
        // refreshPrice must run before refreshList, because it writes the amount into the query
        // that refreshList sends.
        refreshPrice();
        refreshList();
        final CheckBox box = (CheckBox) inflate.findViewById(com.ixradex.exiucarowner.R.id.check);
        inflate.findViewById(com.ixradex.exiucarowner.R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty price counts as 0, and any amount not above 0 is rejected before an
                // order is built.
                Double aDouble = Double.parseDouble(TextUtils.isEmpty(price.getText().toString()) ?"0":price.getText().toString() );
                if (aDouble<=0){
                    ToastUtil.showShort("请输入正确的金额");
                    return;
                }
                // This local request shadows the coupon query field; it is the order being
                // submitted.
                SubmitOrderRequest request = new SubmitOrderRequest();
                request.setStoreId(model.getStoreId());
                List<OrderCouponViewModel> couponViewModelList = new ArrayList<>();
                // Each selected coupon is converted to the order's coupon form; an empty useList
                // sends an empty list.
                for (UserCouponViewModel viewModel : useList) {
                    OrderCouponViewModel convertFromUserCouponViewModel = OrderCouponViewModel.convertFromUserCouponViewModel(viewModel);
                    couponViewModelList.add(convertFromUserCouponViewModel);
                }
                request.setDeductionCoupons(couponViewModelList);
                request.setUserId(Const.getUSER().getUserId());
                // The final amount is totalPrice from the last refreshPrice, already reduced by
                // the coupons, while the product line below carries the full entered amount.
                request.setFinalAmount(totalPrice);
                // The order holds one product line: the typed name, quantity 1 and the entered
                // amount as unit price. products is cleared first, so repeated taps never add a
                // second line.
                SubmitOrderProductOrCoupon productCoupon = new SubmitOrderProductOrCoupon();
                products.clear();
                products.add(productCoupon);
                // The checkbox on the main layout decides whether the order is marked for direct
                // settlement.
                if (box.isChecked()) {
                    request.setDirectSettle(true);
                } else {
                    request.setDirectSettle(false);
                }
                productCoupon.setProductName(productname.getText().toString().trim());
                productCoupon.setProductUnitPrice(Double.parseDouble(TextUtils.isEmpty(price.getText().toString())?"0":price.getText().toString()));
                productCoupon.setCount(1);
                request.setProductsOrCoupons(products);

                request.setOrderType(EnumOrderType.ServiceOrProduct);
                instance.orderSubmit(request, new ExiuCallBack<OrderViewModel>() {
                    @Override
                    public void onSuccess(final OrderViewModel result) {
                        // Flagged before navigating, so that returning to this fragment pops it
                        // off the stack.
                        isPayFinished = true;
                        // An order still waiting for the buyer to pay goes to payment first; any
                        // other status goes straight to the order detail.
                        if (EnumOrderStatus.Waiting_Buyer_ToPay.equals(result.getStatus())) {
                            OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel(result.getOrderId(), TradeType.ServiceOrder);
                            put("OrderPaymentViewModel", orderPaymentViewModel);

                            // The listener is registered through a static method on
                            // OwnerPaymentFragment before that fragment is launched. Whether or
                            // not payment succeeded, it opens the detail of this order.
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
        });
        return inflate;
    }

    /**
     * Shows the amount entry dialog. The typed amount reaches price, and therefore refreshPrice,
     * only when sure is tapped.
     */
    protected void showDialog(final LayoutInflater inflater) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog;
        final View view = inflater.inflate(R.layout.dialog_coupon_detail2, null);
        TextView sure = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.sure);
        final EditText priceInfo = (EditText) view.findViewById(R.id.priceInfo);
        builder.setView(view);
        // The current amount prefills the field and is fully selected below, so typing replaces
        // it.
        String trim = price.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) trim="";
        priceInfo.requestFocus();
        CommonUtil.keyBoard(priceInfo, true);

        priceInfo.setText(trim);
        priceInfo.setSelection(0,trim.length());
        priceInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // 金额最多两位小数，单独的"."补成"0."，去掉多余的前导0
                    if (charSequence.toString().contains(".")){
                        // Cuts anything past two decimals. For example, "12.345" has three digits
                        // after the point, so it becomes "12.34" and the cursor moves to the end.
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                            priceInfo.setText(charSequence);
                            priceInfo.setSelection(charSequence.length());
                        }
                    }
                    // A lone "." becomes "0.", with the cursor placed after the point.
                    if (charSequence.toString().trim().equals(".")) {
                        charSequence = "0" + charSequence;
                        priceInfo.setText(charSequence);
                        priceInfo.setSelection(2);
                    }

                    // Drops a leading zero unless a point follows it: "05" becomes "5", while
                    // "0.5" stays. setText refires this watcher, so "005" loses one zero on each
                    // pass.
                    if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            priceInfo.setText(charSequence.subSequence(1, charSequence.length()));
                            priceInfo.setSelection(priceInfo.getText().length());
                            return;
                        }
                    }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the corrections made above.
                refreshPrice();
            }
        });
        // dialog is assigned here so that the sure listener below can capture it.
        dialog = builder.show();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
                String trim1 = priceInfo.getText().toString().trim();
                // An emptied field is stored as "0", so price is never blank after a confirm.
                if (TextUtils.isEmpty(trim1)) trim1 = "0";
                price.setText(trim1);
                refreshPrice();
                CommonUtil.keyBoard(view, false);
                CommonUtil.hideImm(activity);
                // Reloads coupons with the amount that refreshPrice has just written into the
                // query. This also replaces useList with the default selections.
                refreshList();
            }
        });

    }

    /**
     * Loads the owner's usable coupons for this store and rebuilds both the list and useList from
     * them. A page size of 99999 fetches them all in a single page.
     */
    private void refreshList() {
        Page page = new Page<UserCouponViewModel>(1, 99999);
        ExiuNetWorkFactory.getInstance().couponGetUserCoupons(page,
                request, new ExiuCallBack<Page<UserCouponViewModel>>() {
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // On failure the label shows zero coupon types, but useList and the list
                        // keep their previous content.
                        couponcount.setText("0类券可用");
                    }

                    @Override
                    public void onSuccess(Page<UserCouponViewModel> result) {
                        if (result != null) {
                            // The label uses the server's record count, not the size of the
                            // returned list.
                            couponcount.setText(String.valueOf(result.getRecordCount() + "类券可用"));
                            final List<UserCouponViewModel> dataList = result.getDataList();
                            // With no coupons, the selections are cleared and the total is
                            // recomputed without deductions.
                            if (CollectionUtil.isEmpty(dataList)) {
                                useList.clear();
                                exiuPullToRefresh.setAdapter(null);
                                refreshPrice();
                                return;
                            }
                            useList.clear();
                            // Coupons flagged as default-selected are preselected with their whole
                            // available count as use count. Others keep whatever use count they
                            // arrived with.
                            for (UserCouponViewModel userCouponViewModel : dataList) {
                                if (userCouponViewModel.isDefaultSelected()) {
                                    useList.add(userCouponViewModel);
                                    userCouponViewModel.setUseCount(userCouponViewModel.getAvailiableCount());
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

                                @Override
                                public View getView(int i, View view, ViewGroup viewGroup) {
                                    // Every row is inflated anew with no view reuse, so each row
                                    // gets its own watchers and listeners on fresh views.
                                    View inflate = LayoutInflater.from(activity).inflate(R.layout.fragment_owner_pay_store_item2, null);
                                    LinearLayout root = (LinearLayout) inflate.findViewById(net.draberex.R.id.root);
                                    LinearLayout layout = (LinearLayout) inflate.findViewById(R.id.layout);
                                    CheckBox checkbox = (CheckBox) inflate.findViewById(R.id.checkbox);
                                    TextView unit = (TextView) inflate.findViewById(R.id.unit);
                                    EditText usecouponcount = (EditText) inflate.findViewById(R.id.usecouponcount);
                                    TextView desc = ((TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.desc));
                                    TextView detail = ((TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.detail));
                                    TextView name = ((TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.name));

                                    final UserCouponViewModel data = ((UserCouponViewModel) getItem(i));
                                    name.setText(data.getCouponFullName());
                                    // Cash coupons and other coupons get different unit and label
                                    // texts.
                                    if (data.isCashCoupon()) {
                                        unit.setText(getString(R.string.mark_yuan));
                                        desc.setText("可抵扣");
                                    } else {
                                        unit.setText(getString(R.string.mark_zhang));
                                        desc.setText("使用张数");
                                    }
                                    detail.setText(data.getDetail());
                                    // The upper limit for a typed count comes from
                                    // getAvaiableCout, while selecting a coupon fills in
                                    // getAvailiableCount.
                                    int avaiableCout = data.getAvaiableCout();
                                    usecouponcount.setText(data.getUseCount() + "");
                                    usecouponcount.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                            // Non-numeric or empty input parses as 0. A value
                                            // above the limit is replaced by the limit, which
                                            // refires this watcher and then stores it. For
                                            // example, with limit 3, typing 5 shows a toast and
                                            // leaves 3, with useCount 3.
                                            int aDouble = 0;
                                            try {
                                                aDouble = Integer.parseInt(usecouponcount.getText().toString().trim());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            KLog.e(aDouble);
                                            if (aDouble > avaiableCout) {
                                                ToastUtil.showShort("券卡数量不能超过 " + avaiableCout);
                                                usecouponcount.setText(avaiableCout + "");
                                                return;
                                            } else {
                                                data.setUseCount(aDouble);
                                                refreshPrice();
                                            }
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {

                                        }
                                    });

                                    // The box is set before its listener is attached, so restoring
                                    // its state does not fire the listener.
                                    if (useList.contains(data)) {
                                        checkbox.setChecked(true);
                                    } else {
                                        checkbox.setChecked(false);
                                    }
                                    checkbox.setOnCheckedChangeListener(getCouponCheckedChange(checkbox,data, usecouponcount));
                                    // Tapping the row opens the coupon detail dialog.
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
                            // A null page is handled the same way as a failure.
                            onFailure();
                        }
                    }
                });
    }

    /**
     * Builds the listener that adds a coupon to useList or removes it, and sets its count field to
     * match.
     */
    private CompoundButton.OnCheckedChangeListener getCouponCheckedChange(final CheckBox box, final UserCouponViewModel model, final EditText usecouponcount) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only acts while the box is on screen.
                if (buttonView.isShown()) {
                    if (isChecked) {
                        //勾选checkbox触发
                        if (totalPrice <= 0) {
                            ToastUtil.showShort(getActivity().getString(R.string.noNeedUseCoupon));
                            box.setChecked(false);
                            return;
                        }
                        useList.add(model);
                        // Coupons whose count cannot change get their whole available count in a
                        // read-only field; the others get an editable, focused field that starts
                        // at that count. Either setText fires the row's count watcher, which
                        // updates useCount.
                        if (!model.isAllowChangeCount()) {
                            usecouponcount.setText(model.getAvailiableCount() + "");
                            usecouponcount.setFocusable(false);
                            usecouponcount.setFocusableInTouchMode(false);
                            usecouponcount.setBackgroundDrawable(null);
                        } else {
                            usecouponcount.setFocusableInTouchMode(true);
                            usecouponcount.setFocusable(true);
                            usecouponcount.requestFocus();
                            usecouponcount.setBackgroundDrawable(UIUtils.getResources().getDrawable(R.drawable.number_bg1));
                            usecouponcount.setText(model.getAvailiableCount() + "");
                        }
                    } else {
                        // Unchecking clears the count and locks the field; the count watcher then
                        // sets useCount to 0.
                        useList.remove(model);
                        usecouponcount.setText("0");
                        usecouponcount.setFocusable(false);
                        usecouponcount.setFocusableInTouchMode(false);
                        usecouponcount.setBackgroundDrawable(null);
                    }
                    refreshPrice();
                }
            }
        };
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Once an order has been submitted, coming back to this fragment removes it from the
        // stack.
        if (!hidden) {
            if (isPayFinished)
                popStack();
        }
    }

    /**
     * Recomputes the amount left to pay. The raw amount goes into the coupon query first, then
     * each selected coupon subtracts face value times use count. For example, an amount of 100
     * with two coupons of face value 20 gives 60. A deduction of 120 would give -20, which is
     * clamped to 0 and hides the pay section.
     */
    private void refreshPrice() {
        totalPrice = FormatHelper.parseDouble(price.getText().toString());
        request.setAmount(totalPrice);
        for (UserCouponViewModel use : useList) {
            totalPrice -= (use.getCouponDefine().getCouponFaceValue()) * use.getUseCount();
        }
        if (totalPrice < 0) {
            totalPrice = 0d;
            finalPrice.setText("￥ 0 元");
        } else {
            // Only non-negative totals pass through formatDouble before display.
            totalPrice = FormatHelper.formatDouble(totalPrice);
            finalPrice.setText("￥ " + totalPrice + " 元");
        }
        if (totalPrice <= 0) {
            pay_store.setVisibility(View.GONE);
        } else {
            pay_store.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows a coupon's expiry date, description and available count in a floating dialog.
     */
    protected void showDialog(UserCouponViewModel coupon) {
        Dialog dialog = new Dialog(activity, net.draberex.R.style.TRANSDIALOG_flating);
        View view = View.inflate(getContext(), R.layout.dialog_coupon_detail, null);
        TextView date = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.date);
        date.setText(coupon.getExpireDate());
        TextView desc = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.desc);
        desc.setText(coupon.getCouponDefine().getCouponDesc());
        TextView count = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.count);
        count.setText(coupon.getAvaiableCout4Show());
        dialog.show();
        // The content view is set after show.
        dialog.setContentView(view);
    }
}
