package com.ixradex.fragment.owner.rent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixradex.R;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.RentalCarOrderCenterListViewCtrl;
import com.ixradex.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 租车订单: the rental orders of the user, as renter ("type" 5) or as car owner (6), in a pending
 * (tab 1) and a completed (tab 2) tab. An order change switches to the tab it names.
 */
public class RentalCarOrderCenterFragment extends BaseFragment {
    private int mType;
    private RadioGroup mTabs;
    private RentalCarOrderCenterListViewCtrl mListCtrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mType = (Integer) get("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rental_car_order_center, container, false);
        ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
        header.initView("我的订单", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        }, getResources().getColor(R.color._f4712d));
        mListCtrl = (RentalCarOrderCenterListViewCtrl) view.findViewById(R.id.order_list_ctrl);
        mListCtrl.initView(this, mType, 1);
        mTabs = (RadioGroup) view.findViewById(R.id.order_tabs);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mListCtrl.request(mType, checkedId == R.id.tab_complete ? 2 : 1);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RentalCarOrderRefreshType refreshTab) {
        int tab = refreshTab.getRefreshTab() == 2 ? R.id.tab_complete : R.id.tab_pending;
        if (mTabs.getCheckedRadioButtonId() == tab) {
            mListCtrl.request(mType, refreshTab.getRefreshTab());
        } else {
            mTabs.check(tab);
        }
    }
}
