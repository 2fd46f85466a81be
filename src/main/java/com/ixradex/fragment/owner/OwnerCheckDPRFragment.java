/*
 * Shows a check view built in code, with no layout file, set up with this fragment and the Integer
 * "type" value read through get.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.view.ExiuCheckDPRView;

public class OwnerCheckDPRFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Integer type = (Integer) get("type");
        ExiuCheckDPRView exiuCheckDPRView = new ExiuCheckDPRView(activity);
        exiuCheckDPRView.setType(this,type);
        return exiuCheckDPRView;
    }
}
