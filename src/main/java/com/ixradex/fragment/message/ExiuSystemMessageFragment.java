package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.ExiuSystemMessageView;

/**
 * The announcement tab of ExiuMessageFragment.
 */
public class ExiuSystemMessageFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExiuSystemMessageView exiuSystemMessageView = new ExiuSystemMessageView(getActivity());
        exiuSystemMessageView.initView();
        return exiuSystemMessageView;
    }
}
