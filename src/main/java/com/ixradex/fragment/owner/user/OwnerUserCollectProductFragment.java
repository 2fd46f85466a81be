package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.OwnerUserCollectProductView;

/**
 * Favourites tab of OwnerUserFavorite: hosts an OwnerUserCollectProductView.
 */
public class OwnerUserCollectProductFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OwnerUserCollectProductView view = new OwnerUserCollectProductView(getContext());
        view.initView(this);
        return view;
    }
}
