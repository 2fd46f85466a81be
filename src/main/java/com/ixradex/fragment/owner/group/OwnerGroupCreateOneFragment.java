/*
 * Step one of group creation lets the user pick a category in the selector. On Next it checks that
 * something was picked, hands the first pick to step two through put, and launches that step.
 */
package com.ixradex.fragment.owner.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixradex.R;
import com.ixradex.database.table.Interest;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.newexiu.newcomment.HobbySelectCtrl2;

import java.util.List;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 车友圈创建 第一步
 */
public class OwnerGroupCreateOneFragment extends BaseFragment {
    private Button mBtnNext;
    private HobbySelectCtrl2 mCtrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_group_create_one, container, false);
        mCtrl = (HobbySelectCtrl2) view.findViewById(R.id.ctrl);
        mBtnNext = (Button) view.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first selected interest is used. A null or empty selection shows a
                // toast and keeps the user on this step.
                List<Interest> value = mCtrl.getInterestValue();
                if (CollectionUtil.isEmpty(value)) {
                    ToastUtil.showShort("请选择分类");
                } else {
                    // put runs before launch so that step two's get(INTEREST) in onCreateView
                    // finds the value.
                    put(OwnerGroupCreateTwoFragment.INTEREST, value.get(0));
                    launch(true, OwnerGroupCreateTwoFragment.class);
                }
            }
        });
        return view;
    }
}
