/*
 * Shows the user's recharge records in a list, loaded by one duduPhoneQueryRechargeHistory request
 * when the view is created. When the request succeeds, an empty-state view whose button pops back
 * is attached beside the list as its empty view. The result list then feeds a MyBaseAdapter whose
 * holders show each record's date, amount in 元 and product name.
 */
package com.ixradex.fragment.dial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.wallet.StatementViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;

/**
 * 
 * @desc 充值记录
 *       
 */
public class DuduRechargeHistoryFragment extends BaseFragment{
   
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_dudu_recharge_history, null);
        final ListView listView = (ListView) inflate.findViewById(R.id.listView);
        // The list has no adapter or empty view until this callback succeeds.
        ExiuNetWorkFactory.getInstance().duduPhoneQueryRechargeHistory(new ExiuCallBack<List<StatementViewModel>>() {
            @Override
            public void onSuccess(List<StatementViewModel> result) {
                View inflate = inflater.inflate(R.layout.fragment_dudu_recharge_history_empty, null);
                TextView go = (TextView) inflate.findViewById(R.id.go);
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popStack();
                    }
                });
                // The empty view is added to the list's parent so that setEmptyView can show it
                // when the result holds no rows.
                ViewGroup parent = (ViewGroup) listView.getParent();
                parent.addView(inflate);
                listView.setEmptyView(inflate);
                listView.setAdapter(new MyBaseAdapter<StatementViewModel>(result) {

                    @Override
                    public MyViewHolder<StatementViewModel> getMyViewHolder() {
                        return new MyViewHolder<StatementViewModel>() {
                            private TextView date;
                            private TextView detail;
                            private TextView price;

                            @Override
                            public View getView() {
                                View inflate1 = inflater.inflate(R.layout.fragment_dudu_recharge_history_item, null);
                                date = (TextView) inflate1.findViewById(R.id.date);
                                detail = ((TextView) inflate1.findViewById(R.id.detail));
                                price = ((TextView) inflate1.findViewById(R.id.price));
                                return inflate1;
                            }

                            @Override
                            public void setData(StatementViewModel s, int position, View convertView, ViewGroup parent) {
                                date.setText(s.getCreateDate());
                                // An amount of 50 shows as 50元, and a product name X shows as (X).
                                price.setText(s.getAmount() + "元");
                                detail.setText("(" + s.getProductName() + ")");
                            }
                        };
                    }
                });
            }
        });
        return inflate;
    }
}
