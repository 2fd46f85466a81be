/*
 * Lists the lucky money records the user has received, inside the shared list screen. It gives the
 * base class a label, a row holder and a paged data source. Tapping a row passes the record id to
 * LuckyMoneyReceiveDetailFragment and opens it.
 */
package com.ixradex.fragment.luckymoney;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.LuckyMoney.LuckyMoneyRecordViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuPullToRefreshListenerImpl;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class LuckyMoneyReceiveListFragment extends LuckyMoneyListBaseFragment {

    @Override
    protected void goNext(Object obj) {
        LuckyMoneyRecordViewModel record = (LuckyMoneyRecordViewModel) obj;
        put(LuckyMoneyReceiveDetailFragment.Id, record.getRecordId());
        launch(LuckyMoneyReceiveDetailFragment.class);
    }

    @Override
    protected String getType() {
        return "收到";
    }

    @Override
    protected ExiuPullToRefresh.IExiuPullToRefreshListener getExiuPullTORefreshListener() {
        // Gives the pull-to-refresh list both the row views and a paged data loader.
        return new ExiuPullToRefreshListenerImpl() {
            @Override
            public MyViewHolder getHolder() {
                return new MyViewHolder<LuckyMoneyRecordViewModel>() {
                    private TextView desc;
                    private TextView date;
                    private TextView price;
                    private TextView name;

                    @Override
                    public View getView() {
                        // Reuses the sent-item row layout and hides its description field, since
                        // received records have no message.
                        View view = View.inflate(getContext(), R.layout.fragment_luckymoney_send_item, null);
                        desc = (TextView) view.findViewById(R.id.desc);
                        date = (TextView) view.findViewById(R.id.date);
                        price = (TextView) view.findViewById(R.id.price);
                        name = (TextView) view.findViewById(R.id.name);
                        desc.setVisibility(View.GONE);
                        return view;
                    }

                    @Override
                    public void setData(LuckyMoneyRecordViewModel record, int position, View view, ViewGroup viewGroup) {
                        // Every row shows the same fixed name text, whatever the record holds;
                        // only the amount and date come from the record.
                        name.setText("注册红包");
                        price.setText(record.getAmount() + "元");
                        // getIssueDate4Show is used here, while the sent-detail list shows the raw
                        // getIssueDate.
                        date.setText(record.getIssueDate4Show());
                    }
                };
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // queryRecordRequest comes from the base class; page controls which slice of
                // records is fetched.
                ExiuNetWorkFactory.getInstance().luckyMoneyQueryRecord(page, queryRecordRequest, exiuCallBack);
            }
        };
    }

    @Override
    protected boolean isSender() {
        return false;
    }
}
