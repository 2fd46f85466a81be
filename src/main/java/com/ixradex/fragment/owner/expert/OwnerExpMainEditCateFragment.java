/*
 * Shows the consultant category picker, titled for editing with a submit button. On the right
 * header button it requires at least one selected Interest, sends only the first one on RxBus
 * under TAG, and pops back. OwnerExpMainEditFragment subscribes to that TAG to update its
 * category.
 */
package com.ixradex.fragment.owner.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.bus.RxBus;
import com.ixradex.database.table.Interest;
import com.ixradex.fragment.BaseFragment;

import java.util.List;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 编辑顾问分类业务
 */

public class OwnerExpMainEditCateFragment extends BaseFragment {
    /**
     * RxBus tag that the chosen Interest is sent under; receivers filter on this exact string.
     */
    public static final String TAG = "OwnerExpMainEditCateFragment";

    private OwnerExpertCategoiesView ownerExpertCategoiesView;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ownerExpertCategoiesView = new OwnerExpertCategoiesView(getContext());
        ownerExpertCategoiesView.initView("顾问分类", "选择顾问分类", "提交");
        return ownerExpertCategoiesView;
    }

    @Override
    public void clickRight() {
        List<Interest> value = ownerExpertCategoiesView.getInterestValue();
        if (CollectionUtil.isEmpty(value)) {
            ToastUtil.showShort("请选择分类");
            return;
        }
        // Only value.get(0) is sent, even when the view returns several selections.
        RxBus.getInstance().send(value.get(0), TAG);
        popStack();
    }
}
