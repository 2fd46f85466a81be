package com.ixradex.fragment.owner.service.restrict;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;

import net.draberex.components.sdk.view.TitleHeader;

/**
 * 限行详情: the full text of one restriction row, put under "content" by OwnerRestrictFragment.
 */
public class OwnerRestrictDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_s_restrict_detail, container, false);
        ((TitleHeader) view.findViewById(R.id.title_header)).setTitle("限行详情");
        ((TextView) view.findViewById(R.id.content)).setText((String) get("content"));
        return view;
    }
}
