package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.OwnerUserCollectExpView;

/**
 * Favourites tab of OwnerUserFavorite: hosts an OwnerUserCollectExpView.
 */
public class OwnerUserCollectExpFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OwnerUserCollectExpView view = new OwnerUserCollectExpView(getContext());
        view.initView(this);
        return view;
    }
}
