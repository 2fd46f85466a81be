package com.ixradex.fragment.dial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.bank.DuDuAccountBalanceDepositFragment;
import com.ixradex.model.dial.RechargeDiscountViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuNoLoadingCallback;

import java.util.List;

import net.draberex.components.utils.ExiuCallBack;

/**
 * 话费充值: shows the remaining call minutes and the recharge items; a tap pays the item on the
 * deposit page. The header's right text opens the recharge records.
 */
public class OwnerPhoneRechargeFragment extends BaseFragment {
    private TextView mBill;
    private LinearLayout mItems;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_phone_recharge, container, false);
        mBill = (TextView) view.findViewById(R.id.tv_phone_bill);
        mItems = (LinearLayout) view.findViewById(R.id.ll_recharge_items);
        ExiuNetWorkFactory.getInstance().GetPhoneBill(new ExiuNoLoadingCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                mBill.setText("剩余通话:" + (result == null ? 0 : result) + "分钟");
            }
        });
        ExiuNetWorkFactory.getInstance().duduPhoneDuduPhoneQueryRechargeDiscounts(new ExiuCallBack<List<RechargeDiscountViewModel>>() {
            @Override
            public void onSuccess(List<RechargeDiscountViewModel> result) {
                if (result != null) {
                    for (RechargeDiscountViewModel model : result) {
                        addItem(model);
                    }
                }
            }
        });
        return view;
    }

    private void addItem(final RechargeDiscountViewModel model) {
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_phone_recharge, mItems, false);
        item.setText("充值" + model.getPrice() + "元,赠送" + model.getMonthCount() + "个月话费");
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                put("MONTH", model.getMonthCount());
                put("DUDUPRICE", (double) model.getPrice());
                go(DuDuAccountBalanceDepositFragment.class);
            }
        });
        mItems.addView(item);
    }

    @Override
    public void clickRight() {
        go(OwnerPhonePayOrderFragment.class);
    }
}
