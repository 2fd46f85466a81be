package com.ixradex.fragment.dial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.bank.DuDuAccountBalanceDepositFragment;
import com.ixradex.model.dial.RechargeDiscountViewModel;

/**
 * 更多充值优惠: the two longer discount items of OwnerRechargeFragment, put under
 * "OwnerRechargeFragmentMoreModel1" and "...Model2". A tap buys the item as the recharge page does.
 */
public class OwnerRechargeFragmentMore extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_more, container, false);
        initItem((TextView) view.findViewById(R.id.tv_more_one), (RechargeDiscountViewModel) get("OwnerRechargeFragmentMoreModel1"));
        initItem((TextView) view.findViewById(R.id.tv_more_two), (RechargeDiscountViewModel) get("OwnerRechargeFragmentMoreModel2"));
        return view;
    }

    private void initItem(TextView item, final RechargeDiscountViewModel model) {
        if (model == null) {
            item.setVisibility(View.GONE);
            return;
        }
        item.setText("充值" + model.getPrice() + "元,赠送" + model.getMonthCount() + "个月话费+VIP会员升级");
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                put("MONTH", model.getMonthCount());
                put("DUDUPRICE", (double) model.getPrice());
                go(DuDuAccountBalanceDepositFragment.class);
            }
        });
    }
}
