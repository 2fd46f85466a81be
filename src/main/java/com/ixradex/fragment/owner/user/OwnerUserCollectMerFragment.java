package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.OwnerUserCollectMerView;

/**
 * Favourites tab of OwnerUserFavorite: hosts an OwnerUserCollectMerView.
 */
public class OwnerUserCollectMerFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OwnerUserCollectMerView view = new OwnerUserCollectMerView(getContext());
        view.initView(this);
        return view;
    }
}
