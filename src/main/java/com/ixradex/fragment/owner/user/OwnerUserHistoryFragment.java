package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.OwnerUserHistoryView;

/**
 * 足迹: hosts an OwnerUserHistoryView. The header's right button toggles its edit mode.
 */
public class OwnerUserHistoryFragment extends BaseFragment {

    private OwnerUserHistoryView mHistoryView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mHistoryView = new OwnerUserHistoryView(getContext());
        mHistoryView.initView(this);
        return mHistoryView;
    }

    @Override
    public void clickRight() {
        mHistoryView.clickRight();
    }
}
