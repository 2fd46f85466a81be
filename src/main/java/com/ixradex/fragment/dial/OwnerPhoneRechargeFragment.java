package com.ixradex.fragment.dial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 话费充值: shows the call minutes left; the amount typed in becomes a phone-bill order
 * (SubmitPhoneOrder) paid at the cashier. The header's right text opens the recharge records.
 */
public class OwnerPhoneRechargeFragment extends BaseFragment {
    private TextView mBill;
    private EditText mAmount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_phone_recharge, container, false);
        mBill = (TextView) view.findViewById(R.id.tv_phone_bill);
        mAmount = (EditText) view.findViewById(R.id.et_amount);
        view.findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        refreshBill();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshBill();
        }
    }

    private void refreshBill() {
        ExiuNetWorkFactory.getInstance().GetPhoneBill(new ExiuNoLoadingCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                mBill.setText("剩余通话:" + (result == null ? 0 : result) + "分钟");
            }
        });
    }

    private void submit() {
        double amount;
        try {
            amount = Double.parseDouble(mAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtil.showShort("请输入充值金额");
            return;
        }
        ExiuNetWorkFactory.getInstance().SubmitPhoneOrder(amount, new ExiuCallBack<OrderViewModel>() {
            @Override
            public void onSuccess(OrderViewModel order) {
                put("OrderPaymentViewModel", new OrderPaymentViewModel(order.getOrderId(), TradeType.ServiceOrder));
                OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
                    @Override
                    public void onPayFinished(Boolean success) {
                        if (success) {
                            mAmount.setText("");
                            popStack();
                        }
                    }
                });
                go(OwnerPaymentFragment.class);
            }
        });
    }

    @Override
    public void clickRight() {
        go(OwnerPhonePayOrderFragment.class);
    }
}
