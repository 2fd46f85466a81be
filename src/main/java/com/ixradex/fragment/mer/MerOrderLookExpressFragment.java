package com.ixradex.fragment.mer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.enums.EnumDeliveryType;
import com.ixradex.newexiu.view.AcrOrderExpressPageView;

/**
 * 查看物流: the express details of the order put under "model".
 */
public class MerOrderLookExpressFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ExiuViewHeader1 header = new ExiuViewHeader1(getActivity());
        header.initView("查看物流", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        }, BaseActivity.getMainColor());
        root.addView(header);
        AcrOrderExpressPageView pageView = new AcrOrderExpressPageView(getActivity());
        pageView.setData((AcrOrderViewModel) get("model"), EnumDeliveryType.Express);
        root.addView(pageView);
        return root;
    }
}
