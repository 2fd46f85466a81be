/*
 * First step of the consultant application: shows the category picker with a next-step button. The
 * right button needs at least one selection and hands only the first Interest to
 * OwnerExpertApplyTwoFragment under a literal key before launching it. Back finishes the host
 * activity instead of popping a fragment.
 */
package com.ixradex.fragment.owner.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.database.table.Interest;
import com.ixradex.fragment.BaseFragment;

import java.util.List;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 顾问 申请 的 第一个 fragment
 *
 */

public class OwnerExpertApplyOneFragment extends BaseFragment {


    private OwnerExpertCategoiesView ownerExpertCategoiesView;

    @Override
    public void clickBack() {
        // Finishing the activity leaves the whole application flow from this first step.
        getActivity().finish();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ownerExpertCategoiesView = new OwnerExpertCategoiesView(getContext());
        ownerExpertCategoiesView.initView("顾问分类", "选择顾问分类", "下一步");
        return ownerExpertCategoiesView;
    }

    @Override
    public void clickRight() {
        List<Interest> value = ownerExpertCategoiesView.getInterestValue();
        if (CollectionUtil.isEmpty(value)) {
            ToastUtil.showShort("请选择分类");
            return;
        }
        // OwnerExpertApplyTwoFragment receives the category under this literal key.
        put("OwnerExpertApplyTwoFragmentExpertInterest", value.get(0));
        launch(true, OwnerExpertApplyTwoFragment.class);


    }
}
