/*
 * Shows a summary of the maintenance order held in the static requestViewModel and lets the user
 * pay for it. Confirm submits a trimmed copy of the order and starts payment through PayUtil using
 * the returned order id. It then registers a pay-finished listener on OwnerPaymentFragment. That
 * listener may open the success screen, then closes this page and posts "CARD_RES" on RxBus. Which
 * descriptions and icons appear depends on isSendWashCoupon and the nested maintenance model.
 */
package com.ixradex.fragment.owner.pay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixradex.bus.RxBus;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.model.store.ExiuStoreOrderRequestViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ResHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.ViewSetDataUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.draberex.components.utils.CollectionUtil;

public class OwnerMaintenancePayPage extends BaseFragment {

    /**
     * Static and shared. It must be filled in, including exiuStoreMaintenanceViewModel, before
     * this page builds its view, because onCreateView dereferences it without checks. A page
     * recreated after the process was killed reads it back from its saved state.
     */
    static ExiuStoreOrderRequestViewModel requestViewModel;
    /**
     * initView hands it this page's rg_group radio group before paymentApiByOrder is called on
     * confirm.
     */
    PayUtil payUtil = new PayUtil();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON under the same key that onCreateView reads back.
        outState.putString("requestViewModel", GsonHelper.toJson(requestViewModel));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the process was killed the static is null, so the saved order is read back.
        if (requestViewModel == null && savedInstanceState != null) {
            requestViewModel = GsonHelper.fromJson(savedInstanceState.getString("requestViewModel"), ExiuStoreOrderRequestViewModel.class);
        }
        final View view = inflater.inflate(R.layout.fragment_maintenance_pay_page,null);
        payUtil.initView( (RadioGroup)view.findViewById(com.ixradex.R.id.rg_group));
        final ViewSetDataUtil viewSetDataUtil = new ViewSetDataUtil(view);
        // With isSendWashCoupon set, the card line shows the subsidy description and the second
        // line shows fixed text. Otherwise they show the first-or-card description and the
        // maintenance deduction description.
        viewSetDataUtil.setImageResource(R.id.iv_maintenance_icon,ResHelper.getMaintenanceTypeImg(requestViewModel.serviceName))
                .setText(R.id.tv_price_price,FormatHelper.formatNotScientific(requestViewModel.tempFinalAmount)+"元")
                .setText(R.id.tv_name,requestViewModel.exiuStoreMaintenanceViewModel.orderName)
                .setText(R.id.tv_card_name, requestViewModel.isSendWashCoupon? requestViewModel.exiuStoreMaintenanceViewModel.getSubsidyDesc():requestViewModel.exiuStoreMaintenanceViewModel.getFirstOrCardDesc())
                .setText(R.id.tv_card_name_send,requestViewModel.isSendWashCoupon ? "全城通用,全额抵扣" :  requestViewModel.exiuStoreMaintenanceViewModel.getSubsidyMaintenanceDeductionDesc());


        // isSendWashCoupon is a Boolean. Unboxing it here requires it to be set.
        if (requestViewModel.isSendWashCoupon){
            Drawable drawable = UIHelper.getDrawable(R.drawable.car_profile_icon);
            // setCompoundDrawables draws using the bounds as given, so each drawable needs its
            // bounds set first or it draws with no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewSetDataUtil.<TextView>getView(R.id.tv_card_name).setCompoundDrawables(drawable,null,null,null);

            drawable = UIHelper.getDrawable(R.drawable.car_use_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewSetDataUtil.<TextView>getView(R.id.tv_card_name_send).setCompoundDrawables(drawable, null, null, null);
        }else {
            Drawable drawable;
            // The icon tells a first-price order apart from the other kind.
            if (requestViewModel.exiuStoreMaintenanceViewModel.isFirstPrice()){
                drawable= UIHelper.getDrawable(R.drawable.car_bu_icon);
            }else {
                drawable= UIHelper.getDrawable(R.drawable.car_jian_icon);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewSetDataUtil.<TextView>getView(R.id.tv_card_name).setCompoundDrawables(drawable, null, null, null);

            // Without maintenance coupons, the second line is hidden.
            viewSetDataUtil.setGone(R.id.tv_card_name_send, CollectionUtil.isEmpty(requestViewModel.exiuStoreMaintenanceViewModel.exiuStoreMaintenanceCoupons));
        }

        view.findViewById(R.id.iv_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields are cleared on a copy before it is submitted, so they are not sent
                // and onCreateView can still read them when this page's view is rebuilt.
                ExiuStoreOrderRequestViewModel order = GsonHelper.clone(requestViewModel);
                order.serviceName = null;
                order.isSendWashCoupon = null;
                order.exiuStoreMaintenanceViewModel = null;
                ExiuNetWorkFactory.getInstance().exiuStoreSubmitExiuStoreOrder(order, new ExiuLoadingCallback<OrderViewModel>(activity) {
                    @Override
                    public void onSuccess(final OrderViewModel result) {
                        // Payment is tied to the order id the server just created, not to the
                        // local request.
                        OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel(result.getOrderId(), TradeType.ServiceOrder);
                        payUtil.paymentApiByOrder(activity, orderPaymentViewModel, new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean) {
                                if (aBoolean){
                                    go(SetPayPwdFragment.class);
                                }
                                return null;
                            }
                        });


                        // The listener is registered through a static setter after payment has
                        // started. The callback's captured result supplies the order and product
                        // ids.
                        OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
                            @Override
                            public void onPayFinished(Boolean successful) {
                                // If the order has no products, nothing happens: the page stays
                                // open and no event is sent.
                                if (!CollectionUtil.isEmpty(result.getProducts())) {
                                    // A null store id marks the order as prepaid. Only the first
                                    // product's detail id reaches the success screen, and unboxing
                                    // successful requires it to be non-null.
                                    if (requestViewModel.getStoreId() == null && successful) {
                                        OwnerPaySuccessfulActivity.show(activity, true, result.getOrderId(),
                                                result.getProducts().get(0).getServiceOrderDetailId(), requestViewModel.getStoreIdValue());
                                    } else if (successful) {
                                        OwnerPaySuccessfulActivity.show(activity, false, result.getOrderId(),
                                                result.getProducts().get(0).getServiceOrderDetailId(), requestViewModel.getStoreIdValue());
                                    }
                                    // Runs whether payment succeeded or not, so a failed payment
                                    // still closes this page and sends the event.
                                    popStack();
                                    RxBus.getInstance().send(0,"CARD_RES");
                                }
                            }
                        });
                    }
                });
            }
        });
        return view;
    }


}
