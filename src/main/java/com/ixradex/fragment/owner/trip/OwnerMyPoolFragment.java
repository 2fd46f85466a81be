/*
 * Inflates the owner pool layout and hands this fragment plus an integer "type" argument to the
 * embedded OwnerMyPoolView, which builds the page contents itself.
 */
package com.ixradex.fragment.owner.trip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.OwnerMyPoolView;

public class OwnerMyPoolFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_mypool, container, false);
        initView(view);
        return view;
    }

    private void initView(View convertView) {

        // The value is unboxed into an int, so a null stored under "type" throws
        // NullPointerException here.
        int type = (Integer) get("type");

        OwnerMyPoolView page = (OwnerMyPoolView) convertView.findViewById(R.id.view_my_pool);
        page.initView(this, type);

    }

}
