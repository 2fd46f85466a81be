package com.ixradex.fragment.owner.rent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.model.rentalcar.RentalCarOrderViewModel;

import de.greenrobot.event.EventBus;

/**
 * 租车订单支付: the cashier for the rental order put under "model". "isList" tells whether it was
 * opened from the order list; opened from the order detail, the detail reloads after paying.
 */
public class RentalPaymentFragment extends OwnerPaymentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RentalCarOrderViewModel model = (RentalCarOrderViewModel) get("model");
        final boolean isList = (Boolean) get("isList");
        put("OrderPaymentViewModel", new OrderPaymentViewModel(model.getOrderId(), TradeType.RentalCarOrder));
        setOnPayFinishListener(new OnPayFinishListener() {
            @Override
            public void onPayFinished(Boolean success) {
                popStack();
                if (!isList) {
                    // The detail keeps the tab it was opened with under "mTab".
                    EventBus.getDefault().post(new RentalCarOrderRefreshType((Integer) get("mTab")));
                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
