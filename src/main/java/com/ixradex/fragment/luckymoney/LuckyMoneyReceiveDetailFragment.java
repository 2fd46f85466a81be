/*
 * Shows one received lucky money record: it hides the description slot of the shared detail layout
 * and fills the amount once the record with the stored id is fetched.
 */
package com.ixradex.fragment.luckymoney;

import android.view.View;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.LuckyMoney.LuckyMoneyRecordViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.ExiuCallBack;

public class LuckyMoneyReceiveDetailFragment extends LuckyMoneyDetailBaseFragment {
    public static final String Id = LuckyMoneyReceiveDetailFragment.class.getName() + "_id";

    @Override
    protected void display(TextView desc) {
        // A received record has no description text to show, so the slot is hidden.
        desc.setVisibility(View.GONE);
    }

    @Override
    protected View getChild() {
        View view = View.inflate(getContext(), R.layout.fragment_luckymoney_detail_receive, null);
        final TextView price=(TextView) view.findViewById(R.id.price);

        // The record id is put here by LuckyMoneyReceiveListFragment.goNext. The view is returned
        // before the reply arrives, and the price is filled in from the callback.
        ExiuNetWorkFactory.getInstance().luckyMoneyGetRecord((Integer) get(Id), new ExiuCallBack<LuckyMoneyRecordViewModel>() {
            @Override
            public void onSuccess(LuckyMoneyRecordViewModel record) {
                price.setText(record.getAmount()+"元");
            }
        });
        return view;
    }
}
