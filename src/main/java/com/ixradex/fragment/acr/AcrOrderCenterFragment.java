package com.ixradex.fragment.acr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixradex.Const;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.OrderCenterListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.acrorder.QueryAcrOrderRequest;
import com.ixradex.model.custom.LongClickItem;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中心 of the accessory store: all orders of the signed-in store, fetched in one page of 1000.
 */
public class AcrOrderCenterFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ExiuViewHeader1 header = new ExiuViewHeader1(getActivity());
        header.initView("订单中心", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        }, BaseActivity.getMainColor());
        root.addView(header);
        final OrderCenterListView listView = new OrderCenterListView(getActivity(), null);
        listView.initView(this, new ArrayList<LongClickItem>());
        root.addView(listView);
        QueryAcrOrderRequest request = new QueryAcrOrderRequest();
        request.setAcrStoreId(Const.getACRSTORE().getStoreId());
        ExiuNetWorkFactory.getInstance().queryAcrOrder(new Page<>(1, 1000), request, new ExiuCallBack<Page<AcrOrderViewModel>>() {
            @Override
            public void onSuccess(Page<AcrOrderViewModel> page) {
                List<LongClickItem> items = new ArrayList<>();
                if (page != null && page.getDataList() != null) {
                    for (AcrOrderViewModel order : page.getDataList()) {
                        LongClickItem item = new LongClickItem();
                        item.object = order;
                        items.add(item);
                    }
                }
                listView.refreshData(items);
            }
        });
        return root;
    }
}
