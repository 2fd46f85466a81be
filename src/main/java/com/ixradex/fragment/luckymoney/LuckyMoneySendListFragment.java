/*
 * Lists the lucky-money packets the user has sent, as the sender side of
 * LuckyMoneyListBaseFragment. The pull-to-refresh listener pages data from luckyMoneyQuery and
 * binds each packet into a row. Tapping a row opens LuckyMoneySendDetailFragment for that packet's
 * id.
 */
package com.ixradex.fragment.luckymoney;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.LuckyMoney.LuckyMoneyViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuPullToRefreshListenerImpl;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class LuckyMoneySendListFragment extends LuckyMoneyListBaseFragment {

    @Override
    protected void goNext(Object model) {
        // The list holds LuckyMoneyViewModel items, so the cast matches what getData loads. The
        // packet id is put under the detail fragment's key before that fragment is launched.
        LuckyMoneyViewModel viewModel = (LuckyMoneyViewModel) model;
        put(LuckyMoneySendDetailFragment.Id, viewModel.getLuckyMoneyId());
        launch(LuckyMoneySendDetailFragment.class);
    }

    @Override
    protected ExiuPullToRefresh.IExiuPullToRefreshListener getExiuPullTORefreshListener() {
        return new ExiuPullToRefreshListenerImpl() {

            @Override
            public MyViewHolder getHolder() {
                // getView inflates one row and caches its four text views in the holder's fields.
                // setData then fills those cached views, so it relies on getView having run first
                // for the same holder.
                return new MyViewHolder<LuckyMoneyViewModel>() {
                    private TextView desc;
                    private TextView date;
                    private TextView name;
                    private TextView price;

                    @Override
                    public View getView() {
                        View inflate = View.inflate(LuckyMoneySendListFragment.this.getContext(), R.layout.fragment_luckymoney_send_item, null);
                        desc = (TextView) inflate.findViewById(R.id.desc);
                        date = (TextView) inflate.findViewById(R.id.date);
                        price = (TextView) inflate.findViewById(R.id.price);
                        name = (TextView) inflate.findViewById(R.id.name);
                        return inflate;
                    }

                    @Override
                    public void setData(LuckyMoneyViewModel data, int position, View convertView, ViewGroup parent) {
                        // The name label is fixed for every row, whatever the packet.
                        name.setText("注册红包");
                        price.setText(data.getAmount()+"元");
                        date.setText(data.getCreateDate4Show());
                        String descInfo = "";
                        // Expired is checked first, so an expired packet that is also run out
                        // shows only the expired label. Either way the issued/split counts follow.
                        // For example, an expired packet with 3 of 10 issued reads as the expired
                        // label followed by "3/10个".
                        if (data.isExpired()) {
                            descInfo = "已过期";
                        }else if(data.isRunOut()) {
                            descInfo = "已领完";
                        }
                        descInfo = descInfo + data.getIssueCount() + "/" + data.getSplitCount() +"个";
                        desc.setText(descInfo);
                    }

                };
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // Passes the page and queryRequest to luckyMoneyQuery, which reports back through
                // the pull-to-refresh callback.
                ExiuNetWorkFactory.getInstance().luckyMoneyQuery(page, queryRequest, exiuCallBack);
            }
        };
    }

    /**
     * Marks this list as the sender side for the base class.
     */
    @Override
    protected boolean isSender() {
        return true;
    }

    /**
     * Returns the fixed label text the base class uses for the sent-packets type.
     */
    @Override
    protected String getType() {
        return "发出";
    }
}
